/*
 * Redis-backed Spring cache manager with a key listing. Caches use a non-locking writer and the
 * default configuration bound to this class's loader. getKeys scans Redis for the cache's key
 * prefix and strips it from each key.
 */
package com.pelronor.modules.cache.api.manager.impl;

import com.pelronor.modules.cache.api.manager.ITaCacheManager;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;

import org.springframework.data.redis.cache.RedisCache;
import org.springframework.data.redis.cache.RedisCacheConfiguration;
import org.springframework.data.redis.cache.RedisCacheManager;
import org.springframework.data.redis.cache.RedisCacheWriter;
import org.springframework.data.redis.connection.RedisConnection;
import org.springframework.data.redis.connection.RedisConnectionFactory;

/**
 * redis策略的缓存管理器(bean redisTaCacheManager)，能获取到缓存的所有keys。
 * 缓存项存为redis键"缓存名::key"，值为java序列化
 */
public class RedisTaCacheManager extends RedisCacheManager implements ITaCacheManager {

    private final RedisConnectionFactory connectionFactory;

    public RedisTaCacheManager(RedisConnectionFactory connectionFactory, String... initialCacheNames) {
        super(RedisCacheWriter.nonLockingRedisCacheWriter(connectionFactory),
                RedisCacheConfiguration.defaultCacheConfig(RedisTaCacheManager.class.getClassLoader()), initialCacheNames);
        this.connectionFactory = connectionFactory;
    }

    @Override
    public Set<Object> getKeys(String cacheName) {
        // lookupCache only reads caches already known, so an unknown name returns null without
        // creating a cache.
        RedisCache cache = (RedisCache) lookupCache(cacheName);
        if (cache == null) {
            return null;
        }
        String prefix = cache.getCacheConfiguration().getKeyPrefixFor(cacheName);
        Set<Object> keys = new LinkedHashSet<Object>();
        RedisConnection connection = connectionFactory.getConnection();
        try {
            // The pattern is the prefix plus "*", such as "appCodeCache::*". A stored key
            // "appCodeCache::AAC004.9999" comes back as the String "AAC004.9999", whatever type
            // the original key had.
            for (byte[] key : connection.keys((prefix + "*").getBytes(StandardCharsets.UTF_8))) {
                keys.add(new String(key, StandardCharsets.UTF_8).substring(prefix.length()));
            }
        } finally {
            // Closed in finally so the connection is released even when KEYS fails.
            connection.close();
        }
        return keys;
    }
}
