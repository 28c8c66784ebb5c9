/*
 * Spring MVC controller for the theme-management screens: it loads the theme tree, opens the theme
 * and field (indicator) edit pages, and answers the AJAX saves, deletes and lookups for themes and
 * their fields. Each handler reads request parameters through getTaDto() from BaseController and
 * delegates the work to IThemeManageBlo. Results go back through setData or setList, and the
 * handler returns either a view path or "AJAX". Handlers that open edit pages first call
 * dataSourceBpo.loadDataSource with the request's datasourceid. A themeid or fieldid of 0 from a
 * form marks a new record and is set to null before saving.
 */
package com.pelronor.modules.org.ta3.app.controller;

import com.pelronor.core.app.api.util.JSonFactory;
import com.pelronor.core.app.ta3.web.annotation.TaVO;
import com.pelronor.core.app.ta3.web.controller.BaseController;
import com.pelronor.core.common.api.util.ValidateUtil;
import com.pelronor.core.common.ta3.dto.TaParamDto;
import com.pelronor.modules.datasource.ta3.api.bpo.IDataSourceBpo;
import com.pelronor.modules.xquery.ta3.api.util.XqueryConstant;
import com.pelronor.modules.xquery.ta3.api.vo.AddFieldVo;
import com.pelronor.modules.xquery.ta3.api.vo.AddPlanVo;
import com.pelronor.modules.xquery.ta3.api.vo.AddThemeVo;
import com.pelronor.modules.xquery.ta3.api.vo.ApptreecodeVo;
import com.pelronor.modules.xquery.ta3.domain.blo.IThemeManageBlo;
import com.pelronor.modules.xquery.ta3.domain.blo.IUserDefinedQueryBlo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 主题管理调用类
 */
@RequestMapping("theme")
@Controller
public class ThemeController extends BaseController {
    @Resource
    IThemeManageBlo themeManageBlo;
    @Resource
    IDataSourceBpo dataSourceBpo;
    @Resource
    IUserDefinedQueryBlo userDefinedQueryBlo;

    /**
     * 加载树结构
     */
    @RequestMapping("themeController.do")
    public String exexute(HttpServletRequest request) throws Exception {
        List<ApptreecodeVo> themeTree = themeManageBlo.getThemeTree();
        // The view gets the tree as a JSON string under the themeTree attribute, not as a list of
        // objects.
        request.setAttribute("themeTree", JSonFactory.bean2json(themeTree));
        return "xquery/theme/themeManage";
    }

    /**
     * 主题表选择
     */
    @RequestMapping("themeController!toEditTheme.do")
    public String toEditTheme() throws Exception {
        TaParamDto dto = getTaDto();
        Long themeid = dto.getAsLong("themeid");
        Long datasourceid = dto.getAsLong("datasourceid");//数据源主键
        // The data source is loaded before the detail page is built, and datasourceid is echoed
        // back so the form keeps it.
        dataSourceBpo.loadDataSource(datasourceid, true);
        setData("datasourceid", datasourceid);
        // Only an existing theme (non-empty themeid) is fetched, and its properties are spread
        // into the page data; with no themeid the page opens blank for a new theme.
        if (!ValidateUtil.isEmpty(themeid)) {
            AddThemeVo addThemeVo = themeManageBlo.getDomainObjectById(themeid);
            setData(addThemeVo.toMap(), false);
        }
        return "xquery/theme/themeDetail";
    }

    /**
     * 模糊查询主题表
     */
    @RequestMapping("themeController!suggestThemeTable.do")
    public String suggestThemeTable() {
        TaParamDto dto = getTaDto();
        Long datasourceid = dto.getAsLong("datasourceid");
        String themetable = dto.getAsString("themetable");
        // The suggest list's first row is a header naming the two columns, table name and comment;
        // the rows from getTableList are appended after it unchanged.
        List<ArrayList> sugList = new ArrayList<ArrayList>();
        List header = new ArrayList();
        header.add("表名");
        header.add("表中文注释");
        // The cast holds because header is created as an ArrayList; sugList is typed
        // List<ArrayList>.
        sugList.add((ArrayList) header);
        List list = themeManageBlo.getTableList(datasourceid, themetable);
        sugList.addAll(list);
        // The whole list, header row included, is sent to the client as JSON under "data".
        this.setData("data", JSonFactory.bean2json(sugList));
        return "AJAX";
    }

