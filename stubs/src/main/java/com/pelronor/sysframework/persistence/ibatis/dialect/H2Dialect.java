// Stand-in for the TA3 framework's iBATIS paging dialect for H2 (LIMIT ... OFFSET ...).
package com.pelronor.sysframework.persistence.ibatis.dialect;

public class H2Dialect implements Dialect {

    public String getLimitString(String sql, int offset, int limit) {
        return "select * from (" + sql + ") limit_t limit " + limit + " offset " + offset;
    }
}
