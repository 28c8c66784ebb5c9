/*
 * Request bean for a password reset: a list of user ids, one new password string and a firstFlag
 * string.
 */
package com.pelronor.modules.org.api.vo.org;

import com.pelronor.core.common.ta3.vo.BaseVo;
import java.util.List;

/**
 * 重置密码: firstFlag为"true"时记录密码修改时间
 */
public class ResetPasswordParamVo extends BaseVo {
    private static final long serialVersionUID = 1L;
    private List<Long> userIds;
    private String newPassword;
    private String firstFlag;

    public List<Long> getUserIds() {
        return userIds;
    }

    /**
     * Stores the caller's list without copying, so later changes to that list show through
     * getUserIds.
     */
    public void setUserIds(List<Long> userIds) {
        this.userIds = userIds;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getFirstFlag() {
        return firstFlag;
    }

    public void setFirstFlag(String firstFlag) {
        this.firstFlag = firstFlag;
    }

}
