/*
 * Runs grouped statistics and group detail queries against a theme's table on the theme's
 * datasource, and stores and loads query plans. The inner Query loads the theme and its fields,
 * parses the condition XML, and checks the where elements. Its where method builds the SQL
 * condition and fills the bind list, which page then uses for both a count query and a data query,
 * so where must run before page. A plan's conditions, groups and counts live in three child tables
 * that are always deleted and rewritten as a whole. The two query methods turn any exception into
 * a failure map, while plan saving turns only Query's AppException into one.
 */
package com.pelronor.modules.xquery.ta3.domain.blo.Impl;

import com.pelronor.core.common.api.exception.AppException;
import com.pelronor.core.common.api.util.ValidateUtil;
import com.pelronor.core.common.ta3.dto.TaParamDto;
import com.pelronor.core.service.ta3.domain.blo.TaBaseBlo;
import com.pelronor.modules.codetable.api.util.CodeTableUtil;
import com.pelronor.modules.datasource.ta3.api.bpo.IDataSourceBpo;
import com.pelronor.modules.xquery.ta3.api.util.XqueryConstant;
import com.pelronor.modules.xquery.ta3.api.vo.AddFieldVo;
import com.pelronor.modules.xquery.ta3.api.vo.AddFieldrelationVo;
import com.pelronor.modules.xquery.ta3.api.vo.AddFiledcountwayVo;
import com.pelronor.modules.xquery.ta3.api.vo.AddPlanVo;
import com.pelronor.modules.xquery.ta3.api.vo.AddPlanfieldcountVo;
import com.pelronor.modules.xquery.ta3.api.vo.AddPlanfieldgroupVo;
import com.pelronor.modules.xquery.ta3.api.vo.AddPlanfieldwhereVo;
import com.pelronor.modules.xquery.ta3.api.vo.ApptreecodeVo;
import com.pelronor.modules.xquery.ta3.domain.blo.IUserDefinedQueryBlo;
import com.pelronor.modules.xquery.ta3.domain.dao.IAppTreeCodeDAO;
import com.pelronor.modules.xquery.ta3.domain.dao.IFieldCountWayDAO;
import com.pelronor.modules.xquery.ta3.domain.dao.IFieldDAO;
import com.pelronor.modules.xquery.ta3.domain.dao.IFieldRelationDAO;
import com.pelronor.modules.xquery.ta3.domain.dao.IPlanDAO;
import com.pelronor.modules.xquery.ta3.domain.dao.IPlanFieldCountDAO;
import com.pelronor.modules.xquery.ta3.domain.dao.IPlanFieldGroupDAO;
import com.pelronor.modules.xquery.ta3.domain.dao.IPlanFieldWhereDAO;
import com.pelronor.modules.xquery.ta3.domain.dao.IThemeDAO;
import com.pelronor.modules.xquery.ta3.domain.po.ApptreecodePo;
import com.pelronor.modules.xquery.ta3.domain.po.FieldPo;
import com.pelronor.modules.xquery.ta3.domain.po.PlanPo;
import com.pelronor.modules.xquery.ta3.domain.po.PlanfieldcountPo;
import com.pelronor.modules.xquery.ta3.domain.po.PlanfieldgroupPo;
import com.pelronor.modules.xquery.ta3.domain.po.PlanfieldwherePo;
import com.pelronor.modules.xquery.ta3.domain.po.ThemePo;

import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.xml.parsers.DocumentBuilderFactory;

import org.springframework.jdbc.core.ColumnMapRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * 自定义查询: 在主题所在数据源上按条件分组统计, 查看分组明细, 维护查询方案。
 * 查询条件xml/xmlDetail的格式:
 * &lt;query&gt;
 *   &lt;where group="条件组" fieldid="字段ID" relation="指标关系(XQRELA)" value="输入值, 属于/不属于时逗号分隔"/&gt; 同组内为且, 组间为或
 *   &lt;group fieldid="字段ID" sorttype="asc|desc" value="明细查询时该分组的值, 无value为空值"/&gt;
 *   &lt;count fieldid="字段ID" countway="统计方式(XQCOUNT)"/&gt;
 * &lt;/query&gt;
 * 结果列名: 分组字段为F字段ID, 统计项为统计方式_F字段ID(大写)。
 */
