/*
 * Carries the values an edit of one person submits, namely id, name, sex and phone, on top of
 * whatever UserExtendVo adds, with no logic of its own.
 */
package com.pelronor.modules.org.api.vo.user;

import com.pelronor.ta3.extend.UserExtendVo;

/**
 * 编辑人员
 */
public class EditUserVo extends UserExtendVo {
    private static final long serialVersionUID = 1L;
    /**
     * All four fields are reference types, so any one left unset stays null rather than taking a
     * default.
     */
    private Long userid;
    private String name;
    private String sex;
    private String tel;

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

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

}
