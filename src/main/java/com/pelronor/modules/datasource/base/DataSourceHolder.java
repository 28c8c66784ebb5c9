/*
 * Keeps one data source name per thread in a ThreadLocal. clearDataSource removes the value so
 * that a reused thread reads null again.
 */
package com.pelronor.modules.datasource.base;

/**
 * 当前线程使用的数据源(读/写)
 */
public class DataSourceHolder {
    private static final ThreadLocal<String> HOLDER = new ThreadLocal<String>();

    public static String getDataSource() {
        return HOLDER.get();
    }

    public static void setDataSource(String dataSource) {
        HOLDER.set(dataSource);
    }

    public static void clearDataSource() {
        HOLDER.remove();
    }
}
