/*
 * Produces a one-element Spring XML bean definition that registers TaCacheManagerAnnotationProxy
 * under the name given to the constructor.
 */
package com.pelronor.modules.cache.api.dynamic.bean;

import com.pelronor.core.common.ta3.bean.AbstractDynamicBean;

public class TaCacheManagerDynamicBean extends AbstractDynamicBean {

    public TaCacheManagerDynamicBean(String beanName) {
        super(beanName);
    }

    protected String getBeanXml() {
        StringBuilder sb = new StringBuilder();
        sb.append("<bean id=\"" + this.getBeanName() + "\" class=\"com.pelronor.modules.cache.api.manager.TaCacheManagerAnnotationProxy\"/>");
        return sb.toString();
    }
}
