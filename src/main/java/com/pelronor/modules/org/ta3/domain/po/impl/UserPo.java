/*
 * Holds one user row as a bean, with getters and setters for every column. It also has two
 * read-only accessors, getUserId and getLoginId, that expose the id as text and repeat the login
 * id. Those two have no fields behind them, so they add nothing to the declared-field set. Values
 * pass through unchanged; nothing is hashed, trimmed or validated here.
 */
package com.pelronor.modules.org.ta3.domain.po.impl;

import com.pelronor.core.service.ta3.domain.po.BasePo;
import com.pelronor.modules.org.ta3.domain.po.IUser;

import java.util.Date;

/**
 * 人员(表TAUSER). 查询按声明的字段反射组装条件, 所以只声明带getter/setter的字段
 */
public class UserPo extends BasePo implements IUser {
    private Long userid;
    private String name;
    private String sex;
    private String loginid;
    /**
     * Holds whatever value the caller sets; this class neither hashes nor checks it.
     */
    private String password;
    /**
     * Boxed Integer, null until set; code that increments it must handle null first.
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
     * A single org id kept as a plain Long; nothing here loads or checks the organization.
     */
    private Long directorgid;
    private String destory;

    /**
     * Converts the numeric id to decimal text, e.g. 1024L gives "1024"; a null id gives null
     * instead of the string "null".
     */
    public String getUserId() {
        return userid == null ? null : userid.toString();
    }

    /**
     * Returns the same value as getLoginid, under the other capitalization.
     */
    public String getLoginId() {
        return loginid;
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

}
