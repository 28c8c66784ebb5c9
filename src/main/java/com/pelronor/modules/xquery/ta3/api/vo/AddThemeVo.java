/*
 * Carries a saved query theme: theme id, data source id, menu id, name, table, a where text with
 * its description, creator id and creation date. It can be built empty or from all nine values
 * through the full constructor, then adjusted by setters. Unlike the other value objects alongside
 * it, it defines no equals or hashCode of its own.
 */
package com.pelronor.modules.xquery.ta3.api.vo;

import com.pelronor.core.common.ta3.vo.BaseVo;

import java.util.Date;

/**
* 数据查询-AddThemeVo：数据查询管理保存主题数据
*/
public class AddThemeVo extends BaseVo {

	   private Long themeid;
	   
	   private Long datasourceid;
	    
	   private Long menuid;

       private String themename;

       private String themetable;

	   /**
	    * Where text and its description are two separate strings; setting one never updates the
	    * other.
	    */
	   private String themewhere;

	   private String themewheredesc;

	   /**
	    * Long here, whereas AddPlanVo keeps plancreaterid as a String, so an id passed between
	    * them needs conversion.
	    */
	   private Long themecreaterid;

	   /**
	    * Mutable Date kept by reference, both by the full constructor and by the setter.
	    */
	   private Date themedate;

	/**
	 * Calls the superclass no-argument constructor explicitly; Java would insert the same call if
	 * it were left out.
	 */
	public AddThemeVo() {
		super();
	}

	/**
	 * Assigns all nine fields from the parameters without any checks, so null values pass straight
	 * through.
	 */
	public AddThemeVo(Long themeid, Long datasourceid, Long menuid, String themename, String themetable, String themewhere,
			String themewheredesc, Long themecreaterid, Date themedate) {
		super();
		this.themeid = themeid;
		this.datasourceid = datasourceid;
		this.menuid = menuid;
		this.themename = themename;
		this.themetable = themetable;
		this.themewhere = themewhere;
		this.themewheredesc = themewheredesc;
		this.themecreaterid = themecreaterid;
		this.themedate = themedate;
	}


	public Long getThemeid() {
		return themeid;
	}

	public void setThemeid(Long themeid) {
		this.themeid = themeid;
	}

	public Long getDatasourceid() {
		return datasourceid;
	}

	public Long getMenuid() {
		return menuid;
	}

	public void setMenuid(Long menuid) {
		this.menuid = menuid;
	}

	public void setDatasourceid(Long datasourceid) {
		this.datasourceid = datasourceid;
	}

	public String getThemename() {
		return themename;
	}

	public void setThemename(String themename) {
		this.themename = themename;
	}

	public String getThemetable() {
		return themetable;
	}

	public void setThemetable(String themetable) {
		this.themetable = themetable;
	}

	public String getThemewhere() {
		return themewhere;
	}

	public void setThemewhere(String themewhere) {
		this.themewhere = themewhere;
	}

	public String getThemewheredesc() {
		return themewheredesc;
	}

	public void setThemewheredesc(String themewheredesc) {
		this.themewheredesc = themewheredesc;
	}

	public Long getThemecreaterid() {
		return themecreaterid;
	}

	public void setThemecreaterid(Long themecreaterid) {
		this.themecreaterid = themecreaterid;
	}

	public Date getThemedate() {
		return themedate;
	}

	public void setThemedate(Date themedate) {
		this.themedate = themedate;
	}
}
