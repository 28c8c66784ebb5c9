/*
 * Callbacks that receive a cluster node's key when that node is updated, added or removed.
 */
package com.pelronor.modules.registry.api;

/**
 * 注册中心节点变化的监听
 */
public interface IClusterEventListener {

    void targetUpdate(String clusterKey);

    void targetAdd(String clusterKey);

    void targetRemove(String clusterKey);
}
