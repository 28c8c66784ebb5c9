package com.pelronor.modules.security.spring.domain.service.impl;

import com.pelronor.modules.authority.api.bpo.IMenuBpo;
import com.pelronor.modules.org.api.bpo.IUserBpo;
import com.pelronor.modules.org.api.bpo.IUserPositionBpo;
import com.pelronor.modules.org.api.vo.user.UserVo;
import com.pelronor.modules.security.api.vo.TaUserDetails;
import com.pelronor.modules.security.api.vo.UserAccountInfo;
import com.pelronor.modules.security.spring.domain.service.IUserLogin;

import javax.servlet.http.HttpServletRequest;

/**
 * 会话人员信息: 人员及其主岗(当前岗位)和岗位被授权的菜单URL, 登记在session属性ta3.userinfo;
 * 岗位的字段权限登记在session属性__PAGE_FIELD_AUTHORIZATION__
 */
public class UserLoginImpl implements IUserLogin {
    private IUserBpo userBpo;
    private IUserPositionBpo userPositionBpo;

    public void setUserBpo(IUserBpo userBpo) {
        this.userBpo = userBpo;
    }

    public void setUserPositionBpo(IUserPositionBpo userPositionBpo) {
        this.userPositionBpo = userPositionBpo;
    }

    public UserAccountInfo loadUserAccountInfo(String username, HttpServletRequest request) {
        UserVo user = userBpo.getUserByLoginId(username);
        return user == null ? null : load(user);
    }

    public UserAccountInfo loadUserAccountInfo(TaUserDetails userDetails, HttpServletRequest request) {
        return load(userDetails.getUser());
    }

    private UserAccountInfo load(UserVo user) {
        UserAccountInfo account = new UserAccountInfo(user, userPositionBpo.getUserMainPosition(user.getUserid()));
        account.setPermissionUrls(menuBpo.queryPermissionUrls(user.getUserid()));
        return account;
    }

    public void regesitUserAccount(UserAccountInfo userAccount, HttpServletRequest request) {
        request.getSession().setAttribute(USER_INFO, userAccount);
        request.getSession().setAttribute("__PAGE_FIELD_AUTHORIZATION__", menuBpo.queryFieldAuthorities(userAccount.getUserid()));
    }

    private IMenuBpo menuBpo;

    public void setMenuBpo(IMenuBpo menuBpo) {
        this.menuBpo = menuBpo;
    }
}
