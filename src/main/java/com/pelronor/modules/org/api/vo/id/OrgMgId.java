/*
 * Two-part key of position id and organisation id, compared by value. Both ids start null until
 * set, because only the default constructor exists.
 */
package com.pelronor.modules.org.api.vo.id;

import java.io.Serializable;
import java.util.Objects;

/**
 * 岗位管理组织(TAORGMG)的主键
 */
public class OrgMgId implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long positionid;
    private Long orgid;

    /**
     * The same instance returns true at once. Otherwise both ids must match, with two nulls
     * counting as equal.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof OrgMgId)) {
            return false;
        }
        OrgMgId o = (OrgMgId) other;
        return Objects.equals(positionid, o.positionid) && Objects.equals(orgid, o.orgid);
    }

    /**
     * Uses exactly the fields that equals compares, so equal keys land in one bucket.
     */
    public int hashCode() {
        return Objects.hash(positionid, orgid);
    }

    public Long getPositionid() {
        return positionid;
    }

    public void setPositionid(Long positionid) {
        this.positionid = positionid;
    }

    public Long getOrgid() {
        return orgid;
    }

    public void setOrgid(Long orgid) {
        this.orgid = orgid;
    }

}
