package com.pelronor.modules.cluster.api;

/**
 * 集群消息通道: 向集群内其他节点广播消息
 */
public interface IMessageChannel<T> {

    /**
     * 发送对象消息
     */
    void send(T obj);

    /**
     * 发送字节消息
     */
    void send(byte[] bytes);
}
