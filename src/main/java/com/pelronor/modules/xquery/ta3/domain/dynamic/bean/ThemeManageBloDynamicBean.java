/*
 * Describes the themeManageBlo bean, backed by ThemeManageBloImpl, and the seven beans it refers
 * to.
 */
package com.pelronor.modules.xquery.ta3.domain.dynamic.bean;

import com.pelronor.core.common.api.util.DynamicBeanXmlBuildUtil;
import com.pelronor.core.common.ta3.bean.AbstractDynamicBean;

import java.util.HashMap;
import java.util.Map;

public class ThemeManageBloDynamicBean extends AbstractDynamicBean {

    public ThemeManageBloDynamicBean(String beanName) {
        super(beanName);
    }

    @Override
    protected String getBeanXml() { 
        // Keys are property names and values are bean names. Note that "fieldDao" points to the
        // bean "xqfieldDao".
        Map<String, String> props = new HashMap();
        props.put("themeDao", "themeDao");
        props.put("fieldDao", "xqfieldDao");
        props.put("fieldRelationDao", "fieldRelationDao");
        props.put("fieldCountWayDao", "fieldCountWayDao");
        props.put("dataSourceBpo", "dataSourceBpo");
        props.put("menuBpo", "menuBpo");
        props.put("userDefinedQueryBlo", "userDefinedQueryBlo");
        // Unlike the DAO beans, this one is built with the transactional builder.
        return DynamicBeanXmlBuildUtil.buildBeanStrHaveTransaction(super.getBeanName(), "com.pelronor.modules.xquery.ta3.domain.blo.Impl.ThemeManageBloImpl", props);
    }
}
