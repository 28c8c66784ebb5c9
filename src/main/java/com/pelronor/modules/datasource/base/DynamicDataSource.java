/*
 * Routes each connection request to the target data source whose key the current thread holds in
 * DataSourceHolder.
 */
package com.pelronor.modules.datasource.base;

import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;

/**
 * 动态数据源
 *
 */
public class DynamicDataSource extends AbstractRoutingDataSource {

    @Override
    protected Object determineCurrentLookupKey() {
        return DataSourceHolder.getDataSource();
    }
}
