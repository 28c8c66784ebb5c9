/*
 * Builds the XML text of a Spring bean definition for a DruidDataSource pool, with init and close
 * as lifecycle methods. It sets the driver, URL, user name and password, then adds one property
 * per druidPros entry. An oracle database type also adds a connection property that turns on
 * remarks reporting.
 */
package com.pelronor.modules.datasource.base.dynamic.bean;

import com.pelronor.core.common.api.util.ValidateUtil;
import com.pelronor.core.common.ta3.bean.AbstractDynamicBean;

import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;

public class DruidDataSourceDynamicBean extends AbstractDynamicBean{

	public DruidDataSourceDynamicBean(String beanName) {
		super(beanName);
	}

	public DruidDataSourceDynamicBean(String beanName, String dbType) {
		super(beanName);
		this.dbType = dbType;
	}

	private String driverClassName;//驱动
	
	private String url;//链接
	
	private String username;//用户名
	
	private String password;//密码
	
	/**
	 * Extra pool property names mapped to values; each key becomes a property name on the pool, so
	 * it must match a property there.
	 */
	private Map<String,String> druidPros;
	
	/**
	 * Only the exact value oracle changes the output, and only the two-argument constructor sets
	 * it, since there is no setter.
	 */
	private String dbType;

	@Override
	protected String getBeanXml() {
		StringBuilder sb = new StringBuilder();
		sb.append("<bean id=\"" + this.getBeanName() + "\" class=\"com.alibaba.druid.pool.DruidDataSource\" init-method=\"init\" destroy-method=\"close\">");
		sb.append("<property name=\"driverClassName\" value= \"" + this.getDriverClassName() + "\"/>");
		// The URL, credentials and extra values are XML-escaped, so for example an & in a URL
		// query string becomes &amp; and the generated XML stays well formed.
		sb.append("<property name=\"url\" value=\"" + StringEscapeUtils.escapeXml10(this.getUrl()) + "\" />");
		sb.append("<property name=\"username\" value=\"" + StringEscapeUtils.escapeXml10(this.getUsername()) + "\" />");
		sb.append("<property name=\"password\" value=\"" + StringEscapeUtils.escapeXml10(this.getPassword()) + "\" />");
		if (!ValidateUtil.isEmpty(druidPros)) {
			for (Map.Entry<String, String> item: druidPros.entrySet()) {
				sb.append("<property name=\""+item.getKey()+"\" value=\""+StringEscapeUtils.escapeXml10(item.getValue())+"\" />");
			}
		}
		if ("oracle".equals(dbType)) {
			sb.append("<property name=\"connectProperties\">");
			sb.append("    <props>");
			sb.append("        <prop key=\"remarksReporting\">true</prop>");
			sb.append("    </props>");
			sb.append("</property>");
		}
		sb.append("</bean>");
		return sb.toString();
	}

	public String getDriverClassName() {
		return driverClassName;
	}

	public void setDriverClassName(String driverClassName) {
		this.driverClassName = driverClassName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Map<String, String> getDruidPros() {
		return druidPros;
	}

	public void setDruidPros(Map<String, String> druidPros) {
		this.druidPros = druidPros;
	}

}
