/*
 * Wraps a single composite Yab003LevelMgId as a BaseVo, with no other state or logic.
 */
package com.pelronor.modules.org.api.vo.yab003;

import com.pelronor.core.common.ta3.vo.BaseVo;
import com.pelronor.modules.org.api.vo.id.Yab003LevelMgId;

/**
 * 经办机构层级
 */
public class Yab003LevelMgVo extends BaseVo {
    private static final long serialVersionUID = 1L;
    private Yab003LevelMgId id;

    public Yab003LevelMgId getId() {
        return id;
    }

    public void setId(Yab003LevelMgId id) {
        this.id = id;
    }

}
