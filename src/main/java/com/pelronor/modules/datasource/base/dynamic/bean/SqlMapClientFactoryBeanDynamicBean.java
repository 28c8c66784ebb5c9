/*
 * Builds the XML text of a Spring SqlMapClientFactoryBean bean for iBATIS that lists its
 * configuration file locations and references a data source bean by name.
 */
package com.pelronor.modules.datasource.base.dynamic.bean;

import com.pelronor.core.common.api.util.ValidateUtil;
import com.pelronor.core.common.ta3.bean.AbstractDynamicBean;

import java.util.List;

public class SqlMapClientFactoryBeanDynamicBean extends AbstractDynamicBean{

	public SqlMapClientFactoryBeanDynamicBean(String beanName) {
		super(beanName);
	}

	/**
	 * Paths to SQL map configuration files, each written as one value element in list order.
	 */
	private List<String> configLocations;

	private String dataSource;

	@Override
	protected String getBeanXml() {
		StringBuilder sb = new StringBuilder();
		sb.append("<bean id=\"" + this.getBeanName() + "\" class=\"org.springframework.orm.ibatis.SqlMapClientFactoryBean\">");
		sb.append("<property name=\"configLocations\">");
		sb.append("<list>");
		// The list element is written even when no locations are set, so the property then becomes
		// an empty list rather than being absent.
		if (!ValidateUtil.isEmpty(configLocations)) {
			for (String item: configLocations) {
				sb.append("<value>" + item + "</value>");
			}
		}
		sb.append("</list>");
		sb.append("</property>");
		sb.append("<property name=\"dataSource\">");
		sb.append("<ref bean=\"" + this.getDataSource() + "\" />");
		sb.append("</property>");
		sb.append("</bean>");
		return sb.toString();
	}

	public List<String> getConfigLocations() {
		return configLocations;
	}

	public void setConfigLocations(List<String> configLocations) {
		this.configLocations = configLocations;
	}

	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

}
