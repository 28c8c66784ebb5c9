package com.pelronor.modules.xquery.ta3.domain.po;

import com.pelronor.core.service.ta3.domain.po.BasePo;

/**
 * Equality and hash use only the three fields declared here, so fields held in BasePo never affect
 * them.
 */
public class FieldcountwayPo extends BasePo {

    /**
     * 字段统计方式ID
     */
    private Long countwayid;

    /**
     * 字段列ID
     */
    private Long fieldid;

    /**
     * 统计方式名称
     */
    private String countway;

    /**
     * get countwayid column value
     *
     * @return the countwayid value
     */
    public Long getCountwayid() {
        return countwayid;
    }

    /**
     * set countwayid column value
     *
     */
    public void setCountwayid(Long countwayid) {
        this.countwayid = countwayid;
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

    /**
     * Every setter changes the hash, so an instance must not be modified while it is a key in a
     * hash set or map.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass() is used rather than instanceof, so an instance of a subclass never equals one
        // of this class.
        if (o == null || getClass() != o.getClass()) return false;

        FieldcountwayPo that = (FieldcountwayPo) o;

        if (countwayid != null ? !countwayid.equals(that.countwayid) : that.countwayid != null) return false;
        if (fieldid != null ? !fieldid.equals(that.fieldid) : that.fieldid != null) return false;
        if (countway != null ? !countway.equals(that.countway) : that.countway != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // A null field adds 0. For example, countwayid 1, fieldid 2 and countway null give 1, then
        // 31*1+2=33, then 31*33+0=1023.
        int result = countwayid != null ? countwayid.hashCode() : 0;
        result = 31 * result + (fieldid != null ? fieldid.hashCode() : 0);
        result = 31 * result + (countway != null ? countway.hashCode() : 0);
        return result;
    }
}