    /**
     * 保存主题
     */
    @RequestMapping("themeController!saveTheme.do")
    public String saveTheme(@TaVO AddThemeVo addThemeVo) throws Exception {
        // isUpdate starts true and turns false only when the form posts themeid 0, which marks a
        // new theme.
        boolean isUpdate = true;
        TaParamDto dto = getTaDto();
        // The creator id is set to the current user on every save, updates included.
        addThemeVo.setThemecreaterid(dto.getUser().getUserid());
        // Example: a posted themeid of 0 becomes null, so saveTheme receives a theme with no key
        // and isUpdate is false.
        if (addThemeVo.getThemeid() == 0) {
            addThemeVo.setThemeid(null);
            isUpdate = false;
        }
        AddThemeVo retThemeVo = themeManageBlo.saveTheme(addThemeVo, dto.getUser());
        // Success is judged only by the returned theme carrying a themeid; an empty id gives the
        // failure message.
        if (!ValidateUtil.isEmpty(retThemeVo.getThemeid())) {
            setTopMsg("保存成功");
            // After an insert the new tree node is built with the new themeid as id and the
            // datasourceid as pid, so it belongs under its data source node.
            if (!isUpdate) {  //新增之后再树节点加载
                Map map = new HashMap();
                map.put("id", retThemeVo.getThemeid());
                map.put("pid", retThemeVo.getDatasourceid());
                map.put("name", retThemeVo.getThemename());
                setData("childNode", map);
            }
            // isUpdate is returned on every successful save, so the page can tell an edit from an
            // insert.
            setData("isUpdate", isUpdate);
        } else {
            setTopMsg("保存失败");
        }
        return "AJAX";
    }

    /**
     * 删除主题
     */
    @RequestMapping("themeController!toDelTheme.do")
    public String toDelTheme() throws Exception {
        TaParamDto dto = getTaDto();
        Long userid = dto.getUser().getUserid();//用户主键
        Long themeid = dto.getAsLong("themeid");//主题主键
        // Without a themeid nothing is deleted and no message is set, but the call still returns
        // "AJAX".
        if (!ValidateUtil.isEmpty(themeid)) {
            List<AddFieldVo> list = themeManageBlo.queryFieldsByThemeId(themeid, dto);
            List<Map> fieldList = new ArrayList<Map>();
            Map map = null;
            // Field ids are wrapped as string-valued maps; fields 5 and 9 give [{fieldid:"5"},
            // {fieldid:"9"}].
            for (AddFieldVo addFieldVo : list) {
                map = new HashMap();
                map.put("fieldid", String.valueOf(addFieldVo.getFieldid()));
                fieldList.add(map);
            }
            // The plans built on this theme are fetched so the delete receives them together with
            // the fields.
            List<AddPlanVo> listVos = userDefinedQueryBlo.getPlanList(themeid);
            themeManageBlo.delDomainObjectById(themeid, userid, fieldList, listVos);//删除主题
            setMessage("删除成功!", "success");
        }
        return "AJAX";
    }

    /**
     * 查询指标
     */
    @RequestMapping("themeController!toQueryFields.do")
    public String toQueryFields() {
        TaParamDto dto = getTaDto();
        Long themeid = dto.getAsLong("themeid");
        List<AddFieldVo> list = themeManageBlo.queryFieldsByThemeId(themeid, dto);
        setList("fieldGd", list);
        return "AJAX";
    }


    /**
     * 查询化缓存内的指标
     */
    @RequestMapping("themeController!toQueryStayFields.do")
    public String toQueryStayFields() throws Exception {
        TaParamDto dto = getTaDto();
        Long themeid = dto.getAsLong("themeid");
        // These fields come back as plain maps, not AddFieldVo, but fill the same grid, fieldGd.
        List<Map> list = themeManageBlo.queryStayFields(themeid);
        setList("fieldGd", list);
        return "AJAX";
    }

    /**
     * 编辑指标
     */
    @RequestMapping("themeController!toEditField.do")
    public String toEditField() throws Exception {
        TaParamDto dto = getTaDto();
        Long datasourceid = dto.getAsLong("datasourceid");
        Long themeid = dto.getAsLong("themeid");
        setData("themeid", themeid);
        dataSourceBpo.loadDataSource(datasourceid, true);
        Long fieldid = dto.getAsLong("fieldid");
        // An existing field loads all its properties and shows the plain fieldname input while
        // hiding the select. A new field instead fills the fieldname_sel select with the theme
        // table's columns.
        if (!ValidateUtil.isEmpty(fieldid)) {
            AddFieldVo addFieldVo = themeManageBlo.getFieldAllProp(fieldid);
            setData(addFieldVo.toMap(), false);
            setShow("fieldname");
            setHide("fieldname_sel");
        } else {
            List list = themeManageBlo.getTableColumns(datasourceid, themeid);
            setSelectInputList("fieldname_sel", list);
        }
        return "xquery/theme/fieldDetail";
    }

