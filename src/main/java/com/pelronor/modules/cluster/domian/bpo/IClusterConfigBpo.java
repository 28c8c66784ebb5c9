/*
 * Contract for the cluster configuration service: adding, filtered querying, updating, deleting by
 * cluster name and deleting everything, with all data exchanged as view objects.
 */
package com.pelronor.modules.cluster.domian.bpo;

import com.pelronor.modules.cluster.domian.vo.ClusterConfigVo;

import java.util.List;

public interface IClusterConfigBpo {
   
    /**
     * 添加ClusterConfig
     */
    void addClusterConfig(ClusterConfigVo vo);
    
    /**
     * 查询ClusterConfig列表
     */
    List<ClusterConfigVo> queryClusterConfig(ClusterConfigVo vo);
    /**
     * 删除集群信息
     */
	void removeClusterConfig(String clusterName);
	
	 /**
     * 修改ClusterConfig
     */
	void updateClusterConfig(ClusterConfigVo vo);
	
	/**
     * 删除所有集群信息
     */
	void removeAllInfo();
}
