/*
 * Supplies a one-element XML bean definition with id userDao and class UserDaoImpl, without
 * properties; the id is written in the XML, not taken from beanName.
 */
package com.pelronor.modules.org.ta3.domain.dynamic.bean;

import com.pelronor.core.common.ta3.bean.AbstractDynamicBean;

public class UserDaoDynamicBean extends AbstractDynamicBean {
    public UserDaoDynamicBean(String beanName) {
        super(beanName);
    }

    protected String getBeanXml() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<bean id=\"userDao\" class=\"com.pelronor.modules.org.ta3.domain.dao.impl.UserDaoImpl\"></bean>");
        return stringBuilder.toString();
    }
}