public class UserDefinedQueryBloImpl extends TaBaseBlo implements IUserDefinedQueryBlo {

    // 指标关系代码 -> SQL比较符
    private static final Map<String, String> RELATIONS = new HashMap<String, String>();
    // 统计方式代码 -> SQL聚合函数
    private static final List<String> COUNTWAYS = Arrays.asList("count", "sum", "avg", "max", "min");

    static {
        // Codes "41" and "42" map to in and not in; where expands these over a comma list, and
        // every other code gets a single placeholder.
        RELATIONS.put("11", "=");
        RELATIONS.put("12", "<>");
        RELATIONS.put("21", ">");
        RELATIONS.put("22", ">=");
        RELATIONS.put("23", "<");
        RELATIONS.put("24", "<=");
        RELATIONS.put("31", "like");
        RELATIONS.put("41", "in");
        RELATIONS.put("42", "not in");
    }

    private IDataSourceBpo dataSourceBpo;
    private IThemeDAO themeDao;
    private IFieldDAO fieldDao;
    private IFieldRelationDAO fieldRelationDao;
    private IFieldCountWayDAO fieldCountWayDao;
    private IAppTreeCodeDAO appTreeCodeDao;
    private IPlanDAO planDao;
    private IPlanFieldCountDAO planFieldCountDao;
    private IPlanFieldGroupDAO planFieldGroupDao;
    private IPlanFieldWhereDAO planFieldWhereDao;

    @Override
    public List<AddFieldVo> queryConditionFieldsList(List<AddFieldVo> fieldList) {
        // The three field lists differ only in which Y/N flag selects them; input order is kept.
        return fieldsFlagged(fieldList, AddFieldVo::getFieldiscondition);
    }

    @Override
    public List<AddFieldVo> showFieldsList(List<AddFieldVo> fieldList) {
        return fieldsFlagged(fieldList, AddFieldVo::getFieldisgroup);
    }

    @Override
    public List<AddFieldVo> countFieldsList(List<AddFieldVo> fieldList) {
        return fieldsFlagged(fieldList, AddFieldVo::getFieldiscount);
    }

    /**
     * A field is kept only when the chosen flag equals XqueryConstant.AAE100_Y.
     */
    private static List<AddFieldVo> fieldsFlagged(List<AddFieldVo> fieldList, Function<AddFieldVo, String> flag) {
        List<AddFieldVo> list = new ArrayList<AddFieldVo>();
        for (AddFieldVo vo : fieldList) {
            if (XqueryConstant.AAE100_Y.equals(flag.apply(vo))) {
                list.add(vo);
            }
        }
        return list;
    }

    /**
     * 字段(fieldid)的统计方式及其描述
     */
    @Override
    public List getCountwayList(TaParamDto dto) {
        // Each returned row gets its description from the XQCOUNT code table.
        List<AddFiledcountwayVo> list = fieldCountWayDao.getFieldCountwayByFieldid(dto.getAsLong("fieldid"));
        for (AddFiledcountwayVo vo : list) {
            vo.setCountway_desc(CodeTableUtil.getDesc(XqueryConstant.CODETYPE_COUNTWAY, vo.getCountway()));
        }
        return list;
    }

    /**
     * 字段(fieldid)的指标关系及其描述
     */
    @Override
    public List getRelaList(TaParamDto dto) {
        return relaList(dto.getAsLong("fieldid"));
    }

    /**
     * Also used by getPlanAllData to fill each stored condition's relation choices.
     */
    private List<AddFieldrelationVo> relaList(Long fieldid) {
        List<AddFieldrelationVo> list = fieldRelationDao.getFieldRelationById(fieldid);
        for (AddFieldrelationVo vo : list) {
            vo.setFieldrelation_desc(CodeTableUtil.getDesc(XqueryConstant.CODETYPE_XQRELA, vo.getFieldrelation()));
        }
        return list;
    }

