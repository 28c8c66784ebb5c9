package com.pelronor.modules.codetable.api.domain.bpo;

import com.pelronor.modules.codetable.api.domain.vo.AppCodeListVo;
import com.pelronor.modules.codetable.api.domain.vo.AppCodeVo;

/**
 * Reads, cache refreshes and per-aa10 writes for dictionary entries keyed by codeType, codeValue
 * and aa10. A null third argument to getAppCode resolves to the single-entry overload, since the
 * list overload's boolean cannot take null.
 */
public interface IAppCodeBpo {
	/**
	 * 获取数据字典数据
	 * @param codeType
	 * @param codeValue
	 * @param aa10
	 * @return
	 */
	AppCodeVo getAppCode(String codeType, String codeValue, String aa10);
	/**
	 * 获取数据字典数据List
	 * @param codeType
	 * @param aa10
	 * @param noOrg
	 * @return
	 */
	AppCodeListVo getAppCode(String codeType, String aa10, boolean noOrg);
	/**
	 * 获取数据字典数据List
	 * @param appCodeVo
	 * @return
	 */
	AppCodeListVo getAppCode(AppCodeVo appCodeVo);
	/**
	 * 刷新数据字典缓存
	 * @param codeType
	 * @param codeValue
	 * @param aa10
	 */
	void refreshAppCode(String codeType, String codeValue, String aa10);
	/**
	 * 刷新数据字典缓存
	 * @param codeType
	 * @param aa10
	 */
	void refreshAppCode(String codeType, String aa10);
	/**
	 * 获取数据字典中指定单位的数据
	 * @param codeVo
	 * @return
	 */
	AppCodeListVo getAppCodeInAa10(AppCodeVo codeVo);
	/**
	 * 删除指定单位的数据字典
	 * @param aa10
	 * @param codeType
	 * @param codeValue
	 */
	void deleteAA10(String aa10, String codeType, String codeValue);
	/**
	 * 指定单位添加/修改数据字典
	 * @param appCodeVo
	 */
	void insertAa10(AppCodeVo appCodeVo);
	/**
	 * 更新数据字典缓存
	 * @param appCodeVo
	 */
	void updateAa10(AppCodeVo appCodeVo);
	/**
	 * 清除数据字典缓存
	 */
	void clearAll();
	/**
	 * 刷新数据字典缓存
	 */
	void refreshAll();
	/**
	 * 重新加载数据字典缓存
	 * @param flag		false:增量刷新		true：完全刷新
	 */
	void reloadAll(boolean flag);
}
