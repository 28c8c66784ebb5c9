/*
 * Session-held record of the logged-in user: the UserVo, the position now in use, and the menu
 * URLs granted at login. Several accessors read through the user object, so it must be non-null.
 */
package com.pelronor.modules.security.api.vo;

import com.pelronor.core.common.api.context.IPosition;
import com.pelronor.core.common.api.context.ISysUser;
import com.pelronor.modules.org.api.vo.position.PositionVo;
import com.pelronor.modules.org.api.vo.user.UserVo;

import java.io.Serializable;
import java.util.Set;

/**
 * 会话中的登录人员(session属性ta3.userinfo): 人员信息及当前使用的岗位, 登录时岗位被授权的菜单URL
 */
public class UserAccountInfo implements ISysUser, Serializable {
    private static final long serialVersionUID = 1L;

    private UserVo user;
    private PositionVo nowPosition;

    /**
     * Neither argument is checked; a null user makes getUserid and getOrgId throw.
     */
    public UserAccountInfo(UserVo user, PositionVo nowPosition) {
        this.user = user;
        this.nowPosition = nowPosition;
    }

    public UserVo getUser() {
        return user;
    }

    public Long getUserid() {
        return user.getUserid();
    }

    /**
     * Stored as a PositionVo but exposed only as IPosition.
     */
    public IPosition getNowPosition() {
        return nowPosition;
    }

    public void setNowPosition(PositionVo nowPosition) {
        this.nowPosition = nowPosition;
    }

    /**
     * A null org id gives null; otherwise it gives decimal text, e.g. 12L gives "12".
     */
    public String getOrgId() {
        return user.getOrgid() == null ? null : String.valueOf(user.getOrgid());
    }

    /**
     * Null until setPermissionUrls is called, and the set is stored and returned by reference.
     */
    private Set<String> permissionUrls;

    public Set<String> getPermissionUrls() {
        return permissionUrls;
    }

    public void setPermissionUrls(Set<String> permissionUrls) {
        this.permissionUrls = permissionUrls;
    }
}
