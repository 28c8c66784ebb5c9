/*
 * Registers external data sources as rows through IDataSourceDAO, tests whether each one can
 * connect, and opens DataSource objects on demand. Opened sources are cached by id in a
 * ConcurrentHashMap, which getDataSource fills lazily through loadDataSource. The connection,
 * JdbcTemplate and metadata helpers all obtain their DataSource by that path. Deleting a
 * registration drops its cache entry and closes a Druid pool.
 */
package com.pelronor.modules.datasource.ta3.domain.bpo;

import com.alibaba.druid.pool.DruidDataSource;
import com.pelronor.core.common.api.exception.AppException;
import com.pelronor.core.common.api.util.ValidateUtil;
import com.pelronor.core.service.ta3.domain.bpo.TaBaseBpo;
import com.pelronor.modules.datasource.ta3.api.bpo.IDataSourceBpo;
import com.pelronor.modules.datasource.ta3.api.util.DataSourceUtil;
import com.pelronor.modules.datasource.ta3.api.vo.AddDataSourceVo;
import com.pelronor.modules.datasource.ta3.domain.dao.IDataSourceDAO;
import com.pelronor.modules.datasource.ta3.domain.po.DataSourcePo;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.lookup.JndiDataSourceLookup;

/**
 * 数据源登记: 数据源存于表TADATASOURCE, 加载后的数据源(连接池)按数据源ID缓存
 */
public class DataSourceBpo extends TaBaseBpo implements IDataSourceBpo {
    private static final Logger LOGGER = LoggerFactory.getLogger(DataSourceBpo.class);

    private IDataSourceDAO dataSourceDao;

    // 已加载的数据源
    private final Map<Long, DataSource> dataSourceCache = new ConcurrentHashMap<Long, DataSource>();

    /**
     * Rejects a duplicate before writing anything. It then sets the id from getLongSeq, stores 1
     * or 0 depending on whether a test connection works, and saves. A failed test does not stop
     * the save, and the input object is returned with its id and flag set.
     */
    @Override
    public AddDataSourceVo addDataSource(AddDataSourceVo addDataSourceVo) {
        // A duplicate means the same name, or the same driver and URL together. So a new name on
        // an already registered driver and URL is still rejected.
        if (checkDataSourceName(addDataSourceVo.getDataSourceName(), addDataSourceVo.getDriverClassName(), addDataSourceVo.getUrl())) {
            throw new AppException("数据源" + addDataSourceVo.getDataSourceName() + "已存在");
        }
        addDataSourceVo.setDataSourceId(getLongSeq());
        addDataSourceVo.setIsWork(checkConnection(addDataSourceVo) ? "1" : "0");
        dataSourceDao.saveDataSource(addDataSourceVo.toPO(new DataSourcePo()));
        return addDataSourceVo;
    }

    /**
     * A null filter lists every registration. Otherwise the DAO skips whichever of name and type
     * is empty.
     */
    @Override
    public List<AddDataSourceVo> queryDataSourceList(AddDataSourceVo addDataSourceVo) {
        List<DataSourcePo> pos = addDataSourceVo == null ? dataSourceDao.queryDataSourceList(null, null)
                : dataSourceDao.queryDataSourceList(addDataSourceVo.getDataSourceName(), addDataSourceVo.getDataSourceType());
        List<AddDataSourceVo> vos = new ArrayList<AddDataSourceVo>();
        for (DataSourcePo po : pos) {
            vos.add(po.toVo(new AddDataSourceVo()));
        }
        return vos;
    }

    /**
     * Returns null for an unknown id. Delete and load treat that null as nothing to do.
     */
    @Override
    public AddDataSourceVo queryDataSourceByDataSourceId(Long dataSourceId) {
        DataSourcePo po = dataSourceDao.getDataSourceById(dataSourceId);
        return po == null ? null : po.toVo(new AddDataSourceVo());
    }

    /**
     * 名称已登记, 或驱动和URL都已登记时返回true
     */
    @Override
    public Boolean checkDataSourceName(String dataSourceName, String driverClassName, String url) {
        return dataSourceDao.countDataSource(dataSourceName, driverClassName, url) > 0;
    }

    /**
     * Reads the row first so the pool can be dropped by id after the table delete. An unknown id
     * returns null.
     */
    @Override
    public AddDataSourceVo deleteDataSourceById(Long dataSourceId) {
        AddDataSourceVo addDataSourceVo = queryDataSourceByDataSourceId(dataSourceId);
        if (addDataSourceVo != null) {
            dataSourceDao.deleteDataSourceById(dataSourceId);
            removeDataSource(addDataSourceVo);
        }
        return addDataSourceVo;
    }

