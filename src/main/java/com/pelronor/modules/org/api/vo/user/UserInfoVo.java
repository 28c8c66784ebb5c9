/*
 * Holds one row of a person joined with position and organisation details: the person's id, name,
 * sex, login id, phone and auth mode, plus a position id, name and type and the organisation name
 * path. Three constructors fill different subsets of these and leave the rest null.
 */
package com.pelronor.modules.org.api.vo.user;

import com.pelronor.ta3.extend.UserExtendVo;

/**
 * 人员及其岗位信息
 */
public class UserInfoVo extends UserExtendVo {
    private static final long serialVersionUID = 1L;
    private Long positionid;
    private String orgnamepath;
    private Long userid;
    private String name;
    private String sex;
    private String loginid;
    private String authmode;
    private String tel;
    /**
     * positionname and positiontype are filled only by the nine-argument constructor or by their
     * setters.
     */
    private String positionname;
    private String positiontype;

    public UserInfoVo() {
    }

    /**
     * Fills the person fields together with a position id; tel, positionname and positiontype stay
     * null.
     */
    public UserInfoVo(Long positionid, String orgnamepath, Long userid, String name, String sex, String loginid, String authmode) {
        this.positionid = positionid;
        this.orgnamepath = orgnamepath;
        this.userid = userid;
        this.name = name;
        this.sex = sex;
        this.loginid = loginid;
        this.authmode = authmode;
    }

    /**
     * Same as the constructor above without positionid, which stays null along with tel,
     * positionname and positiontype.
     */
    public UserInfoVo(String orgnamepath, Long userid, String name, String sex, String loginid, String authmode) {
        this.orgnamepath = orgnamepath;
        this.userid = userid;
        this.name = name;
        this.sex = sex;
        this.loginid = loginid;
        this.authmode = authmode;
    }

    /**
     * Takes its arguments in a different order from the other two constructors, with userid first
     * and loginid before sex. Because sex, loginid and most of the others are Strings, passing
     * them in the wrong order still compiles and silently stores each value in the wrong field.
     * positionid stays null.
     */
    public UserInfoVo(Long userid, String name, String loginid, String sex, String tel, String orgnamepath, String positionname, String positiontype, String authmode) {
        this.userid = userid;
        this.name = name;
        this.loginid = loginid;
        this.sex = sex;
        this.tel = tel;
        this.orgnamepath = orgnamepath;
        this.positionname = positionname;
        this.positiontype = positiontype;
        this.authmode = authmode;
    }

    public Long getPositionid() {
        return positionid;
    }

    public void setPositionid(Long positionid) {
        this.positionid = positionid;
    }

    public String getOrgnamepath() {
        return orgnamepath;
    }

    public void setOrgnamepath(String orgnamepath) {
        this.orgnamepath = orgnamepath;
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

    public String getAuthmode() {
        return authmode;
    }

    public void setAuthmode(String authmode) {
        this.authmode = authmode;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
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

}
