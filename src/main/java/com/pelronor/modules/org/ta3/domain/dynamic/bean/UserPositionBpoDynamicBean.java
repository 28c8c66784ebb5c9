/*
 * Supplies the XML bean definition for userPositionBpo, which inherits from the transactionProxy
 * definition and wraps an inner UserPositionBpo as its target. The inner bean gets six
 * collaborators by reference, so each of those ids has to be defined for the references to
 * resolve.
 */
package com.pelronor.modules.org.ta3.domain.dynamic.bean;

import com.pelronor.core.common.ta3.bean.AbstractDynamicBean;

public class UserPositionBpoDynamicBean extends AbstractDynamicBean {
    public UserPositionBpoDynamicBean(String beanName) {
        super(beanName);
    }

    protected String getBeanXml() {
        StringBuilder stringBuilder = new StringBuilder();
        // The parent attribute pulls in transactionProxy's settings, and the inner bean has no id,
        // so it is reached only through the target property.
        stringBuilder.append("<bean id=\"userPositionBpo\" parent=\"transactionProxy\">")
            .append("<property name=\"target\">")
            .append("<bean class=\"com.pelronor.modules.org.ta3.domain.bpo.UserPositionBpo\">")
            .append("<property name=\"positionDao\" ref=\"positionDao\"></property>")
            .append("<property name=\"userPositionDao\" ref=\"userPositionDao\"></property>")
            .append("<property name=\"orgMgBpo\" ref=\"orgMgBpo\"></property>")
            .append("<property name=\"orgOpLogBpo\" ref=\"orgOpLogBpo\"></property>")
            .append("<property name=\"taEventPublisher\" ref=\"taEventPublisher\"></property>")
            .append("<property name=\"orgCacheBpo\" ref=\"orgCacheBpo\"></property>")
            .append("</bean>")
            .append("</property>")
            .append("</bean>");
        return stringBuilder.toString();
    }
}
