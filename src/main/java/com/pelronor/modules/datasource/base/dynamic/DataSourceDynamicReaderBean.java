/*
 * Reads datasource settings from a properties file and turns each configured datasource into
 * dynamic bean definitions: a Druid pool or JNDI lookup, a transaction-aware proxy, JdbcTemplate,
 * transaction manager, transaction proxy, SQL executor, SqlMapClient and DAO beans. loadBeans
 * finds the datasource file through env-config.properties and hands its properties to
 * loadDataSourceDynamicBean. That method groups the properties by prefix into Druid, Hibernate and
 * transaction-attribute maps, and getConfigDataSource builds one DataSourceVo per datasource name.
 * The datasource named "ta3" gets fixed bean names plus a Hibernate session factory; every other
 * datasource gets names prefixed with its own name. Beans refer to each other only through
 * bean-name strings.
 */
package com.pelronor.modules.datasource.base.dynamic;

import com.pelronor.core.common.api.config.impl.SysConfig;
import com.pelronor.core.common.ta3.bean.AbstractDynamicBean;
import com.pelronor.core.common.ta3.bean.AbstractDynamicReaderBean;
import com.pelronor.modules.datasource.base.dynamic.bean.AbstractDaoSupportDynamicBean;
import com.pelronor.modules.datasource.base.dynamic.bean.BaseDaoSupportDynamicBean;
import com.pelronor.modules.datasource.base.dynamic.bean.DataSourceTransactionManagerDynamicBean;
import com.pelronor.modules.datasource.base.dynamic.bean.DruidDataSourceDynamicBean;
import com.pelronor.modules.datasource.base.dynamic.bean.DynamicDataSourceDynamicBean;
import com.pelronor.modules.datasource.base.dynamic.bean.JTATransactionManagerDynamicBean;
import com.pelronor.modules.datasource.base.dynamic.bean.JdbcTemplateDynamicBean;
import com.pelronor.modules.datasource.base.dynamic.bean.JndiObjectFactoryBeanDynamicBean;
import com.pelronor.modules.datasource.base.dynamic.bean.LimitSqlExecutorDynamicBean;
import com.pelronor.modules.datasource.base.dynamic.bean.MySessionFactoryBeanDynamicBean;
import com.pelronor.modules.datasource.base.dynamic.bean.SqlMapClientFactoryBeanDynamicBean;
import com.pelronor.modules.datasource.base.dynamic.bean.TransactionAwareDataSourceProxyDynamicBean;
import com.pelronor.modules.datasource.base.dynamic.bean.TransactionProxyFactoryBeanDynamicBean;
import com.pelronor.modules.datasource.base.dynamic.vo.DataSourceVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds the list of bean definitions in loadBeans; it keeps no state between calls apart from the
 * logger.
 */
public class DataSourceDynamicReaderBean extends AbstractDynamicReaderBean {
    private static final Logger LOGGER = LoggerFactory
            .getLogger(DataSourceDynamicReaderBean.class);

    /**
     * Properties are loaded in two steps: env-config.properties only supplies the value of
     * datasource.properties.file.name, and that file holds the real datasource settings. The
     * returned list keeps the order in which the beans were built.
     */
    @Override
    public List<AbstractDynamicBean> loadBeans() {

        List<AbstractDynamicBean> dynamicBeans = new ArrayList<>();
        // 加载默认配置文件
        String datasourcePropFileName = loadProperties("env-config.properties")
                .get("datasource.properties.file.name");
        // 加载数据源相关的配置文件
        loadDataSourceDynamicBean(loadProperties(datasourcePropFileName), dynamicBeans);
        return dynamicBeans;
    }

