/*
 * Declares the code table persistence operations: a filtered listing, the distinct code type and
 * yab003 pairs, get and save by key, and deletion limited to one organisation.
 */
package com.pelronor.modules.codetable.api.domain.dao;

import com.pelronor.modules.codetable.api.domain.po.Aa10a1Id;
import com.pelronor.modules.codetable.api.domain.po.Aa10a1Po;

import java.io.Serializable;
import java.util.List;

public interface IAppCodeDao {

	/**
	 * 按条件查询码表，条件为空时不过滤，按代码类型、代码值排序
	 */
	List<Aa10a1Po> queryAppCodes(String codeType, String codeValue, String yab003, String validFlag);

	/**
	 * 码表中所有的(代码类型, 机构编码)
	 */
	List<Aa10a1Id> queryCodeTypeYab003s();

	Aa10a1Po get(Serializable id);

	Serializable save(Aa10a1Po po);

	/**
	 * 删除机构的代码，代码值为空时删除该类别的全部代码
	 */
	int deleteAppCodes(String yab003, String codeType, String codeValue);
}
