/*
 * Two-string key, yab003 paired with pyab003, that compares and hashes by value, so a freshly
 * built key finds an existing entry.
 */
package com.pelronor.modules.org.api.vo.id;

import java.io.Serializable;
import java.util.Objects;

/**
 * 经办机构层级的主键: 经办机构和上级经办机构
 */
public class Yab003LevelMgId implements Serializable {
    private static final long serialVersionUID = 1L;
    private String yab003;
    private String pyab003;

    /**
     * Both fields must match, and Objects.equals counts two nulls as equal, so two blank keys are
     * equal.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Yab003LevelMgId)) {
            return false;
        }
        Yab003LevelMgId o = (Yab003LevelMgId) other;
        return Objects.equals(yab003, o.yab003) && Objects.equals(pyab003, o.pyab003);
    }

    /**
     * Hashes the same two fields that equals reads, so equal keys always hash alike.
     */
    public int hashCode() {
        return Objects.hash(yab003, pyab003);
    }

    public String getYab003() {
        return yab003;
    }

    public void setYab003(String yab003) {
        this.yab003 = yab003;
    }

    public String getPyab003() {
        return pyab003;
    }

    public void setPyab003(String pyab003) {
        this.pyab003 = pyab003;
    }

}
