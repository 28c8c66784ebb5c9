/*
 * Wraps a single Yab139MgId as its id, which can be supplied at construction or later through
 * setId; nothing checks it for null.
 */
package com.pelronor.modules.org.api.vo.yab003;

import com.pelronor.core.common.ta3.vo.BaseVo;
import com.pelronor.modules.org.api.vo.id.Yab139MgId;

public class Yab139MgVo extends BaseVo{

	private static final long serialVersionUID = 1855205995156320371L;

	private Yab139MgId id;

	public Yab139MgVo() {
		super();
		
	}

	public Yab139MgVo(Yab139MgId id) {
		super();
		this.id = id;
	}

	public Yab139MgId getId() {
		return id;
	}

	public void setId(Yab139MgId id) {
		this.id = id;
	}
	
}
