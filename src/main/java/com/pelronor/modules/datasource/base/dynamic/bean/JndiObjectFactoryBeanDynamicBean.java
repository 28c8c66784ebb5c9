/*
 * Builds the XML text of a Spring JndiObjectFactoryBean bean that looks up an object under the
 * jndiName given through the setter.
 */
package com.pelronor.modules.datasource.base.dynamic.bean;

import com.pelronor.core.common.ta3.bean.AbstractDynamicBean;

public class JndiObjectFactoryBeanDynamicBean extends AbstractDynamicBean {

	public JndiObjectFactoryBeanDynamicBean(String beanName) {
		super(beanName);
	}

	private String jndiName;

	/**
	 * Quotes are appended as separate literals, but the output has the usual form: for example, id
	 * ds and jndiName jdbc/x give <bean id="ds"
	 * class="org.springframework.jndi.JndiObjectFactoryBean"><property name="jndiName"
	 * value="jdbc/x"/></bean>.
	 */
	@Override
	protected String getBeanXml() {
		StringBuilder sb = new StringBuilder();
		sb.append("<bean id="+ "\"" + this.getBeanName() + "\"" + " class="+ "\"" + "org.springframework.jndi.JndiObjectFactoryBean" + "\""+">");
		sb.append( "<property name=" + "\"" + "jndiName" + "\"" + " value=" + "\"" + this.getJndiName() + "\"" + "/>" );
		sb.append( "</bean>" );
		return sb.toString();
	}

	public String getJndiName() {
		return jndiName;
	}

	public void setJndiName(String jndiName) {
		this.jndiName = jndiName;
	}


}
