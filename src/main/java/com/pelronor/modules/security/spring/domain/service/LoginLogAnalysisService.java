/*
 * Computes login statistics from the login log rows that ILoginLogDao returns. Filtering, counting
 * and paging all happen in memory on the returned list. Date strings are parsed strictly in the
 * default time zone, and a day range runs from one midnight to the next. The category counted is
 * picked by a statType code of 1, 2 or 3 through typeValue, with missing values grouped as "未知".
 * Counted results come back sorted by count, largest first.
 */
package com.pelronor.modules.security.spring.domain.service;

import com.pelronor.core.common.api.base.IPage;
import com.pelronor.core.common.api.exception.AppException;
import com.pelronor.core.common.api.util.DateUtil;
import com.pelronor.core.common.ta3.base.Page;
import com.pelronor.core.common.ta3.dto.TaParamDto;
import com.pelronor.modules.security.api.vo.LoginLogStatVo;
import com.pelronor.modules.security.api.vo.LoginLogVo;
import com.pelronor.modules.security.spring.domain.dao.ILoginLogDao;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 登录日志分析: 在线人数, 客户端操作系统/浏览器/屏幕大小统计, 登录明细和登录次数
 */
public class LoginLogAnalysisService {
    /** 在线人数统计的时间点间隔: 5分钟 */
    private static final long ONLINE_STEP = 5 * 60 * 1000L;
    /** 按时间段统计的列及其天数: 当日, 近一周, 近一月, 近一年 */
    private static final String[] IN_TIME_COLUMNS = {"day", "week", "month", "year"};
    /**
     * Parallel to IN_TIME_COLUMNS: index i gives the column name and its day count.
     */
    private static final int[] IN_TIME_DAYS = {1, 7, 30, 365};

    private ILoginLogDao loginLogDao;

    public void setLoginLogDao(ILoginLogDao loginLogDao) {
        this.loginLogDao = loginLogDao;
    }

    /** 数据库当前时间 */
    public Date getSysDate() {
        // Uses the database clock so "today" matches the clock that stamped the login times.
        return loginLogDao.getSysDate();
    }

    /** 某日时间段内每个时间点(每5分钟及结束时间)的在线人数, name为HH:mm */
    public List<LoginLogStatVo> getOnlineInfo(String date, String startTime, String endTime) throws ParseException {
        // Date is expected as yyyy-MM-dd and the times as HH:mm; the two parts are joined with a
        // space before parsing.
        long from = toDate(date + " " + startTime, "yyyy-MM-dd HH:mm").getTime();
        long to = toDate(date + " " + endTime, "yyyy-MM-dd HH:mm").getTime();
        List<LoginLogVo> logs = loginLogDao.queryOnlineLogsBetween(new Timestamp(from), new Timestamp(to));
        List<LoginLogStatVo> list = new ArrayList<LoginLogStatVo>();
        // Steps every 5 minutes and makes the end time the last point even when it is not on a
        // step. For 09:00 to 09:12 the points are 09:00, 09:05, 09:10 and 09:12; after 09:12 the
        // step jumps past the end. With equal times there is one point, and a start after the end
        // gives an empty list.
        for (long t = from; t <= to; t = t == to ? to + 1 : Math.min(t + ONLINE_STEP, to)) {
            Set<Long> users = new HashSet<Long>();
            for (LoginLogVo log : logs) {
                // A login counts as online at t if it began at or before t and has no logout time
                // or logged out at or after t.
                if (log.getLogintime().getTime() <= t && (log.getLogouttime() == null || log.getLogouttime().getTime() >= t)) {
                    // Distinct user ids, so one user with two sessions at the same point counts
                    // once.
                    users.add(log.getUserid());
                }
            }
            list.add(stat(DateUtil.datetimeToString(new Date(t), "HH:mm"), users.size()));
        }
        return list;
    }

    /** 日期段内登录的客户端操作系统统计 */
    public List<LoginLogStatVo> getClientSystemInfo(String startDate, String endDate) throws ParseException {
        return count(queryByDates(startDate, endDate), "1");
    }

