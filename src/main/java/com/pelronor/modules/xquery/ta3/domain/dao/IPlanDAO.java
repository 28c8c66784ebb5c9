package com.pelronor.modules.xquery.ta3.domain.dao;

import com.pelronor.modules.xquery.ta3.api.vo.AddPlanVo;
import com.pelronor.modules.xquery.ta3.domain.po.PlanPo;

import java.util.List;

/**
 *方案表设计
 */
public interface IPlanDAO {

	/**
	 * 保存查询方案
	 * @param planPo
	 * @return
	 */
	AddPlanVo insert(PlanPo planPo);

	/**
	 * 查询全部查询方案
	 * @param themeid
	 * @return
	 */
	List<PlanPo> getPlanSelectList(Long themeid);

	/**
	 * 根据planid获取planVo
	 * @param planid
	 * @return
	 */
	AddPlanVo queryPlanById(Long planid);

	/**
	 * 根据planid删除方案
	 * @param planid
	 */
	void delById(Long planid);  

}
