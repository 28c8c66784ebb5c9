/*
 * Hibernate data access for cluster configuration records. Filtered reads and partial updates are
 * built as HQL strings with named parameters, while saving, loading and deleting use the inherited
 * base DAO. A field becomes a filter or an updated column only when ValidateUtil reports it as
 * non-empty, so blank fields neither restrict a query nor overwrite stored values.
 */
package com.pelronor.modules.cluster.domian.dao.impl;

import com.pelronor.core.common.api.util.ValidateUtil;
import com.pelronor.core.service.ta3.domain.dao.HibernateDAO;
import com.pelronor.modules.cluster.domian.dao.IClusterConfigDao;
import com.pelronor.modules.cluster.domian.po.ClusterConfigPo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClusterConfigDaoImpl extends HibernateDAO<ClusterConfigPo> implements IClusterConfigDao {


	@Override
	public void insert(ClusterConfigPo po) {
		// With saveOrUpdate, inserting a record whose identifier already exists updates that
		// record instead of adding a second one.
		super.saveOrUpdate(po);
	}
	
	@Override
	public ClusterConfigPo get(String id) {
		return super.getById(id);
	}

	@Override
	public List<ClusterConfigPo> getList(ClusterConfigPo po) {
		// The always-true 1=1 lets each optional filter be appended with a leading and; when both
		// fields are empty, the query returns every record.
		StringBuilder hql = new StringBuilder("from ClusterConfigPo a where 1=1");
		Map<String, Object> param = new HashMap<String, Object>();
		if(ValidateUtil.isNotEmpty(po.getClusterName())){
			hql.append(" and a.clusterName =:clusterName");
			param.put("clusterName", po.getClusterName());
		}
		if(ValidateUtil.isNotEmpty(po.getClusterApp())){
			hql.append(" and a.clusterApp =:clusterApp");
			param.put("clusterApp", po.getClusterApp());
		}
		return super.find(hql.toString(), param);
	}

	@Override
	public void deleteClusterConfig(String clusterConfigName) {
		// The cluster name is passed as the primary key for the lookup.
		ClusterConfigPo po = this.get(clusterConfigName);
		super.delete(po);
		
	}

	@Override
	public void update(ClusterConfigPo po) {
		// Only non-empty fields become set clauses; for example, with the app and url filled and
		// the description empty, this produces "set a.clusterApp =:clusterApp, a.clusterUrl
		// =:clusterUrl,".
		StringBuilder hql = new StringBuilder("update ClusterConfigPo a set");
		Map<String, Object> param = new HashMap<String, Object>();
		if(ValidateUtil.isNotEmpty(po.getClusterApp())){
			hql.append(" a.clusterApp =:clusterApp,");
			param.put("clusterApp", po.getClusterApp());
		}
		if(ValidateUtil.isNotEmpty(po.getClusterUrl())){
			hql.append(" a.clusterUrl =:clusterUrl,");
			param.put("clusterUrl", po.getClusterUrl());
		}
		if(ValidateUtil.isNotEmpty(po.getClusterDesc())){
			hql.append(" a.clusterDesc =:clusterDesc");
			param.put("clusterDesc", po.getClusterDesc());
		}
		// drop a trailing comma left when the description is empty
		if(hql.charAt(hql.length() - 1) == ','){
			hql.deleteCharAt(hql.length() - 1);
		}
		// When every field is empty the statement would be only "update ClusterConfigPo a set", so
		// the method returns without touching the database.
		if(param.isEmpty()){
			return;
		}
		// The cluster name is always the where key and is never changed by this update.
		hql.append(" where a.clusterName =:clusterName");
        param.put("clusterName", po.getClusterName());
		super.update(hql.toString(), param);
	}

	@Override
	public void deleteAll() {
	     // Native SQL empties the whole table directly instead of deleting entities one by one
	     // through the session.
	     super.getSession().createSQLQuery("truncate table taclusterconfig").executeUpdate();
	}

	@Override
	public long getClusterCounter(String id) {
		return 1;
	}

}
