/*
 * Holds one data dictionary entry: a code type and its description, a code value and its
 * description, a yab003 value, a validity flag, a py string and a version number. It is the value
 * passed to and returned by the IAppCodeBpo methods and CodeTableUtil, where getCodeValue,
 * getCodeDESC and getPy supply the "id", "name" and "py" keys of the generated JSON. The
 * constructors differ mainly in how py gets filled.
 */
package com.pelronor.modules.codetable.api.domain.vo;

import com.pelronor.core.common.api.util.PinyinUtil;
import com.pelronor.core.common.ta3.vo.BaseVo;

public class AppCodeVo extends BaseVo {
	private static final long serialVersionUID = 1L;
	/**
	 * 代码类型
	 */
	private String codeType;
	/**
	 * 代码类型描述
	 */
	private String codeTypeDESC;
	/**
	 * 代码值
	 */
	private String codeValue;
	/**
	 * 代码描述
	 */
	private String codeDESC;
	
	/**
	 * 机构编码
	 */
	private String yab003;
	/**
	 * 状态
	 */
	private String validFlag;
	
	/**
	 * 代码描述首字母
	 */
	private String py;

	/**
	 * 版本号
	 */
	private  Integer ver;

	public AppCodeVo() {
	}

	/**
	 * Takes py exactly as given, so the caller is responsible for keeping it consistent with
	 * codeDESC.
	 */
	public AppCodeVo(String codeType, String codeTypeDESC, String codeValue, String codeDESC, String yab003, String validFlag, String py, Integer ver){
		this.codeType = codeType;
        this.codeTypeDESC = codeTypeDESC;
        this.codeValue = codeValue;
        this.codeDESC = codeDESC;
        this.yab003 = yab003;
        this.validFlag = validFlag;
		this.py = py;
		this.ver = ver;
	}

	/**
	 * Derives py from codeDESC through PinyinUtil.converterToFirstSpell with false; a later
	 * setCodeDESC does not recompute it, so py only changes through setPy.
	 */
	public AppCodeVo(String codeType, String codeTypeDESC, String codeValue, String codeDESC, String yab003, String validFlag, Integer ver){
		this.codeType = codeType;
		this.codeTypeDESC = codeTypeDESC;
		this.codeValue = codeValue;
		this.codeDESC = codeDESC;
		this.yab003 = yab003;
		this.validFlag = validFlag;
		this.ver = ver;
		this.py = PinyinUtil.converterToFirstSpell(codeDESC, false);
	}

	/**
	 * Leaves validFlag, py and ver null, so an entry built this way reaches genarateJson with a
	 * null py.
	 */
	public AppCodeVo(String codeType, String codeTypeDESC, String codeValue, String codeDESC, String yab003){
		this.codeType = codeType;
		this.codeTypeDESC = codeTypeDESC;
		this.codeValue = codeValue;
		this.codeDESC = codeDESC;
		this.yab003 = yab003;
	}

	public String getCodeType() {
		return codeType;
	}
	public void setCodeType(String codeType) {
		this.codeType = codeType;
	}
	public String getCodeTypeDESC() {
		return codeTypeDESC;
	}
	public void setCodeTypeDESC(String codeTypeDESC) {
		this.codeTypeDESC = codeTypeDESC;
	}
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
	public String getYab003() {
		return yab003;
	}
	public void setYab003(String yab003) {
		this.yab003 = yab003;
	}
	public String getValidFlag() {
		return validFlag;
	}
	public void setValidFlag(String validFlag) {
		this.validFlag = validFlag;
	}
	public String getPy() {
		return py;
	}
	public void setPy(String py) {
		this.py = py;
	}

	public Integer getVer() {
		return ver;
	}

	public void setVer(Integer ver) {
		this.ver = ver;
	}

	/**
	 * Prints only codeType, codeValue, codeDESC, codeTypeDESC and yab003; validFlag, py and ver
	 * are left out.
	 */
	@Override
	public String toString() {
		return "{" +
				"codeType=" + codeType +
				", codeValue=" + codeValue +
				", codeDESC=" + codeDESC +
				", codeTypeDESC=" + codeTypeDESC +
				", yab003=" + yab003 +
				'}';
	}
}
