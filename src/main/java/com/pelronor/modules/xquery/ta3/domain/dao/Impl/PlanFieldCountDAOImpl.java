/*
 * Saves and reads a plan's count fields (PlanfieldcountPo). Batch saving walks the list with
 * saveOrUpdate. The query filters by planid or, failing that, by fieldid, then copies the entities
 * into AddPlanfieldcountVo objects through the entity's reflective toVos. Deletion removes all
 * rows of one plan.
 */
package com.pelronor.modules.xquery.ta3.domain.dao.Impl;

import com.pelronor.core.common.api.util.ValidateUtil;
import com.pelronor.core.service.ta3.domain.dao.HibernateDAO;
import com.pelronor.modules.xquery.ta3.api.vo.AddPlanfieldcountVo;
import com.pelronor.modules.xquery.ta3.domain.dao.IPlanFieldCountDAO;
import com.pelronor.modules.xquery.ta3.domain.po.PlanfieldcountPo;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询方案中统计字段
 */
public class PlanFieldCountDAOImpl extends HibernateDAO implements
		IPlanFieldCountDAO {

	/**
	 * 批量添加查询方案中统计字段
	 * @param listDomains
	 */
	@Override
	public void insertBatch(List listDomains) {
		// Each element is saved in turn; the list is raw, so its elements must be entities
		// HibernateDAO can persist, and an empty list does nothing.
		for (Object po : listDomains) {
			super.saveOrUpdate(po);
		}
	}

	/**
	 * 查询方案中统计字段
	 * @param inMap
	 * @return
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<AddPlanfieldcountVo> getFieldCountsByMap(Map inMap) {
		StringBuilder hql = null;
		Map params = new HashMap();
		hql = new StringBuilder("from "
				+ this.getEntityClassName(PlanfieldcountPo.class.getName())
				+ " o where 1=1 ");

		// planid takes precedence: with {planid: 7, fieldid: 3} only o.planid=7 is applied, and
		// fieldid is used only when planid is empty.
		if (!ValidateUtil.isEmpty(inMap)) {
			// The map values are cast to Long, so ids passed as Integer or String fail with a
			// ClassCastException.
			Long planid = (Long) inMap.get("planid");
			Long fieldid = (Long) inMap.get("fieldid");

			if (!ValidateUtil.isEmpty(planid)) {
				hql.append(" and o.planid=:planid ");
				params.put("planid", planid);
			} else if (!ValidateUtil.isEmpty(fieldid)) {
				hql.append(" and o.fieldid=:fieldid ");
				params.put("fieldid", fieldid);
			}
		}

		// With a null or empty map, or neither id present, only "1=1" remains and every count row
		// is returned.
		List<PlanfieldcountPo> poList = super.find(hql.toString(), params);
		List<AddPlanfieldcountVo> voList = new ArrayList<AddPlanfieldcountVo>();

		// A fresh entity serves only as the receiver for toVos.
		PlanfieldcountPo po = new PlanfieldcountPo();
		// voList is pre-filled with one blank VO per fetched entity, so it is as long as poList
		// when both are handed to toVos.
		for (int i = 0; i < poList.size(); i++) {
			voList.add(new AddPlanfieldcountVo());
		}
		// If toVos throws a reflection exception, the stack trace is printed and the blank
		// pre-filled VOs are returned instead.
		try {
			voList = po.toVos(voList, poList);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return voList;
	}

	/**
	 * 删除方案时根据planid删除与其相关的统计字段信息
	 * @param planid
	 */
	@Override
	public void delByPlanId(Long planid) {
		StringBuilder hql = new StringBuilder();
		hql.append(" delete from ")
				.append(getEntityClassName(PlanfieldcountPo.class.getName()))
				.append(" where planid = ? ");
		// A bulk HQL delete, so every count row of the plan goes at once.
		delete(hql.toString(), new Object[]{planid});
	}

}
