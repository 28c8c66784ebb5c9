/*
 * Builds the XML text of a Spring JdbcTemplate bean, passing the named data source bean and
 * lazyInit set to true as constructor arguments.
 */
package com.pelronor.modules.datasource.base.dynamic.bean;

import com.pelronor.core.common.ta3.bean.AbstractDynamicBean;

public class JdbcTemplateDynamicBean extends AbstractDynamicBean{

	public JdbcTemplateDynamicBean(String beanName) {
		super(beanName);
	}

	private String dataSource;

	@Override
	protected String getBeanXml() {
		StringBuilder sb = new StringBuilder();
		sb.append("<bean id=\"" + this.getBeanName() + "\" class=\"org.springframework.jdbc.core.JdbcTemplate\">");
		sb.append("<constructor-arg name=\"dataSource\" ref=\"" + this.getDataSource() + "\"/>");
        // With lazyInit true, the template sets up its SQL exception translator on first use
        // rather than at construction.
        sb.append("<constructor-arg name=\"lazyInit\" value=\"true\"/>");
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
