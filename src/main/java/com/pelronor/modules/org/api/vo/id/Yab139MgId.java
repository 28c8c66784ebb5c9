/*
 * Key pairing yab003 with yab139, compared and hashed by value.
 */
package com.pelronor.modules.org.api.vo.id;

import java.io.Serializable;
import java.util.Objects;

/**
 * 经办机构下分中心的主键
 */
public class Yab139MgId implements Serializable {
    private static final long serialVersionUID = 1L;
    private String yab003;
    private String yab139;

    /**
     * Each field is checked against its namesake, so a key with yab003 "A" and yab139 "B" does not
     * equal one with the two values swapped.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Yab139MgId)) {
            return false;
        }
        Yab139MgId o = (Yab139MgId) other;
        return Objects.equals(yab003, o.yab003) && Objects.equals(yab139, o.yab139);
    }

    /**
     * Objects.hash depends on argument order, which matches the field order in equals, so equal
     * keys always hash alike.
     */
    public int hashCode() {
        return Objects.hash(yab003, yab139);
    }

    public String getYab003() {
        return yab003;
    }

    public void setYab003(String yab003) {
        this.yab003 = yab003;
    }

    public String getYab139() {
        return yab139;
    }

    public void setYab139(String yab139) {
        this.yab139 = yab139;
    }

}
