/*
 * Builds the XML text of a Spring bean for LimitSqlExecutor whose dialect property is an inner
 * bean of the class named in the dialect field.
 */
package com.pelronor.modules.datasource.base.dynamic.bean;

import com.pelronor.core.common.ta3.bean.AbstractDynamicBean;

public class LimitSqlExecutorDynamicBean extends AbstractDynamicBean {

	public LimitSqlExecutorDynamicBean(String beanName) {
		super(beanName);
	}

	private String dialect;

	@Override
	protected String getBeanXml() {
		StringBuilder sb = new StringBuilder();
		sb.append("<bean id=\"" + this.getBeanName() + "\" class=\"com.pelronor.sysframework.persistence.ibatis.LimitSqlExecutor\">");
		sb.append("<property name=\"dialect\">");
		// The dialect field holds a fully qualified class name, not a bean id, because it becomes
		// the class attribute of a nested anonymous bean.
		sb.append("<bean class=\"" + this.getDialect() + "\" />");
		sb.append("</property>");
		sb.append("</bean>");
		return sb.toString();
	}

	public String getDialect() {
		return dialect;
	}

	public void setDialect(String dialect) {
		this.dialect = dialect;
	}

}
