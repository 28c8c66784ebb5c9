// Stand-in for the TA3 framework class com.pelronor.core.common.ta3.bean.AbstractDynamicBean:
// a bean whose Spring XML definition is built at start by a dynamic reader.
package com.pelronor.core.common.ta3.bean;

public abstract class AbstractDynamicBean {
    private final String beanName;

    public AbstractDynamicBean(String beanName) {
        this.beanName = beanName;
    }

    public String getBeanName() {
        return beanName;
    }

    protected abstract String getBeanXml();
}