    /**
     * Walks every configured datasource and appends its beans to dynamicBeans; the three prefix
     * maps are built once and shared by all datasources.
     */
    private void loadDataSourceDynamicBean(Map<String, String> dataSourceProperties,
            List<AbstractDynamicBean> dynamicBeans) {

        // Holds the druid.prop.* entries with the prefix removed; the same map instance is passed
        // to every JDBC pool.
        Map<String, String> druidPropMap = loadDruidPropsToMap(dataSourceProperties);

        // Keeps the full hibernate.* keys; only the "ta3" branch uses this map, and it overwrites
        // the hibernate.dialect entry there.
        Map<String, String> hibernatePropMap = loadHibernatePropsToMap(dataSourceProperties);

        // ta3事务配置
        Map<String, String> ta3TxAttrMap = this.loadTxAttrPropsToMap(dataSourceProperties,
                "tx.attr.");

        List<DataSourceVo> dataSourceVoList = getConfigDataSource(dataSourceProperties);

        for (DataSourceVo dsv : dataSourceVoList) {

            // The "ta3" datasource uses unprefixed names such as jdbcTemplate, sessionFactory and
            // dao, and it is the only one that gets a Hibernate session factory; the continue at
            // the end skips the generic path.
            if ("ta3".equals(dsv.getDsName())) {

                // Registers a bean named "ta3DataSource" (dsName + "DataSource"), which is the
                // literal target name handed to the proxy below.
                loadDataSourceConfig(dsv, druidPropMap, dataSourceProperties, dynamicBeans);

                // 构建代理数据源
                TransactionAwareDataSourceProxyDynamicBean ta3DataSourceProxy = new TransactionAwareDataSourceProxyDynamicBean(
                        "ta3DataSourceProxy", "ta3DataSource");
                dynamicBeans.add(ta3DataSourceProxy);

                // 构建jdbcTemplate
                JdbcTemplateDynamicBean jdbcTemplate = new JdbcTemplateDynamicBean("jdbcTemplate");
                // JdbcTemplate, session factory and SqlMapClient all point at the proxy bean by
                // name, not at the pool bean.
                jdbcTemplate.setDataSource(ta3DataSourceProxy.getBeanName());
                dynamicBeans.add(jdbcTemplate);

                // hibernate sessionFactory
                MySessionFactoryBeanDynamicBean sessionFactory = new MySessionFactoryBeanDynamicBean(
                        "sessionFactory");
                sessionFactory.setDataSource(ta3DataSourceProxy.getBeanName());
                // Two comma-separated package patterns are scanned; mapping files come from the
                // two hbm classpath locations added below.
                sessionFactory.setPackagesToScan("com.pelronor.**.entity,com.pelronor.**");
                List<String> mappingLocations = new ArrayList<>();
                mappingLocations.add("classpath*:/hbm/*.hbm.xml");
                mappingLocations.add("classpath*:/resource/hbm/*.hbm.xml");
                sessionFactory.setMappingLocations(mappingLocations);
                // The dialect comes from the key dialect.hibernate.<dbType>; a null or unlisted
                // dbType falls back to dialect.hibernate.self. For example, dbType "dm" reads
                // dialect.hibernate.dm. Any hibernate.dialect value in the file is replaced here,
                // and a missing dialect key leaves null in the map.
                if ("oracle".equals(dsv.getDbType())) {
                    hibernatePropMap.put("hibernate.dialect",
                            dataSourceProperties.get("dialect.hibernate.oracle"));
                } else if ("mysql".equals(dsv.getDbType())) {

                    hibernatePropMap.put("hibernate.dialect",
                            dataSourceProperties.get("dialect.hibernate.mysql"));
                } else if ("sqlserver".equals(dsv.getDbType())) {

                    hibernatePropMap.put("hibernate.dialect",
                            dataSourceProperties.get("dialect.hibernate.sqlserver"));
                } else if ("informix".equals(dsv.getDbType())) {

                    hibernatePropMap.put("hibernate.dialect",
                            dataSourceProperties.get("dialect.hibernate.informix"));
                } else if ("dm".equals(dsv.getDbType())) {

                    hibernatePropMap.put("hibernate.dialect",
                            dataSourceProperties.get("dialect.hibernate.dm"));
                } else if ("postgresql".equals(dsv.getDbType())) {

                    hibernatePropMap.put("hibernate.dialect",
                            dataSourceProperties.get("dialect.hibernate.postgresql"));
                }else {
                    hibernatePropMap.put("hibernate.dialect",
                            dataSourceProperties.get("dialect.hibernate.self"));
                }
                sessionFactory.setHibernateProperties(hibernatePropMap);
                dynamicBeans.add(sessionFactory);

                // transactionManager
                AbstractDynamicBean transactionManager = null;
                // With openJTATransaction off (the default is false), a
                // DataSourceTransactionManager is bound to the proxy; when it is on, a JTA manager
                // is built with no datasource reference. Both branches use the same bean name, so
                // the transactionProxy reference below stays valid either way.
                if (!SysConfig.getSysConfigToBoolean("openJTATransaction", false)) {
                    transactionManager = new DataSourceTransactionManagerDynamicBean(
                            "ta3DataSourceProxyTransactionManager",
                            ta3DataSourceProxy.getBeanName());
                    dynamicBeans.add(transactionManager);
                } else {
                    transactionManager = new JTATransactionManagerDynamicBean(
                            "ta3DataSourceProxyTransactionManager");
                    dynamicBeans.add(transactionManager);
                }

                // transactionProxy
                TransactionProxyFactoryBeanDynamicBean transactionProxy = new TransactionProxyFactoryBeanDynamicBean(
                        "transactionProxy");
                // Every datasource's transaction proxy receives the same tx.attr.* map.
                transactionProxy.setTransactionManager(transactionManager.getBeanName());
                transactionProxy.setTransactionAttributes(ta3TxAttrMap);
                dynamicBeans.add(transactionProxy);

                // sqlExecutor
                LimitSqlExecutorDynamicBean sqlExecutor = new LimitSqlExecutorDynamicBean(
                        "sqlExecutor");

                // The iBATIS dialect list is shorter than the Hibernate one: sqlserver and dm are
                // not listed, so they read dialect.ibatis.self. For example, "sqlserver" gets
                // dialect.hibernate.sqlserver above but dialect.ibatis.self here.
                if ("oracle".equals(dsv.getDbType())) {
                    sqlExecutor.setDialect(dataSourceProperties.get("dialect.ibatis.oracle"));
                } else if ("mysql".equals(dsv.getDbType())) {
                    sqlExecutor.setDialect(dataSourceProperties.get("dialect.ibatis.mysql"));
                } else if ("postgresql".equals(dsv.getDbType())) {
                    sqlExecutor.setDialect(dataSourceProperties.get("dialect.ibatis.postgresql"));
                } else if ("informix".equals(dsv.getDbType())) {
                    sqlExecutor.setDialect(dataSourceProperties.get("dialect.ibatis.informix"));
                } else {
                    sqlExecutor.setDialect(dataSourceProperties.get("dialect.ibatis.self"));
                }
                dynamicBeans.add(sqlExecutor);

                // sqlMapClient
                SqlMapClientFactoryBeanDynamicBean sqlMapClient = new SqlMapClientFactoryBeanDynamicBean(
                        "sqlMapClient");
                sqlMapClient.setDataSource(ta3DataSourceProxy.getBeanName());
                // The list comes from every datasource.ta3.* key that contains ibatis.config.xml,
                // gathered in getConfigDataSource.
                sqlMapClient.setConfigLocations(dsv.getIbatisConfigXmlList());
                dynamicBeans.add(sqlMapClient);

                // absDao
                AbstractDaoSupportDynamicBean absDao = new AbstractDaoSupportDynamicBean("absDao");
                // absDao joins the executor and the SqlMapClient by bean name, so both names must
                // match the beans added just before.
                absDao.setSqlExecutor(sqlExecutor.getBeanName());
                absDao.setSqlMapClient(sqlMapClient.getBeanName());
                dynamicBeans.add(absDao);

                // dao
                BaseDaoSupportDynamicBean dao = new BaseDaoSupportDynamicBean("dao");
                // dao declares absDao as its parent by name and gets no other properties here.
                dao.setParent(absDao.getBeanName());
                dynamicBeans.add(dao);

                LOGGER.info("构建框架Ta3数据源完成");

                // Skips the generic block so that no second, prefixed set of beans is built for
                // ta3.
                continue;
            }

            // The generic path prefixes every name with dsName. For "read" it builds
            // readDataSource, readDataSourceProxy, readJdbcTemplate,
            // readDataSourceProxyTransactionManager, readTransactionProxy, readSqlExecutor,
            // readSqlMapClient, readAbsDao and readDao.
            loadDataSourceConfig(dsv, druidPropMap, dataSourceProperties, dynamicBeans);

            // 构建代理数据源
            TransactionAwareDataSourceProxyDynamicBean dataSourceProxy = new TransactionAwareDataSourceProxyDynamicBean(
                    dsv.getDsName() + "DataSourceProxy", dsv.getDsName() + "DataSource");
            dynamicBeans.add(dataSourceProxy);

            // jdbcTemplate
            JdbcTemplateDynamicBean jdbcTemplate = new JdbcTemplateDynamicBean(
                    dsv.getDsName() + "JdbcTemplate");
            jdbcTemplate.setDataSource(dataSourceProxy.getBeanName());
            dynamicBeans.add(jdbcTemplate);

            // transactionManager
            AbstractDynamicBean transactionManager = null;
            // Works like the ta3 branch; the manager name does not depend on the JTA switch.
            if (!SysConfig.getSysConfigToBoolean("openJTATransaction", false)) {

                transactionManager = new DataSourceTransactionManagerDynamicBean(
                        dsv.getDsName() + "DataSourceProxyTransactionManager",
                        dataSourceProxy.getBeanName());
                dynamicBeans.add(transactionManager);
            } else {

                transactionManager = new JTATransactionManagerDynamicBean(
                        dsv.getDsName() + "DataSourceProxyTransactionManager");
                dynamicBeans.add(transactionManager);
            }

            // transactionProxy
            TransactionProxyFactoryBeanDynamicBean transactionProxy = new TransactionProxyFactoryBeanDynamicBean(
                    dsv.getDsName() + "TransactionProxy");
            transactionProxy.setTransactionManager(transactionManager.getBeanName());
            transactionProxy.setTransactionAttributes(ta3TxAttrMap);
            dynamicBeans.add(transactionProxy);

            // sqlExecutor
            LimitSqlExecutorDynamicBean sqlExecutor = new LimitSqlExecutorDynamicBean(
                    dsv.getDsName() + "SqlExecutor");

            // Uses the same dialect chain as ta3, so sqlserver and dm again fall to
            // dialect.ibatis.self.
            if ("oracle".equals(dsv.getDbType())) {
                sqlExecutor.setDialect(dataSourceProperties.get("dialect.ibatis.oracle"));
            } else if ("mysql".equals(dsv.getDbType())) {
                sqlExecutor.setDialect(dataSourceProperties.get("dialect.ibatis.mysql"));
            } else if ("postgresql".equals(dsv.getDbType())) {
                sqlExecutor.setDialect(dataSourceProperties.get("dialect.ibatis.postgresql"));
            } else if ("informix".equals(dsv.getDbType())) {
                sqlExecutor.setDialect(dataSourceProperties.get("dialect.ibatis.informix"));
            } else {
                sqlExecutor.setDialect(dataSourceProperties.get("dialect.ibatis.self"));
            }
            dynamicBeans.add(sqlExecutor);

            // sqlMapClient
            SqlMapClientFactoryBeanDynamicBean sqlMapClient = new SqlMapClientFactoryBeanDynamicBean(
                    dsv.getDsName() + "SqlMapClient");
            sqlMapClient.setDataSource(dataSourceProxy.getBeanName());
            sqlMapClient.setConfigLocations(dsv.getIbatisConfigXmlList());
            dynamicBeans.add(sqlMapClient);

            // absDao
            AbstractDaoSupportDynamicBean absDao = new AbstractDaoSupportDynamicBean(
                    dsv.getDsName() + "AbsDao");
            absDao.setSqlExecutor(sqlExecutor.getBeanName());
            absDao.setSqlMapClient(sqlMapClient.getBeanName());
            dynamicBeans.add(absDao);

            // dao
            BaseDaoSupportDynamicBean dao = new BaseDaoSupportDynamicBean(dsv.getDsName() + "Dao");
            dao.setParent(absDao.getBeanName());
            dynamicBeans.add(dao);

            // The guard skips building the concatenated message when INFO logging is off.
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("构建" + dsv.getDsName() + "数据源完成");
            }

        }

