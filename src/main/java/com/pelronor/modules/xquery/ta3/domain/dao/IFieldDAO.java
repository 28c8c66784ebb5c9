package com.pelronor.modules.xquery.ta3.domain.dao;

import com.pelronor.core.common.ta3.dto.TaParamDto;
import com.pelronor.modules.xquery.ta3.api.vo.AddFieldVo;
import com.pelronor.modules.xquery.ta3.domain.po.FieldPo;

import java.util.List;

/**
 * 主题表设计
 */
public interface IFieldDAO {

	/**
	 * 根据主题id获取字段列表
	 * @param themeid
	 * @param dto
	 * @return
	 */
	List<FieldPo> queryColumnByThemeid(Long themeid, TaParamDto dto);

	/**
	 * 保存一个新增的字段
	 * @param fieldPo
	 * @return
	 */
	FieldPo saveField(FieldPo fieldPo);

	/**
	 * 新增字段时获取sort排序的值
	 * @param themeid
	 * @return
	 */
	Integer getNextSort(Long themeid);

	/**
	 * 根据字段id删除字段
	 * @param fieldid
	 */
	void delFieldById(Long fieldid);

	/**
	 * 根据fieldid获取vo对象
	 * @param fieldid
	 * @return
	 */
	AddFieldVo getFieldById(Long fieldid);

	/**
	 * 根据字段名称验证字段的唯一性
	 * @param fieldname 
	 * @param themeid 
	 * @return
	 */
	AddFieldVo queryFieldByFieldName(Long themeid, String fieldname);

}
