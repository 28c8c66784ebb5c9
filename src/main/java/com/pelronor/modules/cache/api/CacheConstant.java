/*
 * Shared string constants: the three cache strategy names read from configuration, plus suffixes
 * used in factory and manager bean names.
 */
package com.pelronor.modules.cache.api;

public class CacheConstant {
    public static final String CACHE_TYPE_EHCACHE="ehcache";

    public static final String CACHE_TYPE_REDIS="redis";

    public static final String CACHE_TYPE_COHERENCE="coherence";

    public static final String TA_CACHE_FACTORY_SUFFIX="TaCacheFactory";
    public static final String TA_CACHE_MANAGER_SUFFIX="TaCacheManager";
}
