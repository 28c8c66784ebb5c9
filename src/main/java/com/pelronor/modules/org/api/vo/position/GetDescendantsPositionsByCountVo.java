/*
 * Query parameters for finding positions under an org, built on BasePageVo: the org id, a position
 * type code, name and login id filters, an effective flag, a descendants flag and the current user
 * and position ids.
 */
package com.pelronor.modules.org.api.vo.position;

import com.pelronor.core.common.ta3.vo.BasePageVo;

/**
 * 查询组织下可分配岗位: positionType为"2"时查个人岗位,"1"时查业务岗位;
 * isDisDecPositions为"0"时包含下级组织
 */
public class GetDescendantsPositionsByCountVo extends BasePageVo {
    private static final long serialVersionUID = 1L;
    private String positionType;
    private String username;
    /**
     * loginids is one String, and nothing here splits or validates it.
     */
    private String loginids;
    private Long curPositionId;
    private Long curUserId;
    /**
     * orgid is a boxed Long, so a request that omits it leaves null here.
     */
    private Long orgid;
    /**
     * isDisDecPositions and positionType are Strings, so an unset value is null rather than "0".
     */
    private String isDisDecPositions;
    private String effective;

    public String getPositionType() {
        return positionType;
    }

    public void setPositionType(String positionType) {
        this.positionType = positionType;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getLoginids() {
        return loginids;
    }

    public void setLoginids(String loginids) {
        this.loginids = loginids;
    }

    public Long getCurPositionId() {
        return curPositionId;
    }

    public void setCurPositionId(Long curPositionId) {
        this.curPositionId = curPositionId;
    }

    public Long getCurUserId() {
        return curUserId;
    }

    public void setCurUserId(Long curUserId) {
        this.curUserId = curUserId;
    }

    public Long getOrgid() {
        return orgid;
    }

    public void setOrgid(Long orgid) {
        this.orgid = orgid;
    }

    public String getIsDisDecPositions() {
        return isDisDecPositions;
    }

    public void setIsDisDecPositions(String isDisDecPositions) {
        this.isDisDecPositions = isDisDecPositions;
    }

    public String getEffective() {
        return effective;
    }

    public void setEffective(String effective) {
        this.effective = effective;
    }

}
