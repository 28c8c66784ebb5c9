package com.pelronor.modules.registry.api;

import java.util.List;

/**
 * 集群注册中心(如zookeeper): 集群计数器与节点列表, 由ServiceLoader加载
 */
public interface IClusterRegisterCenter {

    /**
     * 连接注册中心
     */
    void initClusterClient(String registerUrl);

    /**
     * 计数器加一并返回新值
     */
    long getClusterCounter(String counterPath);

    /**
     * 在路径下注册一个节点
     */
    void setClusterNode(String nodePath, String nodeValue);

    /**
     * 路径下所有节点的值
     */
    List<String> getClusterNodeList(String nodePath);

    /**
     * 监听路径下节点的增加、修改、删除
     */
    void addTargetListener(String nodePath, IClusterEventListener listener);
}
