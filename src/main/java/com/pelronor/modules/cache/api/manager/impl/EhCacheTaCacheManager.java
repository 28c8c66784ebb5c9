/*
 * Ehcache-backed Spring cache manager with a key listing. getKeys copies the named Ehcache's key
 * list and returns null when no cache has that name.
 */
package com.pelronor.modules.cache.api.manager.impl;

import com.pelronor.modules.cache.api.manager.ITaCacheManager;

import java.util.LinkedHashSet;
import java.util.Set;

import net.sf.ehcache.Ehcache;

import org.springframework.cache.ehcache.EhCacheCacheManager;

/**
 * ehcache策略的缓存管理器(bean ehcacheTaCacheManager)，能获取到缓存的所有keys
 */
public class EhCacheTaCacheManager extends EhCacheCacheManager implements ITaCacheManager {

    @Override
    public Set<Object> getKeys(String cacheName) {
        Ehcache cache = getCacheManager().getEhcache(cacheName);
        if (cache == null) {
            return null;
        }
        return new LinkedHashSet<Object>(cache.getKeys());
    }
}
