/*
 * Carries four text values for one cluster entry (name, application, address and description) on
 * top of what BasePo holds. It can copy those four values into a new map via toMap, keyed by the
 * field names, so callers can work with them as key-value pairs.
 */
package com.pelronor.modules.cluster.domian.po;

import com.pelronor.core.service.ta3.domain.po.BasePo;

import java.util.HashMap;
import java.util.Map;

public class ClusterConfigPo extends BasePo {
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

    public ClusterConfigPo() { }

    /**
     * All four parameters are String, so the compiler will not catch swapped arguments; the order
     * must stay name, app, url, desc.
     */
    public ClusterConfigPo(String clusterName, String clusterApp, String clusterUrl, String clusterDesc) {
        this.clusterName = clusterName;
        this.clusterApp = clusterApp;
        this.clusterUrl = clusterUrl;
        this.clusterDesc = clusterDesc;
    }


    /**
     * Each call builds a fresh raw HashMap. Only the four fields declared here are put, nothing
     * from BasePo. A null field still gets its key, with a null value, since HashMap accepts
     * nulls.
     */
    public Map toMap() {
        Map map = new HashMap();
        map.put("clusterName", this.getClusterName());
        map.put("clusterApp", this.getClusterApp());
        map.put("clusterUrl", this.getClusterUrl());
        map.put("clusterDesc", this.getClusterDesc());
        return map;
    }
}
