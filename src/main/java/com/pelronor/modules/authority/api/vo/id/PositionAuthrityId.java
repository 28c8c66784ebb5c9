/*
 * Composite key of a position-to-menu grant, made of a position id and a menu id.
 */
package com.pelronor.modules.authority.api.vo.id;

import java.io.Serializable;
import java.util.Objects;

/**
 * 岗位菜单权限的主键
 */
public class PositionAuthrityId implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long positionid;
    private Long menuid;

    /**
     * Two keys are equal when both ids match, with null equal to null; hashCode hashes the same
     * pair, so equal keys hash alike in hash-based collections.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PositionAuthrityId)) {
            return false;
        }
        PositionAuthrityId o = (PositionAuthrityId) other;
        return Objects.equals(positionid, o.positionid) && Objects.equals(menuid, o.menuid);
    }

    public int hashCode() {
        return Objects.hash(positionid, menuid);
    }

    public Long getPositionid() {
        return positionid;
    }

    public void setPositionid(Long positionid) {
        this.positionid = positionid;
    }

    public Long getMenuid() {
        return menuid;
    }

    public void setMenuid(Long menuid) {
        this.menuid = menuid;
    }

}
