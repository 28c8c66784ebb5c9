/*
 * Exercises the data source management service in the test web context. Each test registers H2
 * databases under names starting with dsJob and deletes them at the end. A registration is marked
 * working ("1") or not ("0") by trying a connection. Once loaded, a data source can be used by its
 * id to run SQL, read table and column metadata, and get a JdbcTemplate. Names and connections are
 * checked for duplicates. The ibatis DAO must pass each row to a row handler, and bean ids are
 * built from the URL and user.
 */
package com.pelronor.modules.datasource.ta3.domain.bpo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelronor.core.common.api.exception.AppException;
import com.pelronor.modules.datasource.ta3.api.bpo.IDataSourceBpo;
import com.pelronor.modules.datasource.ta3.api.vo.AddDataSourceVo;
import com.pelronor.sysframework.persistence.ibatis.IDao;
import com.pelronor.test.WebAppTestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

class DataSourceBpoTest extends WebAppTestSupport {
    @Resource
    private IDataSourceBpo dataSourceBpo;
    @Resource
    private IDao dao;

    /**
     * Registers an H2 data source over JDBC as user sa with an empty password, and returns the VO
     * that addDataSource hands back, which carries the new id and the working flag.
     */
    private AddDataSourceVo add(String name, String url) {
        AddDataSourceVo vo = new AddDataSourceVo();
        vo.setDataSourceName(name);
        vo.setDataSourceType("h2");
        vo.setDriverClassName("org.h2.Driver");
        vo.setUrl(url);
        vo.setUsername("sa");
        vo.setPassword("");
        vo.setConnectType("jdbc");
        return dataSourceBpo.addDataSource(vo);
    }

    @Test
    void registersListsLoadsReadsMetadataRunsSqlAndDeletes() throws Exception {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, so tables
        // created here survive until the data source is removed.
        Long id = add("dsJobShop", "jdbc:h2:mem:dsjobshop;DB_CLOSE_DELAY=-1").getDataSourceId();
        // The name filter matches part of a name: "JobSho" finds dsJobShop.
        AddDataSourceVo listed = dataSourceBpo.queryDataSourceList(new AddDataSourceVo(null, null, "JobSho", null, null, null, null)).get(0);
        assertEquals(Arrays.asList(id, "1", "jdbc:h2:mem:dsjobshop;DB_CLOSE_DELAY=-1"),
                Arrays.asList(listed.getDataSourceId(), listed.getIsWork(), listed.getUrl()));
        // Executing SQL by id below needs the data source loaded.
        assertTrue(dataSourceBpo.loadDataSource(id, true));

        String ds = String.valueOf(id);
        dataSourceBpo.execute(ds, "create table SHOP_ITEM(ITEM_ID bigint primary key, ITEM_NAME varchar(20), SOLD timestamp, PRICE decimal(8,2))");
        dataSourceBpo.execute(ds, "comment on table SHOP_ITEM is '商品'");
        dataSourceBpo.execute(ds, "comment on column SHOP_ITEM.ITEM_NAME is '名称'");
        // The table search is case-insensitive and matches part of a name, returning each match as
        // its name plus its comment.
        assertEquals(Collections.singletonList(Arrays.asList("SHOP_ITEM", "商品")), dataSourceBpo.getDataSourceTables(id, "shop_it"));

        List<Map> names = dataSourceBpo.getTableColumnsNameList(id, "shop_item");
        assertEquals("ITEM_NAME", names.get(1).get("name"));
        List<Map> props = dataSourceBpo.getTableColumnsPropList(id, "shop_item");
        // Field types are java.sql.Types codes as strings: 93 is TIMESTAMP for SOLD and 3 is
        // DECIMAL for PRICE.
        assertEquals(Arrays.asList("93", "3"), Arrays.asList(props.get(2).get("fieldtype"), props.get(3).get("fieldtype")));
        Map prop = dataSourceBpo.getTableColumnProp(id, "SHOP_ITEM", "item_name");
        // Table and column names are matched regardless of case; 12 is VARCHAR.
        assertEquals(Arrays.asList("ITEM_NAME", "名称", "12"), Arrays.asList(prop.get("fieldname"), prop.get("fieldcomment"), prop.get("fieldtype")));

        dataSourceBpo.executeUpdate(ds, "insert into SHOP_ITEM(ITEM_ID, ITEM_NAME) values (?, ?)", Arrays.asList(7, "pen"));
        assertEquals("pen", dataSourceBpo.executeQuery(ds, "select ITEM_NAME from SHOP_ITEM where ITEM_ID = 7").get(0).get("ITEM_NAME"));
        assertEquals(1, dataSourceBpo.getJdbcTemplate(id).queryForObject("select count(*) from SHOP_ITEM", Integer.class));

        assertEquals("dsJobShop", dataSourceBpo.deleteDataSourceById(id).getDataSourceName());
        assertNull(dataSourceBpo.queryDataSourceByDataSourceId(id));
        // A deleted id can no longer be loaded.
        assertFalse(dataSourceBpo.loadDataSource(id, true));
    }

