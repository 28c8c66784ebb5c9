/*
 * Two-part key of organisation id and position id, compared by value, so it can serve as a
 * composite identifier or a hash key. Only the no-argument constructor exists, so both ids start
 * null.
 */
package com.pelronor.modules.org.api.vo.id;

import java.io.Serializable;
import java.util.Objects;

/**
 * 组织副职岗位的主键
 */
public class ManagerMgId implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long orgid;
    private Long positionid;

    /**
     * Both ids must match, and two nulls count as equal.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ManagerMgId)) {
            return false;
        }
        ManagerMgId o = (ManagerMgId) other;
        return Objects.equals(orgid, o.orgid) && Objects.equals(positionid, o.positionid);
    }

    /**
     * Hashes the same two fields that equals compares.
     */
    public int hashCode() {
        return Objects.hash(orgid, positionid);
    }

    public Long getOrgid() {
        return orgid;
    }

    public void setOrgid(Long orgid) {
        this.orgid = orgid;
    }

    public Long getPositionid() {
        return positionid;
    }

    public void setPositionid(Long positionid) {
        this.positionid = positionid;
    }

}
