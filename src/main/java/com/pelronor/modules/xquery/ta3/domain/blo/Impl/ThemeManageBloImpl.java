/*
 * Manages query themes and their fields. Each theme is saved together with a menu entry built from
 * fixed settings, and the menu id is stored on the theme. Deleting a theme removes that menu, the
 * theme row, the given fields with their relation and count-way rows, and the given plans through
 * IUserDefinedQueryBlo. Candidate columns come from the data-source service and are filtered
 * against the fields already saved for the theme. Relations and count ways are rewritten by first
 * deleting the field's rows and then inserting the new values. All collaborators arrive through
 * setters and must be wired before any method runs.
 */
package com.pelronor.modules.xquery.ta3.domain.blo.Impl;

import com.pelronor.core.common.api.context.ISysUser;
import com.pelronor.core.common.api.exception.AppException;
import com.pelronor.core.common.api.util.ValidateUtil;
import com.pelronor.core.common.ta3.dto.TaParamDto;
import com.pelronor.core.service.ta3.domain.blo.TaBaseBlo;
import com.pelronor.modules.authority.api.bpo.IMenuBpo;
import com.pelronor.modules.authority.api.vo.MenuVo;
import com.pelronor.modules.datasource.ta3.api.bpo.IDataSourceBpo;
import com.pelronor.modules.xquery.ta3.api.util.XqueryConstant;
import com.pelronor.modules.xquery.ta3.api.vo.AddFieldVo;
import com.pelronor.modules.xquery.ta3.api.vo.AddFieldrelationVo;
import com.pelronor.modules.xquery.ta3.api.vo.AddFiledcountwayVo;
import com.pelronor.modules.xquery.ta3.api.vo.AddPlanVo;
import com.pelronor.modules.xquery.ta3.api.vo.AddThemeVo;
import com.pelronor.modules.xquery.ta3.api.vo.ApptreecodeVo;
import com.pelronor.modules.xquery.ta3.domain.blo.IThemeManageBlo;
import com.pelronor.modules.xquery.ta3.domain.blo.IUserDefinedQueryBlo;
import com.pelronor.modules.xquery.ta3.domain.dao.IFieldCountWayDAO;
import com.pelronor.modules.xquery.ta3.domain.dao.IFieldDAO;
import com.pelronor.modules.xquery.ta3.domain.dao.IFieldRelationDAO;
import com.pelronor.modules.xquery.ta3.domain.dao.IThemeDAO;
import com.pelronor.modules.xquery.ta3.domain.po.ApptreecodePo;
import com.pelronor.modules.xquery.ta3.domain.po.FieldPo;
import com.pelronor.modules.xquery.ta3.domain.po.FieldcountwayPo;
import com.pelronor.modules.xquery.ta3.domain.po.FieldrelationPo;
import com.pelronor.modules.xquery.ta3.domain.po.ThemePo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ThemeManageBloImpl extends TaBaseBlo implements IThemeManageBlo {

    /**
     * Collaborators are set only through the setters at the end and have no default, so each must
     * be injected before use.
     */
    private IThemeDAO themeDao;

    private IDataSourceBpo dataSourceBpo;

    private IMenuBpo menuBpo;

    private IFieldDAO fieldDao;
    
    private IFieldRelationDAO fieldRelationDao;
    
    private IFieldCountWayDAO fieldCountWayDao;
    
    private IUserDefinedQueryBlo userDefinedQueryBlo;

    @Override
    public List<ApptreecodeVo> getThemeTree() throws Exception{
        // A null result from the DAO yields an empty list rather than null.
        List<ApptreecodePo> pos = themeDao.queryThemeTree();

        List<ApptreecodeVo> vos = new ArrayList<ApptreecodeVo>();
        if (pos != null) {
            for (ApptreecodePo apptreecodePo : pos) {
                ApptreecodeVo apptreecodeVo = new ApptreecodeVo();
                vos.add(apptreecodePo.toVo(apptreecodeVo));
            }
        }
        return vos;
    }

    @Override
    public AddThemeVo getDomainObjectById(Long themeid) throws Exception {
        return themeDao.getThemeById(themeid).toVo(new AddThemeVo());
    }

    public AddThemeVo saveTheme(AddThemeVo addThemeVo,ISysUser user)throws Exception{
    	// The date is set on the VO before conversion so that the PO written below carries the
    	// current system date.
    	addThemeVo.setThemedate(getSysDate());
        ThemePo themePo = addThemeVo.toPO(new ThemePo());
        // This check runs before any menu work, so a theme without a data source neither creates
        // nor edits a menu.
        if(ValidateUtil.isEmpty(themePo.getDatasourceid())){
        	throw new AppException("数据源为空");
        }
        Long themeid = addThemeVo.getThemeid();
        // The menu sits under parent 400 at level 3, with a fixed id path and name path, and
        // points at the user-defined query controller; only the name, and for updates the id and
        // name path, vary per theme.
        MenuVo menuVo = new MenuVo();
        menuVo.setPmenuid(400L);
        menuVo.setMenuname(addThemeVo.getThemename());
        menuVo.setUrl("userDefinedQuery/userDefinedQueryController.do");
        menuVo.setMenuidpath("1/3/400");
        menuVo.setMenunamepath("示例公司/开发管理/通用查询");
        menuVo.setIconSkin("icon-028?#91979c");
        menuVo.setEffective("1");
        menuVo.setSecuritypolicy("1");
        menuVo.setIsdismultipos("1");
        menuVo.setMenulevel(3L);
        menuVo.setMenutype("2");
        menuVo.setSyspath("sysmg");
        menuVo.setResourcetype("01");
        menuVo.setUseyab003("0");
        menuVo.setIsaudite("0");
        menuVo.setConsolemodule("0");
        menuVo.setCustomencoding("");
        menuVo.setIsFiledsControl("0");
        menuVo.setIsParent(false);
        // An empty theme id marks a new theme: the menu is created with id 0, and the id it comes
        // back with is copied onto the theme so that the theme and its menu stay linked. Otherwise
        // the menu id from the VO is edited, and its name path gains the theme name.
        if(ValidateUtil.isEmpty(themeid)){
        	menuVo.setMenuid(0l);
        	menuVo = menuBpo.createMenu(menuVo,"", user.getUserid());
        	themePo.setMenuid(menuVo.getMenuid());
        }else{
        	menuVo.setMenuid(addThemeVo.getMenuid());
        	menuVo.setMenunamepath("示例公司/开发管理/通用查询/"+addThemeVo.getThemename());
        	menuBpo.editMenu(menuVo);
        }
        // The theme is saved after the menu step so that a new theme already carries its menu id;
        // the stored PO is returned as a fresh VO.
        return themeDao.saveTheme(themePo).toVo(new AddThemeVo());
    }

    public AddThemeVo delDomainObjectById(Long themeid,Long userid,List<Map> fieldList,List<AddPlanVo> planVoList)throws Exception{
        // The theme is loaded first to read its menu id, which must be known before the theme row
        // is deleted.
        AddThemeVo addThemeVo = getDomainObjectById(themeid);
        Long menuid = addThemeVo.getMenuid();
        menuBpo.deleteMenu(menuid);
        themeDao.deleteThemeById(themeid);
        Map field = null;
        // Field ids arrive as strings in each map; a value of another type makes the cast fail
        // partway through, after the menu and theme are already deleted.
        for(int i =0;i<fieldList.size();i++){
        	field = fieldList.get(i);
        	Long fieldid = new Long((String)field.get("fieldid"));
        	fieldDao.delFieldById(fieldid);
        	fieldRelationDao.delRelationByFieldid(fieldid);
        	fieldCountWayDao.delCountWayByFieldid(fieldid);
        }
        // Plans are removed one at a time through the query service; the returned VO is the theme
        // as it was before deletion.
        for(AddPlanVo addPlanVo : planVoList){
        	userDefinedQueryBlo.delPlan(addPlanVo.getPlanid());
        }
        return addThemeVo;
    }

    @Override
    public List<ArrayList> getTableList(Long dataSourceId,String themetable) {
        return dataSourceBpo.getDataSourceTables(dataSourceId,themetable);
    }

    public Long saveFieldWithRela(AddFieldVo addFieldVo,String[] fieldrelation,String[] countway){
        FieldPo fieldPo = addFieldVo.toPO(new FieldPo());
        FieldPo retfieldPo = fieldDao.saveField(fieldPo);
        // The generated id from the saved PO keys both child tables; both arrays must be non-null
        // because each is iterated.
        long fieldid = retfieldPo.getFieldid();
        saveFieldRelation(fieldid, fieldrelation);
        saveFieldCountWay(fieldid, countway);
        return retfieldPo.getFieldid();
    }

    public List<AddFieldVo> queryFieldsByThemeId(Long themeid,TaParamDto dto) {

        // The dto is handed to the DAO unchanged; the column-listing methods below pass null
        // instead.
        List<FieldPo> pos = fieldDao.queryColumnByThemeid(themeid,dto);

        List<AddFieldVo> vos = new ArrayList<AddFieldVo>();
        if (pos != null) {
            for (FieldPo fieldPo : pos) {
                AddFieldVo addFieldVo = new AddFieldVo();
                vos.add(fieldPo.toVo(addFieldVo));
            }
        }
        return vos;
    }

    @Override
    public List getTableColumns(Long datasourceid,Long themeid) throws Exception{
        // Lists the columns of the theme table from the given data source and drops those whose
        // "name" entry matches a saved field name, leaving only columns not yet added.
        AddThemeVo addThemeVo = getDomainObjectById(themeid);
        List<Map> allList = dataSourceBpo.getTableColumnsNameList(datasourceid,addThemeVo.getThemetable());
        List<FieldPo> existList = fieldDao.queryColumnByThemeid(themeid,null);
        StayList(allList, existList,"name");
        return allList;
    }

    public List<Map> queryStayFields(Long themeid) throws Exception{
        AddThemeVo addThemeVo = getDomainObjectById(themeid);

        // Unlike getTableColumns, this takes the data source from the theme itself and matches on
        // each column map's "fieldname" entry.
        List<Map> allList = dataSourceBpo.getTableColumnsPropList(addThemeVo.getDatasourceid(), addThemeVo.getThemetable());
        List<FieldPo> existList = fieldDao.queryColumnByThemeid(themeid,null);
        StayList(allList, existList,"fieldname");
        return allList;
    }

    public void saveFields(TaParamDto dto){
    	Long themeid = dto.getAsLong("themeid");
    	List<Map> sellst = (List<Map>)dto.get("sellst");
    	Map row=null;
    	// The row index is passed on so that each row's sort value is offset by its position in
    	// the selection.
    	for(int i =0;i<sellst.size();i++){
    		row = sellst.get(i);
    		saveFieldsDefault(themeid,row,i);
        }
    }
    
    public void delFields(TaParamDto dto){
    	List<Map> sellst = (List<Map>)dto.get("sellst");
    	Map row=null;
    	// Each selected row is removed together with its relation and count-way rows, the same
    	// steps that theme deletion runs for each field.
    	for(int i =0;i<sellst.size();i++){
    		row = sellst.get(i);
    		Long fieldid = new Long((String)row.get("fieldid"));
        	fieldDao.delFieldById(fieldid);
        	fieldRelationDao.delRelationByFieldid(fieldid);
        	fieldCountWayDao.delCountWayByFieldid(fieldid);
        }
    }
    
    public AddFieldVo getFieldAllProp(Long fieldid){
    	// Relation and count-way rows are flattened into string arrays on the field VO; a field
    	// with none gets zero-length arrays.
    	AddFieldVo addFieldVo = fieldDao.getFieldById(fieldid);
    	//获取字段关系
    	List<AddFieldrelationVo> relationVoList = fieldRelationDao.getFieldRelationById(fieldid);
    	List<String> relList = new ArrayList();
    	for(AddFieldrelationVo vo:relationVoList){
    		relList.add(vo.getFieldrelation());
    	}
    	addFieldVo.setFieldrelation(relList.toArray(new String[relList.size()]));
    	//获取统计方式
    	List<AddFiledcountwayVo> countwayVoList = fieldCountWayDao.getFieldCountwayByFieldid(fieldid);
    	List<String> couList = new ArrayList();
    	for(AddFiledcountwayVo vo:countwayVoList){
    		couList.add(vo.getCountway());
    	}
    	addFieldVo.setCountway(couList.toArray(new String[couList.size()]));
    	return addFieldVo;
    }
    
    /**
     * 查询主题信息
     */
    public AddThemeVo queryThemeByMenuid(String menuid){
    	// The menu id is the link that saveTheme stores on a theme, so this finds the theme behind
    	// a menu entry.
    	return themeDao.getThemeByMenuid(menuid).toVo(new AddThemeVo());
    }
    
    @SuppressWarnings("unchecked")
	private void saveFieldsDefault(Long themeid,Map row,int i){
    	// Builds a field from a selected column with default settings: the alias equals the column
    	// name, and only relations are written here, not count ways.
    	FieldPo fieldPo = new FieldPo();
    	fieldPo.setThemeid(themeid);
    	fieldPo.setFieldname((String)row.get("fieldname"));
    	fieldPo.setFieldalias((String)row.get("fieldname"));
    	fieldPo.setFieldcomment((String)row.get("fieldcomment"));
    	fieldPo.setFieldtype((String)row.get("fieldtype"));
    	//默认添加字段显示在查询条件框
    	fieldPo.setFieldiscondition(XqueryConstant.AAE100_Y);
    	//默认添加字段显示在结果集
    	fieldPo.setFieldisgroup(XqueryConstant.AAE100_Y);
    	//默认添加字段不显示在统计结果集
    	fieldPo.setFieldiscount(XqueryConstant.AAE100_N);
    	//默认字段排序：入库时间
    	Integer sort = fieldDao.getNextSort(themeid).intValue()+i;
    	// The sort is the DAO's next sort value plus the row index; for example, a next value of 5
    	// for the row at index 2 gives "7", stored as a string.
    	fieldPo.setFieldsort(sort.toString());
    	// Date and number field types get display types "13" and "14"; every other type falls to
    	// "11".
    	if(XqueryConstant.CODETYPE_XQDATATYPE_DATE.equals(fieldPo.getFieldtype())){
    		fieldPo.setFielddisplaytype("13");
    	}else if(XqueryConstant.CODETYPE_XQDATATYPE_NUMBER.equals(fieldPo.getFieldtype())){
    		fieldPo.setFielddisplaytype("14");
    	}else{
    		//默认代码类型字段控制控件：固定对应码表
    		fieldPo.setFielddisplaytype("11");
    	}
    	// The saved PO is taken back so that its generated field id can key the relation rows.
    	fieldPo = fieldDao.saveField(fieldPo);
    	Long fieldid = fieldPo.getFieldid();
    	//默认字段关系:固定自定义码表
    	String[] fieldrelation = new String[]{"11","12","41","42"};
    	saveFieldRelation(fieldid,fieldrelation);
    }
    
    @SuppressWarnings("unchecked")
	private void StayList(List<Map> allList,List<FieldPo> existList,String nameKey){
    	if(existList.size()>0){
    		for(int i=allList.size()-1;i>=0;i--){
    			String name = (String) allList.get(i).get(nameKey);
    			for(int j=0;j<existList.size();j++){
    				String existName = existList.get(j).getFieldname();
    				// Because equals is called on the saved name, a null column name never
    				// matches.
    				if(existName.equals(name)){
    					allList.remove(i);
    					break ;
    				}
    			}
    		}
    	}
    }
    
    private void saveFieldCountWay(long fieldid,String[] countway){
        // Existing rows are cleared first, so the array replaces the field's count ways entirely:
        // an empty array leaves none, and duplicate values are inserted twice.
        fieldCountWayDao.delCountWayByFieldid(fieldid);
        for(String way:countway){
            FieldcountwayPo fieldcountwayPo = new FieldcountwayPo();
            fieldcountwayPo.setCountwayid(null);
            fieldcountwayPo.setFieldid(fieldid);
            fieldcountwayPo.setCountway(way);
            fieldCountWayDao.saveFieldCountWay(fieldcountwayPo);
        }
    }
    
    private void saveFieldRelation(long fieldid,String[] fieldrelation){
        // Uses the same replace-all scheme as count ways: delete every relation row for the field,
        // then insert one row per array entry.
        fieldRelationDao.delRelationByFieldid(fieldid);
        for(String relation:fieldrelation){
            FieldrelationPo fieldrelationPo = new FieldrelationPo();
            fieldrelationPo.setFieldrelaid(null);
            fieldrelationPo.setFieldid(fieldid);
            fieldrelationPo.setFieldrelation(relation);
            fieldRelationDao.saveFieldRelation(fieldrelationPo);
        }
    }

    public void setThemeDao(IThemeDAO themeDao) {
        this.themeDao = themeDao;
    }

    public void setDataSourceBpo(IDataSourceBpo dataSourceBpo) {
        this.dataSourceBpo = dataSourceBpo;
    }

    public void setMenuBpo(IMenuBpo menuBpo) {
        this.menuBpo = menuBpo;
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

	public void setUserDefinedQueryBlo(IUserDefinedQueryBlo userDefinedQueryBlo) {
		this.userDefinedQueryBlo = userDefinedQueryBlo;
	}

   
}
