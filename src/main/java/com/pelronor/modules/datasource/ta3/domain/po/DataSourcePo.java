/*
 * Persistent row for one registered external data source: identity, database type, JDBC settings,
 * a JNDI alternative and status flags. It has only getters and setters. DataSourceBpo converts it
 * to and from AddDataSourceVo and picks JDBC or JNDI from connectType.
 */
package com.pelronor.modules.datasource.ta3.domain.po;

import com.pelronor.core.service.ta3.domain.po.BasePo;

/**
 * 登记的数据源(表TADATASOURCE)
 */
@SuppressWarnings("serial")
public class DataSourcePo extends BasePo {

    /**
     * Primary key, which is also the key of the pool cache in DataSourceBpo.
     */
    private Long dataSourceId; // 数据源ID
    /**
     * addDataSource rejects a new row whose name equals an existing one.
     */
    private String dataSourceName; // 数据源名称
    private String dataSourceType; // 数据库类型
    /**
     * Together with url, this forms the second duplicate test: a new row may not repeat both
     * values.
     */
    private String driverClassName; // 驱动名称
    private String url; // URL地址
    private String username; // 用户名
    private String password; // 密码
    /**
     * Written once, from the connection test, when the row is added.
     */
    private String isWork; // 连接是否可用(1可用 0不可用)
    private String effective; // 是否有效
    /**
     * DataSourceBpo treats null or exactly jdbc as JDBC and every other value as JNDI.
     */
    private String connectType; // 连接方式: jdbc/JNDI
    private String jndiName; // JNDI名称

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
