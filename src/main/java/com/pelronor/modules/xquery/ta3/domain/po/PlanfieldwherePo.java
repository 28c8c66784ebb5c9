package com.pelronor.modules.xquery.ta3.domain.po;

import com.pelronor.core.service.ta3.domain.po.BasePo;

/**
 * One condition row of a plan. Rows sharing a wheregroup belong to the same condition group.
 */
public class PlanfieldwherePo extends BasePo {

    /**
     * 查询条件ID
     */
    private Long whereid;

    /**
     * 方案ID
     */
    private Long planid;

    /**
     * 所属查询条件组ID
     */
    private Long wheregroup;

    /**
     * 字段ID
     */
    private Long fieldid;

    /**
     * 关系
     */
    private String fieldrelation;

    /**
     * 输入值
     */
    private String inputvalue;

    /**
     * 排序
     */
    private Integer sort;

    /**
     * get whereid column value
     *
     * @return the whereid value
     */
    public Long getWhereid() {
        return whereid;
    }

    /**
     * set whereid column value
     *
     */
    public void setWhereid(Long whereid) {
        this.whereid = whereid;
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
     * get wheregroup column value
     *
     * @return the wheregroup value
     */
    public Long getWheregroup() {
        return wheregroup;
    }

    /**
     * set wheregroup column value
     *
     */
    public void setWheregroup(Long wheregroup) {
        this.wheregroup = wheregroup;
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
     * get fieldrelation column value
     *
     * @return the fieldrelation value
     */
    public String getFieldrelation() {
        return fieldrelation;
    }

    /**
     * set fieldrelation column value
     *
     */
    public void setFieldrelation(String fieldrelation) {
        this.fieldrelation = fieldrelation;
    }

    /**
     * get inputvalue column value
     *
     * @return the inputvalue value
     */
    public String getInputvalue() {
        return inputvalue;
    }

    /**
     * set inputvalue column value
     *
     */
    public void setInputvalue(String inputvalue) {
        this.inputvalue = inputvalue;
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
     * All seven fields must match, whereid included. Two rows whose whereid is null still compare
     * on their remaining fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PlanfieldwherePo that = (PlanfieldwherePo) o;

        if (whereid != null ? !whereid.equals(that.whereid) : that.whereid != null) return false;
        if (planid != null ? !planid.equals(that.planid) : that.planid != null) return false;
        if (wheregroup != null ? !wheregroup.equals(that.wheregroup) : that.wheregroup != null) return false;
        if (fieldid != null ? !fieldid.equals(that.fieldid) : that.fieldid != null) return false;
        if (fieldrelation != null ? !fieldrelation.equals(that.fieldrelation) : that.fieldrelation != null)
            return false;
        // String.equals is exact, so case and whitespace matter, and an empty string is not equal
        // to null.
        if (inputvalue != null ? !inputvalue.equals(that.inputvalue) : that.inputvalue != null) return false;
        // sort takes part, so identical conditions at different positions are different objects.
        if (sort != null ? !sort.equals(that.sort) : that.sort != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Arithmetic is int and wraps silently. For example, whereid 5 with all else null gives
        // 5*31^6 = 4437518405, which wraps to 142551109.
        int result = whereid != null ? whereid.hashCode() : 0;
        result = 31 * result + (planid != null ? planid.hashCode() : 0);
        result = 31 * result + (wheregroup != null ? wheregroup.hashCode() : 0);
        result = 31 * result + (fieldid != null ? fieldid.hashCode() : 0);
        result = 31 * result + (fieldrelation != null ? fieldrelation.hashCode() : 0);
        result = 31 * result + (inputvalue != null ? inputvalue.hashCode() : 0);
        result = 31 * result + (sort != null ? sort.hashCode() : 0);
        return result;
    }
}
