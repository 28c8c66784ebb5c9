/*
 * Holder for one configured data source: name, database type, URL, credentials, an optional JNDI
 * name and a list of iBATIS configuration paths. Scalar values are set through setters, and the
 * list grows only through addIbatisConfigXml.
 */
package com.pelronor.modules.datasource.base.dynamic.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置文件中的一个数据源
 */
public class DataSourceVo {
    private String dsName;
    private String dbType;
    private String url;
    private String username;
    private String password;
    private String jndiName;
    /**
     * Starts empty so entries can be appended without a null check. Insertion order and duplicates
     * are kept.
     */
    private List<String> ibatisConfigXmlList = new ArrayList<String>();

    public String getDsName() {
        return dsName;
    }

    public void setDsName(String dsName) {
        this.dsName = dsName;
    }

    public String getDbType() {
        return dbType;
    }

    public void setDbType(String dbType) {
        this.dbType = dbType;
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

    public String getJndiName() {
        return jndiName;
    }

    public void setJndiName(String jndiName) {
        this.jndiName = jndiName;
    }

    /**
     * Returns the live list rather than a copy, so changes made by the caller show up in this
     * object.
     */
    public List<String> getIbatisConfigXmlList() {
        return ibatisConfigXmlList;
    }

    public void addIbatisConfigXml(String ibatisConfigXml) {
        this.ibatisConfigXmlList.add(ibatisConfigXml);
    }
}
