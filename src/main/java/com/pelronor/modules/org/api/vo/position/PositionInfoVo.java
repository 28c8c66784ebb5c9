/*
 * Bean for a position row joined with one person's details: position id, name, org path, type and
 * flag strings, org id, creation time and effective flag, plus the person's name, id, lock flag,
 * login id and sex. It extends PositionExtendVo and can be filled either through setters or
 * through the seven-argument constructor.
 */
package com.pelronor.modules.org.api.vo.position;

import com.pelronor.ta3.extend.PositionExtendVo;

import java.util.Date;

/**
 * 岗位及其人员信息
 */
public class PositionInfoVo extends PositionExtendVo {
    private static final long serialVersionUID = 1L;
    private Long positionid;
    private String positionname;
    private String orgnamepath;
    private String positiontype;
    private String mainposition;
    private String isshare;
    private String iscopy;
    private Long orgid;
    private Date createtime;
    private String effective;
    private String username;
    /**
     * userid is a boxed Long; rows built with the seven-argument constructor leave it null, so
     * unboxing it there throws NullPointerException.
     */
    private Long userid;
    /**
     * islock, isshare and iscopy are Strings, so an unset flag is null rather than false.
     */
    private String islock;
    private String loginid;
    private String sex;

    /**
     * Leaves every field null, for setter-based filling.
     */
    public PositionInfoVo() {
    }

    /**
     * Sets only the seven position fields, in this argument order; orgid, createtime, effective
     * and all five person fields stay null. Six of the seven arguments are Strings in a row, so
     * swapping two of them, e.g. isshare and iscopy, still compiles and silently stores each in
     * the wrong field.
     */
    public PositionInfoVo(Long positionid, String positionname, String orgnamepath, String positiontype, String mainposition, String isshare, String iscopy) {
        this.positionid = positionid;
        this.positionname = positionname;
        this.orgnamepath = orgnamepath;
        this.positiontype = positiontype;
        this.mainposition = mainposition;
        this.isshare = isshare;
        this.iscopy = iscopy;
    }

    public Long getPositionid() {
        return positionid;
    }

    public void setPositionid(Long positionid) {
        this.positionid = positionid;
    }

    public String getPositionname() {
        return positionname;
    }

    public void setPositionname(String positionname) {
        this.positionname = positionname;
    }

    public String getOrgnamepath() {
        return orgnamepath;
    }

    public void setOrgnamepath(String orgnamepath) {
        this.orgnamepath = orgnamepath;
    }

    public String getPositiontype() {
        return positiontype;
    }

    public void setPositiontype(String positiontype) {
        this.positiontype = positiontype;
    }

    public String getMainposition() {
        return mainposition;
    }

    public void setMainposition(String mainposition) {
        this.mainposition = mainposition;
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

    public Long getOrgid() {
        return orgid;
    }

    public void setOrgid(Long orgid) {
        this.orgid = orgid;
    }

    /**
     * Returns the stored Date itself, not a copy.
     */
    public Date getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Date createtime) {
        this.createtime = createtime;
    }

    public String getEffective() {
        return effective;
    }

    public void setEffective(String effective) {
        this.effective = effective;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Long getUserid() {
        return userid;
    }

    public void setUserid(Long userid) {
        this.userid = userid;
    }

    public String getIslock() {
        return islock;
    }

    public void setIslock(String islock) {
        this.islock = islock;
    }

    public String getLoginid() {
        return loginid;
    }

    public void setLoginid(String loginid) {
        this.loginid = loginid;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

}
