/*
 * Wraps a single Yab139AdminScopeId as its id; with only the implicit no-argument constructor, the
 * id is set through setId.
 */
package com.pelronor.modules.org.api.vo.yab003;

import com.pelronor.core.common.ta3.vo.BaseVo;
import com.pelronor.modules.org.api.vo.id.Yab139AdminScopeId;

public class Yab139AdminScopeVo extends BaseVo{


 
	private static final long serialVersionUID = 8138422740359419045L;

	private Yab139AdminScopeId id;

	public Yab139AdminScopeId getId() {
		return id;
	}

	public void setId(Yab139AdminScopeId id) {
		this.id = id;
	}


	
	

}
