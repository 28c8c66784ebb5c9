/*
 * Ordered pair key of a source position and a destination position. Equality and hashing use both
 * ids in order, so (1, 2) and (2, 1) are different keys.
 */
package com.pelronor.modules.org.api.vo.id;

import java.io.Serializable;
import java.util.Objects;

/**
 * 共享岗位的主键: 源岗位和共享到的岗位
 */
public class SharePositionId implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long spositionid;
    private Long dpositionid;

    /**
     * Leaves both ids null so that they can be filled through the setters.
     */
    public SharePositionId() {
    }

    public SharePositionId(Long spositionid, Long dpositionid) {
        this.spositionid = spositionid;
        this.dpositionid = dpositionid;
    }

    /**
     * The same instance returns true at once. Otherwise both ids must match, with two nulls
     * counting as equal.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SharePositionId)) {
            return false;
        }
        SharePositionId o = (SharePositionId) other;
        return Objects.equals(spositionid, o.spositionid) && Objects.equals(dpositionid, o.dpositionid);
    }

    /**
     * Objects.hash weights the first id, so swapped pairs usually hash differently as well.
     */
    public int hashCode() {
        return Objects.hash(spositionid, dpositionid);
    }

    public Long getSpositionid() {
        return spositionid;
    }

    public void setSpositionid(Long spositionid) {
        this.spositionid = spositionid;
    }

    public Long getDpositionid() {
        return dpositionid;
    }

    public void setDpositionid(Long dpositionid) {
        this.dpositionid = dpositionid;
    }

}
