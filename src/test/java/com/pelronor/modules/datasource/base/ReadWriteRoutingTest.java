/*
 * Runs Spring's test context from readwrite/context.xml with a reader that points the data source
 * configuration at a file holding both read and write databases. The routed JdbcOperations must
 * send writing calls to the write database and read-only calls to the read database. It must clear
 * DataSourceHolder after each call, including a read-only call that throws. Two further tests run
 * the reader directly, checking that no routing data source exists without read/write settings and
 * that each data source keeps its url, username and password as written.
 */
package com.pelronor.modules.datasource.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.pelronor.core.common.ta3.bean.AbstractDynamicBean;
import com.pelronor.modules.datasource.base.dynamic.DataSourceDynamicReaderBean;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.beans.MutablePropertyValues;
import org.springframework.beans.factory.config.TypedStringValue;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.JdbcOperations;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

@SpringJUnitConfig(locations = "classpath:readwrite/context.xml")
class ReadWriteRoutingTest {

    /** The data source reader on this test's data source file (read and write configured). */
    public static class Reader extends DataSourceDynamicReaderBean {
        @Override
        protected Map<String, String> loadProperties(String fileName) {
            // Only the environment file is replaced; every other file name still goes through the
            // parent loader.
            return "env-config.properties".equals(fileName)
                    ? Collections.singletonMap("datasource.properties.file.name", "readwrite/datasource.properties")
                    : super.loadProperties(fileName);
        }
    }

    @Resource
    private JdbcOperations routedJdbcTemplate;
    @Resource
    private JdbcTemplate readJdbcTemplate;
    @Resource
    private JdbcTemplate writeJdbcTemplate;

    @Test
    void readOnlyCallReadsTheReadDatabaseAndWritingCallWritesTheWriteDatabase() {
        for (JdbcTemplate db : Arrays.asList(readJdbcTemplate, writeJdbcTemplate)) {
            // The same table is created in both databases, so which database answered a query can
            // be told from its rows.
            db.execute("create table RW_NOTE(TXT varchar(20))");
        }
        // Only the read database holds this row, so reading it back through the routed template
        // shows the read database was used.
        readJdbcTemplate.update("insert into RW_NOTE values ('in read db')");

        routedJdbcTemplate.update("insert into RW_NOTE values ('written')");
        // Routing leaves no data source key behind once the call returns.
        assertNull(DataSourceHolder.getDataSource());
        assertEquals(Collections.singletonList("written"), writeJdbcTemplate.queryForList("select TXT from RW_NOTE", String.class));

        assertEquals(Collections.singletonList("in read db"), routedJdbcTemplate.queryForList("select TXT from RW_NOTE", String.class));
        assertNull(DataSourceHolder.getDataSource());

        // a read-only call that throws clears the routing too: the next writing call still writes the write database
        assertThrows(EmptyResultDataAccessException.class,
                () -> routedJdbcTemplate.queryForObject("select TXT from RW_NOTE where 1 = 0", String.class));
        // If the failed read had left the read key in place, this insert would land in the read
        // database and the next assertion would see only "written".
        routedJdbcTemplate.update("insert into RW_NOTE values ('after failure')");
        assertEquals(Arrays.asList("written", "after failure"), writeJdbcTemplate.queryForList("select TXT from RW_NOTE", String.class));
    }

    @Test
    void noRoutingDataSourceWithoutReadAndWrite() {
        // The plain reader, with no readwrite override, must register no bean named "dataSource".
        for (AbstractDynamicBean bean : new DataSourceDynamicReaderBean().loadBeans()) {
            assertFalse("dataSource".equals(bean.getBeanName()));
        }
    }

    @Test
    void eachDataSourceGetsItsOwnSettingsAsWritten() {
        Map<String, String> props = new HashMap<String, String>();
        for (String ds : Arrays.asList("sales", "presales")) {
            // The values hold query strings, quotes, ampersands and angle brackets, to show that
            // property values are copied verbatim.
            props.put("datasource." + ds + ".db.type", "self");
            props.put("datasource." + ds + ".url", "jdbc:h2:mem:" + ds + "?a=1&b=2");
            props.put("datasource." + ds + ".username", ds);
            props.put("datasource." + ds + ".password", ds + "<\"&'");
        }
        DefaultListableBeanFactory registry = new DefaultListableBeanFactory();
        // This anonymous reader sends the environment file to a name other than readwrite, and
        // returns the prepared map for any other file.
        new DataSourceDynamicReaderBean() {
            @Override
            protected Map<String, String> loadProperties(String fileName) {
                return "env-config.properties".equals(fileName)
                        ? Collections.singletonMap("datasource.properties.file.name", "test") : props;
            }
        }.postProcessBeanDefinitionRegistry(registry);
        for (String ds : Arrays.asList("sales", "presales")) {
            // Each data source is registered as a bean named after it plus "DataSource", for
            // example salesDataSource.
            MutablePropertyValues values = registry.getBeanDefinition(ds + "DataSource").getPropertyValues();
            assertEquals(Arrays.asList("jdbc:h2:mem:" + ds + "?a=1&b=2", ds, ds + "<\"&'"), Arrays.asList(
                    ((TypedStringValue) values.get("url")).getValue(), ((TypedStringValue) values.get("username")).getValue(),
                    ((TypedStringValue) values.get("password")).getValue()));
        }
    }
}
