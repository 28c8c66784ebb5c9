package com.pelronor.modules.xquery.ta3.domain.dao;

import com.pelronor.modules.xquery.ta3.api.vo.AddPlanfieldwhereVo;

import java.util.List;
import java.util.Map;

/**
 *查询方案中查询条件
 */
public interface IPlanFieldWhereDAO {

	/**
	 * 批量添加查询方案中查询条件
	 * @param listDomains
	 */
	void insertBatch(List listDomains);

	/**
	 * 获取查询条件
	 * @param inMap
	 * @return
	 */
	List<AddPlanfieldwhereVo> getPlanfieldwhereByMap(Map inMap);

	/**
	 * 获取编码字段的查询条件(PlanfieldwhereVo)，并返回编码类型查询条件的编码信息 ，如其值为 110101；
	 * @param inMap
	 * @return
	 */
	List<Map> getCodeMapList(Map inMap);

	/**
	 * 获取关联字段的查询条件(PlanfieldwhereVo)，并返回关联字段类型查询条件的关联信息 ，如其值为110100,110200,110000
	 * @param inMap
	 * @return
	 */
	List<Map> getTreeMapList(Map inMap);

	/**
	 * 删除方案时根据planid删除与其相关的查询条件
	 * @param planid
	 */
	void delByPlanId(Long planid);

}
