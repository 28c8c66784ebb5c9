// Stand-in for the TA3 framework class com.pelronor.sysframework.persistence.ibatis.AbstractDaoSupport:
// iBATIS DAO support whose initialize() puts the paging LimitSqlExecutor into the SqlMapClient.
package com.pelronor.sysframework.persistence.ibatis;

import com.ibatis.sqlmap.engine.execution.SqlExecutor;
import com.ibatis.sqlmap.engine.impl.SqlMapClientImpl;

import java.lang.reflect.Field;

import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;
import org.springframework.util.ReflectionUtils;

public abstract class AbstractDaoSupport extends SqlMapClientDaoSupport {
    private SqlExecutor sqlExecutor;

    public void setSqlExecutor(SqlExecutor sqlExecutor) {
        this.sqlExecutor = sqlExecutor;
    }

    public void initialize() {
        if (sqlExecutor != null && getSqlMapClient() instanceof SqlMapClientImpl) {
            Object delegate = ((SqlMapClientImpl) getSqlMapClient()).delegate;
            Field field = ReflectionUtils.findField(delegate.getClass(), "sqlExecutor");
            ReflectionUtils.makeAccessible(field);
            ReflectionUtils.setField(field, delegate, sqlExecutor);
        }
    }
}
