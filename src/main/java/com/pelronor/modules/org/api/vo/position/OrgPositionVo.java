/*
 * Value object for organization-position data that extends PositionExtendVo. It holds an
 * organization id, a position name, id and type, the string flags pos_isDisDecPositions and
 * pos_iscopy, the current position id, the grid fields start, limit and gridId, and a second
 * organization id, pos_orgid. Fields are plain get/set pairs with no validation. The
 * seven-argument constructor fills the organization and position fields and curPositionId. start,
 * limit, gridId and pos_orgid stay null until their setters are called.
 */
package com.pelronor.modules.org.api.vo.position;

import com.pelronor.ta3.extend.PositionExtendVo;

public class OrgPositionVo extends PositionExtendVo
{
  private static final long serialVersionUID = -4234001249337215616L;
  private Long orgid;
  private String pos_isDisDecPositions;
  private String positionname;
  private Long pos_positionid;
  private String pos_positiontype;
  private String pos_iscopy;
  private Long curPositionId;
  /**
   * These are boxed Integers, so start and limit are null rather than zero when unset, and a
   * caller that unboxes them must set them first.
   */
  private Integer start;
  private Integer limit;
  private String gridId;
  /**
   * Kept separate from orgid. The constructor sets orgid but never pos_orgid, so the two can hold
   * different values.
   */
  private Long pos_orgid;

  public Long getPos_orgid()
  {
    return this.pos_orgid;
  }

  public void setPos_orgid(Long pos_orgid) {
    this.pos_orgid = pos_orgid;
  }

  public Integer getStart()
  {
    return this.start;
  }

  public void setStart(Integer start) {
    this.start = start;
  }

  public Integer getLimit() {
    return this.limit;
  }

  public void setLimit(Integer limit) {
    this.limit = limit;
  }

  public String getGridId() {
    return this.gridId;
  }

  public void setGridId(String gridId) {
    this.gridId = gridId;
  }

  public Long getCurPositionId() {
    return this.curPositionId;
  }

  public void setCurPositionId(Long curPositionId) {
    this.curPositionId = curPositionId;
  }

  public Long getOrgid() {
    return this.orgid;
  }

  public void setOrgid(Long orgid) {
    this.orgid = orgid;
  }

  public String getPos_isDisDecPositions() {
    return this.pos_isDisDecPositions;
  }

  public void setPos_isDisDecPositions(String pos_isDisDecPositions) {
    this.pos_isDisDecPositions = pos_isDisDecPositions;
  }

  public String getPositionname() {
    return this.positionname;
  }

  public void setPositionname(String positionname) {
    this.positionname = positionname;
  }

  public Long getPos_positionid() {
    return this.pos_positionid;
  }

  public void setPos_positionid(Long pos_positionid) {
    this.pos_positionid = pos_positionid;
  }

  public String getPos_positiontype() {
    return this.pos_positiontype;
  }

  public void setPos_positiontype(String pos_positiontype) {
    this.pos_positiontype = pos_positiontype;
  }

  public String getPos_iscopy() {
    return this.pos_iscopy;
  }

  public void setPos_iscopy(String pos_iscopy) {
    this.pos_iscopy = pos_iscopy;
  }

  public OrgPositionVo() {
  }

  /**
   * Strings are stored exactly as given, with no trimming or null checks, so an absent flag stays
   * null.
   */
  public OrgPositionVo(Long orgid, String pos_isDisDecPositions, String positionname, Long pos_positionid, String pos_positiontype, String pos_iscopy, Long curPositionId)
  {
    this.orgid = orgid;
    this.pos_isDisDecPositions = pos_isDisDecPositions;
    this.positionname = positionname;
    this.pos_positionid = pos_positionid;
    this.pos_positiontype = pos_positiontype;
    this.pos_iscopy = pos_iscopy;
    this.curPositionId = curPositionId;
  }
}
