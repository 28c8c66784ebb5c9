/*
 * Builds the XML text of an abstract Spring bean definition for AbstractDaoSupport, with
 * initialize as its init method and its sqlMapClient and sqlExecutor properties referencing other
 * beans by name. Because the definition is abstract, it can only serve as a parent template that
 * other definitions inherit.
 */
package com.pelronor.modules.datasource.base.dynamic.bean;

import com.pelronor.core.common.ta3.bean.AbstractDynamicBean;

public class AbstractDaoSupportDynamicBean extends AbstractDynamicBean{

	public AbstractDaoSupportDynamicBean(String beanName) {
		super(beanName);
	}

	private String sqlMapClient;

	private String sqlExecutor;

	/**
	 * Both setters should be called first, since an unset name is concatenated into the ref as the
	 * text null.
	 */
	@Override
	protected String getBeanXml() {
		StringBuilder sb = new StringBuilder();
		sb.append("<bean id=\"" + this.getBeanName() + "\" abstract=\"true\" class=\"com.pelronor.sysframework.persistence.ibatis.AbstractDaoSupport\" init-method=\"initialize\">");
		sb.append("<property name=\"sqlMapClient\"><ref bean=\"" + this.getSqlMapClient() + "\"/></property>");
		sb.append("<property name=\"sqlExecutor\"><ref bean=\"" + this.getSqlExecutor() + "\"/></property>");
		sb.append("</bean>");
		return sb.toString();
	}

	public String getSqlMapClient() {
		return sqlMapClient;
	}

	public void setSqlMapClient(String sqlMapClient) {
		this.sqlMapClient = sqlMapClient;
	}

	public String getSqlExecutor() {
		return sqlExecutor;
	}

	public void setSqlExecutor(String sqlExecutor) {
		this.sqlExecutor = sqlExecutor;
	}

}
