/*
 * Stores the single LoginLogPo class under two Hibernate entity names, one for the online table
 * and one for the history table. Logging out copies each online row into a new object, fills in
 * its logout data, saves that copy under the history name and deletes the online row. Every query
 * goes through query, which joins each entity with UserPo, copies the results into LoginLogVo
 * objects, adds login id and name, and sorts them newest first.
 */
package com.pelronor.modules.security.spring.domain.dao.impl;

import com.pelronor.core.service.ta3.domain.dao.HibernateDAO;
import com.pelronor.modules.security.api.vo.LoginLogVo;
import com.pelronor.modules.security.spring.domain.dao.ILoginLogDao;
import com.pelronor.modules.security.spring.domain.po.LoginLogPo;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.hibernate.engine.spi.SessionFactoryImplementor;

/**
 * ILoginLogDao实现类: LoginLogPo映射为在线表实体TaOnlineLog和历史表实体TaLoginHistoryLog
 */
public class LoginLogDaoImpl extends HibernateDAO<LoginLogPo> implements ILoginLogDao {
    /**
     * Entity names appear both in session save and delete calls and inside HQL strings, so they
     * must match the mapping.
     */
    private static final String ONLINE = "TaOnlineLog";
    private static final String HISTORY = "TaLoginHistoryLog";

    @Override
    public Date getSysDate() {
        // Asks the dialect for its current-timestamp SQL, so the time comes from the database
        // clock, not the JVM's.
        SessionFactoryImplementor factory = (SessionFactoryImplementor) getSession().getSessionFactory();
        String sql = factory.getJdbcServices().getDialect().getCurrentTimestampSelectString();
        return jdbcTemplate.queryForObject(sql, Timestamp.class);
    }

    @Override
    public void saveOnlineLog(LoginLogPo po) {
        getSession().save(ONLINE, po);
    }

    @Override
    public int moveToHistory(String sessionid, Timestamp logouttime, String offlinetype) {
        // Every online row with this session id; if none match, the method saves nothing and
        // returns 0.
        List<LoginLogPo> list = find("from " + ONLINE + " l where l.sessionid=?", sessionid);
        for (LoginLogPo online : list) {
            // A fresh object becomes the history row, while the original online instance is the
            // one deleted.
            LoginLogPo history = online.toVo(new LoginLogPo());
            // 最后访问时间是请求开始的时间, 只有登录一次请求的会话可能早于登录时间
            history.setLogouttime(logouttime != null && logouttime.before(online.getLogintime()) ? online.getLogintime() : logouttime);
            history.setOfflinetype(offlinetype);
            getSession().save(HISTORY, history);
            getSession().delete(ONLINE, online);
        }
        // Equals the number of rows moved, since each row found is saved once and deleted once.
        return list.size();
    }

    @Override
    public List<LoginLogVo> queryOnlineLogs() {
        // An empty second entity and an empty where clause mean the query reads only the online
        // entity, with no extra filter.
        return query(ONLINE, "", "", new Object[0]);
    }

    @Override
    public List<LoginLogVo> queryLoginLogs(Timestamp from, Timestamp to) {
        // Half-open range: a login exactly at to is left out, so a range from one midnight to the
        // next covers one day.
        String where = " and l.logintime>=? and l.logintime<?";
        return query(ONLINE, HISTORY, where, new Object[]{from, to});
    }

    @Override
    public List<LoginLogVo> queryOnlineLogsBetween(Timestamp from, Timestamp to) {
        // Online rows have no logout time, so any online row with a login up to to counts. History
        // rows also need a logout at or after from. Each half is sorted on its own, and the joined
        // list is not sorted again.
        List<LoginLogVo> list = query(ONLINE, "", " and l.logintime<=?", new Object[]{to});
        list.addAll(query(HISTORY, "", " and l.logintime<=? and l.logouttime>=?", new Object[]{to, from}));
        return list;
    }

    /** 一个或两个实体中满足条件的记录, 带用户的登录号和姓名, 按登录时间倒序 */
    private List<LoginLogVo> query(String entity, String otherEntity, String where, Object[] params) {
        List<LoginLogVo> list = new ArrayList<LoginLogVo>();
        for (String name : new String[]{entity, otherEntity}) {
            // An empty name lets callers query a single entity.
            if (name.isEmpty()) {
                continue;
            }
            // The where text follows the join condition, so it must begin with " and"; the same
            // params bind positionally for both entities.
            List<Object[]> rows = selectFromMultiTable("select l, u.loginid, u.name from " + name
                    + " l, UserPo u where l.userid=u.userid" + where, params);
            for (Object[] row : rows) {
                LoginLogVo vo = ((LoginLogPo) row[0]).toVo(new LoginLogVo());
                vo.setLoginid((String) row[1]);
                vo.setName((String) row[2]);
                list.add(vo);
            }
        }
        Collections.sort(list, new Comparator<LoginLogVo>() {
            public int compare(LoginLogVo a, LoginLogVo b) {
                // b is compared with a, so the order is descending: a 10:00 login comes before a
                // 09:00 login.
                return b.getLogintime().compareTo(a.getLogintime());
            }
        });
        return list;
    }
}
