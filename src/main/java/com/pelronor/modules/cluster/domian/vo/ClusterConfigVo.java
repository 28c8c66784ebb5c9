/*
 * Holds the same four cluster values as ClusterConfigPo, but extends BaseVo instead. It offers
 * only getters, setters and constructors, with no map conversion.
 */
package com.pelronor.modules.cluster.domian.vo;

import com.pelronor.core.common.ta3.vo.BaseVo;

public class ClusterConfigVo extends BaseVo
{
    /** 集群名称 */
    private String clusterName;

    /** 应用名称 */
    private String clusterApp;

    /** 应用地址 */
    private String clusterUrl;

    /** 集群描述 */
    private String clusterDesc;

    public String getClusterName() { return clusterName; }

    public void setClusterName(String clusterName) { this.clusterName = clusterName; }

    public String getClusterApp() { return clusterApp; }

    public void setClusterApp(String clusterApp) { this.clusterApp = clusterApp; }

    public String getClusterUrl() { return clusterUrl; }

    public void setClusterUrl(String clusterUrl) { this.clusterUrl = clusterUrl; }

    public String getClusterDesc() { return clusterDesc; }

    public void setClusterDesc(String clusterDesc) { this.clusterDesc = clusterDesc; }

    /**
     * Leaves all four fields null until the setters are called.
     */
    public ClusterConfigVo(){ }

    /**
     * All four parameters are String, so callers must pass name, app, url and desc in exactly this
     * order.
     */
    public ClusterConfigVo(String clusterName, String clusterApp, String clusterUrl, String clusterDesc) {
        this.clusterName = clusterName;
        this.clusterApp = clusterApp;
        this.clusterUrl = clusterUrl;
        this.clusterDesc = clusterDesc;
    }
}
