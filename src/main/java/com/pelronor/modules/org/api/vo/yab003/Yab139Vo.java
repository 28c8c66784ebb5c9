/*
 * Pairs a code value with its description as a plain holder with no validation.
 */
package com.pelronor.modules.org.api.vo.yab003;

import com.pelronor.core.common.ta3.vo.BaseVo;

public class Yab139Vo extends BaseVo{

	private static final long serialVersionUID = 7944381057532508813L;

	/**
	 * 代码值
	 */
	private String codeValue;
	
	/**
	 * 代码描述 
	 */
	
	private String codeDESC;

	public String getCodeValue() {
		return codeValue;
	}

	public void setCodeValue(String codeValue) {
		this.codeValue = codeValue;
	}

	public String getCodeDESC() {
		return codeDESC;
	}

	public void setCodeDESC(String codeDESC) {
		this.codeDESC = codeDESC;
	}

	/**
	 * Both strings are stored as given; the no-argument constructor leaves them null until the
	 * setters run.
	 */
	public Yab139Vo(String codeValue, String codeDESC) {
		super();
		this.codeValue = codeValue;
		this.codeDESC = codeDESC;
	}

	public Yab139Vo() {
		super();
		
	}
	
	
	
	
}
