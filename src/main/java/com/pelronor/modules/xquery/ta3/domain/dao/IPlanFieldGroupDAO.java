package com.pelronor.modules.xquery.ta3.domain.dao;

import com.pelronor.modules.xquery.ta3.api.vo.AddPlanfieldgroupVo;
import com.pelronor.modules.xquery.ta3.domain.po.PlanfieldgroupPo;

import java.util.List;
import java.util.Map;

/**
 *查询方案中分组字段
 */
public interface IPlanFieldGroupDAO {

	/**
	 * 保存查询方案中单条分组字段
	 * @param planfieldgroupPo
	 */
	void insert(PlanfieldgroupPo planfieldgroupPo);

	/**
	 * 保存查询方案中批量分组字段
	 * @param listDomains
	 */
	void insertBatch(List listDomains);

	/**
	 * 获取方案中的分组字段
	 * @param inMap
	 * @return
	 */
	List<AddPlanfieldgroupVo> getFieldGroupsByMap(Map inMap);

	/**
	 * 删除方案时根据planid删除与其相关的分组信息
	 * @param planid
	 */
	void delByPlanId(Long planid);

}
