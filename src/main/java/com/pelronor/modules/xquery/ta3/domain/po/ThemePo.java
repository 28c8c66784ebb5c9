package com.pelronor.modules.xquery.ta3.domain.po;

import com.pelronor.core.service.ta3.domain.po.BasePo;

import java.util.Date;

/**
 * This class declares no equals or hashCode, so comparisons use whatever BasePo provides rather
 * than these columns.
 */
@SuppressWarnings("serial")
public class ThemePo extends BasePo {

    /**
     * master table column: themeid
     */
    private Long themeid;

    /**
     * master table column: datasourceid
     */
    private Long datasourceid;

    /**
     * master table column: menuid
     */
    private Long menuid;

    /**
     * master table column: themename
     */
    private String themename;

    /**
     * master table column: themetable
     */
    private String themetable;

    /**
     * master table column: themewhere
     */
    private String themewhere;

    /**
     * master table column: themewheredesc
     */
    private String themewheredesc;

    /**
     * master table column: themecreaterid
     */
    private Long themecreaterid;

    /**
     * master table column: themedate
     */
    private Date themedate;

    /**
     * Leaves every field null until the setters fill them.
     */
    public ThemePo() {
    }

    /**
     * Arguments follow field declaration order, with datasourceid before menuid. Swapping two Long
     * arguments still compiles. Nothing is validated, and themedate is stored by reference, not
     * copied.
     */
    public ThemePo(Long themeid, Long datasourceid, Long menuid, String themename, String themetable, String themewhere, String themewheredesc, Long themecreaterid, Date themedate) {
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

    /**
     * get themeid column value
     *
     * @return the themeid value
     */
    public Long getThemeid() {
        return themeid;
    }

    /**
     * set themeid column value
     */
    public void setThemeid(Long themeid) {
        this.themeid = themeid;
    }

    /**
     * get menuid column value
     *
     * @return the menuid value
     */
    public Long getMenuid() {
        return menuid;
    }

    /**
     * set current menuid
     */
    public void setMenuid(Long menuid) {
        this.menuid = menuid;
    }

    /**
     * get datasourceid column value
     *
     * @return the datasourceid value
     */
    public Long getDatasourceid() {
        return datasourceid;
    }

    /**
     * set datasourceid column value
     */
    public void setDatasourceid(Long datasourceid) {
        this.datasourceid = datasourceid;
    }

    /**
     * get themename column value
     *
     * @return the themename value
     */
    public String getThemename() {
        return themename;
    }

    /**
     * set themename column value
     */
    public void setThemename(String themename) {
        this.themename = themename;
    }

    /**
     * get themetable column value
     *
     * @return the themetable value
     */
    public String getThemetable() {
        return themetable;
    }

    /**
     * set themetable column value
     */
    public void setThemetable(String themetable) {
        this.themetable = themetable;
    }

    /**
     * get themewhere column value
     *
     * @return the themewhere value
     */
    public String getThemewhere() {
        return themewhere;
    }

    /**
     * set themewhere column value
     */
    public void setThemewhere(String themewhere) {
        this.themewhere = themewhere;
    }

    /**
     * get themewheredesc column value
     *
     * @return the themewheredesc value
     */
    public String getThemewheredesc() {
        return themewheredesc;
    }

    /**
     * set themewheredesc column value
     */
    public void setThemewheredesc(String themewheredesc) {
        this.themewheredesc = themewheredesc;
    }

    /**
     * get themecreaterid column value
     *
     * @return the themecreaterid value
     */
    public Long getThemecreaterid() {
        return themecreaterid;
    }

    /**
     * set themecreaterid column value
     */
    public void setThemecreaterid(Long themecreaterid) {
        this.themecreaterid = themecreaterid;
    }

    /**
     * get themedate column value
     *
     * @return the themedate value
     */
    public Date getThemedate() {
        return themedate;
    }

    /**
     * set themedate column value
     */
    public void setThemedate(Date themedate) {
        // The Date is kept by reference, so changes to the caller's Date show through here.
        this.themedate = themedate;
    }


	@Override
	public String toString() {
		// String fields are wrapped in single quotes, so a null prints as 'null',
		// indistinguishable from the text "null". themecreaterid is quoted too although it is a
		// Long. menuid does not appear in the output.
		return "ThemePo{" +
				"themeid=" + themeid +
				", datasourceid=" + datasourceid +
				", themename='" + themename + '\'' +
				", themetable='" + themetable + '\'' +
				", themewhere='" + themewhere + '\'' +
				", themewheredesc='" + themewheredesc + '\'' +
				", themecreaterid='" + themecreaterid + '\'' +
				", themedate=" + themedate +
				'}';
	}
}
