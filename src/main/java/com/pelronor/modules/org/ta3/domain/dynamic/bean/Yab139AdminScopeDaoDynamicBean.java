/*
 * Supplies a one-element XML bean definition with id yab139AdminScopeDao and class
 * Yab139AdminScopeDaoImpl, without properties; the id is written into the XML, not taken from
 * beanName.
 */
package com.pelronor.modules.org.ta3.domain.dynamic.bean;

import com.pelronor.core.common.ta3.bean.AbstractDynamicBean;

public class Yab139AdminScopeDaoDynamicBean extends AbstractDynamicBean {
    public Yab139AdminScopeDaoDynamicBean(String beanName) {
        super(beanName);
    }

    protected String getBeanXml() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<bean id=\"yab139AdminScopeDao\" class=\"com.pelronor.modules.org.ta3.domain.dao.impl.Yab139AdminScopeDaoImpl\"></bean>");
        return stringBuilder.toString();
    }
}