    @Override
    public AddFieldVo getFieldById(Long fieldid) {
        return fieldDao.getFieldById(fieldid);
    }

    @Override
    public List getTreeDataByType(String fieldtreecode) {
        List<ApptreecodeVo> list = new ArrayList<ApptreecodeVo>();
        for (Object po : appTreeCodeDao.getTreeDataByType(fieldtreecode)) {
            // Each DAO element is cast to ApptreecodePo before conversion.
            list.add(((ApptreecodePo) po).toVo(new ApptreecodeVo()));
        }
        return list;
    }

    /**
     * 分组统计: 按分组字段分组, 对统计字段按统计方式计算, 分页(limit/start)
     */
    @Override
    public Map getPageStatisticalData(TaParamDto dto) throws Exception {
        try {
            Query query = new Query(dto, "xml");
            // A query with neither a group nor a count would have an empty select list.
            if (query.groups.isEmpty() && query.counts.isEmpty()) {
                throw new AppException("请选择分组项目或统计项目");
            }
            StringBuilder select = new StringBuilder();
            StringBuilder groupBy = new StringBuilder();
            StringBuilder orderBy = new StringBuilder();
            List<Map> columns = new ArrayList<Map>();
            // Group fields are selected, grouped and ordered in XML order, each with its own sort
            // direction.
            for (Element group : query.groups) {
                FieldPo field = query.field(group);
                selectField(select, columns, field);
                append(groupBy, field.getFieldname());
                append(orderBy, field.getFieldname() + " " + sorttype(group));
            }
            for (Element count : query.counts) {
                FieldPo field = query.field(count);
                // Lowercasing allows any case: "SUM" becomes "sum", passes the check, and yields
                // alias "SUM_F5" for field 5.
                String countway = count.getAttribute("countway").toLowerCase();
                if (!COUNTWAYS.contains(countway)) {
                    throw new AppException("统计方式" + countway + "不存在");
                }
                String alias = countway.toUpperCase() + "_F" + field.getFieldid();
                append(select, countway + "(" + field.getFieldname() + ") as " + alias);
                // The column label is the field comment with the countway description in
                // parentheses.
                columns.add(column(alias, field.getFieldcomment() + "(" + CodeTableUtil.getDesc(XqueryConstant.CODETYPE_COUNTWAY, countway) + ")"));
            }
            // With group 3 on X and sum on field 5 Y this builds "select X as F3, sum(Y) as SUM_F5
            // from T ... group by X order by X asc"; counts alone give one aggregate row with no
            // group by.
            String sql = "select " + select + " from " + query.theme.getThemetable() + query.where(false)
                    + (groupBy.length() > 0 ? " group by " + groupBy + " order by " + orderBy : "");
            return query.page(sql, columns);
        } catch (Exception e) {
            // Every exception, AppException included, becomes a failure map, so callers must check
            // appCode.
            return failure("查询失败: " + e.getMessage());
        }
    }

    /**
     * 一个分组的明细: 主题的显示字段, 满足查询条件且分组字段取该组的值, 分页(limit/start)
     */
    @Override
    public Map getPageDetailInfoData(TaParamDto dto) throws Exception {
        try {
            // The detail XML is expected to carry a value on each group element to select one
            // group.
            Query query = new Query(dto, "xmlDetail");
            StringBuilder select = new StringBuilder();
            List<Map> columns = new ArrayList<Map>();
            // Display fields are those flagged as group fields, in the order the field DAO
            // returned them.
            for (FieldPo field : query.fields.values()) {
                if (XqueryConstant.AAE100_Y.equals(field.getFieldisgroup())) {
                    selectField(select, columns, field);
                }
            }
            if (select.length() == 0) {
                throw new AppException("主题没有显示字段");
            }
            // where(true) adds the group value conditions on top of the normal conditions.
            return query.page("select " + select + " from " + query.theme.getThemetable() + query.where(true), columns);
        } catch (Exception e) {
            return failure("查询失败: " + e.getMessage());
        }
    }

