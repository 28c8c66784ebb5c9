/*
 * Spring MVC controller for the user-defined query page, which runs statistics and detail queries
 * against a theme's table and manages saved query plans. The entry handler finds the theme bound
 * to the request's menu id and loads its data source. It then either restores a saved plan's field
 * lists or builds fresh lists of condition, display and countable fields from the theme. The query
 * handlers page results using the grid's limit and start and copy the outputDomain maps from
 * IUserDefinedQueryBlo back to the page. An appCode of "-1" in those maps is treated as failure
 * and its appMsg is shown; the plan handlers save, update or delete plans.
 */
package com.pelronor.modules.org.ta3.app.controller;

import com.pelronor.core.app.ta3.web.controller.BaseController;
import com.pelronor.core.common.api.util.ValidateUtil;
import com.pelronor.core.common.ta3.dto.TaParamDto;
import com.pelronor.modules.codetable.api.util.CodeTableUtil;
import com.pelronor.modules.datasource.ta3.api.bpo.IDataSourceBpo;
import com.pelronor.modules.xquery.ta3.api.vo.AddFieldVo;
import com.pelronor.modules.xquery.ta3.api.vo.AddPlanfieldgroupVo;
import com.pelronor.modules.xquery.ta3.api.vo.AddThemeVo;
import com.pelronor.modules.xquery.ta3.domain.blo.IThemeManageBlo;
import com.pelronor.modules.xquery.ta3.domain.blo.IUserDefinedQueryBlo;
import com.pelronor.sysframework.persistence.PageBean;

import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 自定义查询
 */
@Controller
@RequestMapping("userDefinedQuery")
public class UserDefinedQueryController extends BaseController {
    @Resource
    IDataSourceBpo dataSourceBpo;
    @Resource
    IThemeManageBlo themeManageBlo;
    @Resource
    IUserDefinedQueryBlo userDefinedQueryBlo;

    /**
     * 初始化
     */
    @RequestMapping("userDefinedQueryController.do")
    public String exexute(HttpServletRequest request) throws Exception {
        TaParamDto dto = this.getTaDto();
        String menuid = dto.getMenuid();
        // The theme is found by menu id, and its datasourceid, table, menuid and themeid go into
        // the page data; queryPage later reads datasourceid back from the request.
        AddThemeVo addThemeVo = themeManageBlo.queryThemeByMenuid(menuid);
        Long datasourceid = addThemeVo.getDatasourceid();
        dataSourceBpo.loadDataSource(datasourceid, true);
        this.setData("datasourceid", datasourceid);
        this.setData("themetable", addThemeVo.getThemetable());
        this.setData("menuid", addThemeVo.getMenuid());
        this.setData("themeid", addThemeVo.getThemeid());

        //获取方案列表
        List list = userDefinedQueryBlo.getPlanList(menuid);
        // The plans saved for this menu fill the planid select.
        this.setSelectInputList("planid", list);

        // A saved plan is restored only when plans exist and the request carries a planid;
        // otherwise the default field lists are built from the theme.
        if (list.size() > 0 && !ValidateUtil.isEmpty(dto.getAsLong("planid"))) {
            Long planid = dto.getAsLong("planid");
            Map outputDomain = userDefinedQueryBlo.getPlanAllData(dto);
            Map map = (Map) outputDomain.get("fieldData");
            // The request parameters are echoed back into the page data before the plan's own
            // values are merged over them.
            this.setData(dto, false);

            if (null != map) {
                // tjlx_rows holds the plan's count rows; when it is empty, the countable fields
                // are computed from the theme's fields instead.
                List<Map> planFieldCountList = (List<Map>) map.get("tjlx_rows");
                request.setAttribute("tjlxRows", planFieldCountList);
                if (ValidateUtil.isEmpty(planFieldCountList)) {
                    List<AddFieldVo> fieldList = themeManageBlo.queryFieldsByThemeId(addThemeVo.getThemeid(), dto);
                    List<AddFieldVo> countFieldList = userDefinedQueryBlo.countFieldsList(fieldList);
                    request.setAttribute("countFieldList", countFieldList);
                }

                // The same fallback applies to the plan's conditions in orsMap; a plan missing
                // both rows and conditions loads the theme's fields twice.
                Map orsMap = (Map) map.get("orsMap");
                request.setAttribute("orsMap", orsMap);
                if (ValidateUtil.isEmpty(orsMap)) {
                    List<AddFieldVo> fieldList = themeManageBlo.queryFieldsByThemeId(addThemeVo.getThemeid(), dto);
                    List<AddFieldVo> queryFieldList = userDefinedQueryBlo.queryConditionFieldsList(fieldList);
                    request.setAttribute("queryFieldList", queryFieldList);
                }

                this.setData(map, false);
                this.setData("planid", planid);

                // The plan's display fields (fzxms) go under fieldList, the same attribute name
                // the default branch uses for the full field list. If the plan has no fieldData,
                // none of these lists are set.
                List<AddPlanfieldgroupVo> showFieldList = (List<AddPlanfieldgroupVo>) map.get("fzxms");
                request.setAttribute("fieldList", showFieldList);
            }
        } else {
            //获取指标列表
            List<AddFieldVo> fieldList = themeManageBlo.queryFieldsByThemeId(addThemeVo.getThemeid(), dto);
            // The default branch lists all of the theme's fields, then lets the blo filter that
            // one list into condition, display and countable fields.
            request.setAttribute("fieldList", fieldList);

            //获取条件指标列表
            List<AddFieldVo> queryFieldList = userDefinedQueryBlo.queryConditionFieldsList(fieldList);
            request.setAttribute("queryFieldList", queryFieldList);

            //获取显示指标列表
            List<AddFieldVo> showFieldList = userDefinedQueryBlo.showFieldsList(fieldList);
            request.setAttribute("showFieldList", showFieldList);

            //获取可统计指标列表
            List<AddFieldVo> countFieldList = userDefinedQueryBlo.countFieldsList(fieldList);
            request.setAttribute("countFieldList", countFieldList);
        }

        // jctj arrives URL-encoded and is decoded as UTF-8 before it is returned; for example
        // "a%3Db" becomes "a=b".
        String jctj = dto.getAsString("jctj");//据此统计参数
        if (ValidateUtil.isNotEmpty(jctj)) {
            this.setData("jctj", URLDecoder.decode(jctj, "UTF-8"));
        }

        return "xquery/count/queryCount";
    }

