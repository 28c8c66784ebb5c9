/*
 * Tests the user-defined query controller against one theme that all tests in the class share. The
 * theme is built by the first @BeforeEach and then reused, so tests must leave it in place. REGION
 * is re-saved with display type 21, code table yab003 and relations 11 and 41, which gives the
 * code lookups and code conditions something to work on. The tests open the query page through the
 * theme's menu, look up relations, codes and count ways, and run paged grouped aggregates and
 * detail rows. They also check the failure messages and take a saved plan through save, reopen,
 * update and delete.
 */
package com.pelronor.modules.org.ta3.app.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelronor.modules.xquery.ta3.api.vo.AddFieldVo;
import com.pelronor.modules.xquery.ta3.api.vo.AddPlanfieldcountVo;
import com.pelronor.modules.xquery.ta3.api.vo.AddPlanfieldgroupVo;
import com.pelronor.modules.xquery.ta3.api.vo.AddPlanfieldwhereVo;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.MvcResult;

class UserDefinedQueryControllerTest extends XQueryTestSupport {
    /**
     * The fields are static because JUnit makes a new instance for each test method. Instance
     * fields would be null again in every test, and the theme would be rebuilt each time.
     */
    private static String themeid, menuid, region, amount, saledate;

    @BeforeEach
    void theme() throws Exception {
        // themeid is only null before the first test of the class, so the setup below runs once.
        if (themeid == null) {
            themeid = newTheme("销售查询");
            region = fieldid(themeid, "REGION");
            amount = fieldid(themeid, "AMOUNT");
            saledate = fieldid(themeid, "SALEDATE");
            // Repeating fieldrelation sends two values for it, so REGION ends up with relation
            // codes 11 and 41.
            ajax("/theme/themeController!toSaveField.do", "themeid", themeid, "fieldid", region, "fieldname", "REGION", "fieldcomment", "地区",
                    "fieldtype", "12", "fielddisplaytype", "21", "fieldtreecode", "yab003", "fieldiscondition", "1", "fieldisgroup", "1",
                    "fieldsort", "0", "fieldrelation", "11", "fieldrelation", "41");
            // The menu id is kept as a String so it can be sent straight back as a request
            // parameter.
            menuid = String.valueOf(resultBean(page("/theme/themeController!toEditTheme.do", "themeid", themeid, "datasourceid", String.valueOf(dsid)))
                    .getFieldsData().get("menuid"));
        }
    }

    /** Amount above 6, or region 0102; grouped by region (descending) with the sum and count of amount. */
    private String xml() {
        // Worked trace over the seeded rows: AMOUNT above 6 matches ids 1, 2, 4, 5 and 7, and
        // region 0102 adds id 3. Grouping them by region in descending order gives four groups.
        // These are 9999 (sum 100, count 1), 0102 (5+7=12, count 2), 0101 (10+20=30, count 2), and
        // the null region (30, count 1).
        return "<query><where group=\"1\" fieldid=\"" + amount + "\" relation=\"21\" value=\"6\"/>"
                + "<where group=\"2\" fieldid=\"" + region + "\" relation=\"41\" value=\"0102\"/>"
                + "<group fieldid=\"" + region + "\" sorttype=\"desc\"/>"
                + "<count fieldid=\"" + amount + "\" countway=\"sum\"/><count fieldid=\"" + amount + "\" countway=\"count\"/></query>";
    }

    private MvcResult queryPage(String... params) throws Exception {
        // The page finds its theme from ___businessId, which is the theme's menu id. That is why
        // no themeid is passed, and why themetable still comes back as XQ_SALE.
        MvcResult page = mvc.perform(withParams(get("/userDefinedQuery/userDefinedQueryController.do"), params).param("___businessId", menuid)).andReturn();
        assertEquals("/WEB-INF/views/xquery/count/queryCount.jsp", page.getResponse().getForwardedUrl());
        return page;
    }

