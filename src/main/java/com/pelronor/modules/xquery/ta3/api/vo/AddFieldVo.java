/*
 * Carries one query field's settings between layers: its id, owning theme id, column name, alias,
 * comment, type and several flag-like text values, plus two string arrays for chosen relations and
 * count ways. Either the no-argument constructor followed by setters or the twelve-argument
 * constructor fills it, and the latter leaves both arrays null. The array getters hand back the
 * stored arrays themselves, so a caller that changes an element changes this object too.
 */
package com.pelronor.modules.xquery.ta3.api.vo;

import com.pelronor.core.common.ta3.vo.BaseVo;

public class AddFieldVo extends BaseVo {

	private Long fieldid;

	private Long themeid;

	private String fieldname;

	private String fieldalias;

	private String fieldcomment;

	private String fieldtype;

	private  String fieldtreecode;//oracle类型分类代码

	/**
	 * Held as a String, not a Boolean, so null, empty and any code value are all possible here.
	 */
	private String fieldiscondition;

	private String fielddisplaytype;

	private String fieldisgroup;

	private String fieldiscount;

	private String fieldsort;

	/**
	 * Holds several relation codes at once, unlike AddFieldrelationVo, which carries a single
	 * relation code per instance.
	 */
	private String[] fieldrelation;

	/**
	 * Holds several count-way codes at once, whereas AddFiledcountwayVo carries one count way per
	 * instance.
	 */
	private String[] countway;
	
	/**
	 * Keeps a no-argument constructor available, which Java would otherwise not generate because
	 * the twelve-argument constructor is declared; every field starts null.
	 */
	public AddFieldVo() {
		
	}

	public Long getFieldid() {
		return fieldid;
	}

	public void setFieldid(Long fieldid) {
		this.fieldid = fieldid;
	}

	public Long getThemeid() {
		return themeid;
	}

	public void setThemeid(Long themeid) {
		this.themeid = themeid;
	}

	public String getFieldname() {
		return fieldname;
	}

	public void setFieldname(String fieldname) {
		this.fieldname = fieldname;
	}

	public String getFieldalias() {
		return fieldalias;
	}

	public void setFieldalias(String fieldalias) {
		this.fieldalias = fieldalias;
	}

	public String getFieldcomment() {
		return fieldcomment;
	}

	public void setFieldcomment(String fieldcomment) {
		this.fieldcomment = fieldcomment;
	}

	public String getFieldtype() {
		return fieldtype;
	}

	public void setFieldtype(String fieldtype) {
		this.fieldtype = fieldtype;
	}

	public String getFieldtreecode() {
		return fieldtreecode;
	}

	public void setFieldtreecode(String fieldtreecode) {
		this.fieldtreecode = fieldtreecode;
	}

	public String getFieldiscondition() {
		return fieldiscondition;
	}

	public void setFieldiscondition(String fieldiscondition) {
		this.fieldiscondition = fieldiscondition;
	}

	public String getFielddisplaytype() {
		return fielddisplaytype;
	}

	public void setFielddisplaytype(String fielddisplaytype) {
		this.fielddisplaytype = fielddisplaytype;
	}

	public String getFieldisgroup() {
		return fieldisgroup;
	}

	public void setFieldisgroup(String fieldisgroup) {
		this.fieldisgroup = fieldisgroup;
	}

	public String getFieldsort() {
		return fieldsort;
	}

	public void setFieldsort(String fieldsort) {
		this.fieldsort = fieldsort;
	}

	public String getFieldiscount() {
		return fieldiscount;
	}

	public void setFieldiscount(String fieldiscount) {
		this.fieldiscount = fieldiscount;
	}

	/**
	 * Returns the stored array reference itself, not a copy.
	 */
	public String[] getFieldrelation() {
		return fieldrelation;
	}

	/**
	 * Stores the caller's array reference, so later changes to that array also show through this
	 * object.
	 */
	public void setFieldrelation(String[] fieldrelation) {
		this.fieldrelation = fieldrelation;
	}

	public String[] getCountway() {
		return countway;
	}

	public void setCountway(String[] countway) {
		this.countway = countway;
	}

	/**
	 * Fills the twelve scalar fields from its parameters; fieldrelation and countway are not
	 * parameters and stay null until their setters are called.
	 */
	public AddFieldVo(Long fieldid, Long themeid, String fieldname, String fieldalias, String fieldcomment, String fieldtype, String fieldtreecode, String fieldiscondition, String fielddisplaytype, String fieldisgroup, String fieldiscount, String fieldsort) {
		this.fieldid = fieldid;
		this.themeid = themeid;
		this.fieldname = fieldname;
		this.fieldalias = fieldalias;
		this.fieldcomment = fieldcomment;
		this.fieldtype = fieldtype;
		this.fieldtreecode = fieldtreecode;
		this.fieldiscondition = fieldiscondition;
		this.fielddisplaytype = fielddisplaytype;
		this.fieldisgroup = fieldisgroup;
		this.fieldiscount = fieldiscount;
		this.fieldsort = fieldsort;
	}

}
