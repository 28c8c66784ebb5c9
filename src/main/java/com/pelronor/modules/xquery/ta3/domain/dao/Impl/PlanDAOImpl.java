/*
 * Persists and reads query plans (PlanPo) for a theme. Saving returns the plan converted to an
 * AddPlanVo, listing filters by themeid, and lookup and delete key on planid.
 */
package com.pelronor.modules.xquery.ta3.domain.dao.Impl;

import com.pelronor.core.service.ta3.domain.dao.HibernateDAO;
import com.pelronor.modules.xquery.ta3.api.vo.AddPlanVo;
import com.pelronor.modules.xquery.ta3.domain.dao.IPlanDAO;
import com.pelronor.modules.xquery.ta3.domain.po.PlanPo;

import java.util.List;

public class PlanDAOImpl extends HibernateDAO implements IPlanDAO {

	@Override
	public AddPlanVo insert(PlanPo planPo) {
		// The VO is built after saveOrUpdate, so it carries whatever id the save assigned.
		super.saveOrUpdate(planPo);
		return planPo.toVo(new AddPlanVo());
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<PlanPo> getPlanSelectList(Long themeid) {
		StringBuilder hql = null;
		hql = new StringBuilder(" from " + this.getEntityClassName(PlanPo.class.getName()) +
				" o "+" where "+" o.themeid = ?");
		// The matching plans are returned as raw entities, not VOs; a theme with no plans gives an
		// empty result.
		return super.find(hql.toString(), new Object[]{themeid});
	}

	@Override
	public AddPlanVo queryPlanById(Long planid) {
		StringBuilder hql = null;
		hql = new StringBuilder(" from " + this.getEntityClassName(PlanPo.class.getName()) +
				" o "+" where"+" o.planid ="+"?");
		// The single entity matched by planid is converted into a fresh AddPlanVo.
		return ((PlanPo) super.get(hql.toString(), new Object[]{planid})).toVo(new AddPlanVo());
	}

	@Override
	public void delById(Long planid) {
        StringBuilder  hql = new StringBuilder();
        hql.append(" delete from ").append(getEntityClassName(PlanPo.class.getName())).append(" where planid = ? ");
        // Deletes only plan rows; count and group rows keyed by the same planid are removed
        // through their own delByPlanId.
        delete(hql.toString(), new Object[]{planid});	
	}  

}
