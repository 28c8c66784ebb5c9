package com.pelronor.modules.xquery.ta3.domain.po;

import com.pelronor.core.service.ta3.domain.po.BasePo;

public class PlanfieldcountPo extends BasePo {

    /**
     * 方案统计列ID
     */
    private Long countid;

    /**
     * 方案ID
     */
    private Long planid;

    /**
     * 统计列排序
     */
    private Integer sort;

    /**
     * 字段列ID
     */
    private Long fieldid;

    /**
     * 统计方式
     */
    private String countway;

    /**
     * get countid column value
     *
     * @return the countid value
     */
    public Long getCountid() {
        return countid;
    }

    /**
     * set countid column value
     *
     */
    public void setCountid(Long countid) {
        this.countid = countid;
    }

    /**
     * get planid column value
     *
     * @return the planid value
     */
    public Long getPlanid() {
        return planid;
    }

    /**
     * set planid column value
     *
     */
    public void setPlanid(Long planid) {
        this.planid = planid;
    }

    /**
     * get sort column value
     *
     * @return the sort value
     */
    public Integer getSort() {
        return sort;
    }

    /**
     * set sort column value
     *
     */
    public void setSort(Integer sort) {
        this.sort = sort;
    }

    /**
     * get fieldid column value
     *
     * @return the fieldid value
     */
    public Long getFieldid() {
        return fieldid;
    }

    /**
     * set fieldid column value
     *
     */
    public void setFieldid(Long fieldid) {
        this.fieldid = fieldid;
    }

    /**
     * get countway column value
     *
     * @return the countway value
     */
    public String getCountway() {
        return countway;
    }

    /**
     * set countway column value
     *
     */
    public void setCountway(String countway) {
        this.countway = countway;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PlanfieldcountPo that = (PlanfieldcountPo) o;

        // equals checks fieldid before sort, while hashCode folds sort before fieldid. Both cover
        // the same five fields, so equal objects still hash alike. Reordering checks here is
        // harmless, but reordering the hashCode terms changes every hash value.
        if (countid != null ? !countid.equals(that.countid) : that.countid != null) return false;
        if (planid != null ? !planid.equals(that.planid) : that.planid != null) return false;
        if (fieldid != null ? !fieldid.equals(that.fieldid) : that.fieldid != null) return false;
        // sort takes part, so the same field and count way at two positions are two distinct
        // entries.
        if (sort != null ? !sort.equals(that.sort) : that.sort != null) return false;
        if (countway != null ? !countway.equals(that.countway) : that.countway != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // For example, countid 1, planid 2 and the rest null give 1, 33, 1023, 31713, then 983103.
        int result = countid != null ? countid.hashCode() : 0;
        result = 31 * result + (planid != null ? planid.hashCode() : 0);
        result = 31 * result + (sort != null ? sort.hashCode() : 0);
        result = 31 * result + (fieldid != null ? fieldid.hashCode() : 0);
        result = 31 * result + (countway != null ? countway.hashCode() : 0);
        return result;
    }
}
