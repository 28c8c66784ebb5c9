/*
 * Command kinds without CLEAR; CacheCommand uses its own nested TYPE enum instead.
 */
package com.pelronor.modules.cache.api.util;

public enum CacheCommandType {
    UPDATE, ADD, REMOVE, Evict, Expiry
}
