/*
 * Forwards every cache manager call to a backend bean that it picks on first use from the
 * configCacheStrategy setting, which defaults to ehcache. Spring injects the context into a static
 * field through setApplicationContext, and that must happen before any call. The chosen manager is
 * then kept in an instance field, so each proxy reads the setting only once.
 */
package com.pelronor.modules.cache.api.manager;

import com.pelronor.core.common.api.config.impl.SysConfig;
import com.pelronor.modules.cache.api.CacheConstant;

import java.util.Collection;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.cache.Cache;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class TaCacheManagerAnnotationProxy implements ITaCacheManager, ApplicationContextAware {
    private final static Logger LOG = LoggerFactory.getLogger(TaCacheManagerAnnotationProxy.class);
    /**
     * This field is static, so all proxy instances share whichever context was set last.
     */
    private static ApplicationContext appContext;
    private ITaCacheManager taCacheManager;

    private ITaCacheManager getCacheManager() {
        // After the first lookup, a later change to configCacheStrategy has no effect on this
        // instance.
        if(taCacheManager!=null){
            return  taCacheManager;
        }
        //服务层统一用taCacheManager,由本实现代理转发，以保证实际调用的策略实现能以配置文件等形式进行切换配置
        String cacheType = SysConfig.getSysConfig("configCacheStrategy", CacheConstant.CACHE_TYPE_EHCACHE);
        LOG.debug("加载缓存策略：{}", cacheType);
        String cacheBeanName = "ehcacheTaCacheManager";
        // Matching uses case-sensitive equals, so any value other than exactly redis or coherence,
        // "Redis" included, stays on ehcacheTaCacheManager.
        if (CacheConstant.CACHE_TYPE_REDIS.equals(cacheType)) {
            cacheBeanName = "redisTaCacheManager";
        }
        if (CacheConstant.CACHE_TYPE_COHERENCE.equals(cacheType)) {
            cacheBeanName = "coherenceTaCacheManager";
        }

        // getBean throws if no bean has this name or if the bean found is not an ITaCacheManager.
        taCacheManager = appContext.getBean(cacheBeanName, ITaCacheManager.class);

        LOG.debug("加载缓存已生效：{}", cacheBeanName);

        return taCacheManager;
    }

    @Override
    public Set<Object> getKeys(String cacheName) {
        return this.getCacheManager().getKeys(cacheName);
    }

    @Override
    public Cache getCache(String name) {
        return this.getCacheManager().getCache(name);
    }

    @Override
    public Collection<String> getCacheNames() {
        return this.getCacheManager().getCacheNames();
    }


    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        // Even though it is written through this, the assignment sets the shared static field.
        this.appContext = applicationContext;
    }

}
