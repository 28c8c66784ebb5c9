/*
 * Declares a lookup returning tree-code rows matching a given type.
 */
package com.pelronor.modules.xquery.ta3.domain.dao;

import java.util.List;

public interface IAppTreeCodeDAO {

	/**
	 * 根据类型获取树列表
	 * @param fieldtreecode
	 * @return
	 */
	List getTreeDataByType(String fieldtreecode);

}
