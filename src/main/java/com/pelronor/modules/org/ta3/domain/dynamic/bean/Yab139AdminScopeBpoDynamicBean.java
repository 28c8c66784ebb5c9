/*
 * Supplies the XML bean definition for yab139AdminScopeBpo, a child of transactionProxy whose
 * inner target Yab139AdminScopeBpoImpl is wired to one bean, yab139AdminScopeDao, the id that
 * Yab139AdminScopeDaoDynamicBean defines.
 */
package com.pelronor.modules.org.ta3.domain.dynamic.bean;

import com.pelronor.core.common.ta3.bean.AbstractDynamicBean;

public class Yab139AdminScopeBpoDynamicBean extends AbstractDynamicBean {
    public Yab139AdminScopeBpoDynamicBean(String beanName) {
        super(beanName);
    }

    protected String getBeanXml() {
        StringBuilder stringBuilder = new StringBuilder();
        // The parent attribute pulls in transactionProxy's settings for the wrapper around the
        // inner target, which has no id of its own.
        stringBuilder.append("<bean id=\"yab139AdminScopeBpo\" parent=\"transactionProxy\">")
            .append("<property name=\"target\">")
            .append("<bean class=\"com.pelronor.modules.org.ta3.domain.bpo.Yab139AdminScopeBpoImpl\">")
            .append("<property name=\"yab139AdminScopeDao\" ref=\"yab139AdminScopeDao\"></property>")
            .append("</bean>")
            .append("</property>")
            .append("</bean>");
        return stringBuilder.toString();
    }
}
