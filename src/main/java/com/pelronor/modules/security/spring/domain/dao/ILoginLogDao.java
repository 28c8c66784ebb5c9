package com.pelronor.modules.security.spring.domain.dao;

import com.pelronor.modules.security.api.vo.LoginLogVo;
import com.pelronor.modules.security.spring.domain.po.LoginLogPo;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

/**
 * 登录日志: 在线表和登录历史表
 */
public interface ILoginLogDao {

    /** 数据库当前时间 */
    Date getSysDate();

    /** 登录时写在线表 */
    void saveOnlineLog(LoginLogPo po);

    /** 会话下线: 在线表中该会话的记录带上下线时间和下线方式移到历史表, 返回移动的条数 */
    int moveToHistory(String sessionid, Timestamp logouttime, String offlinetype);

    /** 当前在线的记录 */
    List<LoginLogVo> queryOnlineLogs();

    /** 登录时间在[from, to)内的登录记录(在线和历史), 按登录时间倒序 */
    List<LoginLogVo> queryLoginLogs(Timestamp from, Timestamp to);

    /** [from, to]内某一时刻在线的记录: 在to之前登录且未下线或在from之后下线 */
    List<LoginLogVo> queryOnlineLogsBetween(Timestamp from, Timestamp to);
}
