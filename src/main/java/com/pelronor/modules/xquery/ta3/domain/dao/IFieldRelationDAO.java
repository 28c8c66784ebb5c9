/*
 * Declares persistence for a field's relation records: save one, delete all for a field id, and
 * list them as VOs by field id.
 */
package com.pelronor.modules.xquery.ta3.domain.dao;

import com.pelronor.modules.xquery.ta3.api.vo.AddFieldrelationVo;
import com.pelronor.modules.xquery.ta3.domain.po.FieldPo;
import com.pelronor.modules.xquery.ta3.domain.po.FieldrelationPo;

import java.util.List;

/**
 *定义关联方式
 */
public interface IFieldRelationDAO {

	/**
	 *定义关联方式
	 */
	FieldPo saveFieldRelation(FieldrelationPo fieldrelationPo);

	/**
	 * The id is a primitive long, so a null Long unboxes and fails.
	 */
	void delRelationByFieldid(long fieldid);

	List<AddFieldrelationVo> getFieldRelationById(Long fieldid);

}