    /**
     * Long.valueOf throws at the first non-numeric id. Unknown ids add null entries, so the result
     * matches the input one to one.
     */
    @Override
    public List<AddDataSourceVo> deleteDataSourceByIds(String[] dataSourceIds) {
        List<AddDataSourceVo> list = new ArrayList<AddDataSourceVo>();
        for (String dataSourceId : dataSourceIds) {
            list.add(deleteDataSourceById(Long.valueOf(dataSourceId)));
        }
        return list;
    }

    /**
     * 打开数据源并检查连接; addToCache为true时缓存该数据源供后续使用
     */
    @Override
    public boolean loadDataSource(Long dataSourceId, boolean addToCache) {
        // A cached id counts as loaded without a new test. Unknown ids and failed tests return
        // false and leave the cache unchanged.
        if (dataSourceCache.containsKey(dataSourceId)) {
            return true;
        }
        AddDataSourceVo addDataSourceVo = queryDataSourceByDataSourceId(dataSourceId);
        if (addDataSourceVo == null || !checkConnection(addDataSourceVo)) {
            return false;
        }
        if (addToCache) {
            // computeIfAbsent builds the DataSource only when no thread has stored one for this
            // id, so concurrent loads keep a single pool. With addToCache false, the call is only
            // a connection test.
            dataSourceCache.computeIfAbsent(dataSourceId, id -> createDataSource(addDataSourceVo));
        }
        return true;
    }

    /**
     * 数据源中名称包含tableName的表和视图: 每项为[表名, 表注释]
     */
    @Override
    public List<ArrayList> getDataSourceTables(Long dataSourceId, String tableName) {
        Connection connection = getConnection(dataSourceId);
        try {
            DatabaseMetaData meta = connection.getMetaData();
            // An empty name matches every table. Otherwise the name is case-converted and wrapped
            // in %, so ord on an upper-case database becomes %ORD% and matches both ORDERS and
            // PORDER.
            String pattern = ValidateUtil.isEmpty(tableName) ? "%" : "%" + identifier(meta, tableName) + "%";
            ResultSet rs = meta.getTables(connection.getCatalog(), connection.getSchema(), pattern, new String[]{"TABLE", "VIEW"});
            List<ArrayList> list = new ArrayList<ArrayList>();
            while (rs.next()) {
                ArrayList<String> table = new ArrayList<String>();
                table.add(rs.getString("TABLE_NAME"));
                table.add(rs.getString("REMARKS"));
                list.add(table);
            }
            return list;
        } catch (SQLException e) {
            throw new AppException("读取数据源" + dataSourceId + "的表失败", e);
        } finally {
            DataSourceUtil.closeConection(connection);
        }
    }

    @Override
    public void removeDataSource(List<AddDataSourceVo> list) {
        for (AddDataSourceVo addDataSourceVo : list) {
            removeDataSource(addDataSourceVo);
        }
    }

    /**
     * 从缓存中移除数据源并关闭其连接池
     */
    @Override
    public void removeDataSource(AddDataSourceVo addDataSourceVo) {
        // Dropping the entry makes a later lookup reload from the table. A Druid pool is closed,
        // while a DataSource from JNDI is only dropped. An id that was never loaded changes
        // nothing.
        DataSource dataSource = dataSourceCache.remove(addDataSourceVo.getDataSourceId());
        if (dataSource instanceof DruidDataSource) {
            ((DruidDataSource) dataSource).close();
        }
    }

