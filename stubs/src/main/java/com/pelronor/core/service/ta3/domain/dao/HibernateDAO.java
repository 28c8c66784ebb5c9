// Stand-in for the TA3 framework class com.pelronor.core.service.ta3.domain.dao.HibernateDAO:
// Hibernate access for one entity type. It finds the "sessionFactory" and "jdbcTemplate" beans
// itself, and numbers JDBC-style "?" parameters (?1, ?2, ...) before it binds the Object[]
// (Hibernate 5.6 refuses plain "?").
package com.pelronor.core.service.ta3.domain.dao;

import com.pelronor.core.common.api.base.IPage;
import com.pelronor.core.common.api.config.impl.SysConfig;
import com.pelronor.core.common.ta3.base.Page;
import com.pelronor.core.common.ta3.dto.TaParamDto;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.hibernate.FlushMode;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.query.Query;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.support.TransactionSynchronizationManager;

public abstract class HibernateDAO<T> implements ApplicationContextAware {
    protected JdbcTemplate jdbcTemplate;
    private SessionFactory sessionFactory;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.sessionFactory = applicationContext.getBean("sessionFactory", SessionFactory.class);
        this.jdbcTemplate = applicationContext.getBean("jdbcTemplate", JdbcTemplate.class);
    }

    @SuppressWarnings("unchecked")
    protected Class<T> getTClass() {
        Type type = getClass().getGenericSuperclass();
        while (!(type instanceof ParameterizedType)) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        return (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
    }

    /** The entity name that HQL uses for a class: a setting of that name may point it at another class. */
    protected String getEntityClassName(String className) {
        return SysConfig.getSysConfig(className, className);
    }

    protected Session getSession() {
        return sessionFactory.getCurrentSession();
    }

    public Serializable save(T entity) {
        return getSession().save(entity);
    }

    public void saveOrUpdate(Object entity) {
        getSession().saveOrUpdate(entity);
    }

    public void update(T entity) {
        getSession().update(entity);
    }

    public int update(String hql, Object... params) {
        return createQuery(hql, params).executeUpdate();
    }

    public int update(String hql, Map<String, Object> params) {
        return createQuery(hql, params).executeUpdate();
    }

    public void delete(T entity) {
        getSession().delete(entity);
    }

    public int delete(String hql, Object... params) {
        return createQuery(hql, params).executeUpdate();
    }

    public T get(Serializable id) {
        return getSession().get(getTClass(), id);
    }

    public T getById(Serializable id) {
        return get(id);
    }

    @SuppressWarnings("unchecked")
    public <X> X get(String hql, Object... params) {
        List<?> list = createQuery(hql, params).setMaxResults(1).list();
        return list.isEmpty() ? null : (X) list.get(0);
    }

    @SuppressWarnings("unchecked")
    public List find(String hql, Object... params) {
        return createQuery(hql, params).list();
    }

    @SuppressWarnings("unchecked")
    public List find(String hql, Map<String, Object> params) {
        return createQuery(hql, params).list();
    }

    @SuppressWarnings("unchecked")
    public <X> X selectFiled(String hql, Object... params) {
        return (X) get(hql, params);
    }

    public void saveAll(Collection<T> entities) {
        for (T entity : entities) {
            getSession().save(entity);
        }
    }

    public void deleteAll(Collection<T> entities) {
        for (T entity : entities) {
            getSession().delete(entity);
        }
    }

    /** The rows of a query that selects fields or other classes ("select new ..."), "?" parameters. */
    @SuppressWarnings("unchecked")
    public <X> List<X> selectFromMultiTable(String hql, Object... params) {
        return createQuery(hql, params).list();
    }

    /** The rows of a query whose named parameters take the values of the dto entries of the same name. */
    @SuppressWarnings("unchecked")
    public <X> List<X> selectFromMultiTable(String hql, TaParamDto dto) {
        Query query = newQuery(hql);
        for (String name : query.getParameterMetadata().getNamedParameterNames()) {
            query.setParameter(name, dto.get(name));
        }
        return query.list();
    }

    public <X> List<X> selectFildsList(String hql, Object... params) {
        return selectFromMultiTable(hql, params);
    }

    public <X> IPage<X> selectFromMultiTableWithPage(String hql, Map<String, Object> params, int start, int limit, String gridId) {
        return toPage(createQuery(hql, params), start, limit, gridId);
    }

    public <X> IPage<X> selectFromMultiTableWithPage(String hql, int start, int limit, String gridId, Object[] params) {
        return toPage(createQuery(hql, params), start, limit, gridId);
    }

    public IPage<T> findForPage(String hql, Map<String, Object> params, int start, int limit, String gridId) {
        return toPage(createQuery(hql, params), start, limit, gridId);
    }

    /** The row count of hql: a count query as it is, or "select count(countField or *)" put before a "from ..." query. */
    public Long getCount(String hql, String countField, Object[] params) {
        String countHql = hql.trim().toLowerCase().startsWith("from")
                ? "select count(" + (countField == null ? "*" : countField) + ") " + hql : hql;
        return ((Number) createQuery(countHql, params).uniqueResult()).longValue();
    }

    /** One page of the rows (all rows when limit is 0) with the total row count. */
    @SuppressWarnings("unchecked")
    protected <X> IPage<X> toPage(Query query, int start, int limit, String gridId) {
        List<X> all = query.list();
        Page<X> page = new Page<X>();
        page.setGridId(gridId);
        page.setStart(start);
        page.setLimit(limit);
        page.setTotal(all.size());
        int from = Math.min(Math.max(start, 0), all.size());
        page.setList(new ArrayList<X>(all.subList(from, limit > 0 ? Math.min(from + limit, all.size()) : all.size())));
        return page;
    }

    /** Numbers the JDBC-style "?" outside quotes: ?1, ?2, ... */
    protected static String numberParams(String hql) {
        StringBuilder sb = new StringBuilder(hql.length() + 16);
        boolean quoted = false;
        int n = 0;
        for (int i = 0; i < hql.length(); i++) {
            char c = hql.charAt(i);
            sb.append(c);
            if (c == '\'') {
                quoted = !quoted;
            } else if (c == '?' && !quoted && (i + 1 >= hql.length() || !Character.isDigit(hql.charAt(i + 1)))) {
                sb.append(++n);
            }
        }
        return sb.toString();
    }

    /**
     * A query that sees the changes made before it in the transaction: Hibernate flushes them by itself
     * only in a transaction it runs, and the transactions here are the data source's.
     */
    protected Query newQuery(String hql) {
        Session session = getSession();
        if (TransactionSynchronizationManager.isActualTransactionActive() && session.getHibernateFlushMode() != FlushMode.MANUAL) {
            session.flush();
        }
        return session.createQuery(hql);
    }

    protected Query createQuery(String hql, Object[] params) {
        Query query = newQuery(numberParams(hql));
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                if (params[i] instanceof Collection) {
                    query.setParameterList(i + 1, (Collection<?>) params[i]);
                } else if (params[i] instanceof Object[]) {
                    query.setParameterList(i + 1, (Object[]) params[i]);
                } else {
                    query.setParameter(i + 1, params[i]);
                }
            }
        }
        return query;
    }

    protected Query createQuery(String hql, Map<String, Object> params) {
        Query query = newQuery(hql);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() instanceof Collection) {
                    query.setParameterList(entry.getKey(), (Collection<?>) entry.getValue());
                } else if (entry.getValue() instanceof Object[]) {
                    query.setParameterList(entry.getKey(), (Object[]) entry.getValue());
                } else {
                    query.setParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        return query;
    }

    /** The rows of a query that selects fields or other classes ("select new ..."), named parameters. */
    @SuppressWarnings("unchecked")
    public <X> List<X> selectFromMultiTable(String hql, Map<String, Object> params) {
        return createQuery(hql, params).list();
    }
}
