/*
 * Builds cache keys from the method arguments only, so target and method play no part in the key.
 */
package com.pelronor.modules.cache.api.keygenerator.impl;

import com.pelronor.modules.cache.api.keygenerator.IKeyGenerator;

import java.lang.reflect.Method;

import org.springframework.cache.interceptor.SimpleKey;

public class ParamCacheKeyGenerator implements IKeyGenerator {
    public Object generate(Object target, Method method, Object... params) {
        if(params==null || params.length==0){
            // With no arguments it returns Spring's shared empty key instead of a string.
            return SimpleKey.EMPTY;
        }
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < params.length; ++i) {
            if(i>0){
                key.append(".");
            }
            // A null argument and the string "null" both become NULL.
            if (params[i] == null) {
                key.append("NULL");
            } else {
                // Uppercasing means arguments that differ only in case share a key; for example,
                // ("ab", null, 5) gives "AB.NULL.5".
                key.append(params[i].toString().toUpperCase());//全部大写
            }
        }
        return key.toString();
    }
}
