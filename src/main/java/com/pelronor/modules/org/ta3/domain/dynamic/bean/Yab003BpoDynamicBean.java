/*
 * Supplies the XML bean definition for yab003Bpo, which inherits from the transactionProxy
 * definition and wraps an inner Yab003Bpo as its target. The inner bean is wired by reference to
 * five named beans plus jdbcTemplate, and each id has to exist for the references to resolve.
 */
package com.pelronor.modules.org.ta3.domain.dynamic.bean;

import com.pelronor.core.common.ta3.bean.AbstractDynamicBean;

public class Yab003BpoDynamicBean extends AbstractDynamicBean {
    public Yab003BpoDynamicBean(String beanName) {
        super(beanName);
    }

    protected String getBeanXml() {
        StringBuilder stringBuilder = new StringBuilder();
        // Only the outer id yab003Bpo is named; the inner bean has none and is reached through the
        // target property.
        stringBuilder.append("<bean id=\"yab003Bpo\" parent=\"transactionProxy\">")
            .append("<property name=\"target\">")
            .append("<bean class=\"com.pelronor.modules.org.ta3.domain.bpo.Yab003Bpo\">")
            .append("<property name=\"yab139MgDao\" ref=\"yab139MgDao\"></property>")
            .append("<property name=\"yab139AdminScopeDao\" ref=\"yab139AdminScopeDao\"></property>")
            .append("<property name=\"orgMgBpo\" ref=\"orgMgBpo\"></property>")
            .append("<property name=\"yab003LevelMgDao\" ref=\"yab003LevelMgDao\"></property>")
            .append("<property name=\"orgDao\" ref=\"orgDao\"></property>")
            .append("<property name=\"jdbcTemplate\" ref=\"jdbcTemplate\"></property>")
            .append("</bean>")
            .append("</property>")
            .append("</bean>");
        return stringBuilder.toString();
    }
}
