/*
 * Carries one count-way entry for a field: its id, the field id, a count-way code and its
 * description. Equality and hashing depend on the first three only; countway_desc is left out of
 * both, which keeps the two methods consistent with each other.
 */
package com.pelronor.modules.xquery.ta3.api.vo;

import com.pelronor.core.common.ta3.vo.BaseVo;

import java.util.Objects;

/**
 * 数据查询-AddFiledcountwayVo：添加字段统计。
 */
public class AddFiledcountwayVo extends BaseVo {

    private Long countwayid;

    private Long fieldid;

    private String countway;

    private String countway_desc;

    public Long getCountwayid() {
        return countwayid;
    }

    public void setCountwayid(Long countwayid) {
        this.countwayid = countwayid;
    }

    public Long getFieldid() {
        return fieldid;
    }

    public void setFieldid(Long fieldid) {
        this.fieldid = fieldid;
    }

    public String getCountway() {
        return countway;
    }

    public void setCountway(String countway) {
        this.countway = countway;
    }

    public String getCountway_desc() {
        return countway_desc;
    }

    public void setCountway_desc(String countway_desc) {
        this.countway_desc = countway_desc;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AddFiledcountwayVo that = (AddFiledcountwayVo) o;

        if (!Objects.equals(countwayid, that.countwayid)) return false;
        if (!Objects.equals(fieldid, that.fieldid)) return false;
        // Null-safe comparison of the code: two nulls are equal, while null against a value is
        // not.
        return !(countway != null ? !countway.equals(that.countway) : that.countway != null);

    }

    @Override
    public int hashCode() {
        // Multiplying by 31 between fields makes order matter: countwayid 1 with fieldid 2 gives
        // 33 before the code step, while 2 with 1 gives 63.
        int result = countwayid != null ? countwayid.hashCode() : 0;
        result = 31 * result + (fieldid != null ? fieldid.hashCode() : 0);
        result = 31 * result + (countway != null ? countway.hashCode() : 0);
        return result;
    }
}
