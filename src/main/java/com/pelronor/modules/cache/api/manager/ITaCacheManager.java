/*
 * Cache manager contract that adds a way to list a named cache's keys.
 */
package com.pelronor.modules.cache.api.manager;

import java.util.Set;

import org.springframework.cache.CacheManager;

/**
 * 扩展点：能获取到缓存的所有keys
 */
public interface ITaCacheManager extends CacheManager {

    public Set<Object> getKeys(String cacheName);
}
