/*
 * Builds HQL against the entity name from getEntityClassName and passes positional parameters to
 * the inherited HibernateDAO helpers.
 */
package com.pelronor.modules.datasource.ta3.domain.dao.Impl;

import com.pelronor.core.common.api.util.ValidateUtil;
import com.pelronor.core.service.ta3.domain.dao.HibernateDAO;
import com.pelronor.modules.datasource.ta3.domain.dao.IDataSourceDAO;
import com.pelronor.modules.datasource.ta3.domain.po.DataSourcePo;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据源DAO实现类
 */
public class DataSourceDAOImpl extends HibernateDAO<DataSourcePo> implements IDataSourceDAO {

    @Override
    public DataSourcePo saveDataSource(DataSourcePo dataSourcePo) {
        // saveOrUpdate inserts or updates depending on the identifier state. The same instance is
        // returned.
        super.saveOrUpdate(dataSourcePo);
        return dataSourcePo;
    }

    @Override
    public DataSourcePo getDataSourceById(Long dataSourceId) {
        return super.get(dataSourceId);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<DataSourcePo> queryDataSourceList(String dataSourceName, String dataSourceType) {
        // The constant 1=1 lets each non-empty filter be appended with a leading and.
        StringBuilder hql = new StringBuilder("from ")
                .append(getEntityClassName(DataSourcePo.class.getName())).append(" o where 1=1");
        List<Object> params = new ArrayList<Object>();
        if (!ValidateUtil.isEmpty(dataSourceName)) {
            hql.append(" and o.dataSourceName like ?");
            // This is a contains match, so ora becomes %ora%. A % or _ inside the name also acts
            // as a wildcard.
            params.add("%" + dataSourceName + "%");
        }
        if (!ValidateUtil.isEmpty(dataSourceType)) {
            hql.append(" and o.dataSourceType = ?");
            params.add(dataSourceType);
        }
        // Ordering by id keeps repeated listings in the same order.
        hql.append(" order by o.dataSourceId");
        return super.find(hql.toString(), params.toArray());
    }

    @Override
    public Long countDataSource(String dataSourceName, String driverClassName, String url) {
        // Counts rows with the same name, or with both the same driver and the same URL. A row
        // that meets both conditions counts once.
        String hql = "select count(*) from " + getEntityClassName(DataSourcePo.class.getName())
                + " o where o.dataSourceName = ? or (o.driverClassName = ? and o.url = ?)";
        return super.get(hql, new Object[]{dataSourceName, driverClassName, url});
    }

    @Override
    public void deleteDataSourceById(Long dataSourceId) {
        // An id with no row deletes nothing.
        String hql = "delete from " + getEntityClassName(DataSourcePo.class.getName()) + " o where o.dataSourceId = ?";
        super.delete(hql, new Object[]{dataSourceId});
    }
}