    /** 日期段内登录的客户端浏览器统计 */
    public List<LoginLogStatVo> getClientBrowserInfo(String startDate, String endDate) throws ParseException {
        return count(queryByDates(startDate, endDate), "3");
    }

    /** 日期段内登录的客户端屏幕大小统计 */
    public List<LoginLogStatVo> getClientScreenSize(String startDate, String endDate) throws ParseException {
        return count(queryByDates(startDate, endDate), "2");
    }

    /**
     * 按时间段统计: 每行一个操作系统(statType 1)/屏幕大小(2)/浏览器(3)的值(type),
     * 列day/week/month/year为当日/近7天/近30天/近365天(含当日)的登录次数
     */
    public List<Map<String, Object>> getReInfoInTime(String statType) throws ParseException {
        // Formatting to a date and parsing back drops the time part, giving midnight of the
        // database's current day.
        Date today = toDate(DateUtil.datetimeToString(getSysDate(), "yyyy-MM-dd"), "yyyy-MM-dd");
        Date[] starts = new Date[IN_TIME_DAYS.length];
        for (int i = 0; i < starts.length; i++) {
            // Start of each period, today included: today+0, today-6, today-29 and today-364 days
            // for 1, 7, 30 and 365.
            starts[i] = addDays(today, 1 - IN_TIME_DAYS[i]);
        }
        // A single query covers the widest window, up to tomorrow's midnight; each log is then
        // placed into its periods.
        List<LoginLogVo> logs = loginLogDao.queryLoginLogs(new Timestamp(starts[starts.length - 1].getTime()),
                new Timestamp(addDays(today, 1).getTime()));
        Map<String, Map<String, Object>> rows = new LinkedHashMap<String, Map<String, Object>>();
        for (LoginLogVo log : logs) {
            String type = typeValue(log, statType);
            Map<String, Object> row = rows.get(type);
            if (row == null) {
                row = new LinkedHashMap<String, Object>();
                row.put("type", type);
                for (String column : IN_TIME_COLUMNS) {
                    row.put(column, 0);
                }
                rows.put(type, row);
            }
            for (int i = 0; i < starts.length; i++) {
                // Periods are cumulative: a login today adds 1 to all four columns, one from 10
                // days ago only to month and year.
                if (!log.getLogintime().before(starts[i])) {
                    row.put(IN_TIME_COLUMNS[i], (Integer) row.get(IN_TIME_COLUMNS[i]) + 1);
                }
            }
        }
        // Rows keep the order in which each value first appears in the DAO result.
        return new ArrayList<Map<String, Object>>(rows.values());
    }

    /** 当前在线人员的登录信息 */
    public List<LoginLogVo> getOnlineInfoNow() throws ParseException {
        return loginLogDao.queryOnlineLogs();
    }

    /** 统计项明细: 日期段startDate~endDate内statType类的值为gridRowType的登录记录, 按表格gridDetial分页 */
    public IPage<LoginLogVo> queryReDetail(TaParamDto dto) throws ParseException {
        String statType = dto.getAsString("statType");
        String value = dto.getAsString("gridRowType");
        List<LoginLogVo> list = new ArrayList<LoginLogVo>();
        for (LoginLogVo log : queryByDates(dto.getAsString("startDate"), dto.getAsString("endDate"))) {
            // An empty or missing value matches only when gridRowType is "未知"; an unknown statType
            // throws from typeValue.
            if (typeValue(log, statType).equals(value)) {
                list.add(log);
            }
        }
        Integer start = dto.getStart("gridDetial");
        Integer limit = dto.getLimit("gridDetial");
        // In-memory paging: with 25 matches, start 20 and limit 10, from is 20 and to is 25. A
        // missing start means 0, and a missing or non-positive limit returns everything from
        // start.
        int from = Math.min(start == null ? 0 : start, list.size());
        int to = limit == null || limit <= 0 ? list.size() : Math.min(from + limit, list.size());
        Page<LoginLogVo> page = new Page<LoginLogVo>();
        page.setList(new ArrayList<LoginLogVo>(list.subList(from, to)));
        page.setStart(from);
        // The page records limit 0 when no limit was sent, although all remaining rows were
        // returned.
        page.setLimit(limit == null ? 0 : limit);
        page.setTotal(list.size());
        return page;
    }

