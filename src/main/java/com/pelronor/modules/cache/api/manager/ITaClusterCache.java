/*
 * A cache with cluster variants of evict, clear and put, declared here without an implementation.
 */
package com.pelronor.modules.cache.api.manager;

public interface ITaClusterCache  extends ITaCache {
    /**
     * k clear
     */
    void evictWithCluster(Object k);

    /**
     * clear
     */
    void clearWithCluster();

    /**
     * 放入
     */
    void putWithCluster(Object k,Object v);
}
