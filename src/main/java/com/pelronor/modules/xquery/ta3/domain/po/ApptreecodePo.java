/*
 * Holds one node of a tree of data sources and the topics under them. Each node keeps its own id,
 * its parent's id in pid, a name and a type string, and it links to its parent only by that id.
 */
package com.pelronor.modules.xquery.ta3.domain.po;

import com.pelronor.core.service.ta3.domain.po.BasePo;

/**
 * 树形代码: 主题树中为数据源及其下的主题
 */
public class ApptreecodePo extends BasePo {

    private Long id;//节点ID
    /**
     * Points at the id of the parent node. Nothing here checks that such a node exists.
     */
    private Long pid;//上级节点ID
    private String name;//名称
    private String type;//类型

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPid() {
        return pid;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
