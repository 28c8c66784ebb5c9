/*
 * Defines the cluster configuration service bean as an XML bean string, built with transaction
 * support, for the class ClusterConfigBpoImpl.
 */
package com.pelronor.modules.cluster.domian.dynamic.bean;

import com.pelronor.core.common.api.util.DynamicBeanXmlBuildUtil;
import com.pelronor.core.common.ta3.bean.AbstractDynamicBean;

import java.util.HashMap;
import java.util.Map;

public class ClusterConfigBpoDynamicBean extends AbstractDynamicBean {
	
	public ClusterConfigBpoDynamicBean(String beanName){
		super(beanName);
	}
	
	@Override
	protected String getBeanXml() {
		Map<String,String> props = new HashMap<String,String>();
		// Maps the service's clusterConfigDao property to the bean of the same name that
		// ClusterDynamicReaderBean registers.
		props.put("clusterConfigDao", "clusterConfigDao");
		return DynamicBeanXmlBuildUtil.buildBeanStrHaveTransaction(
				super.getBeanName(),
				"com.pelronor.modules.cluster.domian.bpo.ClusterConfigBpoImpl",
				props);
	}

}
