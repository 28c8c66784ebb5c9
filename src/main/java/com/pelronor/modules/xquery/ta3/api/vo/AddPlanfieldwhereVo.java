/*
 * Carries one condition of a plan: its id, plan id, condition group, field id, relation code,
 * input value, display type and sort position, plus supporting data made up of a field list, a
 * relation list, dictionary code entries and two tree JSON strings. equals and hashCode cover the
 * id, plan id, group, field id, relation, input value and sort; the display type and the five
 * supporting members are ignored. Two conditions with the same settings and both ids null
 * therefore compare equal.
 */
package com.pelronor.modules.xquery.ta3.api.vo;

import com.pelronor.core.common.ta3.vo.BaseVo;

import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 数据查询-AddPlanfieldwhereVo：添加条件。
 */
public class AddPlanfieldwhereVo extends BaseVo {

    private Long whereid;//主键id

    private Long planid;//方案id

    /**
     * Included in equals, so the same condition placed in two different groups does not compare
     * equal.
     */
    private Long wheregroup;//条件组

    private Long fieldid; //字段id

    private String fieldrelation;//字段关系

    /**
     * Compared as exact text in equals, so "5" and " 5" make two different conditions.
     */
    private String inputvalue;//输入值

    private String fielddisplaytype;//输入值/下拉框/树

    private Integer sort;//排序

    /**
     * Choices for the field; not part of equals or hashCode.
     */
    private List<AddFieldVo> fieldList;
    /**
     * Relation options as AddFieldrelationVo entries; also left out of equality and hashing.
     */
    private List<AddFieldrelationVo> fieldRelaList;
    /** 字典代码集合。 */
    private List<Map> codeList;
    /** 字典的树实现。(用于条件树节点选择)*/
    private String treeJson;
    /** 已经选节点的树。 */
    private String checkedTreeJson;


    public Long getWhereid() {
        return whereid;
    }

    public void setWhereid(Long whereid) {
        this.whereid = whereid;
    }

    public Long getPlanid() {
        return planid;
    }

    public void setPlanid(Long planid) {
        this.planid = planid;
    }

    public Long getWheregroup() {
        return wheregroup;
    }

    public void setWheregroup(Long wheregroup) {
        this.wheregroup = wheregroup;
    }

    public Long getFieldid() {
        return fieldid;
    }

    public void setFieldid(Long fieldid) {
        this.fieldid = fieldid;
    }

    public String getFieldrelation() {
        return fieldrelation;
    }

    public void setFieldrelation(String fieldrelation) {
        this.fieldrelation = fieldrelation;
    }

    public String getInputvalue() {
        return inputvalue;
    }

    public void setInputvalue(String inputvalue) {
        this.inputvalue = inputvalue;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public List<AddFieldVo> getFieldList() {
        return fieldList;
    }

    public void setFieldList(List<AddFieldVo> fieldList) {
        this.fieldList = fieldList;
    }

    public List<AddFieldrelationVo> getFieldRelaList() {
        return fieldRelaList;
    }

    public void setFieldRelaList(List<AddFieldrelationVo> fieldRelaList) {
        this.fieldRelaList = fieldRelaList;
    }

    /**
     * Raw Map elements, so key and value types are not checked at compile time.
     */
    public List<Map> getCodeList() {
        return codeList;
    }

    public void setCodeList(List<Map> codeList) {
        this.codeList = codeList;
    }

    public String getTreeJson() {
        return treeJson;
    }

    public void setTreeJson(String treeJson) {
        this.treeJson = treeJson;
    }

    public String getCheckedTreeJson() {
        return checkedTreeJson;
    }

    public void setCheckedTreeJson(String checkedTreeJson) {
        this.checkedTreeJson = checkedTreeJson;
    }

    public String getFielddisplaytype() {
        return fielddisplaytype;
    }

    public void setFielddisplaytype(String fielddisplaytype) {
        this.fielddisplaytype = fielddisplaytype;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AddPlanfieldwhereVo that = (AddPlanfieldwhereVo) o;

        if (!Objects.equals(whereid, that.whereid)) return false;
        if (!Objects.equals(planid, that.planid)) return false;
        if (!Objects.equals(wheregroup, that.wheregroup)) return false;
        if (!Objects.equals(fieldid, that.fieldid)) return false;
        // From here the hand-written null-safe form is used: both null is equal, one null against
        // a value is not.
        if (fieldrelation != null ? !fieldrelation.equals(that.fieldrelation) : that.fieldrelation != null)
            return false;
        if (inputvalue != null ? !inputvalue.equals(that.inputvalue) : that.inputvalue != null) return false;
        return !(sort != null ? !sort.equals(that.sort) : that.sort != null);

    }

    @Override
    public int hashCode() {
        // Hashes the seven fields equals compares, in the same order, so fielddisplaytype changes
        // neither result; for example sort 2 with every other field null gives 2.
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