    @Test
    void queryPageOpensFromTheThemesMenu() throws Exception {
        MvcResult page = queryPage();
        // All three fields are conditions, and two are groupable because AMOUNT was saved with
        // fieldisgroup 0. AMOUNT is the only count field.
        assertEquals(3, ((List) page.getRequest().getAttribute("queryFieldList")).size());
        assertEquals(2, ((List) page.getRequest().getAttribute("showFieldList")).size());
        assertEquals("AMOUNT", ((List<AddFieldVo>) page.getRequest().getAttribute("countFieldList")).get(0).getFieldname());
        assertEquals("XQ_SALE", resultBean(page).getFieldsData().get("themetable"));
    }

    @Test
    void fieldRelationsCodesAndCountWays() throws Exception {
        JSONObject rela = ajax("/userDefinedQuery/userDefinedQueryController!getFieldRela.do", "fieldid", region).getJSONObject("fieldsData");
        // Index 1 is the second relation of REGION, which is 41 in the order the relations were
        // saved.
        assertEquals("属于", rela.getJSONArray("fieldRelaList").getJSONObject(1).getString("fieldrelation_desc"));
        assertTrue(rela.getJSONArray("codeList").toString().contains("\"codeValue\":\"0101\""));
        // The count ways are listed in the order AMOUNT saved them, sum then count, each with its
        // description.
        JSONArray countways = ajax("/userDefinedQuery/userDefinedQueryController!getCountway.do", "fieldid", amount)
                .getJSONObject("fieldsData").getJSONArray("countwayList");
        assertEquals(Arrays.asList("求和", "计数"), Arrays.asList(countways.getJSONObject(0).getString("countway_desc"), countways.getJSONObject(1).getString("countway_desc")));
    }

    @Test
    void groupedSumAndCountWithConditionGroupsIsPaged() throws Exception {
        JSONObject first = ajax("/userDefinedQuery/userDefinedQueryController!queryPage.do", "xml", xml(), "themeid", themeid,
                "datasourceid", String.valueOf(dsid), "queryResultDgd_limit", "2", "queryResultDgd_start", "0");
        // datacount is the number of groups (4) and not the number of rows on the page, which is
        // limited to 2.
        assertEquals(4, first.getJSONObject("fieldsData").getIntValue("datacount"));
        JSONArray columns = first.getJSONObject("fieldsData").getJSONArray("columns");
        // Column ids are built from the field id: F for a group, and SUM_F or COUNT_F for a count.
        // The names take the field comment followed by the count way's description.
        assertEquals(Arrays.asList("F" + region, "地区", "SUM_F" + amount, "金额(求和)", "COUNT_F" + amount, "金额(计数)"),
                Arrays.asList(columns.getJSONObject(0).getString("id"), columns.getJSONObject(0).getString("name"), columns.getJSONObject(1).getString("id"),
                        columns.getJSONObject(1).getString("name"), columns.getJSONObject(2).getString("id"), columns.getJSONObject(2).getString("name")));
        JSONArray rows = grid(first, "queryResultDgd");
        assertEquals(Arrays.asList("9999", 100, 1, "0102", 12, 2), Arrays.asList(rows.getJSONObject(0).getString("F" + region),
                rows.getJSONObject(0).getBigDecimal("SUM_F" + amount).intValue(), rows.getJSONObject(0).getIntValue("COUNT_F" + amount),
                rows.getJSONObject(1).getString("F" + region), rows.getJSONObject(1).getBigDecimal("SUM_F" + amount).intValue(),
                rows.getJSONObject(1).getIntValue("COUNT_F" + amount)));
        // With start 2, the last two groups come back. The null-region group sorts after 0101
        // under descending order, and its region value is null.
        rows = grid(ajax("/userDefinedQuery/userDefinedQueryController!queryPage.do", "xml", xml(), "themeid", themeid,
                "datasourceid", String.valueOf(dsid), "queryResultDgd_limit", "2", "queryResultDgd_start", "2"), "queryResultDgd");
        assertEquals(Arrays.asList("0101", 30, null, 30), Arrays.asList(rows.getJSONObject(0).getString("F" + region),
                rows.getJSONObject(0).getBigDecimal("SUM_F" + amount).intValue(), rows.getJSONObject(1).getString("F" + region),
                rows.getJSONObject(1).getBigDecimal("SUM_F" + amount).intValue()));
    }