    @Test
    void wrongUrlIsReportedAndCannotBeLoaded() {
        // IFEXISTS=TRUE makes H2 refuse a database that does not exist yet, so the connection test
        // fails and the source is stored with a working flag of "0".
        AddDataSourceVo vo = add("dsJobWrong", "jdbc:h2:mem:dsjobnowhere;IFEXISTS=TRUE");
        assertEquals("0", vo.getIsWork());
        assertEquals("0", dataSourceBpo.queryDataSourceByDataSourceId(vo.getDataSourceId()).getIsWork());
        assertFalse(dataSourceBpo.loadDataSource(vo.getDataSourceId(), true));
        // A data source that is not working cannot hand out a connection and throws AppException.
        assertThrows(AppException.class, () -> dataSourceBpo.getConnection(vo.getDataSourceId()));
        dataSourceBpo.deleteDataSourceByIds(new String[]{String.valueOf(vo.getDataSourceId())});
    }

    @Test
    void nameOrSameConnectionIsRegisteredOnlyOnce() {
        String url = "jdbc:h2:mem:dsjobonce;DB_CLOSE_DELAY=-1";
        Long id = add("dsJobOnce", url).getDataSourceId();
        // checkDataSourceName returns true when the name is taken, or when another entry already
        // uses the same driver and URL.
        assertTrue(dataSourceBpo.checkDataSourceName("dsJobOnce", null, null));
        assertTrue(dataSourceBpo.checkDataSourceName("dsJobOther", "org.h2.Driver", url));
        // A URL that differs only by an added ";X=1" counts as a different connection.
        assertFalse(dataSourceBpo.checkDataSourceName("dsJobOther", "org.h2.Driver", url + ";X=1"));
        AppException e = assertThrows(AppException.class, () -> add("dsJobOnce", "jdbc:h2:mem:dsjobtwice"));
        assertEquals("数据源dsJobOnce已存在", e.getMessage());
        dataSourceBpo.deleteDataSourceById(id);
    }

    @Test
    void daoHandsEachRowOfAStatementToTheHandler() {
        Long id = add("dsJobIbatis", "jdbc:h2:mem:dsjobibatis;DB_CLOSE_DELAY=-1").getDataSourceId();
        List<Object> rows = new ArrayList<Object>();
        // Each row of the mapped statement goes to rows::add; the filter "JobIbat" matches only
        // dsJobIbatis.
        dao.queryWithRowHandler("datasource.queryDataSourceList", Collections.singletonMap("dataSourceName", "JobIbat"), rows::add);
        assertEquals(1, rows.size());
        assertEquals(Arrays.asList(id, "dsJobIbatis", "1"),
                Arrays.asList(((Map) rows.get(0)).get("dataSourceId"), ((Map) rows.get(0)).get("dataSourceName"), ((Map) rows.get(0)).get("isWork")));
        dataSourceBpo.deleteDataSourceById(id);
    }

    @Test
    void beanIdFromHostDatabaseAndUser() {
        AddDataSourceVo vo = new AddDataSourceVo(null, "oracle.jdbc.OracleDriver", "dsJobOra", "oracle", "jdbc:oracle:thin:@10.1.2.3:1521:ORCL", "scott", "");
        vo.setConnectType("jdbc");
        assertEquals("10123ORCLscott", vo.getBeanId());
        vo.setUrl("jdbc:mysql://10.1.2.3:3306/shop");
        assertEquals("10123shopscott", vo.getBeanId());
        vo.setUrl("jdbc:mysql://dbhost/shop");
        // A host name without dots is kept as it is, and a URL without a port works the same way.
        assertEquals("dbhostshopscott", vo.getBeanId());
    }
}
