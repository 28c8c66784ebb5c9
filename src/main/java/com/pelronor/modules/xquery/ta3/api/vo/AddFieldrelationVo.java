/*
 * Carries one relation entry for a field: its own id, the field id, a relation code and a
 * description. equals and hashCode use the id, field id and code but ignore the description, so
 * two entries differing only in description count as equal and hash alike.
 */
package com.pelronor.modules.xquery.ta3.api.vo;

import com.pelronor.core.common.ta3.vo.BaseVo;

import java.util.Objects;

/**
 * 数据查询-AddFieldrelationVo：添加/修改字段关系。
 */
public class AddFieldrelationVo extends BaseVo {


    private Long fieldrelaid;

    private Long fieldid;

    private String fieldrelation;

    private String fieldrelation_desc;

    public Long getFieldrelaid() {
        return fieldrelaid;
    }

    public void setFieldrelaid(Long fieldrelaid) {
        this.fieldrelaid = fieldrelaid;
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

    public String getFieldrelation_desc() {
        return fieldrelation_desc;
    }

    public void setFieldrelation_desc(String fieldrelation_desc) {
        this.fieldrelation_desc = fieldrelation_desc;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AddFieldrelationVo that = (AddFieldrelationVo) o;

        // Objects.equals treats two nulls as equal, so two entries whose ids are both unset match
        // on this step.
        if (!Objects.equals(fieldrelaid, that.fieldrelaid)) return false;
        if (!Objects.equals(fieldid, that.fieldid)) return false;
        // Null-safe test written by hand: equal when both codes are null or both are equal
        // strings; fieldrelation_desc is never checked.
        return !(fieldrelation != null ? !fieldrelation.equals(that.fieldrelation) : that.fieldrelation != null);

    }

    @Override
    public int hashCode() {
        // Mixes the same three fields equals uses, with null counted as 0; for example fieldrelaid
        // 1, fieldid 2 and a null code give 31*1+2 = 33, then 31*33+0 = 1023.
        int result = fieldrelaid != null ? fieldrelaid.hashCode() : 0;
        result = 31 * result + (fieldid != null ? fieldid.hashCode() : 0);
        result = 31 * result + (fieldrelation != null ? fieldrelation.hashCode() : 0);
        return result;
    }
}
