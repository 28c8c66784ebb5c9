/*
 * Supplies a one-element XML bean definition with id yab003LevelMgDao and class
 * Yab003LevelMgDaoImpl, without properties; the id is written into the XML rather than taken from
 * beanName.
 */
package com.pelronor.modules.org.ta3.domain.dynamic.bean;

import com.pelronor.core.common.ta3.bean.AbstractDynamicBean;

public class Yab003LevelMgDaoDynamicBean extends AbstractDynamicBean {
    public Yab003LevelMgDaoDynamicBean(String beanName) {
        super(beanName);
    }

    protected String getBeanXml() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<bean id=\"yab003LevelMgDao\" class=\"com.pelronor.modules.org.ta3.domain.dao.impl.Yab003LevelMgDaoImpl\"></bean>");
        return stringBuilder.toString();
    }
}
