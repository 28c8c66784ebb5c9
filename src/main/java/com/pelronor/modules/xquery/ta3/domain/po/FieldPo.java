/*
 * Holds one row of field-column settings as a mutable bean: two Long keys (fieldid and themeid)
 * and ten String settings. Each value is read and written through a plain getter and setter with
 * no checks. An instance can be filled with the no-argument constructor plus setters, or in one
 * step with the twelve-argument constructor. equals and hashCode both walk all twelve fields in
 * declaration order, so instances with the same values match and hash alike. That lets them serve
 * as keys in hash-based sets and maps, as long as they are not changed while stored.
 */
package com.pelronor.modules.xquery.ta3.domain.po;

import com.pelronor.core.service.ta3.domain.po.BasePo;

public class FieldPo extends BasePo {

    /**
     * 字段列ID
     */
    private Long fieldid;

    /**
     * 所属专题ID
     */
    private Long themeid;

    /**
     * 字段列名
     */
    private String fieldname;

    /**
     * 字段别名
     */
    private String fieldalias;

    /**
     * 字段注释
     */
    private String fieldcomment;

    /**
     * 字段类型
     */
    private String fieldtype;

    /**
     * 字段所属树
     */
    private String fieldtreecode;

    /**
     * 是否查询条件
     */
    private String fieldiscondition;

    /**
     * 展示类型
     */
    private String fielddisplaytype;

    /**
     * 是否分组标准
     */
    private String fieldisgroup;

    /**
     * 统计方式
     */
    private String fieldiscount;

    /**
     * 展示顺序
     */
    private String fieldsort;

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
     * get themeid column value
     *
     * @return the themeid value
     */
    public Long getThemeid() {
        return themeid;
    }

    /**
     * set themeid column value
     *
     */
    public void setThemeid(Long themeid) {
        this.themeid = themeid;
    }

    /**
     * get fieldname column value
     *
     * @return the fieldname value
     */
    public String getFieldname() {
        return fieldname;
    }

    /**
     * set fieldname column value
     *
     */
    public void setFieldname(String fieldname) {
        this.fieldname = fieldname;
    }

    /**
     * get fieldalias column value
     *
     * @return the fieldalias value
     */
    public String getFieldalias() {
        return fieldalias;
    }

    /**
     * set fieldalias column value
     *
     */
    public void setFieldalias(String fieldalias) {
        this.fieldalias = fieldalias;
    }

    /**
     * get fieldcomment column value
     *
     * @return the fieldcomment value
     */
    public String getFieldcomment() {
        return fieldcomment;
    }

    /**
     * set fieldcomment column value
     *
     */
    public void setFieldcomment(String fieldcomment) {
        this.fieldcomment = fieldcomment;
    }

    /**
     * get fieldtype column value
     *
     * @return the fieldtype value
     */
    public String getFieldtype() {
        return fieldtype;
    }

    /**
     * set fieldtype column value
     *
     */
    public void setFieldtype(String fieldtype) {
        this.fieldtype = fieldtype;
    }

    /**
     * get fieldtreecode column value
     *
     * @return the fieldtreecode value
     */
    public String getFieldtreecode() {
        return fieldtreecode;
    }

    /**
     * set fieldtreecode column value
     *
     */
    public void setFieldtreecode(String fieldtreecode) {
        this.fieldtreecode = fieldtreecode;
    }

    /**
     * get fieldiscondition column value
     *
     * @return the fieldiscondition value
     */
    public String getFieldiscondition() {
        return fieldiscondition;
    }

    /**
     * set fieldiscondition column value
     *
     */
    public void setFieldiscondition(String fieldiscondition) {
        this.fieldiscondition = fieldiscondition;
    }

    /**
     * get fielddisplaytype column value
     *
     * @return the fielddisplaytype value
     */
    public String getFielddisplaytype() {
        return fielddisplaytype;
    }

    /**
     * set fielddisplaytype column value
     *
     */
    public void setFielddisplaytype(String fielddisplaytype) {
        this.fielddisplaytype = fielddisplaytype;
    }

    /**
     * get fieldisgroup column value
     *
     * @return the fieldisgroup value
     */
    public String getFieldisgroup() {
        return fieldisgroup;
    }

    /**
     * set fieldisgroup column value
     *
     */
    public void setFieldisgroup(String fieldisgroup) {
        this.fieldisgroup = fieldisgroup;
    }

    /**
     * get fieldsort column value
     *
     * @return the fieldsort value
     */
    public String getFieldsort() {
        return fieldsort;
    }

    /**
     * set fieldsort column value
     *
     */
    public void setFieldsort(String fieldsort) {
        this.fieldsort = fieldsort;
    }

    /**
     * fieldiscount is read and written here with no conversion; it accepts any String, null
     * included, and takes part in equals and hashCode like every other field.
     */
    public String getFieldiscount() {
        return fieldiscount;
    }

    public void setFieldiscount(String fieldiscount) {
        this.fieldiscount = fieldiscount;
    }

