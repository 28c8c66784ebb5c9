/*
 * Stores and reads count-way rows (FieldcountwayPo) for one field through HibernateDAO. Saving
 * goes through saveOrUpdate, deletion and lookup filter on fieldid, and lookups convert each
 * entity to an AddFiledcountwayVo.
 */
package com.pelronor.modules.xquery.ta3.domain.dao.Impl;

import com.pelronor.core.service.ta3.domain.dao.HibernateDAO;
import com.pelronor.modules.xquery.ta3.api.vo.AddFiledcountwayVo;
import com.pelronor.modules.xquery.ta3.domain.dao.IFieldCountWayDAO;
import com.pelronor.modules.xquery.ta3.domain.po.FieldPo;
import com.pelronor.modules.xquery.ta3.domain.po.FieldcountwayPo;

import java.util.ArrayList;
import java.util.List;

/**
 *定义统计方式
 */
public class FieldCountWayDAOImpl extends HibernateDAO implements
		IFieldCountWayDAO {

	/**
	 *定义统计方式更新或保存
	 */
	@Override
	public FieldPo saveFieldCountWay(FieldcountwayPo fieldcountwayPo) {
		// saveOrUpdate both inserts new rows and updates existing ones; the method then returns
		// null, so callers get no FieldPo back.
		super.saveOrUpdate(fieldcountwayPo);
		return null;
	}

    /**
     * 根据字段ID删除定义的统计方式
     * @param fieldid
     */
	@Override
	public void delCountWayByFieldid(long fieldid) {
		StringBuilder hql = new StringBuilder();
		hql.append(" delete from ")
				.append(getEntityClassName(FieldcountwayPo.class.getName()))
				.append(" where fieldid = ? ");
		// A bulk HQL delete, so every count-way row for the field goes at once.
		delete(hql.toString(), new Object[]{fieldid});
	}

	/**
	 * 根据字段ID获取定义的统计方式
	 * @param fieldid
	 * @return
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<AddFiledcountwayVo> getFieldCountwayByFieldid(Long fieldid) {
		String hql = "from "
				+ this.getEntityClassName(FieldcountwayPo.class.getName())
				+ " o where o.fieldid=? ";
		List<FieldcountwayPo> poList = super.find(hql, new Object[]{fieldid});
		List<AddFiledcountwayVo> voList = new ArrayList<AddFiledcountwayVo>();
		// Each entity is copied into a fresh VO in query order; no match yields an empty list, not
		// null.
		for (FieldcountwayPo po : poList) {
			voList.add(po.toVo(new AddFiledcountwayVo()));
		}
		return voList;
	}

}
