/*
 * Lists the DAO and business beans of the custom query module so that the base reader can register
 * them. Each bean object carries the name given to it here. The two business beans use these names
 * as the values of their property maps, so a name changed here must also be changed in those maps.
 * The field DAO is registered as "xqfieldDao", and that is the name both business beans refer to.
 */
package com.pelronor.modules.xquery.ta3.domain.dynamic;

import com.pelronor.core.common.ta3.bean.AbstractDynamicBean;
import com.pelronor.core.common.ta3.bean.AbstractDynamicReaderBean;
import com.pelronor.modules.xquery.ta3.domain.dynamic.bean.AppTreeCodeDaoDynamicBean;
import com.pelronor.modules.xquery.ta3.domain.dynamic.bean.FieldCountWayDaoDynamicBean;
import com.pelronor.modules.xquery.ta3.domain.dynamic.bean.FieldRelationDaoDynamicBean;
import com.pelronor.modules.xquery.ta3.domain.dynamic.bean.PlanDaoDynamicBean;
import com.pelronor.modules.xquery.ta3.domain.dynamic.bean.PlanFieldCountDaoDynamicBean;
import com.pelronor.modules.xquery.ta3.domain.dynamic.bean.PlanFieldGroupDaoDynamicBean;
import com.pelronor.modules.xquery.ta3.domain.dynamic.bean.PlanFieldWhereDaoDynamicBean;
import com.pelronor.modules.xquery.ta3.domain.dynamic.bean.ThemeDaoDynamicBean;
import com.pelronor.modules.xquery.ta3.domain.dynamic.bean.ThemeManageBloDynamicBean;
import com.pelronor.modules.xquery.ta3.domain.dynamic.bean.UserDefinedQueryBloDynamicBean;
import com.pelronor.modules.xquery.ta3.domain.dynamic.bean.XqfieldDaoDynamicBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义查询的dao、blo的配置类
 *
 **/
public class XQueryDynamicReaderBean extends AbstractDynamicReaderBean{

    /**
     * The list is built fresh on each call and holds eleven beans.
     */
    @Override
    public List<AbstractDynamicBean> loadBeans() {
        List<AbstractDynamicBean> dynamicBeans = new ArrayList<>();
            //加载自定义查询相关dao、blo
            loadXQueryDynamicBean(dynamicBeans);

        return dynamicBeans;
    }
    /**
     * The business beans also refer to "dataSourceBpo" and "menuBpo", which are not added here.
     */
    private void loadXQueryDynamicBean(List<AbstractDynamicBean> dynamicBeans) {
        dynamicBeans.add(new AppTreeCodeDaoDynamicBean("appTreeCodeDao"));
        dynamicBeans.add(new FieldCountWayDaoDynamicBean("fieldCountWayDao"));
        dynamicBeans.add(new FieldRelationDaoDynamicBean("fieldRelationDao"));
        dynamicBeans.add(new PlanDaoDynamicBean("planDao"));
        dynamicBeans.add(new PlanFieldCountDaoDynamicBean("planFieldCountDao"));
        dynamicBeans.add(new PlanFieldGroupDaoDynamicBean("planFieldGroupDao"));
        dynamicBeans.add(new PlanFieldWhereDaoDynamicBean("planFieldWhereDao"));
        dynamicBeans.add(new ThemeDaoDynamicBean("themeDao"));
        dynamicBeans.add(new ThemeManageBloDynamicBean("themeManageBlo"));
        dynamicBeans.add(new UserDefinedQueryBloDynamicBean("userDefinedQueryBlo"));
        dynamicBeans.add(new XqfieldDaoDynamicBean("xqfieldDao"));
    }
}
