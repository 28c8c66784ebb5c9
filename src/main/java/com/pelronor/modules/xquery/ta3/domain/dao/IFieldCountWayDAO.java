/*
 * Declares persistence for a field's count-way records: save one, delete all for a field id, and
 * list them by field id.
 */
package com.pelronor.modules.xquery.ta3.domain.dao;

import com.pelronor.modules.xquery.ta3.api.vo.AddFiledcountwayVo;
import com.pelronor.modules.xquery.ta3.domain.po.FieldPo;
import com.pelronor.modules.xquery.ta3.domain.po.FieldcountwayPo;

import java.util.List;

/**
 *定义统计方式
 */
public interface IFieldCountWayDAO {

	/**
	 *定义统计方式
	 */
	FieldPo saveFieldCountWay(FieldcountwayPo fieldcountwayPo);

	/**
	 * The id is a primitive long, so a null Long unboxes and fails.
	 */
	void delCountWayByFieldid(long fieldid);

	List<AddFiledcountwayVo> getFieldCountwayByFieldid(Long fieldid);

}
