// Stand-in for the TA3 framework's iBATIS paging dialect: rewrites a query to return one page.
package com.pelronor.sysframework.persistence.ibatis.dialect;

public interface Dialect {

    String getLimitString(String sql, int offset, int limit);
}
