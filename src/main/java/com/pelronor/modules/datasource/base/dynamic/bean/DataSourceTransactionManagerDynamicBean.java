/*
 * Builds the XML text of a Spring DataSourceTransactionManager bean whose dataSource property
 * references another bean by name.
 */
package com.pelronor.modules.datasource.base.dynamic.bean;

import com.pelronor.core.common.ta3.bean.AbstractDynamicBean;

public class DataSourceTransactionManagerDynamicBean extends AbstractDynamicBean{

	/**
	 * The data source name is set here, so unlike the setter-only beans this one is complete right
	 * after construction.
	 */
	public DataSourceTransactionManagerDynamicBean(String beanName, String dataSource) {
		super(beanName);
		this.dataSource = dataSource;
	}

	private String dataSource;

	@Override
	protected String getBeanXml() {
		StringBuilder sb = new StringBuilder();
		sb.append("<bean id=\"" + this.getBeanName() + "\" class=\"org.springframework.jdbc.datasource.DataSourceTransactionManager\">");
		sb.append("<property name=\"dataSource\" ref=\"" + this.getDataSource() + "\"/>");
		sb.append("</bean>");
		return sb.toString();
	}

	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}


}