        // 配置了读库read和写库write时, 构建按读写切换的数据源dataSource
        List<String> dsNames = dataSourceVoList.stream().map(DataSourceVo::getDsName).collect(Collectors.toList());
        // The routing bean is added only when datasources named exactly "read" and "write" both
        // exist, and it is named "dataSource". It gets no references to the read or write beans
        // here.
        if (dsNames.contains("read") && dsNames.contains("write")) {
            dynamicBeans.add(new DynamicDataSourceDynamicBean("dataSource"));
        }
    }

    /**
     * Builds the bean named dsName + "DataSource". When datasource.<name>.connect.type is missing
     * it defaults to "jdbc" and gives a Druid pool; any other value gives a JNDI lookup instead.
     * For example, datasource.read.connect.type=jndi yields a JNDI bean named readDataSource.
     */
    private void loadDataSourceConfig(DataSourceVo dsv, Map<String, String> druidPropMap,
            Map<String, String> dataSourceProperties, List<AbstractDynamicBean> dynamicBeans) {
        String datasourceName = dsv.getDsName() + "DataSource";
        if ("jdbc".equals(dataSourceProperties.getOrDefault(
                "datasource." + dsv.getDsName() + "." + "connect.type", "jdbc"))) {
            DruidDataSourceDynamicBean jdbcDataSource = new DruidDataSourceDynamicBean(
                    datasourceName, dsv.getDbType());

            // 驱动
            if ("oracle".equals(dsv.getDbType())) {

                // The driver class comes from druid.driver.class.name.<dbType>, with
                // druid.driver.class.name.self for a null or unlisted type; all six named types
                // are covered here, unlike the iBATIS chain.
                jdbcDataSource
                        .setDriverClassName(
                                dataSourceProperties.get("druid.driver.class.name.oracle"));
            } else if ("mysql".equals(dsv.getDbType())) {
                jdbcDataSource
                        .setDriverClassName(
                                dataSourceProperties.get("druid.driver.class.name.mysql"));
            } else if ("sqlserver".equals(dsv.getDbType())) {

                jdbcDataSource
                        .setDriverClassName(
                                dataSourceProperties.get("druid.driver.class.name.sqlserver"));
            } else if ("informix".equals(dsv.getDbType())) {

                jdbcDataSource
                        .setDriverClassName(
                                dataSourceProperties.get("druid.driver.class.name.informix"));
            } else if ("dm".equals(dsv.getDbType())) {

                jdbcDataSource
                        .setDriverClassName(
                                dataSourceProperties.get("druid.driver.class.name.dm"));
            } else if ("postgresql".equals(dsv.getDbType())) {

                jdbcDataSource
                        .setDriverClassName(
                                dataSourceProperties.get("druid.driver.class.name.postgresql"));
                }else  {
                jdbcDataSource
                        .setDriverClassName(
                                dataSourceProperties.get("druid.driver.class.name.self"));
            }
            jdbcDataSource.setUsername(dsv.getUsername());
            jdbcDataSource.setPassword(dsv.getPassword());
            jdbcDataSource.setUrl(dsv.getUrl());
            // All pools share this one map of druid.prop.* settings, so pool tuning is global and
            // not set per datasource.
            jdbcDataSource.setDruidPros(druidPropMap);

            dynamicBeans.add(jdbcDataSource);

        } else {

            JndiObjectFactoryBeanDynamicBean jndiDataSource = new JndiObjectFactoryBeanDynamicBean(
                    datasourceName);
            // The JNDI name comes from the datasource.<name>.jndi.name key; credentials and URL
            // are not used on this path.
            jndiDataSource.setJndiName(dsv.getJndiName());
            dynamicBeans.add(jndiDataSource);
        }

    }

    /**
     * Copies every key that starts with txAttrPrefix, with the prefix cut off. For example,
     * "tx.attr.save*" becomes "save*" with its value unchanged. The result is empty when no key
     * matches.
     */
    private Map<String, String> loadTxAttrPropsToMap(Map<String, String> dataSourceProperties,
            String txAttrPrefix) {

        Map<String, String> txAttrMap = new HashMap<>();
        dataSourceProperties.keySet().stream().filter(key -> key.startsWith(txAttrPrefix))
                .collect(Collectors.toList()).forEach(key -> {
                    txAttrMap.put(key.substring(txAttrPrefix.length()),
                            dataSourceProperties.get(key));
                });

        return txAttrMap;
    }

    /**
     * Works like loadTxAttrPropsToMap with the fixed prefix "druid.prop.". For example,
     * "druid.prop.maxActive" becomes "maxActive".
     */
    public Map<String, String> loadDruidPropsToMap(Map<String, String> dataSourceProperties) {
        Map<String, String> druidProps = new HashMap<String, String>();
        dataSourceProperties.keySet().stream()
                .filter(key -> key.startsWith("druid.prop."))
                .collect(Collectors.toList()).forEach(key -> {
                    druidProps.put(key.substring("druid.prop.".length()),
                            dataSourceProperties.get(key));
                });

        return druidProps;
    }

    /**
     * The keys keep their hibernate. prefix because they are passed to the session factory as they
     * are.
     */
    private Map<String, String> loadHibernatePropsToMap(Map<String, String> dataSourceProperties) {
        Map<String, String> hibernatePropMap = new HashMap<>();
        dataSourceProperties.keySet().stream()
                .filter(key -> key.startsWith("hibernate."))
                .collect(Collectors.toList()).forEach(key -> {
                    hibernatePropMap.put(key, dataSourceProperties.get(key));
                });

        return hibernatePropMap;
    }

    /**
     * Finds datasource names from keys that start with "datasource." and end with "db.type",
     * taking the second dot-separated segment. For example, "datasource.read.db.type" splits into
     * [datasource, read, db, type] and gives "read". A name that contains a dot is cut short:
     * "datasource.a.b.db.type" gives "a".
     */
    private List<DataSourceVo> getConfigDataSource(Map<String, String> dataSourceProperties) {
        final String datasource = "datasource.";
        final String dbType = "db.type";
        final String url = "url";
        final String username = "username";
        final String password = "password";
        final String ibatisConfigXml = "ibatis.config.xml";
        final String jndiName = "jndi.name";

        List<DataSourceVo> configDataSource = new ArrayList<>();
        List<String> dsNameList = new ArrayList<>();
        dataSourceProperties.keySet().stream()
                .filter(key -> key.startsWith(datasource) && key.endsWith(dbType))
                .collect(Collectors.toList())
                .forEach(key -> dsNameList.add(key.split("[.]")[1]));

        for (String dsName : dsNameList) {

            DataSourceVo dataSourceVo = new DataSourceVo();
            dataSourceVo.setDsName(dsName);

            // Collects every key under the prefix datasource.<name>. including the trailing dot,
            // so "read" does not also match keys for "reader".
            List<String> matchingKeys = dataSourceProperties.keySet().stream()
                    .filter(key -> key.startsWith(datasource + dsName + ".")).collect(Collectors.toList());
            for (String propName : matchingKeys) {
                // Suffix tests run in this order, and only the first match applies. The ibatis
                // test uses contains, so keys like datasource.read.ibatis.config.xml.1 and .2 each
                // add an entry. Keys matching no test, such as connect.type, are ignored here;
                // loadDataSourceConfig reads connect.type directly.
                if (propName.endsWith(dbType)) {
                    dataSourceVo.setDbType(dataSourceProperties.get(propName));
                } else if (propName.endsWith(url)) {
                    dataSourceVo.setUrl(dataSourceProperties.get(propName));
                } else if (propName.endsWith(username)) {
                    dataSourceVo.setUsername(dataSourceProperties.get(propName));
                } else if (propName.endsWith(password)) {
                    dataSourceVo.setPassword(dataSourceProperties.get(propName));
                } else if (propName.contains(ibatisConfigXml)) {
                    dataSourceVo.addIbatisConfigXml(dataSourceProperties.get(propName));
                } else if (propName.endsWith(jndiName)) {
                    dataSourceVo.setJndiName(dataSourceProperties.get(propName));
                }
            }
            // A VO is added even when only its db.type key exists; its other fields then stay at
            // whatever DataSourceVo starts them with.
            configDataSource.add(dataSourceVo);
        }

        return configDataSource;
    }

}