    @Test
    void detailRowsOfOneGroupIncludingTheEmptyOne() throws Exception {
        // Only the condition is kept, and the group element names one group by its value, so only
        // that group's rows come back.
        String where = "<where group=\"1\" fieldid=\"" + amount + "\" relation=\"21\" value=\"6\"/>";
        JSONObject detail = ajax("/userDefinedQuery/userDefinedQueryController!queryDetail.do", "themeid", themeid, "deailInfoDgd_limit", "10",
                "xmlDetail", "<query>" + where + "<group fieldid=\"" + region + "\" value=\"0101\"/></query>");
        // Region 0101 with AMOUNT above 6 matches ids 1 and 2, which gives 2.
        assertEquals(2, detail.getJSONObject("fieldsData").getIntValue("datacount"));
        assertEquals("2024-01-05 00:00:00", grid(detail, "deailInfoDgd").getJSONObject(0).getString("F" + saledate));
        // A group element with no value selects the rows whose region is null, ids 6 and 7. Only
        // id 7 has an amount above 6, so one row is left.
        JSONArray empty = grid(ajax("/userDefinedQuery/userDefinedQueryController!queryDetail.do", "themeid", themeid,
                "xmlDetail", "<query>" + where + "<group fieldid=\"" + region + "\"/></query>"), "deailInfoDgd");
        assertEquals(1, empty.size());
        assertEquals("2024-03-05 00:00:00", empty.getJSONObject(0).getString("F" + saledate));
    }

    @Test
    void aFailingQueryAnswersWithItsMessage() throws Exception {
        // Each case breaks one part of an otherwise valid query: a value, a count way, a relation,
        // a field outside the theme, an empty query, or a condition group name. The message names
        // the part that was broken.
        String[][] cases = {
                {xml().replace("value=\"6\"", "value=\"abc\""), "查询失败: 金额的值abc格式错误"},
                {xml().replace("countway=\"sum\"", "countway=\"median\""), "查询失败: 统计方式median不存在"},
                {xml().replace("relation=\"21\"", "relation=\"99\""), "查询失败: 指标关系99不存在"},
                {"<query><group fieldid=\"1\"/></query>", "查询失败: 字段1不属于该主题"},
                {"<query/>", "查询失败: 请选择分组项目或统计项目"},
                {xml().replace("group=\"1\"", "group=\"x\""), "查询失败: 条件组x格式错误"}};
        for (String[] c : cases) {
            // A failure still answers with HTTP 200 (ajax checks this), with success false and the
            // message in msg.
            JSONObject result = ajax("/userDefinedQuery/userDefinedQueryController!queryPage.do", "xml", c[0], "themeid", themeid, "datasourceid", String.valueOf(dsid));
            assertEquals(Arrays.asList(false, c[1]), Arrays.asList(result.getBoolean("success"), result.getString("msg")));
        }
        // An unclosed "<query>" cannot be parsed, and only the message's prefix is pinned.
        JSONObject bad = ajax("/userDefinedQuery/userDefinedQueryController!queryDetail.do", "xmlDetail", "<query>", "themeid", themeid);
        assertFalse(bad.getBoolean("success"));
        assertTrue(bad.getString("msg").startsWith("查询失败: 查询条件格式错误"));
    }

