/*
 * Describes the paramCacheKeyGenerator bean as a Spring XML bean definition string.
 */
package com.pelronor.modules.cache.api.dynamic.bean;

import com.pelronor.core.common.ta3.bean.AbstractDynamicBean;

public class ParamCacheKeyGeneratorDynamicBean extends AbstractDynamicBean {

    public ParamCacheKeyGeneratorDynamicBean(String beanName) {
        super(beanName);
    }

    /**
     * The id is written literally and does not use the constructor's beanName, so the two have to
     * agree.
     */
    protected String getBeanXml() {
        StringBuilder sb = new StringBuilder();
        sb.append("<bean id=\"paramCacheKeyGenerator\" class=\"com.pelronor.modules.cache.api.keygenerator.impl.ParamCacheKeyGenerator\"/>");
        return sb.toString();
    }
}
