/*
 * Builds a session account from a user, the user's main position and menu URLs, then stores it and
 * the field permissions in the HTTP session. Registration also writes an online login log row
 * carrying client and server addresses, a client system and browser derived from User-Agent, and
 * the screen size. The setters must supply all four collaborators, menuBpo included, before
 * loading or registering.
 */
package com.pelronor.modules.security.spring.domain.service.impl;

import com.pelronor.modules.authority.api.bpo.IMenuBpo;
import com.pelronor.modules.org.api.bpo.IUserBpo;
import com.pelronor.modules.org.api.bpo.IUserPositionBpo;
import com.pelronor.modules.org.api.vo.user.UserVo;
import com.pelronor.modules.security.api.vo.TaUserDetails;
import com.pelronor.modules.security.api.vo.UserAccountInfo;
import com.pelronor.modules.security.spring.app.handle.Ta3LogoutHandler;
import com.pelronor.modules.security.spring.domain.dao.ILoginLogDao;
import com.pelronor.modules.security.spring.domain.po.LoginLogPo;
import com.pelronor.modules.security.spring.domain.service.IUserLogin;

import java.sql.Timestamp;

import javax.servlet.http.HttpServletRequest;

/**
 * 会话人员信息: 人员及其主岗(当前岗位)和岗位被授权的菜单URL, 登记在session属性ta3.userinfo;
 * 岗位的字段权限登记在session属性__PAGE_FIELD_AUTHORIZATION__
 */
public class UserLoginImpl implements IUserLogin {
    private IUserBpo userBpo;
    private IUserPositionBpo userPositionBpo;
    private ILoginLogDao loginLogDao;

    /** User-Agent中的标志及其名称, 按顺序取第一个出现的 */
    private static final String[][] CLIENT_SYSTEMS = {{"Windows NT 10", "Windows 10"}, {"Windows NT 6.3", "Windows 8.1"},
            {"Windows NT 6.2", "Windows 8"}, {"Windows NT 6.1", "Windows 7"}, {"Windows NT 5", "Windows XP"},
            {"Windows", "Windows"}, {"Android", "Android"}, {"iPhone", "iOS"}, {"iPad", "iOS"},
            {"Mac OS X", "Mac OS X"}, {"Linux", "Linux"}};
    /**
     * Order matters because User-Agent strings carry several tokens: Edge and Opera strings also
     * contain "Chrome/" and Chrome strings contain "Safari/", so the more specific tokens come
     * first.
     */
    private static final String[][] CLIENT_BROWSERS = {{"Edg", "Edge"}, {"OPR/", "Opera"}, {"Opera", "Opera"},
            {"Chrome/", "Chrome"}, {"Firefox/", "Firefox"}, {"MSIE", "IE"}, {"Trident/", "IE"}, {"Safari/", "Safari"}};

    public void setUserBpo(IUserBpo userBpo) {
        this.userBpo = userBpo;
    }

    public void setUserPositionBpo(IUserPositionBpo userPositionBpo) {
        this.userPositionBpo = userPositionBpo;
    }

    public void setLoginLogDao(ILoginLogDao loginLogDao) {
        this.loginLogDao = loginLogDao;
    }

    public UserAccountInfo loadUserAccountInfo(String username, HttpServletRequest request) {
        UserVo user = userBpo.getUserByLoginId(username);
        // Returns null instead of throwing when no user has this login id.
        return user == null ? null : load(user);
    }

    public UserAccountInfo loadUserAccountInfo(TaUserDetails userDetails, HttpServletRequest request) {
        return load(userDetails.getUser());
    }

    private UserAccountInfo load(UserVo user) {
        // The account pairs the user with the user's main position from IUserPositionBpo.
        UserAccountInfo account = new UserAccountInfo(user, userPositionBpo.getUserMainPosition(user.getUserid()));
        account.setPermissionUrls(menuBpo.queryPermissionUrls(user.getUserid()));
        return account;
    }

    public void regesitUserAccount(UserAccountInfo userAccount, HttpServletRequest request) {
        // Both attributes are set on the same session whose id is logged below.
        request.getSession().setAttribute(USER_INFO, userAccount);
        request.getSession().setAttribute("__PAGE_FIELD_AUTHORIZATION__", menuBpo.queryFieldAuthorities(userAccount.getUserid()));
        // 登录日志: 写在线表(客户端IP, 服务器IP, 由User-Agent得到的操作系统和浏览器, 登录页送来的屏幕大小)
        String agent = request.getHeader("User-Agent");
        LoginLogPo online = new LoginLogPo();
        online.setUserid(userAccount.getUserid());
        online.setSessionid(request.getSession().getId());
        online.setClientip(request.getRemoteAddr());
        online.setServerip(request.getLocalAddr());
        // Login time comes from the database clock.
        online.setLogintime(new Timestamp(loginLogDao.getSysDate().getTime()));
        online.setClientsystem(match(agent, CLIENT_SYSTEMS));
        online.setClientbrowser(match(agent, CLIENT_BROWSERS));
        // Screen size is read from the login request's parameter named by
        // Ta3LogoutHandler.LOGIN_CLIENTSCREENSIZE.
        online.setClientscreensize(request.getParameter(Ta3LogoutHandler.LOGIN_CLIENTSCREENSIZE));
        loginLogDao.saveOnlineLog(online);
    }

    /**
     * Returns the name paired with the first table token that the agent contains, or null for a
     * missing agent or no match. For Windows, "Windows NT 10" is tried before the bare "Windows".
     */
    private static String match(String agent, String[][] names) {
        for (String[] name : names) {
            if (agent != null && agent.contains(name[0])) {
                return name[1];
            }
        }
        return null;
    }

    private IMenuBpo menuBpo;

    public void setMenuBpo(IMenuBpo menuBpo) {
        this.menuBpo = menuBpo;
    }
}
