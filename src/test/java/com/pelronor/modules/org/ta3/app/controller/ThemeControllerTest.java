/*
 * Tests the theme controller end to end through the shared MockMvc helpers, working on the seeded
 * XQ_SALE table. The first test creates a theme and checks that it appears in the theme tree. It
 * then renames the theme together with its menu, saves a plan on it, and deletes it, after which
 * the menu, the fields and the plans are all gone. The second test covers table suggestion, the
 * defaults given to fields added in batch, and editing one field. It also covers listing the
 * columns not yet added and deleting a field together with its relation rows. DAO reads run
 * through a transaction template, and every tree check reloads the theme management page.
 */
package com.pelronor.modules.org.ta3.app.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelronor.modules.authority.api.bpo.IMenuBpo;
import com.pelronor.modules.xquery.ta3.domain.dao.IFieldRelationDAO;
import com.pelronor.modules.xquery.ta3.domain.dao.IPlanDAO;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

class ThemeControllerTest extends XQueryTestSupport {
    @Resource
    private IMenuBpo menuBpo;
    @Resource
    private IFieldRelationDAO fieldRelationDao;
    @Resource
    private IPlanDAO planDao;

    @Resource
    private PlatformTransactionManager ta3DataSourceProxyTransactionManager;

    // DAO的读取与程序中一样在事务中进行
    private int inTransaction(java.util.function.Supplier<Integer> read) {
        // A new template is built per call, and its Integer result is unboxed to int. The
        // suppliers only return list sizes, so the result is never null here.
        return new TransactionTemplate(ta3DataSourceProxyTransactionManager).execute(status -> read.get());
    }

    private static Map<String, Object> data(MvcResult result) {
        // This is the fields data of the result bean that the forwarded JSP reads, for example
        // menuid on the edit page.
        return resultBean(result).getFieldsData();
    }

    /**
     * Reloads the management page and scans the themeTree JSON for the node whose id is themeid,
     * whose type is "theme" and whose parent is the test data source. It returns false both when
     * no such node exists and when that node's name differs, so one call checks presence and name
     * together.
     */
    private boolean inTree(String themeid, String name) throws Exception {
        MvcResult tree = page("/theme/themeController.do");
        assertEquals("/WEB-INF/views/xquery/theme/themeManage.jsp", tree.getResponse().getForwardedUrl());
        for (Object node : JSON.parseArray((String) tree.getRequest().getAttribute("themeTree"))) {
            JSONObject n = (JSONObject) node;
            // getLong gives null for a node without a pid, and dsid.equals(null) is false, so such
            // nodes never match.
            if (themeid.equals(n.getString("id")) && "theme".equals(n.getString("type")) && dsid.equals(n.getLong("pid"))) {
                // The scan stops at the first matching node, and any later node with the same id
                // is not looked at.
                return name.equals(n.getString("name"));
            }
        }
        return false;
    }

    @Test
    void themeWithMenuIsMadeEditedAndDeletedWithItsFieldsAndPlans() throws Exception {
        String themeid = newTheme("销售");
        assertTrue(inTree(themeid, "销售"));
        MvcResult edit = page("/theme/themeController!toEditTheme.do", "themeid", themeid, "datasourceid", String.valueOf(dsid));
        assertEquals("/WEB-INF/views/xquery/theme/themeDetail.jsp", edit.getResponse().getForwardedUrl());
        // The menu was made when the theme was created. Its id comes back from the edit page and
        // ties the theme to the menu service checks below.
        Long menuid = (Long) data(edit).get("menuid");
        assertEquals(Arrays.asList("userDefinedQuery/userDefinedQueryController.do", 400L), Arrays.asList(menuBpo.getMenu(menuid).getUrl(), menuBpo.getMenu(menuid).getPmenuid()));
        assertTrue(menuBpo.queryPermissionUrls(1L).contains("userDefinedQuery/userDefinedQueryController.do"));

        // A non-empty themeid makes this save an update, which isUpdate reports. The new name must
        // reach both the tree node and the menu name.
        JSONObject saved = ajax("/theme/themeController!saveTheme.do", "themeid", themeid, "datasourceid", String.valueOf(dsid),
                "menuid", String.valueOf(menuid), "themename", "销售二", "themetable", "XQ_SALE");
        assertEquals(true, saved.getJSONObject("fieldsData").getBoolean("isUpdate"));
        assertTrue(inTree(themeid, "销售二"));
        assertEquals("销售二", menuBpo.getMenu(menuid).getMenuname());

        // The plan is saved only so that deletion can be shown to remove plans as well. The count
        // is 1 before the delete and 0 after it.
        ajax("/userDefinedQuery/userDefinedQueryController!savePlan.do", "themeid", themeid, "menuid", String.valueOf(menuid), "planname", "p",
                "xml", "<query><group fieldid=\"" + fieldid(themeid, "REGION") + "\"/></query>");
        assertEquals(1, inTransaction(() -> planDao.getPlanSelectList(Long.valueOf(themeid)).size()));
        assertEquals("删除成功!", ajax("/theme/themeController!toDelTheme.do", "themeid", themeid).getString("msg"));
        assertTrue(!inTree(themeid, "销售二"));
        assertEquals(null, menuBpo.getMenu(menuid));
        // The delete must have removed the theme's fields, since querying fields for the old id
        // yields an empty grid.
        assertEquals(0, grid(ajax("/theme/themeController!toQueryFields.do", "themeid", themeid), "fieldGd").size());
        assertEquals(0, inTransaction(() -> planDao.getPlanSelectList(Long.valueOf(themeid)).size()));
    }

