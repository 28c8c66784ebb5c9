/*
 * Paged query parameters for positions that extend BasePageVo with an organization id, a
 * sub-organization flag, and the current position and user ids.
 */
package com.pelronor.modules.org.api.vo.position;

import com.pelronor.core.common.ta3.vo.BasePageVo;

public class QueryPositionsVo extends BasePageVo
{
  private static final long serialVersionUID = 4476277916320753773L;
  private Long orgid;
  /**
   * Package-private primitive, so it defaults to false. Its accessors are isDisSubOrgs and
   * setDisSubOrgs, which makes the bean property name disSubOrgs.
   */
  boolean isDisSubOrgs;
  private Long curPositionId;
  private Long curUserId;

  public Long getOrgid()
  {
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
}
