/*
 * Persistent code table row keyed by an Aa10a1Id, holding descriptions, a validity flag and a
 * version. toAppCodeVo flattens the key and these fields into a view object.
 */
package com.pelronor.modules.codetable.api.domain.po;

import com.pelronor.core.service.ta3.domain.po.BasePo;
import com.pelronor.modules.codetable.api.domain.vo.AppCodeVo;

/**
 * 码表(数据字典)
 */
public class Aa10a1Po extends BasePo {
	private static final long serialVersionUID = 1L;
	/**
	 * Must be set before toAppCodeVo is called, because that method reads all three key parts from
	 * it.
	 */
	private Aa10a1Id id;
	/**
	 * 代码类型描述
	 */
	private String codeTypeDESC;
	/**
	 * 代码描述
	 */
	private String codeDESC;
	/**
	 * 状态
	 */
	private String validFlag;
	/**
	 * 版本号
	 */
	private Integer ver;

	public Aa10a1Id getId() {
		return id;
	}

	public void setId(Aa10a1Id id) {
		this.id = id;
	}

	public String getCodeTypeDESC() {
		return codeTypeDESC;
	}

	public void setCodeTypeDESC(String codeTypeDESC) {
		this.codeTypeDESC = codeTypeDESC;
	}

	public String getCodeDESC() {
		return codeDESC;
	}

	public void setCodeDESC(String codeDESC) {
		this.codeDESC = codeDESC;
	}

	public String getValidFlag() {
		return validFlag;
	}

	public void setValidFlag(String validFlag) {
		this.validFlag = validFlag;
	}

	public Integer getVer() {
		return ver;
	}

	public void setVer(Integer ver) {
		this.ver = ver;
	}

	/**
	 * 转为AppCodeVo(带拼音首字母)
	 */
	public AppCodeVo toAppCodeVo() {
		// Arguments are passed by position as type, type description, value, description, yab003,
		// flag and version. A null id throws NullPointerException here.
		return new AppCodeVo(id.getCodeType(), codeTypeDESC, id.getCodeValue(), codeDESC, id.getYab003(), validFlag, ver);
	}
}
