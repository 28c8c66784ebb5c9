// Stand-in for the TA3 framework class com.pelronor.core.service.ta3.domain.bpo.TaBaseBpo:
// the base of business objects: system time, ids from the database sequence SEQ_DEFAULT
// (created by the seed script) and entity classes that a setting may replace.
package com.pelronor.core.service.ta3.domain.bpo;

import com.pelronor.core.app.api.util.ServiceLocator;
import com.pelronor.core.common.api.config.impl.SysConfig;

import java.sql.Timestamp;
import java.util.Date;

import org.hibernate.dialect.Dialect;
import org.hibernate.engine.spi.SessionFactoryImplementor;
import org.springframework.jdbc.core.JdbcTemplate;

public abstract class TaBaseBpo {
    public static final String DEFAULT_SEQUENCE = "SEQ_DEFAULT";

    protected Date getSysDate() {
        return new Date();
    }

    protected Timestamp getSysTimestamp() {
        return new Timestamp(System.currentTimeMillis());
    }

    protected Long getLongSeq() {
        SessionFactoryImplementor sessionFactory = (SessionFactoryImplementor) ServiceLocator.getService("sessionFactory");
        Dialect dialect = sessionFactory.getJdbcServices().getDialect();
        JdbcTemplate jdbcTemplate = (JdbcTemplate) ServiceLocator.getService("jdbcTemplate");
        return jdbcTemplate.queryForObject(dialect.getSequenceNextValString(DEFAULT_SEQUENCE), Long.class);
    }

    protected String getStringSeq() {
        return String.valueOf(getLongSeq());
    }

    protected String getEntityClassName(String className) {
        return SysConfig.getSysConfig(className, className);
    }

    protected Object getClassForName(String className) {
        try {
            return Class.forName(className).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + className, e);
        }
    }
}
