/*
 * Base for the xquery controller tests. On first use it registers an in-memory H2 data source
 * through the data source service and creates and fills XQ_SALE. Before each test it puts the
 * developer's account into a fresh mock session. Every request helper sends its name/value pairs
 * in that session. ajax posts a request and parses the JSON answer, while page does a GET and
 * returns the raw result for checks on the forwarded view. newTheme and fieldid are built on those
 * helpers, so the theme URLs used by subclasses all share one path.
 */
package com.pelronor.modules.org.ta3.app.controller;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelronor.core.app.api.web.resultbaen.IResultBean;
import com.pelronor.core.app.ta3.web.controller.BaseController;
import com.pelronor.modules.datasource.ta3.api.bpo.IDataSourceBpo;
import com.pelronor.modules.datasource.ta3.api.vo.AddDataSourceVo;
import com.pelronor.modules.security.spring.domain.service.IUserLogin;
import com.pelronor.test.WebAppTestSupport;

import javax.annotation.Resource;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * A registered data source with table XQ_SALE (code, number and date columns), the developer in the
 * session, and a theme on the table made through the theme URLs.
 */
abstract class XQueryTestSupport extends WebAppTestSupport {
    @Resource
    protected IDataSourceBpo dataSourceBpo;
    @Resource
    private IUserLogin userLogin;
    /**
     * Being static in the base class, dsid is shared by all subclasses. The data source and table
     * are therefore made once per test JVM, not once per class.
     */
    protected static Long dsid;
    protected MockHttpSession session;

    @BeforeEach
    void dataSourceAndUser() throws Exception {
        if (dsid == null) {
            // DB_CLOSE_DELAY=-1 keeps the H2 in-memory database alive after its last connection
            // closes, so the table survives between requests.
            AddDataSourceVo vo = new AddDataSourceVo(null, "org.h2.Driver", "xqSales", "h2", "jdbc:h2:mem:xqsales;DB_CLOSE_DELAY=-1", "sa", "");
            vo.setConnectType("jdbc");
            dsid = dataSourceBpo.addDataSource(vo).getDataSourceId();
            String ds = String.valueOf(dsid);
            // Only REGION gets a column comment, so the table comment in the suggestion list stays
            // null.
            dataSourceBpo.execute(ds, "create table XQ_SALE(ID int primary key, REGION varchar(10), AMOUNT decimal(10,2), SALEDATE timestamp)");
            dataSourceBpo.execute(ds, "comment on column XQ_SALE.REGION is '地区'");
            // Rows 6 and 7 have a null REGION so that the null group can be tested. The amounts
            // are the ones the query tests add up.
            dataSourceBpo.execute(ds, "insert into XQ_SALE values (1,'0101',10,'2024-01-05'),(2,'0101',20,'2024-01-05'),(3,'0102',5,'2024-02-01'),"
                    + "(4,'0102',7,'2024-02-03'),(5,'9999',100,'2024-03-01'),(6,null,1,'2024-03-02'),(7,null,30,'2024-03-05')");
        }
        // Each test gets a new session, so session attributes set by one test do not reach the
        // next.
        session = new MockHttpSession();
        session.setAttribute(BaseController.USER_INFO, userLogin.loadUserAccountInfo("developer", new MockHttpServletRequest()));
    }

    /** The request in the session with the name/value pairs. */
    protected MockHttpServletRequestBuilder withParams(MockHttpServletRequestBuilder req, String... params) {
        req.session(session);
        // params are read as name/value pairs, and an odd count throws on the missing value.
        // Repeating a name adds another value, which is how multi-valued parameters such as
        // countway are sent.
        for (int i = 0; i < params.length; i += 2) {
            req.param(params[i], params[i + 1]);
        }
        return req;
    }

    /** Posts name/value pairs to url and gives the JSON answer. */
    protected JSONObject ajax(String url, String... params) throws Exception {
        // A status other than 200 fails the test before the body is parsed.
        return JSON.parseObject(mvc.perform(withParams(post(url), params)).andExpect(status().isOk()).andReturn().getResponse().getContentAsString());
    }

    /** Gets the page of url with name/value pairs. */
    protected MvcResult page(String url, String... params) throws Exception {
        // There is no status check here, so callers can assert on the forwarded JSP.
        return mvc.perform(withParams(get(url), params)).andReturn();
    }

    /** The result bean that the page's view reads. */
    protected static IResultBean resultBean(MvcResult page) {
        return (IResultBean) page.getRequest().getAttribute(IResultBean.WEB_RESULT_BEAN);
    }

    protected static JSONArray grid(JSONObject result, String gridId) {
        // Grid data comes under gridsPageData.<gridId>.list, and a missing grid id throws a
        // NullPointerException.
        return result.getJSONObject("gridsPageData").getJSONObject(gridId).getJSONArray("list");
    }

    /** A new theme on XQ_SALE: REGION (code table yab003) and SALEDATE added in batch, AMOUNT one by one with sum/count; gives its id. */
    protected String newTheme(String name) throws Exception {
        // An empty themeid makes saveTheme create a theme. The new id is read from the tree node
        // it returns.
        String themeid = ajax("/theme/themeController!saveTheme.do", "themeid", "", "datasourceid", String.valueOf(dsid), "themename", name,
                "themetable", "XQ_SALE").getJSONObject("fieldsData").getJSONObject("childNode").getString("id");
        ajax("/theme/themeController!toSaveFields.do", "themeid", themeid, "fieldGd_selected",
                "[{\"fieldname\":\"REGION\",\"fieldcomment\":\"地区\",\"fieldtype\":\"12\"},{\"fieldname\":\"SALEDATE\",\"fieldcomment\":\"日期\",\"fieldtype\":\"93\"}]");
        // An empty fieldid, together with fieldname_sel, adds a new field. AMOUNT gets two count
        // ways and two relations, which the tests later read back in the same order.
        ajax("/theme/themeController!toSaveField.do", "themeid", themeid, "fieldid", "", "fieldname_sel", "AMOUNT", "fieldalias", "AMOUNT",
                "fieldcomment", "金额", "fieldtype", "3", "fieldiscondition", "1", "fielddisplaytype", "14", "fieldisgroup", "0",
                "fieldiscount", "1", "fieldsort", "5", "countway", "sum", "countway", "count", "fieldrelation", "21", "fieldrelation", "23");
        return themeid;
    }

    /** The id of the theme's field of that column name. */
    protected String fieldid(String themeid, String fieldname) throws Exception {
        // The field list is filtered by column name and the first row is taken, so a name with no
        // field throws.
        return grid(ajax("/theme/themeController!toQueryFields.do", "themeid", themeid, "fieldname", fieldname), "fieldGd")
                .getJSONObject(0).getString("fieldid");
    }
}
