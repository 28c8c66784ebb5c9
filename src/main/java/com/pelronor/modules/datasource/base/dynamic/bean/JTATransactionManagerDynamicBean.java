/*
 * Builds the XML text of a Spring bean for a JTA transaction manager class with no properties set,
 * so the bean name given to the constructor is its only input.
 */
package com.pelronor.modules.datasource.base.dynamic.bean;

import com.pelronor.core.common.ta3.bean.AbstractDynamicBean;

public class JTATransactionManagerDynamicBean extends AbstractDynamicBean{

	public JTATransactionManagerDynamicBean(String beanName) {
		super(beanName);
	}

	@Override
	protected String getBeanXml() {
		StringBuilder sb = new StringBuilder();
		sb.append("<bean id=\"" + this.getBeanName() + "\" class=\"org.springframework.transaction.jta.WebLogicJtaTransactionManager\">");
		sb.append("</bean>");
		return sb.toString();
	}

}
