/*
 * Chooses a read or write data source for each intercepted call, then runs the call through the
 * inherited Spring transaction handling. When the current thread holds no data source key in
 * DataSourceHolder, it looks up the method's transaction attribute. It then stores the read key
 * for a read-only attribute and the write key otherwise. A key that is already set is left
 * untouched, so an outer call's choice carries into nested calls until DynamicDataSourceAfter
 * clears it.
 */
package com.pelronor.modules.datasource.base;

import java.lang.reflect.Method;

import org.aopalliance.intercept.MethodInvocation;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.support.AopUtils;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.transaction.interceptor.TransactionAttribute;
import org.springframework.transaction.interceptor.TransactionAttributeSource;
import org.springframework.transaction.interceptor.TransactionInterceptor;

/**
 * 拦截所有方法获取只读注解然后设置数据源
 *
 */
public class DataSourceTransactionInterceptor  extends TransactionInterceptor {
    private Logger logger = LoggerFactory.getLogger(DataSourceTransactionInterceptor.class);

    @Override
    public Object invoke(final MethodInvocation invocation) throws Throwable {
        // Work out the target class: may be {@code null}.
        // The TransactionAttributeSource should be passed the target class
        // as well as the method, which may be from an interface.
        Class<?> targetClass = (invocation.getThis() != null ? AopUtils.getTargetClass(invocation.getThis()) : null);

        Method method = invocation.getMethod();
        // Only a call that finds no key on its thread picks one; nested calls on the same thread
        // reuse the outer choice.
        String dataSource = DataSourceHolder.getDataSource();
        if (dataSource == null) {
            logger.info("{}.{} will be setting dataSource", targetClass.getName(), method.getName());
            TransactionAttributeSource tas = getTransactionAttributeSource();
            if (tas != null) {
                final TransactionAttribute ta = tas.getTransactionAttribute(method, targetClass);
                // Without a transaction attribute no key is stored, so the key stays null for this
                // call.
                if (ta != null) {// has a transaction attribute
                    logger.info("{}.{} attribute readOnly is {}", targetClass.getName(), method.getName(), ta.isReadOnly());
                    //是否为只读数据源
                    if (ta.isReadOnly()) {
                        String readDataSource = DataSourceType.READDATASOURCE;
                        DataSourceHolder.setDataSource(readDataSource);
                        logger.info("{}.{} dataSource be seted for {}", targetClass.getName(), method.getName(), readDataSource);
                    } else {
                        String writeDataSource = DataSourceType.WRITEDATASOURCE;
                        DataSourceHolder.setDataSource(writeDataSource);
                        logger.info("{}.{} dataSource be seted for {}", targetClass.getName(), method.getName(), writeDataSource);
                    }
                }
            }
        }

        // The key is set before this call because DynamicDataSource reads it whenever a connection
        // is obtained, which can already happen as the transaction begins.
        return invokeWithinTransaction(invocation.getMethod(), targetClass, new TransactionAspectSupport.InvocationCallback() {
            public Object proceedWithInvocation() throws Throwable {
                return invocation.proceed();
            }
        });
    }
}