    /**
     * Leaves every field null, so a fresh instance equals any other fresh FieldPo and its hashCode
     * is 0.
     */
    public FieldPo() {
    }

    /**
     * Arguments follow the field declaration order, with fieldiscount before fieldsort; because
     * ten of them are Strings, the compiler will not catch two swapped arguments, so callers must
     * match this order exactly.
     */
    public FieldPo(Long fieldid, Long themeid, String fieldname, String fieldalias,
                   String fieldcomment, String fieldtype, String fieldtreecode,
                   String fieldiscondition, String fielddisplaytype,
                   String fieldisgroup, String fieldiscount, String fieldsort) {
        this.fieldid = fieldid;
        this.themeid = themeid;
        this.fieldname = fieldname;
        this.fieldalias = fieldalias;
        this.fieldcomment = fieldcomment;
        this.fieldtype = fieldtype;
        this.fieldtreecode = fieldtreecode;
        this.fieldiscondition = fieldiscondition;
        this.fielddisplaytype = fielddisplaytype;
        this.fieldisgroup = fieldisgroup;
        this.fieldiscount = fieldiscount;
        this.fieldsort = fieldsort;
    }

    /**
     * Compares only the twelve fields declared here and never calls super.equals, so any state
     * held in BasePo plays no part in equality.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass() instead of using instanceof means a subclass instance never equals
        // a plain FieldPo, which keeps the relation symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        FieldPo fieldPo = (FieldPo) o;

        // Each check is null-safe: two nulls count as equal, null against a value is unequal, and
        // otherwise Long or String equals decides, so a fieldsort of "2" and one of "02" differ.
        // The first mismatch returns false at once.
        if (fieldid != null ? !fieldid.equals(fieldPo.fieldid) : fieldPo.fieldid != null) return false;
        if (themeid != null ? !themeid.equals(fieldPo.themeid) : fieldPo.themeid != null) return false;
        if (fieldname != null ? !fieldname.equals(fieldPo.fieldname) : fieldPo.fieldname != null) return false;
        if (fieldalias != null ? !fieldalias.equals(fieldPo.fieldalias) : fieldPo.fieldalias != null) return false;
        if (fieldcomment != null ? !fieldcomment.equals(fieldPo.fieldcomment) : fieldPo.fieldcomment != null)
            return false;
        if (fieldtype != null ? !fieldtype.equals(fieldPo.fieldtype) : fieldPo.fieldtype != null) return false;
        if (fieldtreecode != null ? !fieldtreecode.equals(fieldPo.fieldtreecode) : fieldPo.fieldtreecode != null)
            return false;
        if (fieldiscondition != null ? !fieldiscondition.equals(fieldPo.fieldiscondition) : fieldPo.fieldiscondition != null)
            return false;
        if (fielddisplaytype != null ? !fielddisplaytype.equals(fieldPo.fielddisplaytype) : fieldPo.fielddisplaytype != null)
            return false;
        if (fieldisgroup != null ? !fieldisgroup.equals(fieldPo.fieldisgroup) : fieldPo.fieldisgroup != null)
            return false;
        if (fieldiscount != null ? !fieldiscount.equals(fieldPo.fieldiscount) : fieldPo.fieldiscount != null) return false;
        if (fieldsort != null ? !fieldsort.equals(fieldPo.fieldsort) : fieldPo.fieldsort != null) return false;

        // Reached only when all twelve fields have matched.
        return true;

    }

    /**
     * Uses the same twelve fields as equals, so equal objects always get equal hashes; a null
     * field contributes 0.
     */
    @Override
    public int hashCode() {
        int result = fieldid != null ? fieldid.hashCode() : 0;
        // Each step multiplies the running total by 31 before adding the next hash, so field order
        // matters: fieldid 1 and themeid 2 give 31*1+2 = 33 here, while swapping them gives 31*2+1
        // = 63. Later steps overflow int and wrap silently, which does no harm to a hash.
        result = 31 * result + (themeid != null ? themeid.hashCode() : 0);
        result = 31 * result + (fieldname != null ? fieldname.hashCode() : 0);
        result = 31 * result + (fieldalias != null ? fieldalias.hashCode() : 0);
        result = 31 * result + (fieldcomment != null ? fieldcomment.hashCode() : 0);
        result = 31 * result + (fieldtype != null ? fieldtype.hashCode() : 0);
        result = 31 * result + (fieldtreecode != null ? fieldtreecode.hashCode() : 0);
        result = 31 * result + (fieldiscondition != null ? fieldiscondition.hashCode() : 0);
        result = 31 * result + (fielddisplaytype != null ? fielddisplaytype.hashCode() : 0);
        result = 31 * result + (fieldisgroup != null ? fieldisgroup.hashCode() : 0);
        result = 31 * result + (fieldiscount != null ? fieldiscount.hashCode() : 0);
        result = 31 * result + (fieldsort != null ? fieldsort.hashCode() : 0);
        return result;
    }
}
