/*
 * Grant of one menu to one position, keyed by PositionAuthrityId.
 */
package com.pelronor.modules.authority.ta3.domain.po;

import com.pelronor.core.service.ta3.domain.po.BasePo;
import com.pelronor.modules.authority.api.vo.id.PositionAuthrityId;

import java.util.Date;

/**
 * 岗位的菜单权限(表TAPOSITIONAUTHRITY): usepermission为"1"时可使用, effecttime为有效期
 */
public class PositionAuthrityPo extends BasePo {
    private static final long serialVersionUID = 1L;
    private PositionAuthrityId id;
    /**
     * Only "1" lets the grant count in the permitted URL query; grants made by createMenu get "1".
     */
    private String usepermission;
    /**
     * Null means the grant has no end; otherwise it counts while this date is not before the query
     * date.
     */
    private Date effecttime;

    public PositionAuthrityId getId() {
        return id;
    }

    public void setId(PositionAuthrityId id) {
        this.id = id;
    }

    public String getUsepermission() {
        return usepermission;
    }

    public void setUsepermission(String usepermission) {
        this.usepermission = usepermission;
    }

    public Date getEffecttime() {
        return effecttime;
    }

    public void setEffecttime(Date effecttime) {
        this.effecttime = effecttime;
    }

}
