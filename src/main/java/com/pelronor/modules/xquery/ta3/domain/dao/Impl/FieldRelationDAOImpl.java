/*
 * Stores and reads relation rows (FieldrelationPo) for one field through HibernateDAO. Saving uses
 * saveOrUpdate, while deletion and lookup filter on fieldid, and lookups map each entity to an
 * AddFieldrelationVo.
 */
package com.pelronor.modules.xquery.ta3.domain.dao.Impl;

import com.pelronor.core.service.ta3.domain.dao.HibernateDAO;
import com.pelronor.modules.xquery.ta3.api.vo.AddFieldrelationVo;
import com.pelronor.modules.xquery.ta3.domain.dao.IFieldRelationDAO;
import com.pelronor.modules.xquery.ta3.domain.po.FieldPo;
import com.pelronor.modules.xquery.ta3.domain.po.FieldrelationPo;

import java.util.ArrayList;
import java.util.List;

/**
 *定义关联方式
 */
public class FieldRelationDAOImpl extends HibernateDAO implements
		IFieldRelationDAO {

	/**
	 *定义关联方式
	 */
	@Override
	public FieldPo saveFieldRelation(FieldrelationPo fieldrelationPo) {
		// saveOrUpdate covers both insert and update; the method always returns null, so callers
		// get no FieldPo back.
		super.saveOrUpdate(fieldrelationPo);
		return null;
	}

	/**
	 * 根据字段id删除关联关系
	 * @param fieldid
	 */
	@Override
	public void delRelationByFieldid(long fieldid) {
		StringBuilder hql = new StringBuilder();
		hql.append(" delete from ")
				.append(getEntityClassName(FieldrelationPo.class.getName()))
				.append(" where fieldid = ? ");
		// A bulk HQL delete, so every relation row for the field is removed in one statement.
		delete(hql.toString(), new Object[]{fieldid});
	}
	
	/**
	 * 根据字段id获取所关联字段
	 * @param fieldid
	 * @return
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<AddFieldrelationVo> getFieldRelationById(Long fieldid) {
		String hql = "from "
				+ this.getEntityClassName(FieldrelationPo.class.getName())
				+ " o where o.fieldid=? ";
		// The entities are converted one by one in query order; a field with no relations gives an
		// empty list.
		List<FieldrelationPo> listPo = super.find(hql, new Object[]{fieldid});
		List<AddFieldrelationVo> listVo = new ArrayList<AddFieldrelationVo>();
		for(FieldrelationPo po : listPo){
			listVo.add(po.toVo(new AddFieldrelationVo()));
		}
		return listVo;
	}

}
