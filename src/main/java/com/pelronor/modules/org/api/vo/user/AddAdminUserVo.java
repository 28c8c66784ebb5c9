/*
 * Carries data for adding an administrator user. It extends UserExtendVo with target position,
 * organization and user ids, the current position and user ids, and a yab139s string. Every field
 * is boxed or a String, so each stays null until its setter is called.
 */
package com.pelronor.modules.org.api.vo.user;

import com.pelronor.ta3.extend.UserExtendVo;

public class AddAdminUserVo extends UserExtendVo
{
  private static final long serialVersionUID = -3667381383089093078L;
  private Long positionid;
  private Long curPositionId;
  private Long curUserId;
  /**
   * Held as a single String, unlike the Long id fields, so any splitting into several values is
   * left to the code that reads it.
   */
  private String yab139s;
  private Long orgid;
  private Long userid;

  public Long getPositionid()
  {
    return this.positionid;
  }

  public void setPositionid(Long positionid) {
    this.positionid = positionid;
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

  public String getYab139s() {
    return this.yab139s;
  }

  public void setYab139s(String yab139s) {
    this.yab139s = yab139s;
  }

  public Long getOrgid() {
    return this.orgid;
  }

  public void setOrgid(Long orgid) {
    this.orgid = orgid;
  }

  public Long getUserid() {
    return this.userid;
  }

  public void setUserid(Long userid) {
    this.userid = userid;
  }
}
