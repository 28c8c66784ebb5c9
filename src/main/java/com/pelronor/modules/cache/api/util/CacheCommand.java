/*
 * A serializable message that describes one cache operation: a command type, the region it
 * targets, and optionally a key and a value. The constructors cover commands that need only type
 * and region, commands keyed on one entry, and commands that carry a value. Fields a constructor
 * does not set stay null.
 */
package com.pelronor.modules.cache.api.util;

import java.io.Serializable;

public class CacheCommand implements Serializable {
    private TYPE commandType;
    private String region;
    /**
     * Java serialization of a command succeeds only if key and value are themselves serializable.
     */
    private Object key;
    private Object value;

    public CacheCommand() {
    }

    public CacheCommand(TYPE commandType, String region) {
        this.commandType = commandType;
        this.region = region;
    }

    public CacheCommand(TYPE commandType, String region, Object key) {
        this.commandType = commandType;
        this.region = region;
        this.key = key;
    }


    public CacheCommand(TYPE commandType, String region, Object key, Object value) {
        this.commandType = commandType;
        this.region = region;
        this.key = key;
        this.value = value;
    }

    public TYPE getCommandType() {
        return commandType;
    }

    public void setCommandType(TYPE commandType) {
        this.commandType = commandType;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public Object getKey() {
        return key;
    }

    public void setKey(Object key) {
        this.key = key;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /**
     * Unlike the separate CacheCommandType enum, this one includes CLEAR.
     */
    public static enum TYPE {
        UPDATE, ADD, REMOVE, Evict, Expiry,CLEAR
    }
}
