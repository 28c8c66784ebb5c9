/*
 * Key pairing a Long positionid with a String yab139, compared and hashed by value.
 */
package com.pelronor.modules.org.api.vo.id;

import java.io.Serializable;
import java.util.Objects;

/**
 * 管理员岗位的分中心管理范围的主键
 */
public class Yab139AdminScopeId implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long positionid;
    private String yab139;

    /**
     * Objects.equals calls Long.equals, so two separate Long objects holding 1000 match even
     * though == on them would fail.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Yab139AdminScopeId)) {
            return false;
        }
        Yab139AdminScopeId o = (Yab139AdminScopeId) other;
        return Objects.equals(positionid, o.positionid) && Objects.equals(yab139, o.yab139);
    }

    /**
     * Built from the same fields that equals reads; setting a field after the key is stored in a
     * HashMap leaves it under its old hash.
     */
    public int hashCode() {
        return Objects.hash(positionid, yab139);
    }

    public Long getPositionid() {
        return positionid;
    }

    public void setPositionid(Long positionid) {
        this.positionid = positionid;
    }

    public String getYab139() {
        return yab139;
    }

    public void setYab139(String yab139) {
        this.yab139 = yab139;
    }

}
