/*
 * Supplies the cache module's dynamically registered beans. loadBeans builds a new list on each
 * call, holding a key generator bean and a cache manager bean, each built with the bean name it is
 * registered under.
 */
package com.pelronor.modules.cache.api.dynamic;

import com.pelronor.core.common.ta3.bean.AbstractDynamicBean;
import com.pelronor.core.common.ta3.bean.AbstractDynamicReaderBean;
import com.pelronor.modules.cache.api.dynamic.bean.ParamCacheKeyGeneratorDynamicBean;
import com.pelronor.modules.cache.api.dynamic.bean.TaCacheManagerDynamicBean;

import java.util.ArrayList;
import java.util.List;

public class CacheDynamicReaderBean extends AbstractDynamicReaderBean {

    public List<AbstractDynamicBean> loadBeans() {
        List<AbstractDynamicBean> dynamicBeans = new ArrayList<AbstractDynamicBean>();
        // This name matches the id written literally in that bean's XML definition.
        dynamicBeans.add(new ParamCacheKeyGeneratorDynamicBean("paramCacheKeyGenerator"));
        dynamicBeans.add(new TaCacheManagerDynamicBean("taCacheManager"));
        return dynamicBeans;
    }
}
