/*
 * Saves and reads a plan's group fields (PlanfieldgroupPo). Single and batch saves use
 * saveOrUpdate. The query optionally filters by planid, then copies the entities into
 * AddPlanfieldgroupVo objects through the entity's reflective toVos. Deletion removes every row of
 * one plan.
 */
package com.pelronor.modules.xquery.ta3.domain.dao.Impl;

import com.pelronor.core.common.api.util.ValidateUtil;
import com.pelronor.core.service.ta3.domain.dao.HibernateDAO;
import com.pelronor.modules.xquery.ta3.api.vo.AddPlanfieldgroupVo;
import com.pelronor.modules.xquery.ta3.domain.dao.IPlanFieldGroupDAO;
import com.pelronor.modules.xquery.ta3.domain.po.PlanfieldgroupPo;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *查询方案分组条件
 */
public class PlanFieldGroupDAOImpl extends HibernateDAO implements
		IPlanFieldGroupDAO {

	/**
	 * 保存一条方案中的分组条件
	 * @param planfieldgroupPo
	 */
	@Override
	public void insert(PlanfieldgroupPo planfieldgroupPo) {
		// saveOrUpdate inserts new rows and updates ones that already have an id.
		super.saveOrUpdate(planfieldgroupPo);
	}

	/**
	 * 批量保存方案中的分组字段
	 * @param listDomains
	 */
	@Override
	public void insertBatch(List listDomains) {
		// Elements are saved one at a time; an empty list does nothing.
		for (Object po : listDomains) {
			super.saveOrUpdate(po);
		}
	}

	/**
	 * 获取方案中的分组字段
	 * @param inMap
	 * @return
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<AddPlanfieldgroupVo> getFieldGroupsByMap(Map inMap) {
		StringBuilder hql = null;
		Map params = new HashMap();
		hql = new StringBuilder("from "
				+ this.getEntityClassName(PlanfieldgroupPo.class.getName())
				+ " o where 1=1 ");
		// Only planid is read, and it must be a Long; a null or empty map, or an empty planid,
		// leaves "1=1" alone, and the query then returns every group row.
		if (!ValidateUtil.isEmpty(inMap)) {
			Long planid = (Long) inMap.get("planid");
			if (!ValidateUtil.isEmpty(planid)) {
				hql.append(" and o.planid=:planid ");
				params.put("planid", planid);
			}
		}
		List<PlanfieldgroupPo> poList = super.find(hql.toString(), params);
		List<AddPlanfieldgroupVo> voList = new ArrayList<AddPlanfieldgroupVo>();

		// A fresh entity serves only as the receiver for toVos.
		PlanfieldgroupPo po = new PlanfieldgroupPo();
		// One blank VO is added per fetched entity, so voList and poList have equal length when
		// passed to toVos.
		for (int i = 0; i < poList.size(); i++) {
			voList.add(new AddPlanfieldgroupVo());
		}
		// On a reflection exception the trace is printed and the list of blank VOs is returned.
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
	 * 删除方案时根据planid删除与其相关的分组信息
	 * @param planid
	 */
	@Override
	public void delByPlanId(Long planid) {
		StringBuilder hql = new StringBuilder();
		hql.append(" delete from ")
				.append(getEntityClassName(PlanfieldgroupPo.class.getName()))
				.append(" where planid = ? ");
		// A bulk HQL delete, so all group rows of the plan go in one statement.
		delete(hql.toString(), new Object[]{planid});
	}

}
