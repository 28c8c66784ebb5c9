/*
 * Marker type for key generators; it adds nothing to Spring's KeyGenerator contract.
 */
package com.pelronor.modules.cache.api.keygenerator;

import org.springframework.cache.interceptor.KeyGenerator;

public interface IKeyGenerator extends KeyGenerator {
}