    /**
     * 表的字段: 每项为{id, name}, 均为字段名
     */
    @Override
    public List getTableColumnsNameList(Long dataSourceId, String tableName) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (Map<String, String> column : getColumns(dataSourceId, tableName, null)) {
            Map<String, String> name = new HashMap<String, String>();
            name.put("id", column.get("fieldname"));
            name.put("name", column.get("fieldname"));
            list.add(name);
        }
        return list;
    }

    /**
     * 表的字段: 每项为{fieldname, fieldcomment, fieldtype(java.sql.Types的值)}
     */
    @Override
    public List getTableColumnsPropList(Long dataSourceId, String tableName) {
        return getColumns(dataSourceId, tableName, null);
    }

    /**
     * A SQLException becomes an AppException naming the id. The caller owns the returned
     * connection and must close it.
     */
    @Override
    public Connection getConnection(Long dataSourceId) {
        try {
            return getDataSource(dataSourceId).getConnection();
        } catch (SQLException e) {
            throw new AppException("数据源" + dataSourceId + "连接失败", e);
        }
    }

    /**
     * Takes the first row, because the column name is used as a pattern. No match gives an empty
     * map rather than null.
     */
    @Override
    public Map getTableColumnProp(Long dataSourceId, String tableName, String columnName) {
        List<Map<String, String>> list = getColumns(dataSourceId, tableName, columnName);
        return list.isEmpty() ? new HashMap<String, String>() : list.get(0);
    }

    @Override
    public JdbcTemplate getJdbcTemplate(Long dataSourceId) {
        return new JdbcTemplate(getDataSource(dataSourceId));
    }

    @Override
    public void execute(String dataSourceId, String sql) throws Exception {
        getJdbcTemplate(Long.valueOf(dataSourceId)).execute(sql);
    }

    @Override
    public List<Map<String, Object>> executeQuery(String dataSourceId, String sql) throws Exception {
        return getJdbcTemplate(Long.valueOf(dataSourceId)).queryForList(sql);
    }

    @Override
    public void executeUpdate(String dataSourceId, String sql, List values) throws Exception {
        // A null list runs the statement without bound values. Otherwise the values bind to the ?
        // placeholders in list order.
        getJdbcTemplate(Long.valueOf(dataSourceId)).update(sql, values == null ? null : values.toArray());
    }

    /**
     * 已加载的数据源, 未加载时加载并缓存
     */
    private DataSource getDataSource(Long dataSourceId) {
        // Throws AppException for an unknown or unreachable id instead of returning null.
        if (!loadDataSource(dataSourceId, true)) {
            throw new AppException("数据源" + dataSourceId + "不存在或无法连接");
        }
        return dataSourceCache.get(dataSourceId);
    }

    /**
     * Null or exactly jdbc means JDBC. Any other value, even JDBC in capitals, is handled as JNDI.
     */
    private boolean isJndi(AddDataSourceVo addDataSourceVo) {
        return addDataSourceVo.getConnectType() != null && !"jdbc".equals(addDataSourceVo.getConnectType());
    }

    /**
     * 检查数据源能否连接
     */
    private boolean checkConnection(AddDataSourceVo addDataSourceVo) {
        // Only unchecked failures become a logged warning and a false result. Other throwables
        // propagate to the caller.
        try {
            if (isJndi(addDataSourceVo)) {
                new JndiDataSourceLookup().getDataSource(addDataSourceVo.getJndiName());
            } else {
                // Opens one raw connection from the stored settings and closes it at once, outside
                // any pool.
                DataSourceUtil.closeConection(DataSourceUtil.getConnection(addDataSourceVo.getDriverClassName(),
                        addDataSourceVo.getUrl(), addDataSourceVo.getUsername(), addDataSourceVo.getPassword()));
            }
            return true;
        } catch (RuntimeException e) {
            LOGGER.warn("数据源" + addDataSourceVo.getDataSourceName() + "无法连接: " + e.getMessage());
            return false;
        }
    }

    /**
     * JNDI sources are looked up again. JDBC sources get a new Druid pool named after the
     * registration, with no init call made here.
     */
    private DataSource createDataSource(AddDataSourceVo addDataSourceVo) {
        if (isJndi(addDataSourceVo)) {
            return new JndiDataSourceLookup().getDataSource(addDataSourceVo.getJndiName());
        }
        DruidDataSource dataSource = new DruidDataSource();
        dataSource.setName(addDataSourceVo.getDataSourceName());
        dataSource.setDriverClassName(addDataSourceVo.getDriverClassName());
        dataSource.setUrl(addDataSourceVo.getUrl());
        dataSource.setUsername(addDataSourceVo.getUsername());
        dataSource.setPassword(addDataSourceVo.getPassword());
        dataSource.setTestWhileIdle(false);
        return dataSource;
    }

    /**
     * 名称按数据库保存标识符的大小写转换
     */
    private String identifier(DatabaseMetaData meta, String name) throws SQLException {
        // Matches the case the database stores for unquoted names. For example, user_info becomes
        // USER_INFO on an upper-case store and stays as typed on a mixed-case one.
        if (meta.storesUpperCaseIdentifiers()) {
            return name.toUpperCase();
        }
        return meta.storesLowerCaseIdentifiers() ? name.toLowerCase() : name;
    }

    /**
     * A null columnName becomes %. A null tableName fails inside identifier on databases that
     * store a single case.
     */
    private List<Map<String, String>> getColumns(Long dataSourceId, String tableName, String columnName) {
        Connection connection = getConnection(dataSourceId);
        try {
            DatabaseMetaData meta = connection.getMetaData();
            ResultSet rs = meta.getColumns(connection.getCatalog(), connection.getSchema(), identifier(meta, tableName),
                    columnName == null ? "%" : identifier(meta, columnName));
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            while (rs.next()) {
                Map<String, String> column = new HashMap<String, String>();
                column.put("fieldname", rs.getString("COLUMN_NAME"));
                column.put("fieldcomment", rs.getString("REMARKS"));
                // DATA_TYPE is the java.sql.Types code kept as text, for example 12 for VARCHAR.
                column.put("fieldtype", String.valueOf(rs.getInt("DATA_TYPE")));
                list.add(column);
            }
            return list;
        } catch (SQLException e) {
            throw new AppException("读取表" + tableName + "的字段失败", e);
        } finally {
            DataSourceUtil.closeConection(connection);
        }
    }

    public void setDataSourceDao(IDataSourceDAO dataSourceDao) {
        this.dataSourceDao = dataSourceDao;
    }
}