    /**
     * 修改方案(planid): 以xml重新保存其条件、分组和统计项
     */
    @Override
    public Map updatePlan(TaParamDto dto) throws Exception {
        Long planid = dto.getAsLong("planid");
        // The theme is always taken from the stored plan, overriding any themeid in the request.
        dto.put("themeid", planDao.queryPlanById(planid).getThemeid());
        Query query;
        try {
            query = new Query(dto, "xml");
        } catch (AppException e) {
            // Only AppException from Query becomes a failure map; other exceptions propagate.
            return failure(e.getMessage());
        }
        // Items are deleted, then saved again; the plan row stays, so planid is unchanged.
        delPlanItems(planid);
        savePlanItems(planid, query);
        Map out = new HashMap();
        out.put("planid", planid);
        return out;
    }

    /**
     * 保存方案: 方案名planname, 主题themeid, 条件、分组和统计项取自xml
     */
    @Override
    public Map savePlan(TaParamDto dto) throws Exception {
        Query query;
        try {
            // The name check sits inside the try so an empty name returns a failure map like a bad
            // XML.
            if (ValidateUtil.isEmpty(dto.getAsString("planname"))) {
                throw new AppException("方案名称为空");
            }
            query = new Query(dto, "xml");
        } catch (AppException e) {
            return failure(e.getMessage());
        }
        PlanPo planPo = new PlanPo();
        planPo.setThemeid(query.theme.getThemeid());
        planPo.setPlanname(dto.getAsString("planname"));
        // Creator is the user id as a string, or null when the dto carries no user.
        planPo.setPlancreaterid(dto.getUser() == null ? null : String.valueOf(dto.getUser().getUserid()));
        planPo.setPlandate(getSysDate());
        // The insert must return the plan with its new id before items can reference it.
        Long planid = planDao.insert(planPo).getPlanid();
        savePlanItems(planid, query);
        Map out = new HashMap();
        out.put("planid", planid);
        return out;
    }

    /**
     * 菜单(menuid)对应主题的方案, 供下拉框选择: {id, name}
     */
    @Override
    public List getPlanList(String menuid) {
        ThemePo theme = themeDao.getThemeByMenuid(menuid);
        List<Map> list = new ArrayList<Map>();
        for (PlanPo po : planDao.getPlanSelectList(theme.getThemeid())) {
            // The id entry holds planid as a string so the map suits a select box.
            list.add(column(String.valueOf(po.getPlanid()), po.getPlanname()));
        }
        return list;
    }

    /**
     * 主题(themeid)的方案
     */
    @Override
    public List getPlanList(Long themeid) {
        List<AddPlanVo> list = new ArrayList<AddPlanVo>();
        for (PlanPo po : planDao.getPlanSelectList(themeid)) {
            list.add(po.toVo(new AddPlanVo()));
        }
        return list;
    }

