/*
 * Records one group-by field of a query plan. It ties a plan id to a field column id and gives
 * that field a position and a sort direction, while groupid is the record's own id.
 */
package com.pelronor.modules.xquery.ta3.domain.po;

import com.pelronor.core.service.ta3.domain.po.BasePo;

/**
 * 查询方案中的分组字段
 */
public class PlanfieldgroupPo extends BasePo {

    private Long groupid;//分组ID
    private Long planid;//方案ID
    private Long fieldid;//字段列ID
    /**
     * Orders the group fields within one plan. Nothing here checks for gaps or duplicate
     * positions.
     */
    private Integer sort;//顺序
    /**
     * Kept as free text. The setter accepts any string, not only asc or desc.
     */
    private String sorttype;//排序方式asc/desc

    public Long getGroupid() {
        return groupid;
    }

    public void setGroupid(Long groupid) {
        this.groupid = groupid;
    }

    public Long getPlanid() {
        return planid;
    }

    public void setPlanid(Long planid) {
        this.planid = planid;
    }

    public Long getFieldid() {
        return fieldid;
    }

    public void setFieldid(Long fieldid) {
        this.fieldid = fieldid;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public String getSorttype() {
        return sorttype;
    }

    public void setSorttype(String sorttype) {
        this.sorttype = sorttype;
    }
}
