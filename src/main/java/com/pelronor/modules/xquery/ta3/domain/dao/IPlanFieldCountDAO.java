package com.pelronor.modules.xquery.ta3.domain.dao;

import com.pelronor.modules.xquery.ta3.api.vo.AddPlanfieldcountVo;

import java.util.List;
import java.util.Map;

/**
 *查询方案中统计字段
 */
public interface IPlanFieldCountDAO {

	/**
	 * 批量添加查询方案中统计字段
	 * @param listDomains
	 */
	void insertBatch(List listDomains);

	/**
	 * 查询方案中统计字段
	 * @param inMap
	 * @return
	 */
	List<AddPlanfieldcountVo> getFieldCountsByMap(Map inMap);

	/**
	 * 删除方案时根据planid删除与其相关的统计字段信息
	 * @param planid
	 */
	void delByPlanId(Long planid);

}
