/*
 * Spring cache manager backed by Coherence. Its setters must run before the base class initializes
 * caches, because loadCaches builds the cache factory from configLocation and wraps one named
 * cache per configured name. getKeys takes a snapshot of one cache's keys, and destroy disposes
 * the factory and shuts Coherence down.
 */
package com.pelronor.modules.cache.api.manager.impl;

import com.pelronor.modules.cache.api.manager.ITaCacheManager;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.ConfigurableCacheFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.springframework.cache.Cache;
import org.springframework.cache.support.AbstractCacheManager;

/**
 * coherence策略的缓存管理器(bean coherenceTaCacheManager)，缓存为Coherence的NamedCache，能获取到缓存的所有keys
 */
public class CoherenceTaCacheManager extends AbstractCacheManager implements ITaCacheManager {
    private String configLocation;
    private List<String> cacheNames = new ArrayList<String>();
    private ConfigurableCacheFactory cacheFactory;

    public void setConfigLocation(String configLocation) {
        this.configLocation = configLocation;
    }

    public void setCacheNames(List<String> cacheNames) {
        this.cacheNames = cacheNames;
    }

    @Override
    protected Collection<? extends Cache> loadCaches() {
        ClassLoader loader = getClass().getClassLoader();
        // The factory is kept in a field so destroy can dispose it later.
        cacheFactory = CacheFactory.getCacheFactoryBuilder().getConfigurableCacheFactory(configLocation, loader);
        List<Cache> caches = new ArrayList<Cache>();
        for (String name : cacheNames) {
            caches.add(new CoherenceTaCache(cacheFactory.ensureCache(name, loader)));
        }
        return caches;
    }

    @Override
    public Set<Object> getKeys(String cacheName) {
        Cache cache = getCache(cacheName);
        if (cache == null) {
            return null;
        }
        // The cast holds for every cache made by loadCaches. The keys are copied, so later cache
        // changes do not alter the returned set.
        return new LinkedHashSet<Object>(((CoherenceTaCache) cache).getNativeCache().keySet());
    }

    /**
     * 停止本节点的Coherence服务
     */
    public void destroy() {
        if (cacheFactory != null) {
            cacheFactory.dispose();
        }
        CacheFactory.shutdown();
    }
}