    /**
     * 方案(planid)的全部内容: fieldData中tjlx_rows为统计项, orsMap为按条件组分的条件, fzxms为分组项目
     */
    @Override
    public Map getPlanAllData(TaParamDto dto) throws Exception {
        Long planid = dto.getAsLong("planid");
        AddPlanVo plan = planDao.queryPlanById(planid);
        List<AddFieldVo> fieldList = new ArrayList<AddFieldVo>();
        for (FieldPo po : fieldDao.queryColumnByThemeid(plan.getThemeid(), null)) {
            fieldList.add(po.toVo(new AddFieldVo()));
        }
        // Fields are indexed by id for the lookups below.
        Map<Long, AddFieldVo> fields = new HashMap<Long, AddFieldVo>();
        for (AddFieldVo vo : fieldList) {
            fields.put(vo.getFieldid(), vo);
        }
        Map inMap = new HashMap();
        inMap.put("planid", planid);

        List<AddPlanfieldcountVo> countRows = planFieldCountDao.getFieldCountsByMap(inMap);
        List<AddFieldVo> countFields = countFieldsList(fieldList);
        for (AddPlanfieldcountVo vo : countRows) {
            vo.setCountway_desc(CodeTableUtil.getDesc(XqueryConstant.CODETYPE_COUNTWAY, vo.getCountway()));
            // Each count row carries the full list of countable fields as its choices.
            vo.setFieldsList(countFields);
        }

        Map<String, List<AddPlanfieldwhereVo>> orsMap = new LinkedHashMap<String, List<AddPlanfieldwhereVo>>();
        List<AddFieldVo> conditionFields = queryConditionFieldsList(fieldList);
        for (AddPlanfieldwhereVo vo : planFieldWhereDao.getPlanfieldwhereByMap(inMap)) {
            AddFieldVo field = fields.get(vo.getFieldid());
            vo.setFielddisplaytype(field.getFielddisplaytype());
            vo.setFieldList(conditionFields);
            vo.setFieldRelaList(relaList(vo.getFieldid()));
            // Code choices are loaded only when the condition has an input value and the field has
            // a tree code: display type 21 uses the code map list, 22 the tree list, other types
            // get none.
            if (ValidateUtil.isNotEmpty(vo.getInputvalue()) && ValidateUtil.isNotEmpty(field.getFieldtreecode())) {
                Map codeMap = new HashMap();
                codeMap.put("inputValue", vo.getInputvalue());
                codeMap.put("codeType", field.getFieldtreecode());
                if ("21".equals(field.getFielddisplaytype())) {
                    vo.setCodeList(planFieldWhereDao.getCodeMapList(codeMap));
                } else if ("22".equals(field.getFielddisplaytype())) {
                    vo.setCodeList(planFieldWhereDao.getTreeMapList(codeMap));
                }
            }
            // Conditions are bucketed by condition group as a string, in the order the DAO
            // returned them.
            orsMap.computeIfAbsent(String.valueOf(vo.getWheregroup()), k -> new ArrayList<AddPlanfieldwhereVo>()).add(vo);
        }

        // 分组项目: 方案选中的在前(有groupid), 其余可分组字段在后
        List<AddPlanfieldgroupVo> fzxms = planFieldGroupDao.getFieldGroupsByMap(inMap);
        List<Long> chosen = new ArrayList<Long>();
        for (AddPlanfieldgroupVo vo : fzxms) {
            chosen.add(vo.getFieldid());
        }
        // Appended group fields carry only a field id, so a client can tell them from the plan's
        // saved ones.
        for (AddFieldVo field : showFieldsList(fieldList)) {
            if (!chosen.contains(field.getFieldid())) {
                AddPlanfieldgroupVo vo = new AddPlanfieldgroupVo();
                vo.setFieldid(field.getFieldid());
                fzxms.add(vo);
            }
        }
        // Every entry, saved or appended, gets the field's name, comment, display type and group
        // flag.
        for (AddPlanfieldgroupVo vo : fzxms) {
            AddFieldVo field = fields.get(vo.getFieldid());
            vo.setFieldname(field.getFieldname());
            vo.setFieldcomment(field.getFieldcomment());
            vo.setFielddisplaytype(field.getFielddisplaytype());
            vo.setFieldisgroup(field.getFieldisgroup());
        }

        Map fieldData = new HashMap();
        fieldData.put("tjlx_rows", countRows);
        fieldData.put("orsMap", orsMap);
        fieldData.put("fzxms", fzxms);
        fieldData.put("planname", plan.getPlanname());
        Map out = new HashMap();
        out.put("fieldData", fieldData);
        return out;
    }

    @Override
    public void delPlan(Long planid) {
        // Child rows go first, then the plan row.
        delPlanItems(planid);
        planDao.delById(planid);
    }

    private void delPlanItems(Long planid) {
        planFieldWhereDao.delByPlanId(planid);
        planFieldGroupDao.delByPlanId(planid);
        planFieldCountDao.delByPlanId(planid);
    }

