/*
 * Query parameters for user information that extend UserExtendVo. They hold a list of user ids,
 * operator user and position ids, an organization id, a sub-organization flag, a grid id, and
 * paging bounds.
 */
package com.pelronor.modules.org.api.vo.user;

import com.pelronor.ta3.extend.UserExtendVo;

import java.util.List;

public class UserInfoQueryVo extends UserExtendVo
{
  private static final long serialVersionUID = 5900474403614376068L;
  /**
   * The setter stores the given list reference, so later changes to that list show through here.
   * The field is null if the setter is never called.
   */
  private List<Long> userids;
  private Long operateusreid;
  private Long operatepositionid;
  private Long orgid;
  /**
   * Package-private primitive that defaults to false. Its accessors expose it as the bean property
   * disSubOrgs.
   */
  boolean isDisSubOrgs;
  private String gridid;
  /**
   * start and limit are primitive ints that start at 0, so unlike the boxed paging fields in other
   * request objects they are never null. A limit of 0 cannot be told apart from an unset one.
   */
  private int start = 0;

  private int limit = 0;

  public List<Long> getUserids()
  {
    return this.userids;
  }

  public void setUserids(List<Long> userids) {
    this.userids = userids;
  }

  public Long getOperateusreid() {
    return this.operateusreid;
  }

  public void setOperateusreid(Long operateusreid) {
    this.operateusreid = operateusreid;
  }

  public Long getOperatepositionid() {
    return this.operatepositionid;
  }

  public void setOperatepositionid(Long operatepositionid) {
    this.operatepositionid = operatepositionid;
  }

  public Long getOrgid() {
    return this.orgid;
  }

  public void setOrgid(Long orgid) {
    this.orgid = orgid;
  }

  public boolean isDisSubOrgs() {
    return this.isDisSubOrgs;
  }

  public void setDisSubOrgs(boolean isDisSubOrgs) {
    this.isDisSubOrgs = isDisSubOrgs;
  }

  public String getGridid() {
    return this.gridid;
  }

  public void setGridid(String gridid) {
    this.gridid = gridid;
  }

  public int getStart() {
    return this.start;
  }

  public void setStart(int start) {
    this.start = start;
  }

  public int getLimit() {
    return this.limit;
  }

  public void setLimit(int limit) {
    this.limit = limit;
  }
}
