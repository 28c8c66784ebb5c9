/*
 * Builds the XML text of a Spring bean definition for BaseDaoSupport that takes its configuration
 * from the parent definition named by the parent field.
 */
package com.pelronor.modules.datasource.base.dynamic.bean;

import com.pelronor.core.common.ta3.bean.AbstractDynamicBean;

public class BaseDaoSupportDynamicBean extends AbstractDynamicBean{

	private String parent;

	public BaseDaoSupportDynamicBean(String beanName) {
		super(beanName);
	}

	/**
	 * The parent value is inserted unchanged as the parent attribute, so it must match the id of
	 * an existing bean definition.
	 */
	@Override
	protected String getBeanXml() {
		StringBuilder sb = new StringBuilder();
		sb.append("<bean id=\"" + this.getBeanName() + "\" class=\"com.pelronor.sysframework.persistence.ibatis.BaseDaoSupport\" parent=\"" + this.getParent() + "\"></bean>");
		return sb.toString();
	}

	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}



}
