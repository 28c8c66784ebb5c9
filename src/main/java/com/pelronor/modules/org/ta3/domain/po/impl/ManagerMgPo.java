/*
 * Persistent record whose whole state is a composite ManagerMgId key, with no other fields or
 * logic.
 */
package com.pelronor.modules.org.ta3.domain.po.impl;

import com.pelronor.core.service.ta3.domain.po.BasePo;
import com.pelronor.modules.org.api.vo.id.ManagerMgId;
import com.pelronor.modules.org.ta3.domain.po.IManagerMg;

/**
 * 组织的副职岗位(表TAMANAGERMG)
 */
public class ManagerMgPo extends BasePo implements IManagerMg {
    private static final long serialVersionUID = 1L;
    /**
     * Stays null until set.
     */
    private ManagerMgId id;

    public ManagerMgId getId() {
        return id;
    }

    public void setId(ManagerMgId id) {
        this.id = id;
    }

}
