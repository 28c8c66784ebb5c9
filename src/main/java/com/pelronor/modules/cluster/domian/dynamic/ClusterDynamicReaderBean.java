/*
 * Supplies the dynamic bean definitions for cluster configuration management. Each call to
 * loadBeans returns a fresh list holding a DAO definition named clusterConfigDao and a service
 * definition named clusterConfigBpo; the service definition refers to the DAO by that name.
 */
package com.pelronor.modules.cluster.domian.dynamic;

import com.pelronor.core.common.ta3.bean.AbstractDynamicBean;
import com.pelronor.core.common.ta3.bean.AbstractDynamicReaderBean;
import com.pelronor.modules.cluster.domian.dynamic.bean.ClusterConfigBpoDynamicBean;
import com.pelronor.modules.cluster.domian.dynamic.bean.ClusterConfigDaoDynamicBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 集群管理动态bean解析类
 */
public class ClusterDynamicReaderBean extends AbstractDynamicReaderBean {

	@Override
	public List<AbstractDynamicBean> loadBeans() {
		List<AbstractDynamicBean> dynamicBeans = new ArrayList<AbstractDynamicBean>();
		loadClusterDynamicBean(dynamicBeans);
		return dynamicBeans;
	}
	
	private void loadClusterDynamicBean(List<AbstractDynamicBean> dynamicBeans){
		// The name clusterConfigDao must match the property value used in
		// ClusterConfigBpoDynamicBean, or the service will not be wired to this DAO.
		dynamicBeans.add(new ClusterConfigDaoDynamicBean("clusterConfigDao"));
		dynamicBeans.add(new ClusterConfigBpoDynamicBean("clusterConfigBpo"));
	}
}
