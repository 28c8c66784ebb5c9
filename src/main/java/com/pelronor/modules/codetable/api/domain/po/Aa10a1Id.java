/*
 * Composite key of a code table row, made of code type, code value and yab003. Equals and hashCode
 * cover all three parts null-safely, so the key works as an entity identifier and as a hash key.
 */
package com.pelronor.modules.codetable.api.domain.po;

import java.io.Serializable;
import java.util.Objects;

/**
 * 码表主键：代码类型、代码值、机构编码(9999为公共代码)
 */
public class Aa10a1Id implements Serializable {
	private static final long serialVersionUID = 1L;
	private String codeType;
	private String codeValue;
	private String yab003;

	/**
	 * Leaves all three parts null until the setters fill them.
	 */
	public Aa10a1Id() {
	}

	public Aa10a1Id(String codeType, String codeValue, String yab003) {
		this.codeType = codeType;
		this.codeValue = codeValue;
		this.yab003 = yab003;
	}

	public String getCodeType() {
		return codeType;
	}

	public void setCodeType(String codeType) {
		this.codeType = codeType;
	}

	public String getCodeValue() {
		return codeValue;
	}

	public void setCodeValue(String codeValue) {
		this.codeValue = codeValue;
	}

	public String getYab003() {
		return yab003;
	}

	public void setYab003(String yab003) {
		this.yab003 = yab003;
	}

	/**
	 * Two keys with null in the same part compare equal, because Objects.equals treats two nulls
	 * as equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Aa10a1Id)) {
			return false;
		}
		Aa10a1Id that = (Aa10a1Id) other;
		return Objects.equals(codeType, that.codeType) && Objects.equals(codeValue, that.codeValue)
				&& Objects.equals(yab003, that.yab003);
	}

	@Override
	public int hashCode() {
		return Objects.hash(codeType, codeValue, yab003);
	}
}
