/*
 * Adapts a Coherence NamedCache to Spring's Cache contract. The Spring base class handles value
 * wrapping, and each operation maps directly onto the named cache.
 */
package com.pelronor.modules.cache.api.manager.impl;

import com.pelronor.modules.cache.api.manager.ITaCache;
import com.tangosol.net.NamedCache;

import java.util.concurrent.Callable;

import org.springframework.cache.support.AbstractValueAdaptingCache;

/**
 * Coherence NamedCache上的缓存，值以java序列化保存
 */
public class CoherenceTaCache extends AbstractValueAdaptingCache implements ITaCache {
    private final NamedCache<Object, Object> cache;

    public CoherenceTaCache(NamedCache<Object, Object> cache) {
        // true permits null values: toStoreValue stores them as a null marker, so a cached null is
        // a hit rather than a miss.
        super(true);
        this.cache = cache;
    }

    @Override
    public String getName() {
        return cache.getCacheName();
    }

    @Override
    public NamedCache<Object, Object> getNativeCache() {
        return cache;
    }

    @Override
    protected Object lookup(Object key) {
        return cache.get(key);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(Object key, Callable<T> valueLoader) {
        // Cache-aside load: a hit returns the stored value. On a miss the loader runs and its
        // result is put, and any loader exception is wrapped in ValueRetrievalException.
        ValueWrapper value = get(key);
        if (value != null) {
            return (T) value.get();
        }
        try {
            T loaded = valueLoader.call();
            put(key, loaded);
            return loaded;
        } catch (Exception e) {
            throw new ValueRetrievalException(key, valueLoader, e);
        }
    }

    @Override
    public void put(Object key, Object value) {
        cache.put(key, toStoreValue(value));
    }

    @Override
    public void evict(Object key) {
        cache.remove(key);
    }

    @Override
    public void clear() {
        cache.clear();
    }
}
