// Stand-in for the TA3 framework class com.pelronor.sysframework.persistence.ibatis.LimitSqlExecutor:
// an iBATIS SqlExecutor that pages in the database through its dialect instead of skipping rows.
package com.pelronor.sysframework.persistence.ibatis;

import com.ibatis.sqlmap.engine.execution.SqlExecutor;
import com.ibatis.sqlmap.engine.mapping.statement.RowHandlerCallback;
import com.ibatis.sqlmap.engine.scope.StatementScope;
import com.pelronor.sysframework.persistence.ibatis.dialect.Dialect;

import java.sql.Connection;
import java.sql.SQLException;

public class LimitSqlExecutor extends SqlExecutor {
    private Dialect dialect;

    public Dialect getDialect() {
        return dialect;
    }

    public void setDialect(Dialect dialect) {
        this.dialect = dialect;
    }

    @Override
    public void executeQuery(StatementScope statementScope, Connection conn, String sql, Object[] parameters,
                             int skipResults, int maxResults, RowHandlerCallback callback) throws SQLException {
        if (dialect != null && (skipResults != NO_SKIPPED_RESULTS || maxResults != NO_MAXIMUM_RESULTS)) {
            sql = dialect.getLimitString(sql, skipResults, maxResults);
            skipResults = NO_SKIPPED_RESULTS;
            maxResults = NO_MAXIMUM_RESULTS;
        }
        super.executeQuery(statementScope, conn, sql, parameters, skipResults, maxResults, callback);
    }
}
