/*
 * Stores and reads the query conditions attached to a plan (PlanfieldwherePo rows) through the
 * HibernateDAO base class. Conditions are saved one by one, loaded for a plan id and copied into
 * AddPlanfieldwhereVo objects, or deleted for a plan id. getCodeMapList and getTreeMapList turn
 * the comma-separated "inputValue" string of the caller's map into a list, write that list back
 * into the same map and use it as an in-list parameter, so the caller sees the changed map
 * afterwards.
 */
package com.pelronor.modules.xquery.ta3.domain.dao.Impl;

import com.pelronor.core.common.api.util.ValidateUtil;
import com.pelronor.core.service.ta3.domain.dao.HibernateDAO;
import com.pelronor.modules.xquery.ta3.api.vo.AddPlanfieldwhereVo;
import com.pelronor.modules.xquery.ta3.domain.dao.IPlanFieldWhereDAO;
import com.pelronor.modules.xquery.ta3.domain.po.ApptreecodePo;
import com.pelronor.modules.xquery.ta3.domain.po.PlanfieldwherePo;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 计划条件DAO实现类
 */
public class PlanFieldWhereDAOImpl extends HibernateDAO implements IPlanFieldWhereDAO{
	
	

	/**
	 * Each element is passed to saveOrUpdate in list order, so new and existing rows can be mixed.
	 * An empty list does nothing.
	 */
	@Override
	public void insertBatch(List listDomain) {
		for (Object po : listDomain) {
			super.saveOrUpdate(po);
		}
	}

	/**
	 * 根据条件的数据字段标识planid 获取相应计划id下的所有条件信息
	 * @param inMap 查询条件，可含计划表id planid
	 * @return 加强型列表
	 */
	@Override
	public List<AddPlanfieldwhereVo> getPlanfieldwhereByMap(Map inMap) {
		String hql = null;
		Map params = new HashMap();
		// "1=1" lets the optional planid filter be added with a plain " and ...". With no map or
		// no planid, every condition row is returned.
		hql = "from " + getEntityClassName(PlanfieldwherePo.class.getName()) + " o where 1=1 ";
		if(!ValidateUtil.isEmpty(inMap)){
			// The value must be a Long; any other type fails this cast with ClassCastException.
			Long planid = (Long)inMap.get("planid");//计划表id
			if(!ValidateUtil.isEmpty(planid)){
				hql += " and o.planid=:planid ";
				params.put("planid", planid);
			}
		}
		List poList = super.find(hql, params);
		List<AddPlanfieldwhereVo> voList = new ArrayList<>();
		PlanfieldwherePo po = new PlanfieldwherePo();
		// One blank VO is made per result row before the copy, so 3 rows give 3 target VOs for
		// toVos.
		for (int i = 0; i < poList.size(); i++){
			voList.add(new AddPlanfieldwhereVo());
		}
		try {
			//po转vo
			voList = po.toVos(voList, poList);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return voList;
	}
	/**
	 * 查询结果集，返回list集合
	 */
	@Override
	public List<Map> getCodeMapList(Map inMap){
		StringBuilder hql = new StringBuilder();
		// Quotes are removed and the text is split on commas, so "'01','02'" becomes ["01","02"].
		// A missing inputValue fails here with NullPointerException.
		String[] values = ((String) inMap.get("inputValue")).replace("'","").split(",");//逗号分隔的值拆成列表作为in参数
		List<String> inputValue = new ArrayList<String>();
		for(String value:values){
			inputValue.add(value);
		}
		inMap.put("inputValue",inputValue);
		hql.append("select new map( a.codeDESC as codeDESC,a.id.codeValue as codeValue, ");
		// Every code of codeType is returned; checked is 1 only for codes in the input list and
		// null for the rest.
		hql.append(" (case  "+
				"   when a.id.codeValue in (:inputValue)  then " +
				"   1  "+
				" else "+
				"   null  "+
				" end) as  checked) ");
		hql.append(" from Aa10a1Po a ");
		hql.append("where a.id.codeType = :codeType");
		return super.selectFromMultiTable(hql.toString(),inMap);
	}

	@Override
	public List<Map> getTreeMapList(Map inMap) {
		StringBuilder hql = new StringBuilder();
		// Each part is parsed as a Long, so "'5','7'" gives [5, 7]; a non-numeric or empty part
		// throws NumberFormatException.
		String[] values = ((String) inMap.get("inputValue")).replace("'", "").split(",");//逗号分隔的值拆成列表作为in参数
		List<Long> inputValue = new ArrayList<Long>();
		for(String value:values){
			inputValue.add(Long.valueOf(value));
		}
		inMap.put("inputValue",inputValue);
		hql.append(" select new map( a.name as codeDESC,a.id as codeValue ) ");
		hql.append(" from " + getEntityClassName(ApptreecodePo.class.getName()) + " a ");
		hql.append(" where a.type = :codeType ");
		// Unlike getCodeMapList, only the tree nodes whose ids are in the list are returned.
		hql.append(" and a.id in ( :inputValue) ");
		return super.find(hql.toString(),inMap);
	}
	
	/**
	 * 根据计划id删除条件
	 * @param planid 计划id
	 */
	@Override
	public void delByPlanId(Long planid){
		StringBuilder hql = new StringBuilder();
		hql.append(" delete from " + getEntityClassName(PlanfieldwherePo.class.getName()))
				.append(" where planid = ? " );
		// The single positional parameter is bound to planid, and every condition of that plan is
		// removed.
		this.delete(hql.toString(),new Object[] { planid});
	}
}
