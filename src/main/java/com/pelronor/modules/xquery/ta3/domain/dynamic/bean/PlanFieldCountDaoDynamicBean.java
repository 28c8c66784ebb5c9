/*
 * Describes the planFieldCountDao bean, backed by PlanFieldCountDAOImpl.
 */
package com.pelronor.modules.xquery.ta3.domain.dynamic.bean;

import com.pelronor.core.common.api.util.DynamicBeanXmlBuildUtil;
import com.pelronor.core.common.ta3.bean.AbstractDynamicBean;

public class PlanFieldCountDaoDynamicBean extends AbstractDynamicBean {

    public PlanFieldCountDaoDynamicBean(String beanName) {
        super(beanName);
    }

    @Override
    protected String getBeanXml() { 
        // Passes the bean name, the implementation class name and a null property map to the
        // non-transactional XML builder.
        return DynamicBeanXmlBuildUtil.buildBeanStrNoTransaction(super.getBeanName(), "com.pelronor.modules.xquery.ta3.domain.dao.Impl.PlanFieldCountDAOImpl", null);
    }
}
