/*
 * Links one user to one position through a composite UserPositionId, along with a main-position
 * flag and the creator and creation time. Every accessor only reads or assigns, so the id object
 * must be built and set before the row can be told apart from others.
 */
package com.pelronor.modules.org.ta3.domain.po.impl;

import com.pelronor.core.service.ta3.domain.po.BasePo;
import com.pelronor.modules.org.api.vo.id.UserPositionId;
import com.pelronor.modules.org.ta3.domain.po.IUserPosition;

import java.util.Date;

/**
 * 人员岗位关联(表TAUSERPOSITION), mainposition为"1"时是主岗
 */
public class UserPositionPo extends BasePo implements IUserPosition {
    private static final long serialVersionUID = 1L;
    /**
     * Composite key object held by reference; changing it after setId changes this row's key too.
     */
    private UserPositionId id;
    /**
     * Kept as a String, so any check must compare it as text.
     */
    private String mainposition;
    private Date createtime;
    private Long createuser;

    public UserPositionId getId() {
        return id;
    }

    public void setId(UserPositionId id) {
        this.id = id;
    }

    public String getMainposition() {
        return mainposition;
    }

    public void setMainposition(String mainposition) {
        this.mainposition = mainposition;
    }

    public Date getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Date createtime) {
        this.createtime = createtime;
    }

    public Long getCreateuser() {
        return createuser;
    }

    public void setCreateuser(Long createuser) {
        this.createuser = createuser;
    }

}
