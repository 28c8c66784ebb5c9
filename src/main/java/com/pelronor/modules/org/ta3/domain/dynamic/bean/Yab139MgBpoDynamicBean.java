/*
 * Supplies the XML bean definition for yab139MgBpo, a child of transactionProxy whose inner target
 * Yab139MgBpoImpl gets one reference, yab139MgDao, the id that Yab139MgDaoDynamicBean defines.
 */
package com.pelronor.modules.org.ta3.domain.dynamic.bean;

import com.pelronor.core.common.ta3.bean.AbstractDynamicBean;

public class Yab139MgBpoDynamicBean extends AbstractDynamicBean {
    public Yab139MgBpoDynamicBean(String beanName) {
        super(beanName);
    }

    protected String getBeanXml() {
        StringBuilder stringBuilder = new StringBuilder();
        // The inner bean has no id, so it is reached only through the wrapper's target property.
        stringBuilder.append("<bean id=\"yab139MgBpo\" parent=\"transactionProxy\">")
            .append("<property name=\"target\">")
            .append("<bean class=\"com.pelronor.modules.org.ta3.domain.bpo.Yab139MgBpoImpl\">")
            .append("<property name=\"yab139MgDao\" ref=\"yab139MgDao\"></property>")
            .append("</bean>")
            .append("</property>")
            .append("</bean>");
        return stringBuilder.toString();
    }
}
