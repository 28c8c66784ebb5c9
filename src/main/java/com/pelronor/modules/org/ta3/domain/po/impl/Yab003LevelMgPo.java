/*
 * Represents a row whose only content is its composite Yab003LevelMgId, with no other columns.
 */
package com.pelronor.modules.org.ta3.domain.po.impl;

import com.pelronor.core.service.ta3.domain.po.BasePo;
import com.pelronor.modules.org.api.vo.id.Yab003LevelMgId;
import com.pelronor.modules.org.ta3.domain.po.IYab003LevelMg;

/**
 * 经办机构层级(表TAYAB003LEVELMG)
 */
public class Yab003LevelMgPo extends BasePo implements IYab003LevelMg {
    private static final long serialVersionUID = 1L;
    private Yab003LevelMgId id;

    /**
     * No-argument form for code that creates the bean first and calls setId later; the id stays
     * null until then.
     */
    public Yab003LevelMgPo() {
    }

    /**
     * Builds a row directly from a ready key; the key object is stored, not copied.
     */
    public Yab003LevelMgPo(Yab003LevelMgId id) {
        this.id = id;
    }

    public Yab003LevelMgId getId() {
        return id;
    }

    public void setId(Yab003LevelMgId id) {
        this.id = id;
    }

}
