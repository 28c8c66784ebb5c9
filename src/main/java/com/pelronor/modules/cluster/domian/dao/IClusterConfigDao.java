/*
 * Persistence operations for cluster configuration records, implemented over Hibernate by
 * ClusterConfigDaoImpl, where the cluster name also serves as the lookup id.
 */
package com.pelronor.modules.cluster.domian.dao;

import com.pelronor.modules.cluster.domian.po.ClusterConfigPo;

import java.util.List;

public interface IClusterConfigDao{
   
	void insert(ClusterConfigPo po);

	List<ClusterConfigPo> getList(ClusterConfigPo po);

	ClusterConfigPo get(String id);

	void deleteClusterConfig(String clusterName);

	void update(ClusterConfigPo po);
	
	void deleteAll();
	
	long getClusterCounter(String clusterName);
}