    /**
     * 获取指标关系等信息
     */
    @RequestMapping("userDefinedQueryController!getFieldRela.do")
    public String getFieldRela(HttpServletRequest request) throws Exception {
        TaParamDto dto = this.getTaDto();
        Long fieldid = dto.getAsLong("fieldid");
        // Without a fieldid nothing is looked up, and the response carries no data.
        if (!ValidateUtil.isEmpty(fieldid)) {
            List fieldRelaList = userDefinedQueryBlo.getRelaList(dto);
            this.setData("fieldRelaList", fieldRelaList);

            //下拉框数据直接放在data中(AddFieldVo)
            AddFieldVo addFieldVo = userDefinedQueryBlo.getFieldById(fieldid);
            // The field is returned even when the lookup finds none; the code-list lookups below
            // run only when it exists.
            this.setData("addFieldVo", addFieldVo);
            if (!ValidateUtil.isEmpty(addFieldVo)) {
                String fieldtreecode = addFieldVo.getFieldtreecode();//指标树形码
                String fielddisplaytype = addFieldVo.getFielddisplaytype();//指标显示控件
                // A display type of "21" with a tree code takes its options from CodeTableUtil,
                // and "22" takes them from the blo's tree data. Both put the options under
                // codeList; any other type sets no codeList.
                if (ValidateUtil.isNotEmpty(fielddisplaytype) && "21".equals(fielddisplaytype) && ValidateUtil.isNotEmpty(fieldtreecode)) {
                    //获取代码表
                    List codeList = CodeTableUtil.getCodeList(fieldtreecode, null);
                    this.setData("codeList", codeList);
                } else if (ValidateUtil.isNotEmpty(fielddisplaytype) && "22".equals(fielddisplaytype) && ValidateUtil.isNotEmpty(fieldtreecode)) {
                    //获取代码树列表
                    List treecodeList = userDefinedQueryBlo.getTreeDataByType(fieldtreecode);
                    this.setData("codeList", treecodeList);
                }
            }


        }
        return "AJAX";
    }

    /**
     * 获取指标计算方式
     */
    @RequestMapping("userDefinedQueryController!getCountway.do")
    public String getCountway(HttpServletRequest request) throws Exception {
        TaParamDto dto = this.getTaDto();
        List countwayList = userDefinedQueryBlo.getCountwayList(dto);
        this.setData("countwayList", countwayList);
        return "AJAX";
    }

    /**
     * 查询按钮，查询结果集
     */
    @RequestMapping("userDefinedQueryController!queryPage.do")
    public String queryPage() throws Exception {
        TaParamDto dto = this.getTaDto();
        // The grid's limit and start are copied into the dto as plain keys, so the blo can page
        // the query.
        dto.put("limit", dto.getLimit("queryResultDgd"));
        dto.put("start", dto.getStart("queryResultDgd"));
        String xml = dto.getAsString("xml");//查询条件集合
        // With no xml condition set, no query runs and an empty AJAX response is returned.
        if (ValidateUtil.isNotEmpty(xml)) {
            // The data source is loaded from the request's datasourceid before the query runs.
            dataSourceBpo.loadDataSource(dto.getAsLong("datasourceid"), true);
            Map outputDomain = userDefinedQueryBlo.getPageStatisticalData(dto);
            // An appCode of "-1" stops the handler, flags failure and shows the blo's appMsg.
            if ("-1".equals(outputDomain.get("appCode"))) {
                this.setSuccess(false);
                this.setMessage((String) outputDomain.get("appMsg"));
                return "AJAX";
            }

            List list = (List) outputDomain.get("list");
            // A non-empty result is wrapped in a PageBean for grid queryResultDgd, with its total
            // taken from fieldData's datacount.
            if (ValidateUtil.isNotEmpty(list)) {
                this.setData("queryResultDgd", list);
                PageBean pageBean = new PageBean();
                pageBean.setGridId("queryResultDgd");
                pageBean.setLimit(dto.getLimit("queryResultDgd"));
                pageBean.setStart(dto.getStart("queryResultDgd"));
                pageBean.setList(list);
                Map map = (Map) outputDomain.get("fieldData");
                // datacount is converted through its string form, so a Long 120 becomes "120" and
                // then 120.
                pageBean.setTotal(Integer.valueOf(String.valueOf(map.get("datacount"))));
                this.setList("queryResultDgd", pageBean);
                //设置统计结果集
                if (null != map) {
                    this.setData(map, false);
                }
            } else {
                // An empty result still merges fieldData so the statistics are shown, along with a
                // no-data message.
                Map map = (Map) outputDomain.get("fieldData");
                if (null != map) {
                    this.setData(map, false);
                }
                setMessage("未查询到数据！");
            }
        }
        return "AJAX";
    }