    @Test
    void fieldsAreAddedInBatchAndOneByOneWithRelationsAndCountWays() throws Exception {
        String themeid = newTheme("字段");
        String ds = String.valueOf(dsid);
        // The lowercase fragment "q_sa" still finds XQ_SALE, so matching ignores case and need not
        // start at the table name's start. The first row is a header, and the table comment is
        // null because only a column comment was set.
        assertEquals("[[\"表名\",\"表中文注释\"],[\"XQ_SALE\",null]]",
                ajax("/theme/themeController!suggestThemeTable.do", "datasourceid", ds, "themetable", "q_sa").getJSONObject("fieldsData").getString("data"));

        // 批量添加的默认值: 日期控件13, 其余11, 关系11,12,41,42
        JSONArray fields = grid(ajax("/theme/themeController!toQueryFields.do", "themeid", themeid, "fieldiscount", "0"), "fieldGd");
        // The fieldiscount=0 filter leaves out AMOUNT, which was saved with fieldiscount 1. That
        // leaves REGION first and SALEDATE second, with SALEDATE (type 93) getting display type
        // 13.
        assertEquals(Arrays.asList("REGION", "11", "1", "1", "SALEDATE", "13"), Arrays.asList(fields.getJSONObject(0).getString("fieldname"),
                fields.getJSONObject(0).getString("fielddisplaytype"), fields.getJSONObject(0).getString("fieldiscondition"),
                fields.getJSONObject(0).getString("fieldisgroup"), fields.getJSONObject(1).getString("fieldname"), fields.getJSONObject(1).getString("fielddisplaytype")));
        String region = fieldid(themeid, "REGION");
        MvcResult edit = page("/theme/themeController!toEditField.do", "themeid", themeid, "datasourceid", ds, "fieldid", region);
        assertEquals("/WEB-INF/views/xquery/theme/fieldDetail.jsp", edit.getResponse().getForwardedUrl());
        // fieldrelation reaches the view as a String array holding the relation codes stored for
        // the field.
        assertEquals(Arrays.asList("11", "12", "41", "42"), Arrays.asList((String[]) data(edit).get("fieldrelation")));
        String amount = fieldid(themeid, "AMOUNT");
        Map<String, Object> amountData = data(page("/theme/themeController!toEditField.do", "themeid", themeid, "datasourceid", ds, "fieldid", amount));
        // The two countway and fieldrelation values sent by newTheme come back in the same order
        // they were sent.
        assertEquals(Arrays.asList("sum", "count", "21", "23"), Arrays.asList(((String[]) amountData.get("countway"))[0],
                ((String[]) amountData.get("countway"))[1], ((String[]) amountData.get("fieldrelation"))[0], ((String[]) amountData.get("fieldrelation"))[1]));

        // 未添加的字段
        assertEquals("ID", grid(ajax("/theme/themeController!toQueryStayFields.do", "themeid", themeid), "fieldGd").getJSONObject(0).getString("fieldname"));
        // Without a fieldid the editor offers only the table columns that are not yet in the
        // theme. Of the four columns, only ID is left.
        MvcResult added = page("/theme/themeController!toEditField.do", "themeid", themeid, "datasourceid", ds);
        List<Map> columns = resultBean(added).getSelectData().get("fieldname_sel");
        assertEquals(1, columns.size());
        JSONObject prop = ajax("/theme/themeController!getFieldProp.do", "themeid", themeid, "fieldName", "ID").getJSONObject("fieldsData");
        // The type 4 is the java.sql.Types code for INTEGER, which matches the int ID column, and
        // the alias defaults to the column name.
        assertEquals(Arrays.asList("ID", "4"), Arrays.asList(prop.getString("fieldalias"), prop.getString("fieldtype")));

        // 无统计方式的字段也能保存
        JSONObject saved = ajax("/theme/themeController!toSaveField.do", "themeid", themeid, "fieldid", region, "fieldname", "REGION",
                "fieldcomment", "地区", "fieldtype", "12", "fielddisplaytype", "21", "fieldtreecode", "yab003", "fieldisgroup", "1", "fieldrelation", "41");
        // REGION gets no countway parameter here, and the save still succeeds.
        assertEquals("保存成功", saved.getString("msg"));
        // REGION had four relations from the batch add, and after this save it has one. So a save
        // replaces the field's relation rows instead of adding to them.
        assertEquals(1, inTransaction(() -> fieldRelationDao.getFieldRelationById(Long.valueOf(region)).size()));

        // Rows to delete are sent as a JSON array of objects that carry fieldid.
        ajax("/theme/themeController!toDelFields.do", "fieldGd_selected", "[{\"fieldid\":" + amount + "}]");
        assertEquals(2, grid(ajax("/theme/themeController!toQueryFields.do", "themeid", themeid), "fieldGd").size());
        assertEquals(0, inTransaction(() -> fieldRelationDao.getFieldRelationById(Long.valueOf(amount)).size()));
    }
}
