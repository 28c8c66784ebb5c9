/*
 * Holds one login log row: who logged in, from which client and server address, when, and with
 * what client system, browser and screen size. UserLoginImpl fills all of these except logid,
 * logouttime and offlinetype before saving the online row. The two logout fields are only
 * meaningful once a row has been moved to history.
 */
package com.pelronor.modules.security.spring.domain.po;

import com.pelronor.core.service.ta3.domain.po.BasePo;

import java.sql.Timestamp;

/**
 * 登录日志: 在线表TAONLINELOG(实体TaOnlineLog)和登录历史表TALOGINHISTORYLOG(实体TaLoginHistoryLog)共用
 */
public class LoginLogPo extends BasePo {
    private static final long serialVersionUID = 1L;
    private Long logid; // 日志id
    /**
     * Set from the user id of the account that was just registered in the session.
     */
    private Long userid; // login_userid
    /**
     * Set from the HTTP session id at login; LoginLogListener later hands a session id from the
     * offline event to moveToHistory.
     */
    private String sessionid; // login_sessionid
    /**
     * UserLoginImpl takes this from the request's remote address and the server IP from its local
     * address.
     */
    private String clientip; // login_clientip
    private String serverip; // login_serverip
    /**
     * Taken from the database clock, not the application server clock, so it compares directly
     * with other database times.
     */
    private Timestamp logintime; // login_sessiontime 登录时间
    /**
     * Mapped from a User-Agent token to a display name; null when no listed token occurs or the
     * header is missing.
     */
    private String clientsystem; // login_clientsystem 客户端操作系统
    private String clientbrowser; // login_clientbrowser 客户端浏览器
    /**
     * Copied from a login request parameter, so it stays null when the login page did not send it.
     */
    private String clientscreensize; // login_clientscreensize 客户端屏幕大小
    private Timestamp logouttime; // login_end_access_sessiontime 下线时间(仅历史表)
    private String offlinetype; // 下线方式: offlineTypeTimeOut超时, 空为注销(仅历史表)

    public Long getLogid() {
        return logid;
    }

    public void setLogid(Long logid) {
        this.logid = logid;
    }

    public Long getUserid() {
        return userid;
    }

    public void setUserid(Long userid) {
        this.userid = userid;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getClientip() {
        return clientip;
    }

    public void setClientip(String clientip) {
        this.clientip = clientip;
    }

    public String getServerip() {
        return serverip;
    }

    public void setServerip(String serverip) {
        this.serverip = serverip;
    }

    public Timestamp getLogintime() {
        return logintime;
    }

    public void setLogintime(Timestamp logintime) {
        this.logintime = logintime;
    }

    public String getClientsystem() {
        return clientsystem;
    }

    public void setClientsystem(String clientsystem) {
        this.clientsystem = clientsystem;
    }

    public String getClientbrowser() {
        return clientbrowser;
    }

    public void setClientbrowser(String clientbrowser) {
        this.clientbrowser = clientbrowser;
    }

    public String getClientscreensize() {
        return clientscreensize;
    }

    public void setClientscreensize(String clientscreensize) {
        this.clientscreensize = clientscreensize;
    }

    public Timestamp getLogouttime() {
        return logouttime;
    }

    public void setLogouttime(Timestamp logouttime) {
        this.logouttime = logouttime;
    }

    public String getOfflinetype() {
        return offlinetype;
    }

    public void setOfflinetype(String offlinetype) {
        this.offlinetype = offlinetype;
    }
}
