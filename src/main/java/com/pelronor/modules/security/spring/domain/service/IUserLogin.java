/*
 * Declares how an account's session information is loaded, by login name or by already
 * authenticated details, and how it is registered in the HTTP session.
 */
package com.pelronor.modules.security.spring.domain.service;

import com.pelronor.modules.security.api.vo.TaUserDetails;
import com.pelronor.modules.security.api.vo.UserAccountInfo;

import javax.servlet.http.HttpServletRequest;

/**
 * 登录人员: 取得会话人员信息并登记到会话
 */
public interface IUserLogin {

    /**
     * Session attribute key under which the registered account info is stored.
     */
    String USER_INFO = "ta3.userinfo";

    UserAccountInfo loadUserAccountInfo(String username, HttpServletRequest request);

    UserAccountInfo loadUserAccountInfo(TaUserDetails userDetails, HttpServletRequest request);

    /**
     * Registers the account in the request's session, so a session must exist or be created by the
     * implementation.
     */
    void regesitUserAccount(UserAccountInfo userAccount, HttpServletRequest request);
}
