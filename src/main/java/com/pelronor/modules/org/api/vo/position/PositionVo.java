/*
 * Bean for one position: ids, name and type, creator ids, creation and valid dates, org id and
 * name paths, and string flags for effective, admin, share, copy, type, category and developer
 * state. It extends PositionExtendVo, implements IPosition, and can be filled by setters or by the
 * eighteen-argument constructor.
 */
package com.pelronor.modules.org.api.vo.position;

import com.pelronor.core.common.api.context.IPosition;
import com.pelronor.ta3.extend.PositionExtendVo;

import java.util.Date;

/**
 * 岗位; ismainposition为该岗位是否人员的主岗
 */
public class PositionVo extends PositionExtendVo implements IPosition {
    private static final long serialVersionUID = 1L;
    /**
     * positionid and orgid are boxed Longs, so unboxing an unset one throws NullPointerException.
     */
    private Long positionid;
    private Long orgid;
    private String positionname;
    private String positiontype;
    /**
     * createpositionid and createuser are two separate Long ids, both null until set.
     */
    private Long createpositionid;
    private Long createuser;
    private Date createtime;
    private String orgidpath;
    private String orgnamepath;
    /**
     * validtime and createtime are both mutable Dates held by reference, and the getters return
     * them as stored.
     */
    private Date validtime;
    private String effective;
    /**
     * The flags from effective to ismainposition are Strings, so an unset flag is null rather than
     * false, and comparisons must be on string values.
     */
    private String isadmin;
    private String isshare;
    private String iscopy;
    private String typeflag;
    private String positioncategory;
    private String isdeveloper;
    private String ismainposition;

    /**
     * Leaves every field null for setter-based filling.
     */
    public PositionVo() {
    }

    /** 人员的岗位查询(select new)按此顺序取值 */
    public PositionVo(Long positionid, Long orgid, String positionname, String positiontype, Long createpositionid,
                      Long createuser, String orgidpath, String orgnamepath, Date validtime, Date createtime,
                      String effective, String isadmin, String isshare, String iscopy, String typeflag,
                      String positioncategory, String isdeveloper, String ismainposition) {
        // The argument order differs from the field order: createtime is the tenth argument, after
        // validtime, although it is declared seventh among the fields. Both are Dates, so a query
        // that lists them in field order compiles and swaps them silently. The last eight
        // arguments are likewise all Strings, so a misplaced column lands in the wrong flag
        // without any error.
        this.positionid = positionid;
        this.orgid = orgid;
        this.positionname = positionname;
        this.positiontype = positiontype;
        this.createpositionid = createpositionid;
        this.createuser = createuser;
        // orgidpath and orgnamepath are adjacent String arguments too, so swapping them also
        // compiles.
        this.orgidpath = orgidpath;
        this.orgnamepath = orgnamepath;
        this.validtime = validtime;
        this.createtime = createtime;
        this.effective = effective;
        this.isadmin = isadmin;
        this.isshare = isshare;
        this.iscopy = iscopy;
        this.typeflag = typeflag;
        this.positioncategory = positioncategory;
        this.isdeveloper = isdeveloper;
        this.ismainposition = ismainposition;
    }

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

    /**
     * Returns the stored Date itself, so a caller that changes it changes this position's creation
     * time.
     */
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

    /**
     * Keeps the caller's Date without copying.
     */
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

    public String getIsmainposition() {
        return ismainposition;
    }

    public void setIsmainposition(String ismainposition) {
        this.ismainposition = ismainposition;
    }

}
