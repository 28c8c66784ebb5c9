/*
 * Holds one row pairing a field id with a relation name, keyed by its own fieldrelaid; all three
 * values are plain Long or String properties with unchecked getters and setters. equals and
 * hashCode cover exactly these three fields and ignore anything inherited from BasePo. Two
 * instances with the same id, field and name are therefore interchangeable in hash-based
 * collections.
 */
package com.pelronor.modules.xquery.ta3.domain.po;

import com.pelronor.core.service.ta3.domain.po.BasePo;

public class FieldrelationPo extends BasePo {

    /**
     * 字段比较ID
     */
    private Long fieldrelaid;

    /**
     * 字段列ID
     */
    private Long fieldid;

    /**
     * 比较名称
     */
    private String fieldrelation;

    /**
     * get fieldrelaid column value
     *
     * @return the fieldrelaid value
     */
    public Long getFieldrelaid() {
        return fieldrelaid;
    }

    /**
     * set fieldrelaid column value
     *
     */
    public void setFieldrelaid(Long fieldrelaid) {
        this.fieldrelaid = fieldrelaid;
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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass() keeps subclasses from ever matching, and each later check treats
        // two nulls as equal.
        if (o == null || getClass() != o.getClass()) return false;

        FieldrelationPo that = (FieldrelationPo) o;

        if (fieldrelaid != null ? !fieldrelaid.equals(that.fieldrelaid) : that.fieldrelaid != null) return false;
        if (fieldid != null ? !fieldid.equals(that.fieldid) : that.fieldid != null) return false;
        if (fieldrelation != null ? !fieldrelation.equals(that.fieldrelation) : that.fieldrelation != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = fieldrelaid != null ? fieldrelaid.hashCode() : 0;
        // Folds the three hashes in the same order equals checks them, using factor 31: with
        // fieldrelaid 1, fieldid 2 and a null name, the result is (31*1+2)*31+0 = 1023.
        result = 31 * result + (fieldid != null ? fieldid.hashCode() : 0);
        result = 31 * result + (fieldrelation != null ? fieldrelation.hashCode() : 0);
        return result;
    }
}
