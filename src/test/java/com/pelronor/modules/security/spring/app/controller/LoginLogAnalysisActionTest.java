/*
 * Seeds login records for users 1 and 9014 through ILoginLogDao, on the database's today and three
 * days earlier. It then publishes log_offline events for three of the four sessions, so only s2
 * stays online. The tests call the loginLogAnalysisAction endpoints through MockMvc, with call
 * building the query from name/value pairs, and check the JSON statistics, views and request
 * attributes they return. clean runs before each setup and after each test, so the online and
 * history tables start empty and user 9014 is written fresh.
 */
package com.pelronor.modules.security.spring.app.controller;

import com.pelronor.core.common.api.util.DateUtil;
import com.pelronor.core.common.ta3.dto.TaParamDto;
import com.pelronor.core.common.ta3.event.TaEventPublisher;
import com.pelronor.modules.security.spring.app.event.OfflineEventResource;
import com.pelronor.modules.security.spring.domain.dao.ILoginLogDao;
import com.pelronor.modules.security.spring.domain.po.LoginLogPo;
import com.pelronor.test.WebAppTestSupport;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.ResultActions;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsString;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.request;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

/**
 * 登录日志分析: 用户1和用户9014今天(数据库日期T)及T-3天的登录, 经log_offline事件下线的记录移到历史表
 */
class LoginLogAnalysisActionTest extends WebAppTestSupport {
    private static final String URL = "/security/loginLogAnalysisAction";
    @Resource
    private ILoginLogDao loginLogDao;
    @Resource
    private TaEventPublisher taEventPublisher;
    @Resource
    private JdbcTemplate jdbcTemplate;
    /**
     * Both dates are yyyy-MM-dd strings, and login and offline append a time to them.
     */
    private String today;
    private String threeDaysAgo;