    private void savePlanItems(Long planid, Query query) {
        List wheres = new ArrayList();
        // Sort holds each element's position in the XML; the group attribute was already checked
        // as numeric by Query.
        for (int i = 0; i < query.wheres.size(); i++) {
            Element where = query.wheres.get(i);
            PlanfieldwherePo po = new PlanfieldwherePo();
            po.setPlanid(planid);
            po.setWheregroup(Long.valueOf(where.getAttribute("group")));
            po.setFieldid(query.field(where).getFieldid());
            po.setFieldrelation(where.getAttribute("relation"));
            // DOM getAttribute returns an empty string for an absent attribute, so a condition
            // without value stores "".
            po.setInputvalue(where.getAttribute("value"));
            po.setSort(i);
            wheres.add(po);
        }
        planFieldWhereDao.insertBatch(wheres);
        List groups = new ArrayList();
        for (int i = 0; i < query.groups.size(); i++) {
            PlanfieldgroupPo po = new PlanfieldgroupPo();
            po.setPlanid(planid);
            po.setFieldid(query.field(query.groups.get(i)).getFieldid());
            po.setSort(i);
            po.setSorttype(sorttype(query.groups.get(i)));
            groups.add(po);
        }
        planFieldGroupDao.insertBatch(groups);
        List counts = new ArrayList();
        for (int i = 0; i < query.counts.size(); i++) {
            PlanfieldcountPo po = new PlanfieldcountPo();
            po.setPlanid(planid);
            po.setFieldid(query.field(query.counts.get(i)).getFieldid());
            po.setSort(i);
            // The countway is stored exactly as written; lowercasing and the allowed-list check
            // happen only when statistics run.
            po.setCountway(query.counts.get(i).getAttribute("countway"));
            counts.add(po);
        }
        planFieldCountDao.insertBatch(counts);
    }

    /** 字段作为结果列F字段ID */
    private static void selectField(StringBuilder select, List<Map> columns, FieldPo field) {
        // Field 12 with name X gives "X as F12"; the column id matches the alias.
        append(select, field.getFieldname() + " as F" + field.getFieldid());
        columns.add(column("F" + field.getFieldid(), field.getFieldcomment()));
    }

    private static String sorttype(Element group) {
        // Only "desc" in any case sorts descending; a missing or other value gives "asc".
        return "desc".equalsIgnoreCase(group.getAttribute("sorttype")) ? "desc" : "asc";
    }

    private static void append(StringBuilder sb, String item) {
        // Comma-separates items, with no comma before the first.
        sb.append(sb.length() > 0 ? ", " : "").append(item);
    }

    /** 失败的结果: appCode为-1, appMsg为消息 */
    private static Map failure(String msg) {
        // Callers detect failure by appCode "-1"; appMsg carries the message.
        Map out = new HashMap();
        out.put("appCode", "-1");
        out.put("appMsg", msg);
        return out;
    }

    private static Map column(String id, String name) {
        // LinkedHashMap keeps id before name.
        Map map = new LinkedHashMap();
        map.put("id", id);
        map.put("name", name);
        return map;
    }

    /**
     * 一次查询: 主题及其字段, 以及条件xml中的条件、分组和统计项
     */
    private class Query {
        private final TaParamDto dto;
        private final ThemePo theme;
        private final Map<Long, FieldPo> fields = new LinkedHashMap<Long, FieldPo>();
        private final List<Element> wheres;
        private final List<Element> groups;
        private final List<Element> counts;
        /**
         * Bind values in placeholder order; where appends to it and page passes it to both
         * queries, so one Query serves one SQL statement.
         */
        private final List<Object> args = new ArrayList<Object>();

        Query(TaParamDto dto, String xmlName) {
            this.dto = dto;
            // The theme comes from the dto's themeid; a missing theme stops the query with an
            // AppException.
            theme = themeDao.getThemeById(dto.getAsLong("themeid"));
            if (theme == null) {
                throw new AppException("主题不存在");
            }
            for (FieldPo po : fieldDao.queryColumnByThemeid(theme.getThemeid(), null)) {
                fields.put(po.getFieldid(), po);
            }
            Element root;
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // Any XML with a DOCTYPE declaration fails to parse and ends in the format error
                // below.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                root = factory.newDocumentBuilder().parse(new InputSource(new StringReader(dto.getAsString(xmlName)))).getDocumentElement();
            } catch (Exception e) {
                throw new AppException("查询条件格式错误: " + e.getMessage());
            }
            // getElementsByTagName searches all descendants in document order, so nesting under
            // query does not matter.
            wheres = elements(root, "where");
            groups = elements(root, "group");
            counts = elements(root, "count");
            // Where elements are checked up front for field, relation and numeric group; group and
            // count fields are checked later when field is called on them.
            for (Element where : wheres) {
                field(where);
                if (!RELATIONS.containsKey(where.getAttribute("relation"))) {
                    throw new AppException("指标关系" + where.getAttribute("relation") + "不存在");
                }
                try {
                    Long.valueOf(where.getAttribute("group"));
                } catch (NumberFormatException e) {
                    throw new AppException("条件组" + where.getAttribute("group") + "格式错误");
                }
            }
        }

