/*
 * Paged query parameters for listing users that extend BasePageVo. They hold the current position
 * id, login id and user name filters, an organization id, a sub-organization flag stored as a
 * String, and an organization id path. The five-argument constructor fills every field except
 * orgidpath, which stays null until setOrgidpath is called.
 */
package com.pelronor.modules.org.api.vo.user;

import com.pelronor.core.common.ta3.vo.BasePageVo;

public class QueryNoAdminUsersVo extends BasePageVo
{
  private static final long serialVersionUID = -5926785438199317615L;
  private Long curPositionId;
  private String loginid;
  private String username;
  private Long orgid;
  /**
   * Stored as a String rather than a boolean, so its accepted values are set by the code that
   * reads it, and it may be null.
   */
  private String isSubOrgUsers;
  private String orgidpath;

  public String getOrgidpath()
  {
    return this.orgidpath;
  }

  public void setOrgidpath(String orgidpath) {
    this.orgidpath = orgidpath;
  }

  public Long getCurPositionId() {
    return this.curPositionId;
  }

  public void setCurPositionId(Long curPositionId) {
    this.curPositionId = curPositionId;
  }

  public String getLoginid() {
    return this.loginid;
  }

  public void setLoginid(String loginid) {
    this.loginid = loginid;
  }

  public String getUsername() {
    return this.username;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public Long getOrgid() {
    return this.orgid;
  }

  public void setOrgid(Long orgid) {
    this.orgid = orgid;
  }

  public String getIsSubOrgUsers() {
    return this.isSubOrgUsers;
  }

  public void setIsSubOrgUsers(String isSubOrgUsers) {
    this.isSubOrgUsers = isSubOrgUsers;
  }

  public QueryNoAdminUsersVo(Long curPositionId, String loginid, String username, Long orgid, String isSubOrgUsers)
  {
    this.curPositionId = curPositionId;
    this.loginid = loginid;
    this.username = username;
    this.orgid = orgid;
    this.isSubOrgUsers = isSubOrgUsers;
  }

  public QueryNoAdminUsersVo() {
  }
}
