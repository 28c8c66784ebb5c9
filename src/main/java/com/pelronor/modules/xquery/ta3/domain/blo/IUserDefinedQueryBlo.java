/*
 * Declares the user-defined query operations: splitting a theme's field list into condition,
 * display and count subsets, looking up fields, count ways, relations and code-tree data, building
 * paged statistical and detail results, and creating, listing, loading and deleting saved plans.
 */
package com.pelronor.modules.xquery.ta3.domain.blo;

import com.pelronor.core.common.ta3.dto.TaParamDto;
import com.pelronor.modules.xquery.ta3.api.vo.AddFieldVo;

import java.util.List;
import java.util.Map;

public interface IUserDefinedQueryBlo {
    public List<AddFieldVo> queryConditionFieldsList(List<AddFieldVo> fieldList);

    public List<AddFieldVo> showFieldsList(List<AddFieldVo> fieldList);
    
    public List<AddFieldVo> countFieldsList(List<AddFieldVo> fieldList);
    
    List getCountwayList(TaParamDto dto);
    
    List getRelaList(TaParamDto dto);

    public AddFieldVo getFieldById(Long fieldid);

    public List getTreeDataByType(String fieldtreecode);
    
	public Map getPageStatisticalData(TaParamDto dto) throws Exception;

	public Map getPageDetailInfoData(TaParamDto dto) throws Exception;

	public Map updatePlan(TaParamDto dto) throws Exception;

	public Map savePlan(TaParamDto dto)throws Exception;
	
	/**
	 * Overloads list plans either by a menu id string or by a theme id.
	 */
	public List getPlanList(String menuid);

	public List getPlanList(Long themeid);

	public Map getPlanAllData(TaParamDto dto)throws Exception;

	public void delPlan(Long planid);

}
