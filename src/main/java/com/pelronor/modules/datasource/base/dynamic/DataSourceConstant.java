/*
 * Names for property files, property keys, key prefixes and database types used to configure data
 * sources, their drivers and their Hibernate and iBATIS dialects.
 */
package com.pelronor.modules.datasource.base.dynamic;

/**
 * 参数常量
 */
public class DataSourceConstant {
    public static final String ENV_CONFIG_PROPERTIES_FILENAME = "env-config.properties";
    /**
     * Key whose value is the name of the data source properties file.
     */
    public static final String KEY_DATASOURCE_PROPERTIES_FILENAME = "datasource.properties.file.name";
    public static final String CONNECT_TYPE = "connect.type";

    /**
     * Type names; each of the six database names has a matching driver-class key and Hibernate
     * dialect key below.
     */
    public static final String JDBC = "jdbc";
    public static final String ORACLE = "oracle";
    public static final String MYSQL = "mysql";
    public static final String SQLSERVER = "sqlserver";
    public static final String INFORMIX = "informix";
    public static final String POSTGRESQL = "postgresql";
    public static final String DM = "dm";

    /**
     * Driver class keys, one per database name plus a self entry that has no matching type name
     * above.
     */
    public static final String DRUID_DRIVER_CLASS_NAME_ORACLE = "druid.driver.class.name.oracle";
    public static final String DRUID_DRIVER_CLASS_NAME_MYSQL = "druid.driver.class.name.mysql";
    public static final String DRUID_DRIVER_CLASS_NAME_SQLSERVER = "druid.driver.class.name.sqlserver";
    public static final String DRUID_DRIVER_CLASS_NAME_INFORMIX = "druid.driver.class.name.informix";
    public static final String DRUID_DRIVER_CLASS_NAME_DM = "druid.driver.class.name.dm";
    public static final String DRUID_DRIVER_CLASS_NAME_SELF = "druid.driver.class.name.self";
    public static final String DRUID_DRIVER_CLASS_NAME_POSTGRESQL = "druid.driver.class.name.postgresql";

    /**
     * Prefixes that whole groups of property keys begin with.
     */
    public static final String TA3_TX_ATTR_PREFIX = "tx.attr.";
    public static final String DRUID_PROP_PREFIX = "druid.prop.";
    public static final String HIBERNATE_PROP_PREFIX = "hibernate.";

    /**
     * Hibernate dialect keys cover all six database names plus self.
     */
    public static final String DIALECT_HIBERNATE_ORACLE = "dialect.hibernate.oracle";
    public static final String DIALECT_HIBERNATE_MYSQL = "dialect.hibernate.mysql";
    public static final String DIALECT_HIBERNATE_SQLSERVER = "dialect.hibernate.sqlserver";
    public static final String DIALECT_HIBERNATE_INFORMIX = "dialect.hibernate.informix";
    public static final String DIALECT_HIBERNATE_DM = "dialect.hibernate.dm";
    public static final String DIALECT_HIBERNATE_POSTGRESQL = "dialect.hibernate.postgresql";
    public static final String DIALECT_HIBERNATE_SELF = "dialect.hibernate.self";

    /**
     * iBATIS dialect keys cover only oracle, mysql, informix, postgresql and self, with no
     * sqlserver or dm entry.
     */
    public static final String DIALECT_IBATIS_ORACLE = "dialect.ibatis.oracle";
    public static final String DIALECT_IBATIS_MYSQL = "dialect.ibatis.mysql";
    public static final String DIALECT_IBATIS_INFORMIX = "dialect.ibatis.informix";
    public static final String DIALECT_IBATIS_POSTGRESQL = "dialect.ibatis.postgresql";
    public static final String DIALECT_IBATIS_SELF = "dialect.ibatis.self";
}
