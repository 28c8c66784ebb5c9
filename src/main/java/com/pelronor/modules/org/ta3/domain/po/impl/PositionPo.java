/*
 * Holds one position row, with the position's own fields plus a nested OrgPo for its organization.
 * Getters and setters only read and assign, and none of them checks a value. The plain orgid and
 * the nested taorg are independent, and the same holds for the path strings, so nothing here makes
 * them agree. Any field stays null until it is set.
 */
package com.pelronor.modules.org.ta3.domain.po.impl;

import com.pelronor.core.service.ta3.domain.po.BasePo;

import java.util.Date;

/**
 * 岗位(表TAPOSITION), taorg为所在组织. 查询按声明的字段反射组装条件, 所以只声明带getter/setter的字段
 */
public class PositionPo extends BasePo {
    private Long positionid;
    /**
     * Kept separately from taorg; setting one does not change the other, so a caller that changes
     * the organization must set both.
     */
    private Long orgid;
    private String positionname;
    private String positiontype;
    /**
     * Id of another position, kept as a plain Long rather than a reference, so nothing here checks
     * that it exists.
     */
    private Long createpositionid;
    private Long createuser;
    private Date createtime;
    /**
     * Copied onto the position row itself; nothing here derives it from taorg's orgidpath.
     */
    private String orgidpath;
    private String orgnamepath;
    /**
     * Date held by reference, so changes made through the getter's result show up here.
     */
    private Date validtime;
    private String effective;
    /**
     * isadmin, isshare, iscopy and isdeveloper are String flags, so checks on them are text
     * comparisons.
     */
    private String isadmin;
    private String isshare;
    private String iscopy;
    private String typeflag;
    private String positioncategory;
    /**
     * Stored as given. SecurityUtil gets its developer list from
     * IUserPositionBpo.selectAllDevelopers rather than reading this getter directly.
     */
    private String isdeveloper;
    /**
     * Nested organization object. It stays null unless set, so code that reads through getTaorg
     * must check for null.
     */
    private OrgPo taorg;

    public Long getPositionid() {
        return positionid;
    }

    public void setPositionid(Long positionid) {
        this.positionid = positionid;
    }

    public Long getOrgid() {
        return orgid;
    }

    public void setOrgid(Long orgid) {
        this.orgid = orgid;
    }

    public String getPositionname() {
        return positionname;
    }

    public void setPositionname(String positionname) {
        this.positionname = positionname;
    }

    public String getPositiontype() {
        return positiontype;
    }

    public void setPositiontype(String positiontype) {
        this.positiontype = positiontype;
    }

    public Long getCreatepositionid() {
        return createpositionid;
    }

    public void setCreatepositionid(Long createpositionid) {
        this.createpositionid = createpositionid;
    }

    public Long getCreateuser() {
        return createuser;
    }

    public void setCreateuser(Long createuser) {
        this.createuser = createuser;
    }

    public Date getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Date createtime) {
        this.createtime = createtime;
    }

    public String getOrgidpath() {
        return orgidpath;
    }

    public void setOrgidpath(String orgidpath) {
        this.orgidpath = orgidpath;
    }

    public String getOrgnamepath() {
        return orgnamepath;
    }

    public void setOrgnamepath(String orgnamepath) {
        this.orgnamepath = orgnamepath;
    }

    public Date getValidtime() {
        return validtime;
    }

    public void setValidtime(Date validtime) {
        this.validtime = validtime;
    }

    public String getEffective() {
        return effective;
    }

    public void setEffective(String effective) {
        this.effective = effective;
    }

    public String getIsadmin() {
        return isadmin;
    }

    public void setIsadmin(String isadmin) {
        this.isadmin = isadmin;
    }

    public String getIsshare() {
        return isshare;
    }

    public void setIsshare(String isshare) {
        this.isshare = isshare;
    }

    public String getIscopy() {
        return iscopy;
    }

    public void setIscopy(String iscopy) {
        this.iscopy = iscopy;
    }

    public String getTypeflag() {
        return typeflag;
    }

    public void setTypeflag(String typeflag) {
        this.typeflag = typeflag;
    }

    public String getPositioncategory() {
        return positioncategory;
    }

    public void setPositioncategory(String positioncategory) {
        this.positioncategory = positioncategory;
    }

    public String getIsdeveloper() {
        return isdeveloper;
    }

    public void setIsdeveloper(String isdeveloper) {
        this.isdeveloper = isdeveloper;
    }

    public OrgPo getTaorg() {
        return taorg;
    }

    public void setTaorg(OrgPo taorg) {
        this.taorg = taorg;
    }

}
