/*
 * Builds the XML text of a Spring bean for DynamicDataSource with two target data sources keyed
 * readDataSource and writeDataSource, and writeDataSource set as the default target.
 */
package com.pelronor.modules.datasource.base.dynamic.bean;

import com.pelronor.core.common.ta3.bean.AbstractDynamicBean;

public class DynamicDataSourceDynamicBean extends AbstractDynamicBean{

	public DynamicDataSourceDynamicBean(String beanName) {
		super(beanName);
	}

	/**
	 * The bean id is always the literal dataSource and beanName is not used, and beans named
	 * readDataSource and writeDataSource must exist for the references to resolve.
	 */
	@Override
	protected String getBeanXml() {
		StringBuilder sb = new StringBuilder();
		sb.append("<bean id=\"dataSource\" class=\"com.pelronor.modules.datasource.base.DynamicDataSource\">");
		sb.append("<property name=\"targetDataSources\">");
		sb.append("<map key-type=\"java.lang.String\">");
		sb.append("<entry key=\"readDataSource\" value-ref=\"readDataSource\"></entry>");
		sb.append("<entry key=\"writeDataSource\" value-ref=\"writeDataSource\"></entry>");
		sb.append("</map>");
		sb.append("</property>");
		sb.append("<property name=\"defaultTargetDataSource\" ref=\"writeDataSource\"></property>");
		sb.append("</bean>");
		return sb.toString();
	}

}
