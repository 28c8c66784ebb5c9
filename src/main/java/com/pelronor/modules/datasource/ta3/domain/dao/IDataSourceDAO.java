/*
 * Persistence contract for registered data sources as used by DataSourceBpo: save, get by id, a
 * filtered listing, a duplicate count and delete by id.
 */
package com.pelronor.modules.datasource.ta3.domain.dao;

import com.pelronor.modules.datasource.ta3.domain.po.DataSourcePo;

import java.util.List;

public interface IDataSourceDAO {

    /**
     * 保存数据源
     */
    DataSourcePo saveDataSource(DataSourcePo dataSourcePo);

    /**
     * 根据数据源ID获取数据源
     */
    DataSourcePo getDataSourceById(Long dataSourceId);

    /**
     * 按名称(模糊)和数据库类型查询数据源
     */
    List<DataSourcePo> queryDataSourceList(String dataSourceName, String dataSourceType);

    /**
     * 名称相同或驱动和URL都相同的数据源个数
     */
    Long countDataSource(String dataSourceName, String driverClassName, String url);

    /**
     * 根据数据源ID删除数据源
     */
    void deleteDataSourceById(Long dataSourceId);
}
