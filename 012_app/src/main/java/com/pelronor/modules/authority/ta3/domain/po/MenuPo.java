package com.pelronor.modules.authority.ta3.domain.po;

import com.pelronor.core.service.ta3.domain.po.BasePo;

/**
 * 菜单(表TAMENU)
 */
public class MenuPo extends BasePo {
    private static final long serialVersionUID = 1L;
    private Long menuid;

    public Long getMenuid() {
        return menuid;
    }

    public void setMenuid(Long menuid) {
        this.menuid = menuid;
    }

}
