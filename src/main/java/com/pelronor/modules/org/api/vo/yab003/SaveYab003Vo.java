/*
 * Holds a pyab003 value together with a list of Yab003ParamVo entries, set either by the
 * two-argument constructor or by the setters.
 */
package com.pelronor.modules.org.api.vo.yab003;

import com.pelronor.core.common.ta3.vo.BaseVo;

import java.util.List;

public class SaveYab003Vo extends BaseVo{


	private static final long serialVersionUID = 3218749765583414385L;


	private String pyab003;
	
	private List<Yab003ParamVo> list;

	public String getPyab003() {
		return pyab003;
	}

	public void setPyab003(String pyab003) {
		this.pyab003 = pyab003;
	}

	public List<Yab003ParamVo> getList() {
		return list;
	}

	public void setList(List<Yab003ParamVo> list) {
		this.list = list;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, and a null list stays null.
	 */
	public SaveYab003Vo(String pyab003, List<Yab003ParamVo> list) {
		super();
		this.pyab003 = pyab003;
		this.list = list;
	}

	public SaveYab003Vo() {
		super();
		
	}
	
	
	
	
	

}