    @BeforeEach
    void logins() {
        // Clears first in case an earlier run left rows behind.
        clean();
        // H2's MERGE ... KEY inserts user 9014, or overwrites it if the id already exists.
        jdbcTemplate.update("MERGE INTO TAUSER (USERID, NAME, LOGINID, EFFECTIVE, DESTORY) KEY (USERID) VALUES (9014, '测试', 'tester', '1', '0')");
        // Taken from the database clock, so today agrees with the database even if the JVM clock
        // differs.
        Date now = loginLogDao.getSysDate();
        today = DateUtil.datetimeToString(now, "yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.setTime(now);
        // Calendar rolls the month and year as needed; for example, the 2nd of a month minus 3
        // days is the 30th when the previous month has 31 days.
        c.add(Calendar.DAY_OF_MONTH, -3);
        threeDaysAgo = DateUtil.datetimeToString(c.getTime(), "yyyy-MM-dd");
        // Four sessions: user 1 has s1 and s3 today, and user 9014 has s2 today and s4 three days
        // ago. s1, s3 and s4 then go offline, s3 with the timeout type.
        login(1L, "s1", today + " 10:00", "Windows 10", "Chrome", "1920x1080");
        login(9014L, "s2", today + " 10:05", "Linux", "Firefox", "1366x768");
        login(1L, "s3", today + " 10:12", "Windows 10", "Chrome", "1366x768");
        login(9014L, "s4", threeDaysAgo + " 09:00", "Windows 10", "Firefox", "1920x1080");
        offline("s1", today + " 10:20", null);
        offline("s3", today + " 10:30", "offlineTypeTimeOut");
        offline("s4", threeDaysAgo + " 09:30", null);
    }

    @AfterEach
    void clean() {
        jdbcTemplate.update("delete from taonlinelog");
        jdbcTemplate.update("delete from taloginhistorylog");
        jdbcTemplate.update("delete from tauser where userid=9014");
    }

    private void login(Long userid, String sessionid, String time, String system, String browser, String screen) {
        LoginLogPo po = new LoginLogPo();
        po.setUserid(userid);
        po.setSessionid(sessionid);
        po.setClientip("127.0.0.1");
        // Times are given as yyyy-MM-dd HH:mm, and ":00" adds the seconds that Timestamp.valueOf
        // requires.
        po.setLogintime(Timestamp.valueOf(time + ":00"));
        po.setClientsystem(system);
        po.setClientbrowser(browser);
        po.setClientscreensize(screen);
        loginLogDao.saveOnlineLog(po);
    }

    private void offline(String sessionid, String time, String offlineType) {
        TaParamDto dto = new TaParamDto();
        // The event names the session by id and gives its last access time. offlineType is left
        // out when null, and the history row then has a null OFFLINETYPE, as
        // offlineEventMovesTheSessionToHistory checks.
        dto.put("login_sessionid", sessionid);
        dto.put("login_end_access_sessiontime", Timestamp.valueOf(time + ":00"));
        if (offlineType != null) {
            dto.put("offlineType", offlineType);
        }
        // The tests read the tables straight after publishing, so they rely on the handling having
        // finished when publish returns.
        taEventPublisher.publish(new OfflineEventResource("log_offline", dto), "log_offline");
    }

    /**
     * Parameters alternate name and value: ("a", "1", "b", "2") gives a=1 and b=2. An odd count
     * throws ArrayIndexOutOfBoundsException inside the anonymous map's initializer.
     */
    private ResultActions call(String action, String... params) throws Exception {
        return mvc.perform(get(URL + action + ".do").params(new org.springframework.util.LinkedMultiValueMap<String, String>() {{
            for (int i = 0; i < params.length; i += 2) {
                add(params[i], params[i + 1]);
            }
        }}));
    }

    @Test
    void pageOpensWithTodayAndTheLastHour() throws Exception {
        Calendar now = Calendar.getInstance();
        now.setTime(loginLogDao.getSysDate());
        // The expected start is the previous full hour, floored at zero: at 14:37 it is 13:00, and
        // at 00:20 it is 00:00 rather than -1.
        String start = String.format("%02d:00", Math.max(now.get(Calendar.HOUR_OF_DAY) - 1, 0));
        call("").andExpect(view().name("log/logAanalysis"))
                .andExpect(request().attribute("_WEB_RESULT_BEAN", org.hamcrest.Matchers.hasProperty("fieldsData",
                        org.hamcrest.Matchers.allOf(org.hamcrest.Matchers.hasEntry("taDate", today),
                                org.hamcrest.Matchers.hasEntry("taStartTime", start), org.hamcrest.Matchers.hasEntry("taStartTime_login", start)))));
    }

    @Test
    void offlineEventMovesTheSessionToHistory() {
        // Sorted by sessionid, the rows are s1, s3 and s4; the column keys are read in upper case.
        List<Map<String, Object>> history = jdbcTemplate.queryForList("select sessionid, offlinetype, logouttime from taloginhistorylog order by sessionid");
        assertEquals(3, history.size());
        assertEquals(null, history.get(0).get("OFFLINETYPE"));
        // s1 was sent without a type, and its logout time is the 10:20 given in its event.
        assertEquals(Timestamp.valueOf(today + " 10:20:00"), history.get(0).get("LOGOUTTIME"));
        assertEquals("offlineTypeTimeOut", history.get(1).get("OFFLINETYPE"));
        // Only s2 is left in the online table.
        assertEquals("s2", jdbcTemplate.queryForObject("select sessionid from taonlinelog", String.class));
        // 已下线或不存在的会话: 什么也不变
        offline("s1", today + " 11:00", "offlineTypeTimeOut");
        offline("nosuch", today + " 11:00", null);
        // The count stays 3 only if nothing changed. s3 has a time before 11:00, and s1 and s4
        // have no type. A second move of s1 would give it a type and 11:00, and the count would
        // drop to 2. A row for nosuch with no type would raise it to 4.
        assertEquals(3, jdbcTemplate.queryForObject("select count(*) from taloginhistorylog where offlinetype is null or logouttime<?",
                Integer.class, Timestamp.valueOf(today + " 11:00:00")));
        // 只有登录请求的会话: 最后访问时间早于登录时间时以登录时间为下线时间
        offline("s2", today + " 10:04", null);
        // s2 logged in at 10:05, and its last access of 10:04 is earlier, so its logout time
        // becomes the login time, 10:05.
        assertEquals(Timestamp.valueOf(today + " 10:05:00"),
                jdbcTemplate.queryForObject("select logouttime from taloginhistorylog where sessionid='s2'", Timestamp.class));
    }

    @Test
    void onlineCountsEveryFiveMinutesCountUsersNotSessions() throws Exception {
        // Points fall every five minutes from 09:55, with the end time 10:22 added as the last
        // point. Users are counted, not sessions: at 10:15, user 1 has both s1 and s3 online and
        // user 9014 has s2, which makes 2 users from 3 sessions. At 10:00 only s1 has started, and
        // at 09:55 nothing has.
        call("!analysisOnlineNum", "date", today, "startTime", "09:55", "endTime", "10:22")
                .andExpect(jsonPath("$.fieldsData.statResult[*].name", contains("09:55", "10:00", "10:05", "10:10", "10:15", "10:20", "10:22")))
                .andExpect(jsonPath("$.fieldsData.statResult[*].num", contains(0, 1, 2, 2, 2, 2, 2)));
        // When start equals end there is a single point; at 10:21, s3 and s2 are online, giving 2.
        call("!analysisOnlineNum", "date", today, "startTime", "10:21", "endTime", "10:21")
                .andExpect(jsonPath("$.fieldsData.statResult[*].num", contains(2)));
    }

    @Test
    void badInputIsShownToTheUser() throws Exception {
        // An hour of 25 is rejected with status 500.
        call("!analysisOnlineNum", "date", today, "startTime", "25:00", "endTime", "10:00")
                .andExpect(status().isInternalServerError());
        // A plain request gets the error text as the body; the AJAX header on the next call
        // switches to JSON with success false and the same msg.
        call("!getAnalysisInfoInTime", "statType", "9")
                .andExpect(status().isInternalServerError())
                .andExpect(content().string("统计类型不正确: 9"));
        mvc.perform(get(URL + "!getAnalysisInfoInTime.do").param("statType", "9").header("X-Requested-With", "XMLHttpRequest"))
                .andExpect(jsonPath("$.success").value(false))
                .andExpect(jsonPath("$.msg").value("统计类型不正确: 9"));
    }

    @Test
    void clientSystemBrowserAndScreenForADateRange() throws Exception {
        // From three days ago through today: Windows 10 has s1, s3 and s4, and Linux has s2.
        call("!analysisClientSystem", "startDate", threeDaysAgo, "endDate", today)
                .andExpect(jsonPath("$.fieldsData.statResult[*].name", contains("Windows 10", "Linux")))
                .andExpect(jsonPath("$.fieldsData.statResult[*].num", contains(3, 1)));
        // Limited to today, s4 drops out: Chrome has s1 and s3, and Firefox has s2.
        call("!analysisClientBrowser", "startDate", today, "endDate", today)
                .andExpect(jsonPath("$.fieldsData.statResult[*].name", contains("Chrome", "Firefox")))
                .andExpect(jsonPath("$.fieldsData.statResult[*].num", contains(2, 1)));
        // Today, 1366x768 has s2 and s3, and 1920x1080 has s1.
        call("!analysisClientScreen", "startDate", today, "endDate", today)
                .andExpect(jsonPath("$.fieldsData.statResult[*].name", contains("1366x768", "1920x1080")))
                .andExpect(jsonPath("$.fieldsData.statResult[*].num", contains(2, 1)));
    }

    @Test
    void inTimeStatisticsByStatType() throws Exception {
        // statType 1 groups by client system. For Windows 10, day counts today's s1 and s3 while
        // week also counts s4; Linux has 1 for the year. statType 3 groups by browser.
        call("!getAnalysisInfoInTime", "statType", "1")
                .andExpect(jsonPath("$.gridsPageData.gridInTime.list[*].type", contains("Windows 10", "Linux")))
                .andExpect(jsonPath("$.gridsPageData.gridInTime.list[0].day").value(2))
                .andExpect(jsonPath("$.gridsPageData.gridInTime.list[0].week").value(3))
                .andExpect(jsonPath("$.gridsPageData.gridInTime.list[1].year").value(1));
        call("!getAnalysisInfoInTime", "statType", "3")
                .andExpect(jsonPath("$.gridsPageData.gridInTime.list[*].type", contains("Chrome", "Firefox")));
    }

    @Test
    void whoIsOnlineNow() throws Exception {
        // Only s2 is still online, and its loginid comes from the TAUSER row of user 9014.
        call("!getOnlineInfoNow")
                .andExpect(jsonPath("$.gridsPageData.grid_ol.list[*].sessionid", contains("s2")))
                .andExpect(jsonPath("$.gridsPageData.grid_ol.list[0].loginid").value("tester"));
    }

    @Test
    void reEditPageAndDetailPaging() throws Exception {
        // statType 2 takes a screen size as the row, and the page is the view log/logEdit_re.
        call("!toReEdit", "statType", "2", "gridColumnType", "week", "gridRowType", "1366x768", "startDate", threeDaysAgo, "endDate", today)
                .andExpect(view().name("log/logEdit_re"));
        // The Windows 10 detail over the range has 3 rows in total, while the page with start 1
        // and limit 2 holds only s1 and s4.
        call("!queryReDetail", "statType", "1", "gridRowType", "Windows 10", "startDate", threeDaysAgo, "endDate", today,
                "gridDetial_start", "1", "gridDetial_limit", "2")
                .andExpect(jsonPath("$.gridsPageData.gridDetial.total").value(3))
                .andExpect(jsonPath("$.gridsPageData.gridDetial.list[*].sessionid", contains("s1", "s4")));
    }

    @Test
    void loginHistoryAndLoginCounts() throws Exception {
        // Logins between 10:00 and 10:10 today are s1 at 10:00 and s2 at 10:05, while s3 at 10:12
        // is left out. s1's logouttime is the 10:20 from its offline event.
        call("!getLoginInfo", "taDate_login", today, "taStartTime_login", "10:00", "taEndTime_login", "10:10")
                .andExpect(jsonPath("$.gridsPageData.grid_login.list[*].sessionid", contains("s2", "s1")))
                .andExpect(jsonPath("$.gridsPageData.grid_login.list[1].logouttime", containsString("10:20:00")));
        // Over the whole day, user 1 has two sessions and user 9014 one, each labelled as
        // name(loginid).
        call("!analysisLoginNum", "taDate_login", today, "taStartTime_login", "00:00", "taEndTime_login", "23:59")
                .andExpect(jsonPath("$.fieldsData.statResult[*].name", contains("开发者(developer)", "测试(tester)")))
                .andExpect(jsonPath("$.fieldsData.statResult[*].num", contains(2, 1)));
    }
}
