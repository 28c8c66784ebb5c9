/*
 * Builds the XML text of a Spring TransactionAwareDataSourceProxy bean that wraps the data source
 * bean named by targetDataSource.
 */
package com.pelronor.modules.datasource.base.dynamic.bean;

import com.pelronor.core.common.ta3.bean.AbstractDynamicBean;

public class TransactionAwareDataSourceProxyDynamicBean extends AbstractDynamicBean {

	/**
	 * The target name is taken here, so the bean is complete without a setter call; for example,
	 * names proxyDs and rawDs give a bean proxyDs whose targetDataSource references rawDs.
	 */
	public TransactionAwareDataSourceProxyDynamicBean(String beanName, String targetDataSource) {
		super(beanName);
		this.targetDataSource = targetDataSource;
	}

	private String targetDataSource;
	
	@Override
	protected String getBeanXml() {
		StringBuilder sb = new StringBuilder();
		sb.append("<bean id=\"" + this.getBeanName() + "\" class=\"org.springframework.jdbc.datasource.TransactionAwareDataSourceProxy\">");
		sb.append("<property name=\"targetDataSource\" ref=\"" + this.getTargetDataSource() + "\"></property>");
		sb.append("</bean>");
		return sb.toString();
	}

	public String getTargetDataSource() {
		return targetDataSource;
	}

	public void setTargetDataSource(String targetDataSource) {
		this.targetDataSource = targetDataSource;
	}

}
