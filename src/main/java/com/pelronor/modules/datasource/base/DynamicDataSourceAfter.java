/*
 * After-returning advice that removes the thread's data source key, so the next intercepted call
 * on that thread chooses a source again instead of inheriting the earlier one.
 */
package com.pelronor.modules.datasource.base;

import org.aspectj.lang.JoinPoint;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 切换数据源后清处当前线程中的数据源信息
 *
 */
public class DynamicDataSourceAfter {

    private Logger logger = LoggerFactory.getLogger(DynamicDataSourceAfter.class);

    public void afterReturning(JoinPoint  jp) throws Throwable {
        String dataSource = DataSourceHolder.getDataSource();
        // With no key set there is nothing to clear or log.
        if (dataSource != null) {
            logger.info("clear dataSource for {}", dataSource);
            DataSourceHolder.clearDataSource();
        }
    }
}