    /**
     * 保存指标
     */
    @RequestMapping("themeController!toSaveField.do")
    public String toSaveField(@TaVO AddFieldVo addFieldVo) throws Exception {
        TaParamDto dto = getTaDto();
        // Any flag value other than AAE100_Y, null included, is stored as AAE100_N; the same rule
        // applies to the count flag below.
        addFieldVo.setFieldiscondition(XqueryConstant.AAE100_Y.equals(addFieldVo.getFieldiscondition()) ? XqueryConstant.AAE100_Y : XqueryConstant.AAE100_N);//是否条件
        addFieldVo.setFieldiscount(XqueryConstant.AAE100_Y.equals(addFieldVo.getFieldiscount()) ? XqueryConstant.AAE100_Y : XqueryConstant.AAE100_N);//是否统计
        // countway and fieldrelation are read as arrays and passed together with the field to
        // saveFieldWithRela.
        String[] countway = dto.getAsStringArray("countway");//计算方式
        String[] fieldrelation = dto.getAsStringArray("fieldrelation");//指标关系
        Long fieldid = addFieldVo.getFieldid();//指标id
        // For a new field (id 0) the id is cleared and the name is taken from fieldname_sel, the
        // select that toEditField fills only for new fields.
        if (addFieldVo.getFieldid() == 0) {
            addFieldVo.setFieldid(null);
            addFieldVo.setFieldname(dto.getAsString("fieldname_sel"));//指标名称
        }
        // A failed save is caught and reported as an error message, and no fieldid is sent back in
        // that case.
        try {
            fieldid = themeManageBlo.saveFieldWithRela(addFieldVo, fieldrelation, countway);
            setData("fieldid", fieldid);
            setTopMsg("保存成功");
        } catch (Exception e) {
            setMessage("保存失败", "error");
        }
        return "AJAX";

    }

    /**
     * 批量编辑指标
     */
    @RequestMapping("themeController!toBatchEditFields.do")
    public String toBatchEditFields() {
        TaParamDto dto = getTaDto();
        Long datasourceid = dto.getAsLong("datasourceid");
        Long themeid = dto.getAsLong("themeid");
        setData("themeid", themeid);
        dataSourceBpo.loadDataSource(datasourceid, true);
        return "xquery/theme/batchEditFields";
    }

    /**
     * 批量编辑保存
     */
    @RequestMapping("themeController!toSaveFields.do")
    public String toSaveFields() {
        TaParamDto dto = getTaDto();
        // The rows ticked in grid fieldGd are added to the dto under sellst, where saveFields
        // reads its input.
        dto.append("sellst", getGridSelected("fieldGd")); //复选框
        themeManageBlo.saveFields(dto);
        return "AJAX";

    }

    /**
     * 批量删除指标
     */
    @RequestMapping("themeController!toDelFields.do")
    public String toDelFields() {
        TaParamDto dto = getTaDto();
        // The rows ticked in grid fieldGd are passed to delFields under the same sellst key.
        dto.append("sellst", getGridSelected("fieldGd"));
        themeManageBlo.delFields(dto);
        return "AJAX";

    }

    /**
     * 编辑字段时候自动填值
     */
    @RequestMapping("themeController!getFieldProp.do")
    public String getFieldProp() throws Exception {
        TaParamDto dto = getTaDto();
        Long themeid = dto.getAsLong("themeid");
        String fieldName = dto.getAsString("fieldName");
        // The theme is looked up only to get its data source and table; the table name is
        // upper-cased before the column lookup.
        AddThemeVo addThemeVo = themeManageBlo.getDomainObjectById(themeid);
        Map map = dataSourceBpo.getTableColumnProp(addThemeVo.getDatasourceid(), addThemeVo.getThemetable().toUpperCase(), fieldName);
        // fieldalias defaults to the column's own name; a column AAC001 gives the alias AAC001.
        map.put("fieldalias", map.get("fieldname"));
        setData(map, false);
        return "AJAX";
    }

}
