// Stand-in for the TA3 framework interface com.pelronor.sysframework.persistence.ibatis.IDao:
// the iBATIS data access the project calls.
package com.pelronor.sysframework.persistence.ibatis;

import com.ibatis.sqlmap.client.event.RowHandler;

public interface IDao {

    void queryWithRowHandler(String sqlId, Object param, RowHandler rowHandler);
}