        private List<Element> elements(Element root, String name) {
            List<Element> list = new ArrayList<Element>();
            NodeList nodes = root.getElementsByTagName(name);
            for (int i = 0; i < nodes.getLength(); i++) {
                list.add((Element) nodes.item(i));
            }
            return list;
        }

        FieldPo field(Element element) {
            // Only fields loaded for this theme are accepted.
            FieldPo field = fields.get(Long.valueOf(element.getAttribute("fieldid")));
            if (field == null) {
                throw new AppException("字段" + element.getAttribute("fieldid") + "不属于该主题");
            }
            return field;
        }

        /**
         * where子句: 主题条件, 且各条件组之一成立; withGroupValues时各分组字段还须等于其value
         */
        String where(boolean withGroupValues) {
            List<String> ands = new ArrayList<String>();
            if (ValidateUtil.isNotEmpty(theme.getThemewhere())) {
                ands.add("(" + theme.getThemewhere() + ")");
            }
            // Groups appear in first-seen order and are keyed by the raw attribute, so "1" and
            // "01" are separate groups.
            Map<String, List<String>> ors = new LinkedHashMap<String, List<String>>();
            for (Element where : wheres) {
                FieldPo field = field(where);
                String relation = RELATIONS.get(where.getAttribute("relation"));
                String value = where.getAttribute("value");
                String condition;
                if ("like".equals(relation)) {
                    condition = field.getFieldname() + " like ?";
                    // The value is wrapped in % on both sides, so like matches it anywhere in the
                    // column.
                    args.add("%" + value + "%");
                } else if (relation.endsWith("in")) {
                    StringBuilder marks = new StringBuilder();
                    // "1, 2,3" gives "(?, ?, ?)" with three trimmed values, each converted by
                    // field type.
                    for (String item : value.split(",")) {
                        append(marks, "?");
                        args.add(value(field, item.trim()));
                    }
                    condition = field.getFieldname() + " " + relation + " (" + marks + ")";
                } else {
                    condition = field.getFieldname() + " " + relation + " ?";
                    args.add(value(field, value));
                }
                ors.computeIfAbsent(where.getAttribute("group"), k -> new ArrayList<String>()).add(condition);
            }
            List<String> groupConditions = new ArrayList<String>();
            for (List<String> conditions : ors.values()) {
                // With A=? and B>? in group 1 and C like ? in group 2 this yields "((A = ? and B >
                // ?) or (C like ?))".
                groupConditions.add("(" + String.join(" and ", conditions) + ")");
            }
            if (!groupConditions.isEmpty()) {
                ands.add("(" + String.join(" or ", groupConditions) + ")");
            }
            if (withGroupValues) {
                for (Element group : groups) {
                    FieldPo field = field(group);
                    // A group without a value attribute selects null rows; an empty value
                    // attribute is compared with "=".
                    if (group.hasAttribute("value")) {
                        ands.add(field.getFieldname() + " = ?");
                        args.add(value(field, group.getAttribute("value")));
                    } else {
                        ands.add(field.getFieldname() + " is null");
                    }
                }
            }
            // The leading space lets the result follow the table name directly; no conditions give
            // "".
            return ands.isEmpty() ? "" : " where " + String.join(" and ", ands);
        }

