/*
 * Holds a person's account record together with the person's organisation and position: identity,
 * login and password state, lock and validity markers, creator, organisation id and paths, and the
 * yab003, yab139 and departId values. Three constructors serve different query shapes; each fills
 * only its own subset of fields and leaves the rest null. Nothing is checked or derived here
 * except departId, which one constructor converts from a Long.
 */
package com.pelronor.modules.org.api.vo.user;

import com.pelronor.ta3.extend.UserExtendVo;

import java.util.Date;

/**
 * 人员及其直属组织、岗位
 */
public class UserVo extends UserExtendVo {
    private static final long serialVersionUID = 1L;
    private Long userid;
    private String name;
    private String sex;
    private String loginid;
    /**
     * Stored exactly as passed in; this class neither encodes nor checks it.
     */
    private String password;
    /**
     * An Integer, so null means unset rather than zero; code that increments it has to handle
     * null.
     */
    private Integer passwordfaultnum;
    private Date pwdlastmodifydate;
    private String islock;
    private Integer sort;
    private String effective;
    private String tel;
    private String authmode;
    private Long createuser;
    private Date createtime;
    /**
     * directorgid and orgid are separate fields; the constructors copy both as given and never
     * derive one from the other.
     */
    private Long directorgid;
    private String destory;
    /**
     * orgid, orgidpath and orgnamepath are set by the 21- and 23-argument constructors, while the
     * four-argument one sets only orgnamepath.
     */
    private Long orgid;
    private String orgidpath;
    private String orgnamepath;
    private String orgName;
    private String yab003;
    private String yab139;
    /**
     * Held as a String even though the 23-argument constructor receives it as a Long, so
     * comparisons with numeric ids need a conversion.
     */
    private String departId;
    /**
     * Only the 21-argument constructor or the setters fill isdeveloper and positionid.
     */
    private String isdeveloper;
    private Long positionid;

    public UserVo() {
    }

    /**
     * Fills only name, loginid, userid and orgnamepath, in that order; every other field stays
     * null.
     */
    public UserVo(String name, String loginid, Long userid, String orgnamepath) {
        this.name = name;
        this.loginid = loginid;
        this.userid = userid;
        this.orgnamepath = orgnamepath;
    }

    /**
     * Sets every field except orgName, yab003, yab139 and departId, which stay null. authmode
     * comes right after tel here, unlike in the 23-argument constructor.
     */
    public UserVo(Long userid, String name, String sex, String loginid, String password, Integer passwordfaultnum, Date pwdlastmodifydate, String islock, Integer sort, String effective, String tel, String authmode, Long createuser, Date createtime, Long directorgid, String destory, Long orgid, String orgidpath, String orgnamepath, String isdeveloper, Long positionid) {
        this.userid = userid;
        this.name = name;
        this.sex = sex;
        this.loginid = loginid;
        this.password = password;
        this.passwordfaultnum = passwordfaultnum;
        this.pwdlastmodifydate = pwdlastmodifydate;
        this.islock = islock;
        this.sort = sort;
        this.effective = effective;
        this.tel = tel;
        this.authmode = authmode;
        this.createuser = createuser;
        this.createtime = createtime;
        this.directorgid = directorgid;
        this.destory = destory;
        this.orgid = orgid;
        this.orgidpath = orgidpath;
        this.orgnamepath = orgnamepath;
        this.isdeveloper = isdeveloper;
        this.positionid = positionid;
    }

    /** departId为人员直属组织的id */
    public UserVo(Long userid, String name, String sex, String loginid, String password, Integer passwordfaultnum, Date pwdlastmodifydate, String islock, Integer sort, String effective, String tel, Long createuser, Date createtime, Long directorgid, String destory, String authmode, String yab003, Long departId, String yab139, Long orgid, String orgidpath, String orgnamepath, String orgName) {
        // Leaves isdeveloper and positionid null. In this parameter list authmode follows destory
        // and departId follows yab003, and several neighbouring parameters are Strings, so a
        // misplaced argument compiles without error.
        this.userid = userid;
        this.name = name;
        this.sex = sex;
        this.loginid = loginid;
        this.password = password;
        this.passwordfaultnum = passwordfaultnum;
        this.pwdlastmodifydate = pwdlastmodifydate;
        this.islock = islock;
        this.sort = sort;
        this.effective = effective;
        this.tel = tel;
        this.createuser = createuser;
        this.createtime = createtime;
        this.directorgid = directorgid;
        this.destory = destory;
        this.authmode = authmode;
        this.yab003 = yab003;
        // Converts the Long to its decimal text, so 1001L becomes "1001", while a null departId
        // stays null instead of becoming the text "null".
        this.departId = departId == null ? null : departId.toString();
        this.yab139 = yab139;
        this.orgid = orgid;
        this.orgidpath = orgidpath;
        this.orgnamepath = orgnamepath;
        this.orgName = orgName;
    }

    public Long getUserid() {
        return userid;
    }

    public void setUserid(Long userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getLoginid() {
        return loginid;
    }

    public void setLoginid(String loginid) {
        this.loginid = loginid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Integer getPasswordfaultnum() {
        return passwordfaultnum;
    }

    public void setPasswordfaultnum(Integer passwordfaultnum) {
        this.passwordfaultnum = passwordfaultnum;
    }

    public Date getPwdlastmodifydate() {
        return pwdlastmodifydate;
    }

    public void setPwdlastmodifydate(Date pwdlastmodifydate) {
        this.pwdlastmodifydate = pwdlastmodifydate;
    }

    public String getIslock() {
        return islock;
    }

    public void setIslock(String islock) {
        this.islock = islock;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public String getEffective() {
        return effective;
    }

    public void setEffective(String effective) {
        this.effective = effective;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAuthmode() {
        return authmode;
    }

    public void setAuthmode(String authmode) {
        this.authmode = authmode;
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

    public Long getDirectorgid() {
        return directorgid;
    }

    public void setDirectorgid(Long directorgid) {
        this.directorgid = directorgid;
    }

    public String getDestory() {
        return destory;
    }

    public void setDestory(String destory) {
        this.destory = destory;
    }

    public Long getOrgid() {
        return orgid;
    }

    public void setOrgid(Long orgid) {
        this.orgid = orgid;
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

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getYab003() {
        return yab003;
    }

    public void setYab003(String yab003) {
        this.yab003 = yab003;
    }

    public String getYab139() {
        return yab139;
    }

    public void setYab139(String yab139) {
        this.yab139 = yab139;
    }

    public String getDepartId() {
        return departId;
    }

    /**
     * Stores the given text unchecked, unlike the constructor path, which produces only a Long's
     * decimal text or null.
     */
    public void setDepartId(String departId) {
        this.departId = departId;
    }

    public String getIsdeveloper() {
        return isdeveloper;
    }

    public void setIsdeveloper(String isdeveloper) {
        this.isdeveloper = isdeveloper;
    }

    public Long getPositionid() {
        return positionid;
    }

    public void setPositionid(Long positionid) {
        this.positionid = positionid;
    }

}
