/*
 * Marker type for caches that extends Spring's Cache without adding methods.
 */
package com.pelronor.modules.cache.api.manager;

import org.springframework.cache.Cache;

public interface ITaCache extends Cache {
}
