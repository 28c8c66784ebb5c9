// Stand-in for the TA3 framework class com.pelronor.sysframework.persistence.ibatis.BaseDaoSupport:
// the IDao over the SqlMapClient of its parent bean.
package com.pelronor.sysframework.persistence.ibatis;

import com.ibatis.sqlmap.client.event.RowHandler;

public class BaseDaoSupport extends AbstractDaoSupport implements IDao {

    public void queryWithRowHandler(String sqlId, Object param, RowHandler rowHandler) {
        getSqlMapClientTemplate().queryWithRowHandler(sqlId, param, rowHandler);
    }
}
