/*
 * Supplies a one-element XML bean definition with id yab139MgDao and class Yab139MgDaoImpl,
 * without properties; the id is fixed in the XML, not taken from beanName.
 */
package com.pelronor.modules.org.ta3.domain.dynamic.bean;

import com.pelronor.core.common.ta3.bean.AbstractDynamicBean;

public class Yab139MgDaoDynamicBean extends AbstractDynamicBean {
    public Yab139MgDaoDynamicBean(String beanName) {
        super(beanName);
    }

    protected String getBeanXml() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<bean  id=\"yab139MgDao\" class=\"com.pelronor.modules.org.ta3.domain.dao.impl.Yab139MgDaoImpl\"></bean>");
        return stringBuilder.toString();
    }
}
