/*
 * Defines the cluster configuration DAO bean as an XML bean string for ClusterConfigDaoImpl, built
 * without transaction wrapping and with no properties.
 */
package com.pelronor.modules.cluster.domian.dynamic.bean;

import com.pelronor.core.common.api.util.DynamicBeanXmlBuildUtil;
import com.pelronor.core.common.ta3.bean.AbstractDynamicBean;

public class ClusterConfigDaoDynamicBean extends AbstractDynamicBean {
	
	public ClusterConfigDaoDynamicBean(String beanName){
		super(beanName);
	}
	
	@Override
	protected String getBeanXml() {
		return DynamicBeanXmlBuildUtil.buildBeanStrNoTransaction(
				super.getBeanName(),
				"com.pelronor.modules.cluster.domian.dao.impl.ClusterConfigDaoImpl",
				null);
	}

}
