/*
 * Builds the XML text of an abstract Spring TransactionProxyFactoryBean definition that names a
 * transaction manager bean and maps method name patterns to transaction attributes. Because it is
 * abstract, it acts only as a parent template for proxy definitions that supply their own target.
 */
package com.pelronor.modules.datasource.base.dynamic.bean;

import com.pelronor.core.common.api.util.ValidateUtil;
import com.pelronor.core.common.ta3.bean.AbstractDynamicBean;

import java.util.Map;

public class TransactionProxyFactoryBeanDynamicBean extends AbstractDynamicBean{

	public TransactionProxyFactoryBeanDynamicBean(String beanName) {
		super(beanName);
	}

	private String transactionManager;

	/**
	 * Method name patterns mapped to attribute strings, each written as one prop element in the
	 * map's iteration order.
	 */
	private Map<String,String> transactionAttributes;

	@Override
	protected String getBeanXml() {
		StringBuilder sb = new StringBuilder();
		sb.append("<bean id=\"" + this.getBeanName() + "\" class=\"org.springframework.transaction.interceptor.TransactionProxyFactoryBean\"  abstract=\"true\">");
        sb.append("<property name=\"transactionManager\" ref=\"" + this.getTransactionManager() + "\"/>");
        sb.append("<property name=\"transactionAttributes\">");
        sb.append("<props>");
        if (!ValidateUtil.isEmpty(transactionAttributes)) {
			for (Map.Entry<String, String> item: transactionAttributes.entrySet()) {
				// For example, key save* with value PROPAGATION_REQUIRED gives <prop
				// key="save*">PROPAGATION_REQUIRED</prop>, applying that propagation to methods
				// whose names start with save.
				sb.append("<prop key=\"" + item.getKey() + "\">" + item.getValue() + "</prop>");
			}
		}
        sb.append("</props>");
        sb.append("</property>");
        sb.append("</bean>");
		return sb.toString();
	}

	public String getTransactionManager() {
		return transactionManager;
	}

	public void setTransactionManager(String transactionManager) {
		this.transactionManager = transactionManager;
	}

	public Map<String, String> getTransactionAttributes() {
		return transactionAttributes;
	}

	public void setTransactionAttributes(Map<String, String> transactionAttributes) {
		this.transactionAttributes = transactionAttributes;
	}


}