    /** 登录记录: taDate_login日taStartTime_login至taEndTime_login间的登录 */
    public List<LoginLogVo> queryLoginHistory(TaParamDto dto) {
        try {
            // Both times are combined with the same taDate_login day.
            return loginLogDao.queryLoginLogs(loginTime(dto, "taStartTime_login"), loginTime(dto, "taEndTime_login"));
        } catch (ParseException e) {
            // Parse errors from the date or either time become an AppException with one shared
            // message.
            throw new AppException("登录时间不正确", e);
        }
    }

    /** 登录次数: 与queryLoginHistory同一时间段内各用户的登录次数, name为"姓名(登录号)" */
    public List<LoginLogStatVo> getLoginAnanlysisInfo(TaParamDto dto) {
        Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        for (LoginLogVo log : queryLoginHistory(dto)) {
            // Users are keyed by this display string, so two users share a count only if both name
            // and login id match.
            String name = log.getName() + "(" + log.getLoginid() + ")";
            counts.put(name, counts.containsKey(name) ? counts.get(name) + 1 : 1);
        }
        return toStats(counts);
    }

    private Timestamp loginTime(TaParamDto dto, String timeKey) throws ParseException {
        return new Timestamp(toDate(dto.getAsString("taDate_login") + " " + dto.getAsString(timeKey), "yyyy-MM-dd HH:mm").getTime());
    }

    /** startDate至endDate(含)登录的记录 */
    private List<LoginLogVo> queryByDates(String startDate, String endDate) throws ParseException {
        // The end bound is midnight after endDate, so logins on the end day itself are covered.
        return loginLogDao.queryLoginLogs(new Timestamp(toDate(startDate, "yyyy-MM-dd").getTime()),
                new Timestamp(addDays(toDate(endDate, "yyyy-MM-dd"), 1).getTime()));
    }

    /** 按statType类的值计数 */
    private List<LoginLogStatVo> count(List<LoginLogVo> logs, String statType) {
        Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        for (LoginLogVo log : logs) {
            String type = typeValue(log, statType);
            counts.put(type, counts.containsKey(type) ? counts.get(type) + 1 : 1);
        }
        return toStats(counts);
    }

    /** 统计类型的值: 1操作系统 2屏幕大小 3浏览器, 没有记下的为"未知" */
    private String typeValue(LoginLogVo log, String statType) {
        String value;
        if ("1".equals(statType)) {
            value = log.getClientsystem();
        } else if ("2".equals(statType)) {
            value = log.getClientscreensize();
        } else if ("3".equals(statType)) {
            value = log.getClientbrowser();
        } else {
            throw new AppException("统计类型不正确: " + statType);
        }
        // Null and empty values are folded into the single category "未知".
        return value == null || value.isEmpty() ? "未知" : value;
    }

    /** 计数按数量从大到小 */
    private List<LoginLogStatVo> toStats(Map<String, Integer> counts) {
        List<LoginLogStatVo> list = new ArrayList<LoginLogStatVo>();
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            list.add(stat(entry.getKey(), entry.getValue()));
        }
        // Collections.sort is stable, so equal counts keep their first-seen order.
        Collections.sort(list, new Comparator<LoginLogStatVo>() {
            public int compare(LoginLogStatVo a, LoginLogStatVo b) {
                return b.getNum() - a.getNum();
            }
        });
        return list;
    }

    private LoginLogStatVo stat(String name, int num) {
        LoginLogStatVo vo = new LoginLogStatVo();
        vo.setName(name);
        vo.setNum(num);
        return vo;
    }

    private Date toDate(String text, String pattern) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // Strict parsing rejects out-of-range fields, such as hour 25, instead of rolling them
        // into the next day.
        format.setLenient(false);
        return format.parse(text);
    }

    private Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar carries across month and year ends; negative days move backwards.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }
}
