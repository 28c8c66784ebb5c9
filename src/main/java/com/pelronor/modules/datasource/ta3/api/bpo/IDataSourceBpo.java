/*
 * Declares the data source service contract. It covers adding, listing, looking up, name-checking
 * and deleting data source records carried as AddDataSourceVo, and loading or removing them. It
 * also covers reading table and column metadata, handing out a Connection or JdbcTemplate, and
 * running SQL for a data source chosen by id.
 */
package com.pelronor.modules.datasource.ta3.api.bpo;

import com.pelronor.modules.datasource.ta3.api.vo.AddDataSourceVo;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;

public interface IDataSourceBpo {
    public AddDataSourceVo addDataSource(AddDataSourceVo addDataSourceVo);

    public List<AddDataSourceVo> queryDataSourceList(AddDataSourceVo addDataSourceVo);

    public AddDataSourceVo queryDataSourceByDataSourceId(Long dataSourceId);

    public Boolean checkDataSourceName(String dataSourceName, String driverClassName, String url);

    public AddDataSourceVo deleteDataSourceById(Long dataSourceId);

    public List<AddDataSourceVo> deleteDataSourceByIds(String dataSourceIds[]);
    
    boolean loadDataSource(Long dataSourceId, boolean addToCache);

    public List<ArrayList> getDataSourceTables(Long dataSourceId, String tableName);

    public void removeDataSource(List<AddDataSourceVo> list);

    public void removeDataSource(AddDataSourceVo addDataSourceVo);

    public List getTableColumnsNameList(Long dataSourceId, String tableName);

    public List getTableColumnsPropList(Long dataSourceId, String tableName);

    public Connection getConnection(Long dataSourceId);

    public Map getTableColumnProp(Long dataSourceId, String tableName, String columnName);

    public JdbcTemplate getJdbcTemplate(Long dataSourceId);

    /**
     * The three SQL methods take the data source id as a String, while every other id-taking
     * method here uses Long, so callers must convert.
     */
    public void execute(String dataSourceId, String sql) throws Exception;

    public List<Map<String, Object>> executeQuery(String dataSourceId, String sql) throws Exception;

    public void executeUpdate(String dataSourceId, String sql, List values) throws Exception;
}
