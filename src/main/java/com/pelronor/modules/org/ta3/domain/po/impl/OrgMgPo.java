/*
 * Persistent record whose whole state is a composite OrgMgId key, with no other fields or logic.
 */
package com.pelronor.modules.org.ta3.domain.po.impl;

import com.pelronor.core.service.ta3.domain.po.BasePo;
import com.pelronor.modules.org.api.vo.id.OrgMgId;
import com.pelronor.modules.org.ta3.domain.po.IOrgMg;

/**
 * 岗位可管理的组织(表TAORGMG)
 */
public class OrgMgPo extends BasePo implements IOrgMg {
    private static final long serialVersionUID = 1L;
    /**
     * Stays null until set.
     */
    private OrgMgId id;

    public OrgMgId getId() {
        return id;
    }

    public void setId(OrgMgId id) {
        this.id = id;
    }

}