        /**
         * 按字段类型(java.sql.Types)转换输入值: 数值, 日期(yyyy-MM-dd[ HH:mm:ss]), 其余为文本
         */
        private Object value(FieldPo field, String value) {
            // fieldtype holds a java.sql.Types code written as a string.
            int type = Integer.parseInt(field.getFieldtype());
            try {
                switch (type) {
                    case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT:
                    case Types.FLOAT: case Types.REAL: case Types.DOUBLE: case Types.NUMERIC: case Types.DECIMAL:
                        // Numeric types bind as BigDecimal, so "12.50" keeps its scale.
                        return new BigDecimal(value.trim());
                    case Types.DATE: case Types.TIMESTAMP:
                        // A 10-character date gets " 00:00:00" appended; anything else must
                        // already match Timestamp.valueOf's yyyy-mm-dd hh:mm:ss[.f] form.
                        return Timestamp.valueOf(value.trim().length() == 10 ? value.trim() + " 00:00:00" : value.trim());
                    default:
                        return value;
                }
            } catch (IllegalArgumentException e) {
                throw new AppException(field.getFieldcomment() + "的值" + value + "格式错误");
            }
        }

        /**
         * 在主题的数据源上执行sql: 结果中fieldData的datacount为总行数, columns为列; list为第start行起的limit行
         */
        Map page(String sql, List<Map> columns) {
            JdbcTemplate jdbcTemplate = dataSourceBpo.getJdbcTemplate(theme.getDatasourceid());
            Object[] params = args.toArray();
            // The total wraps the same SQL as a subquery aliased xq_t with the same bind values.
            Number total = jdbcTemplate.queryForObject("select count(*) from (" + sql + ") xq_t", params, Number.class);
            final int start = dto.get("start") == null ? 0 : ((Number) dto.get("start")).intValue();
            // Missing start and limit become 0; limit 0 means no limit.
            final int limit = dto.get("limit") == null ? 0 : ((Number) dto.get("limit")).intValue();
            List<Map<String, Object>> list = jdbcTemplate.query(sql, params, rs -> {
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                ColumnMapRowMapper mapper = new ColumnMapRowMapper();
                // Paging skips rows on the client: start 20 with limit 10 reads rows 0 to 29 and
                // keeps 20 to 29; with no limit all rows from start are kept.
                for (int row = 0; rs.next() && (limit <= 0 || row < start + limit); row++) {
                    if (row >= start) {
                        rows.add(mapper.mapRow(rs, row));
                    }
                }
                return rows;
            });
            Map fieldData = new HashMap();
            fieldData.put("datacount", total.intValue());
            fieldData.put("columns", columns);
            Map out = new HashMap();
            out.put("list", list);
            out.put("fieldData", fieldData);
            return out;
        }
    }

    public void setDataSourceBpo(IDataSourceBpo dataSourceBpo) {
        this.dataSourceBpo = dataSourceBpo;
    }

    public void setThemeDao(IThemeDAO themeDao) {
        this.themeDao = themeDao;
    }

    public void setFieldDao(IFieldDAO fieldDao) {
        this.fieldDao = fieldDao;
    }

    public void setFieldRelationDao(IFieldRelationDAO fieldRelationDao) {
        this.fieldRelationDao = fieldRelationDao;
    }

    public void setFieldCountWayDao(IFieldCountWayDAO fieldCountWayDao) {
        this.fieldCountWayDao = fieldCountWayDao;
    }

    public void setAppTreeCodeDao(IAppTreeCodeDAO appTreeCodeDao) {
        this.appTreeCodeDao = appTreeCodeDao;
    }

    public void setPlanDao(IPlanDAO planDao) {
        this.planDao = planDao;
    }

    public void setPlanFieldCountDao(IPlanFieldCountDAO planFieldCountDao) {
        this.planFieldCountDao = planFieldCountDao;
    }

    public void setPlanFieldGroupDao(IPlanFieldGroupDAO planFieldGroupDao) {
        this.planFieldGroupDao = planFieldGroupDao;
    }

    public void setPlanFieldWhereDao(IPlanFieldWhereDAO planFieldWhereDao) {
        this.planFieldWhereDao = planFieldWhereDao;
    }
}