    /**
     * 详细信息，查询结果集
     */
    @RequestMapping("userDefinedQueryController!queryDetail.do")
    public String queryDetail() throws Exception {
        TaParamDto dto = this.getTaDto();
        // The detail grid is paged the same way, using grid deailInfoDgd and the xmlDetail
        // condition; unlike queryPage, no data source is loaded here before the query.
        dto.put("limit", dto.getLimit("deailInfoDgd"));
        dto.put("start", dto.getStart("deailInfoDgd"));
        String xml = dto.getAsString("xmlDetail");//查询条件集合
        if (ValidateUtil.isNotEmpty(xml)) {
            Map outputDomain = userDefinedQueryBlo.getPageDetailInfoData(dto);
            if ("-1".equals(outputDomain.get("appCode"))) {
                this.setSuccess(false);
                this.setMessage((String) outputDomain.get("appMsg"));
                return "AJAX";
            }

            List list = (List) outputDomain.get("list");
            // As in queryPage, the total comes from fieldData's datacount, and an empty result
            // only merges fieldData and shows a no-data message.
            if (ValidateUtil.isNotEmpty(list)) {
                this.setData("deailInfoDgd", list);
                PageBean pageBean = new PageBean();
                pageBean.setGridId("deailInfoDgd");
                pageBean.setLimit(dto.getLimit("deailInfoDgd"));
                pageBean.setStart(dto.getStart("deailInfoDgd"));
                pageBean.setList(list);
                Map map = (Map) outputDomain.get("fieldData");
                pageBean.setTotal(Integer.valueOf(String.valueOf(map.get("datacount"))));
                this.setList("deailInfoDgd", pageBean);
                //设置统计结果集
                if (null != map) {
                    this.setData(map, false);
                }
            } else {
                Map map = (Map) outputDomain.get("fieldData");
                if (null != map) {
                    this.setData(map, false);
                }
                setMessage("未查询到数据！");
            }
        }
        return "AJAX";
    }

    /**
     * 保存方案
     */
    @RequestMapping("userDefinedQueryController!savePlan.do")
    public String savePlan() throws Exception {
        TaParamDto dto = this.getTaDto();
        String planid = dto.getAsString("planid");
        String menuid = dto.getAsString("menuid");
        Map outputDomain = null;
        // A non-empty planid means the plan is updated; without one, a new plan is saved.
        if (ValidateUtil.isNotEmpty(planid)) {//修改方案
            outputDomain = userDefinedQueryBlo.updatePlan(dto);
            // An update counts as successful only when a result map comes back and its appCode is
            // not "-1".
            if (outputDomain != null && !"-1".equals(outputDomain.get("appCode"))) {
                setMessage("修改方案成功！", "success");
            } else {
                setMessage("修改方案失败！", "error");
            }
        } else {//保存方案
            // After an insert the plan list is reloaded for the menu, so the select includes the
            // new plan, and the new planid is returned for selection.
            outputDomain = userDefinedQueryBlo.savePlan(dto);
            //重新加载方案列表
            List list = userDefinedQueryBlo.getPlanList(menuid);
            this.setSelectInputList("planid", list);
            this.setData("planid", outputDomain.get("planid"));

            if ("-1".equals(outputDomain.get("appCode"))) {
                this.setMessage("保存方案失败！");
            } else {
                this.setMessage("保存方案成功！");
            }
        }
        return "AJAX";
    }


    /**
     * 删除方案
     */
    @RequestMapping("userDefinedQueryController!delPlan.do")
    public String delPlan() {
        TaParamDto dto = this.getTaDto();
        Long planid = dto.getAsLong("planid");
        try {
            // setSuccess(true) runs only if delPlan returns normally; an exception is printed and
            // swallowed, so success is not set to true.
            userDefinedQueryBlo.delPlan(planid);
            this.setSuccess(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "AJAX";
    }


}
