package com.pelronor.modules.security.spring.domain.service.impl;

import com.pelronor.modules.org.api.bpo.IUserBpo;
import com.pelronor.modules.org.api.bpo.IUserPositionBpo;
import com.pelronor.modules.org.api.vo.user.UserVo;
import com.pelronor.modules.security.api.vo.TaUserDetails;
import com.pelronor.modules.security.api.vo.UserAccountInfo;
import com.pelronor.modules.security.spring.domain.service.IUserLogin;

import javax.servlet.http.HttpServletRequest;

/**
 * 会话人员信息: 人员及其主岗(当前岗位), 登记在session属性ta3.userinfo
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
        return new UserAccountInfo(user, userPositionBpo.getUserMainPosition(user.getUserid()));
    }

    public void regesitUserAccount(UserAccountInfo userAccount, HttpServletRequest request) {
        request.getSession().setAttribute(USER_INFO, userAccount);
    }
}
