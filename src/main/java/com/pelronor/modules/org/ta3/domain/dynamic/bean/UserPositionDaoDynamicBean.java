/*
 * Supplies a one-element XML bean definition with id userPositionDao and class
 * UserPositionDaoImpl, without properties; the id is written into the XML rather than taken from
 * beanName.
 */
package com.pelronor.modules.org.ta3.domain.dynamic.bean;

import com.pelronor.core.common.ta3.bean.AbstractDynamicBean;

public class UserPositionDaoDynamicBean extends AbstractDynamicBean {
    public UserPositionDaoDynamicBean(String beanName) {
        super(beanName);
    }

    protected String getBeanXml() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<bean id=\"userPositionDao\" class=\"com.pelronor.modules.org.ta3.domain.dao.impl.UserPositionDaoImpl\"></bean>");
        return stringBuilder.toString();
    }
}
