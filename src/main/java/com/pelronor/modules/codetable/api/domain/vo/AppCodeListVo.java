/*
 * View object holding a list of AppCodeVo. The list starts empty rather than null, and setList
 * replaces it outright.
 */
package com.pelronor.modules.codetable.api.domain.vo;

import com.pelronor.core.common.ta3.vo.BaseVo;

import java.util.ArrayList;
import java.util.List;

public class AppCodeListVo extends BaseVo {
	private static final long serialVersionUID = 1L;
	/**
	 * 代码列表
	 */
	private List<AppCodeVo> list = new ArrayList<AppCodeVo>();

	public List<AppCodeVo> getList() {
		return list;
	}

	public void setList(List<AppCodeVo> list) {
		this.list = list;
	}
}
