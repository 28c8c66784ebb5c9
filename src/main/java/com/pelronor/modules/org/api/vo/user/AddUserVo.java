/*
 * Carries form data for creating a user. It extends UserExtendVo with w_-prefixed fields for user
 * id, login id, organization, name, sex, password and repeated password, plus w1_ organization
 * fields, phone, auth mode, and the current position and user ids. All fields are plain get/set
 * pairs with no validation, and there is no constructor beyond the implicit one, so every field
 * starts null.
 */
package com.pelronor.modules.org.api.vo.user;

import com.pelronor.ta3.extend.UserExtendVo;

public class AddUserVo extends UserExtendVo
{
  private static final long serialVersionUID = 6860914243172293735L;
  /**
   * A String, unlike the Long ids used for the current user and position.
   */
  private String w_userId;
  private String w_loginid;
  /**
   * w_orgid is a Long while w1_orgid is a String, so moving a value between the two needs a
   * conversion.
   */
  private Long w_orgid;
  private String w_orgname;
  private String w1_orgid;
  private String w1_orgname;
  private String w_name;
  private String w_sex;
  /**
   * The password and its repeat are kept as two separate raw strings. Nothing here compares them,
   * so any match check must be done by whoever reads this object.
   */
  private String w_password;
  private String w_rpassword;
  private String tel;
  private String authmode;
  private Long curPositionId;
  private Long curUserId;

  public String getAuthmode()
  {
    return this.authmode;
  }

  public void setAuthmode(String authmode) {
    this.authmode = authmode;
  }

  public Long getCurPositionId() {
    return this.curPositionId;
  }

  public void setCurPositionId(Long curPositionId) {
    this.curPositionId = curPositionId;
  }

  public Long getCurUserId() {
    return this.curUserId;
  }

  public void setCurUserId(Long curUserId) {
    this.curUserId = curUserId;
  }

  public String getW_userId() {
    return this.w_userId;
  }

  public void setW_userId(String w_userId) {
    this.w_userId = w_userId;
  }

  public String getW_loginid() {
    return this.w_loginid;
  }

  public void setW_loginid(String w_loginid) {
    this.w_loginid = w_loginid;
  }

  public Long getW_orgid() {
    return this.w_orgid;
  }

  public void setW_orgid(Long w_orgid) {
    this.w_orgid = w_orgid;
  }

  public String getW_orgname() {
    return this.w_orgname;
  }

  public void setW_orgname(String w_orgname) {
    this.w_orgname = w_orgname;
  }

  public String getW1_orgid() {
    return this.w1_orgid;
  }

  public void setW1_orgid(String w1_orgid) {
    this.w1_orgid = w1_orgid;
  }

  public String getW1_orgname() {
    return this.w1_orgname;
  }

  public void setW1_orgname(String w1_orgname) {
    this.w1_orgname = w1_orgname;
  }

  public String getW_name() {
    return this.w_name;
  }

  public void setW_name(String w_name) {
    this.w_name = w_name;
  }

  public String getW_sex() {
    return this.w_sex;
  }

  public void setW_sex(String w_sex) {
    this.w_sex = w_sex;
  }

  public String getW_password() {
    return this.w_password;
  }

  public void setW_password(String w_password) {
    this.w_password = w_password;
  }

  public String getW_rpassword() {
    return this.w_rpassword;
  }

  public void setW_rpassword(String w_rpassword) {
    this.w_rpassword = w_rpassword;
  }

  public String getTel() {
    return this.tel;
  }

  public void setTel(String tel) {
    this.tel = tel;
  }
}