    @Test
    void planIsSavedReopenedUpdatedAndDeleted() throws Exception {
        // The first call has no planname and fails. The second fails on the bad condition group
        // even though a name is given.
        assertEquals("保存方案失败！", ajax("/userDefinedQuery/userDefinedQueryController!savePlan.do", "xml", xml(), "themeid", themeid, "menuid", menuid).getString("msg"));
        String badGroup = xml().replace("group=\"1\"", "group=\"x\"");
        assertEquals("保存方案失败！", ajax("/userDefinedQuery/userDefinedQueryController!savePlan.do", "xml", badGroup, "themeid", themeid,
                "menuid", menuid, "planname", "方案一").getString("msg"));
        JSONObject saved = ajax("/userDefinedQuery/userDefinedQueryController!savePlan.do", "xml", xml(), "themeid", themeid, "menuid", menuid, "planname", "方案一");
        String planid = saved.getJSONObject("fieldsData").getString("planid");
        // Index 0 is the new plan, and this is the only test in the class that saves plans on the
        // shared theme.
        JSONObject option = saved.getJSONObject("selectData").getJSONArray("planid").getJSONObject(0);
        assertEquals(Arrays.asList(planid, "方案一"), Arrays.asList(option.getString("id"), option.getString("name")));

        // Reopening with planid fills the page from the plan. Counts go to tjlxRows, conditions go
        // to orsMap keyed by condition group, and groups go to fieldList.
        MvcResult page = queryPage("planid", planid);
        List<AddPlanfieldcountVo> counts = (List<AddPlanfieldcountVo>) page.getRequest().getAttribute("tjlxRows");
        assertEquals(Arrays.asList("sum", "求和", "count", 1), Arrays.asList(counts.get(0).getCountway(), counts.get(0).getCountway_desc(),
                counts.get(1).getCountway(), counts.get(1).getFieldsList().size()));
        Map<String, List<AddPlanfieldwhereVo>> ors = (Map<String, List<AddPlanfieldwhereVo>>) page.getRequest().getAttribute("orsMap");
        // Group "2" of the plan holds the single REGION condition on 0102.
        AddPlanfieldwhereVo codeWhere = ors.get("2").get(0);
        assertEquals(Arrays.asList("21", "41", "0102", 2), Arrays.asList(codeWhere.getFielddisplaytype(), codeWhere.getFieldrelation(),
                codeWhere.getInputvalue(), codeWhere.getFieldRelaList().size()));
        assertEquals(1, codeWhere.getCodeList().get(1).get("checked"));
        List<AddPlanfieldgroupVo> groups = (List<AddPlanfieldgroupVo>) page.getRequest().getAttribute("fieldList");
        // Fields that are in the plan's grouping come first with their sort type. Group fields
        // that are not in the plan follow with a null groupid.
        assertEquals(Arrays.asList("REGION", "desc", "SALEDATE", null), Arrays.asList(groups.get(0).getFieldname(), groups.get(0).getSorttype(),
                groups.get(1).getFieldname(), groups.get(1).getGroupid()));
        // countFieldList is absent while the plan holds count items.
        assertNull(page.getRequest().getAttribute("countFieldList"));

        // An update is sent with planid and no themeid, and a bad condition group makes it fail.
        assertEquals("修改方案失败！", ajax("/userDefinedQuery/userDefinedQueryController!savePlan.do", "planid", planid, "menuid", menuid,
                "xml", badGroup).getString("msg"));
        assertEquals("修改方案成功！", ajax("/userDefinedQuery/userDefinedQueryController!savePlan.do", "planid", planid, "menuid", menuid,
                "xml", "<query><group fieldid=\"" + saledate + "\"/></query>").getString("msg"));
        page = queryPage("planid", planid);
        AddPlanfieldgroupVo group = ((List<AddPlanfieldgroupVo>) page.getRequest().getAttribute("fieldList")).get(0);
        // After the update, the plan groups only on SALEDATE, which now carries a groupid. The
        // plan has no counts and no conditions, so the page again offers AMOUNT as a count field
        // and all three condition fields.
        assertEquals(Arrays.asList(Long.valueOf(saledate), true), Arrays.asList(group.getFieldid(), group.getGroupid() != null));
        assertEquals(1, ((List) page.getRequest().getAttribute("countFieldList")).size());
        assertEquals(3, ((List) page.getRequest().getAttribute("queryFieldList")).size());

        assertTrue(ajax("/userDefinedQuery/userDefinedQueryController!delPlan.do", "planid", planid).getBoolean("success"));
        // With the only plan deleted, the plan select list of the theme's page is empty.
        assertEquals(0, resultBean(queryPage()).getSelectData().get("planid").size());
    }
}
