/*
 * Carries one data source's settings and status between the page and the data source service:
 * connection details, whether it connects by JDBC or JNDI, and two status flags. Most members are
 * plain accessors. getBeanId() is the exception: it derives a bean id from the URL and username
 * for JDBC sources, or from the JNDI name otherwise. The beanId field is only read back by the
 * two-argument getBeanId.
 */
package com.pelronor.modules.datasource.ta3.api.vo;

import com.pelronor.core.common.ta3.vo.BaseVo;

public class AddDataSourceVo extends BaseVo {       //对应页面添加数据源窗口中的控制

    private Long dataSourceId;     	//数据源ID

    private String dataSourceName;  //数据源名称

    private String dataSourceType;  //数据库类型

    private String driverClassName; //驱动名称

    private String url;     		//URL地址

    private String username;    	//用户名

    private String password;    	//密码

    /**
     * Public and filled by the full constructor or setBeanId; getBeanId() does not read it.
     */
    public String beanId;

    private String isWork;  // 是否有效并可用。指该数据库链接已建立并且 “数据库名、用户名、密码”输入正确。表示该链接是否有效。

    private String effective;  // 该数据源是否有效。指该数据库链接已建立并且 是否创建bean。指该数据源是否加载到系统可用。

    private String connectType;//连接方式:1.jdbc；  2.JNDI

    private String jndiName;//JNDI名称



    public AddDataSourceVo() {
    }

    public AddDataSourceVo(Long dataSourceId, String dataSourceName, String dataSourceType, String driverClassName, String url, String username, String password, String beanId,String isWork,String effective,String connectType,String jndiName) {
        this.dataSourceId = dataSourceId;
        this.dataSourceName = dataSourceName;
        this.dataSourceType = dataSourceType;
        this.driverClassName = driverClassName;
        this.url = url;
        this.username = username;
        this.password = password;
        this.beanId = beanId;
        this.isWork = isWork;
        this.effective = effective;
        this.connectType = connectType;
        this.jndiName = jndiName;
    }


    /**
     * Parameter order differs from the full constructor (driverClassName comes before
     * dataSourceName). beanId, isWork, effective, connectType and jndiName stay null, so
     * getBeanId() on such an object takes the JNDI branch and returns "null_JNDI".
     */
    public AddDataSourceVo(Long dataSourceId, String driverClassName, String dataSourceName, String dataSourceType, String url, String username, String password) {
        this.dataSourceId = dataSourceId;
        this.driverClassName = driverClassName;
        this.dataSourceName = dataSourceName;
        this.dataSourceType= dataSourceType;
        this.url = url;
        this.username = username;
        this.password = password;
    }

    public Long getDataSourceId() {
        return dataSourceId;
    }

    public void setDataSourceId(Long dataSourceId) {
        this.dataSourceId = dataSourceId;
    }

    public String getDataSourceName() {
        return dataSourceName;
    }

    public void setDataSourceName(String dataSourceName) {
        this.dataSourceName = dataSourceName;
    }

    public String getDataSourceType() {
        return dataSourceType;
    }

    public void setDataSourceType(String dataSourceType) {
        this.dataSourceType = dataSourceType;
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

    public String getBeanId() {
	    String beanId = "";
	    // Only the exact string "jdbc" selects the URL branch; null or any other value builds the
	    // JNDI form.
	    if ("jdbc".equals(connectType)) {
	    	String[] urlParts = getUrl().split(getUrl().contains("//") ? "//" : "@")[1].split("[:/]");
            beanId = urlParts[0].replace(".", "") + urlParts[urlParts.length - 1]+getUsername();
        } else { // JNDI方式
			beanId = jndiName+"_JNDI";
		}
        return beanId;
    }

    /**
     * Returns the stored beanId field as set, not the value derived by getBeanId().
     */
    public String getBeanId(String url , String UserName) {
        return beanId;
    }

    public String getIsWork() {
        return isWork;
    }

    public void setIsWork(String isWork) {
        this.isWork = isWork;
    }

    public String getEffective() {
        return effective;
    }

    public void setEffective(String effective) {
        this.effective = effective;
    }

    public void setBeanId(String beanId) {
        this.beanId = beanId;
    }

	public String getConnectType() {
		return connectType;
	}

	public void setConnectType(String connectType) {
		this.connectType = connectType;
	}

	public String getJndiName() {
		return jndiName;
	}

	public void setJndiName(String jndiName) {
		this.jndiName = jndiName;
	}
}
