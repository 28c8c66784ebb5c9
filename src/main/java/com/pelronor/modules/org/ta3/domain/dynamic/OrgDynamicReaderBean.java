/*
 * Supplies the organisation module's dynamic beans. loadBeans builds a list of nine descriptors,
 * five DAOs followed by four BPOs, each created with its bean name.
 */
package com.pelronor.modules.org.ta3.domain.dynamic;

import com.pelronor.core.common.ta3.bean.AbstractDynamicBean;
import com.pelronor.core.common.ta3.bean.AbstractDynamicReaderBean;
import com.pelronor.modules.org.ta3.domain.dynamic.bean.UserDaoDynamicBean;
import com.pelronor.modules.org.ta3.domain.dynamic.bean.UserPositionBpoDynamicBean;
import com.pelronor.modules.org.ta3.domain.dynamic.bean.UserPositionDaoDynamicBean;
import com.pelronor.modules.org.ta3.domain.dynamic.bean.Yab003BpoDynamicBean;
import com.pelronor.modules.org.ta3.domain.dynamic.bean.Yab003LevelMgDaoDynamicBean;
import com.pelronor.modules.org.ta3.domain.dynamic.bean.Yab139AdminScopeBpoDynamicBean;
import com.pelronor.modules.org.ta3.domain.dynamic.bean.Yab139AdminScopeDaoDynamicBean;
import com.pelronor.modules.org.ta3.domain.dynamic.bean.Yab139MgBpoDynamicBean;
import com.pelronor.modules.org.ta3.domain.dynamic.bean.Yab139MgDaoDynamicBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 组织机构模块的动态bean
 */
public class OrgDynamicReaderBean extends AbstractDynamicReaderBean {

    /**
     * A fresh list is returned on every call, so changing it never affects later calls. Each
     * descriptor's name string is the only argument it gets, so renaming one changes the name
     * under which that bean appears.
     */
    public List<AbstractDynamicBean> loadBeans() {
        List<AbstractDynamicBean> dynamicBeans = new ArrayList<AbstractDynamicBean>();
        dynamicBeans.add(new UserDaoDynamicBean("userDao"));
        dynamicBeans.add(new UserPositionDaoDynamicBean("userPositionDao"));
        dynamicBeans.add(new Yab003LevelMgDaoDynamicBean("yab003LevelMgDao"));
        dynamicBeans.add(new Yab139AdminScopeDaoDynamicBean("yab139AdminScopeDao"));
        dynamicBeans.add(new Yab139MgDaoDynamicBean("yab139MgDao"));
        dynamicBeans.add(new UserPositionBpoDynamicBean("userPositionBpo"));
        dynamicBeans.add(new Yab003BpoDynamicBean("yab003Bpo"));
        dynamicBeans.add(new Yab139AdminScopeBpoDynamicBean("yab139AdminScopeBpo"));
        dynamicBeans.add(new Yab139MgBpoDynamicBean("yab139MgBpo"));
        return dynamicBeans;
    }
}
