/*
 * Reads and writes FieldPo rows, the columns of a theme. The list query starts from themeid and
 * adds optional filters taken from a TaParamDto, the sort helper derives the next fieldsort value
 * per theme, and single-row lookups by id or by theme plus name return an AddFieldVo or null.
 * Saves go through saveOrUpdate, and deletes are bulk HQL statements keyed on fieldid.
 */
package com.pelronor.modules.xquery.ta3.domain.dao.Impl;

import com.pelronor.core.common.api.util.ValidateUtil;
import com.pelronor.core.common.ta3.dto.TaParamDto;
import com.pelronor.core.service.ta3.domain.dao.HibernateDAO;
import com.pelronor.modules.xquery.ta3.api.vo.AddFieldVo;
import com.pelronor.modules.xquery.ta3.domain.dao.IFieldDAO;
import com.pelronor.modules.xquery.ta3.domain.po.FieldPo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FieldDAOImpl extends HibernateDAO implements IFieldDAO {

    /**
     * 根据主题id获取字段列表
     * @param themeid
     * @param dto
     * @return
     */
	@SuppressWarnings("unchecked")
	@Override
	public List<FieldPo> queryColumnByThemeid(Long themeid, TaParamDto dto) {
		StringBuilder hql = null;
		// Every value is bound as a named parameter, and each optional filter adds its key here
		// together with its clause, so clauses and parameters stay in step.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("themeid", themeid);
		hql = new StringBuilder("from " + this.getEntityClassName(FieldPo.class.getName())
				+ " o where o.themeid=:themeid ");
		// 判断传过来dto(简单封装了map) 是否为空
		if (!ValidateUtil.isEmpty(dto)) {
			// The four filters are independent; each applies only when its dto value is non-empty,
			// and an empty dto leaves only the themeid condition.
			String fieldname = dto.getAsString("fieldname");// 字段名称过滤条件
			String fieldiscondition = dto.getAsString("fieldiscondition");// 是否为查询条件过滤条件
			String fielddisplaytype = dto.getAsString("fielddisplaytype");// 字段显示类型过滤条件
			String fieldiscount = dto.getAsString("fieldiscount");// 是否统计过滤条件
			if (ValidateUtil.isNotEmpty(fieldname)) {// 字段名称不为空则传入sql字段，并将值传入params中
				hql.append(" and o.fieldname like :fieldname ");
				// The name filter is a substring match: fieldname "age" becomes the pattern
				// "%age%", which matches "page" and "ages".
				params.put("fieldname", "%" + fieldname + "%");
			}
			if (ValidateUtil.isNotEmpty(fieldiscondition)) {
				hql.append(" and o.fieldiscondition=:fieldiscondition ");
				params.put("fieldiscondition", fieldiscondition);
			}
			if (ValidateUtil.isNotEmpty(fielddisplaytype)) {
				hql.append(" and o.fielddisplaytype=:fielddisplaytype ");
				params.put("fielddisplaytype", fielddisplaytype);
			}
			if (ValidateUtil.isNotEmpty(fieldiscount)) {
				hql.append(" and o.fieldiscount=:fieldiscount ");
				params.put("fieldiscount", fieldiscount);
			}
		}
		// With themeid 3 and only fieldiscount "1" set, the query reads "where o.themeid=:themeid
		// and o.fieldiscount=:fieldiscount".
		return super.find(hql.toString(), params);
	}

    /**
     * 保存一个新增的字段
     * @param fieldPo
     * @return
     */
	@Override
	public FieldPo saveField(FieldPo fieldPo) {
		// The same instance is returned after saveOrUpdate, so any id assigned during the save is
		// visible to the caller.
		super.saveOrUpdate(fieldPo);
		return fieldPo;
	}

    /**
     * 新增字段时获取sort排序的值 最大值+1
     * @param themeid
     * @return
     */
	@Override
	public Integer getNextSort(Long themeid) {
		// The database computes the maximum sort plus one: if a theme's fields have fieldsort 0, 1
		// and 4, the result is 5.
		Integer uniqueResult = (Integer) super
				.selectFiled(
						"select  MAX(o.fieldsort) + 1 from "
								+ this.getEntityClassName(FieldPo.class
										.getName())
								+ " o where o.themeid=? ",
						new Object[] { themeid });
		// A theme with no fields yields MAX of nothing, which is null, so the first field of a
		// theme gets sort 0.
		if (uniqueResult == null) {
			return 0;
		} else {
			return uniqueResult;
		}
	}

    /**
     * 根据字段id删除字段
     * @param fieldid
     */
	@Override
	public void delFieldById(Long fieldid) {
        StringBuilder  hql = new StringBuilder();
        hql.append(" delete from ").append(getEntityClassName(FieldPo.class.getName())).append(" where fieldid = ? ");
        delete(hql.toString(), new Object[]{fieldid});
	}

    /**
     * 根据fieldid获取vo对象
     * @param fieldid
     * @return
     */
	@Override
	public AddFieldVo getFieldById(Long fieldid) {
        String hql = "from " + this.getEntityClassName(FieldPo.class.getName())
                + " o where o.fieldid=? ";
        FieldPo fieldPo = (FieldPo)super.get(hql, new Object[]{fieldid});
		// An unknown fieldid returns null rather than an empty VO.
		return fieldPo == null ? null : fieldPo.toVo(new AddFieldVo());
	}

	/**
	 * 根据字段名称验证字段的唯一性
	 * @param fieldname
	 * @param themeid
	 * @return
	 */
	@Override
	public AddFieldVo queryFieldByFieldName(Long themeid ,String fieldname) {
		String hql = "from " + this.getEntityClassName(FieldPo.class.getName())
				+ " o where o.themeid=? and o.fieldname=? ";
		// Name and theme are both exact matches; a non-null result means the name is already in
		// use in that theme.
		FieldPo fieldPo = (FieldPo) super.get(hql, new Object[]{themeid,fieldname});
		// 名称未被占用时没有记录
		if (fieldPo == null) {
			return null;
		}
		return fieldPo.toVo(new AddFieldVo());
	}


}
