/*
 * Lookup keys naming the secondary (read) and primary (write) data sources.
 */
package com.pelronor.modules.datasource.base;

/**
 * 数据源
 *
 */
public class DataSourceType {
    public static final String READDATASOURCE = "readDataSource";//从
    public static final String WRITEDATASOURCE = "writeDataSource";//主
}
