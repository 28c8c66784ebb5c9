/*
 * Value object carrying the properties of an organization to add: parent id and name, level, leaf
 * flag, name path, effective flag and the two Integer fields yab003 and yab139, plus the
 * organization's own id. The eight-argument constructor fills everything except orgid, which stays
 * null until setOrgid is called. The no-arg constructor leaves every field null. All fields are
 * boxed, so unset values are null rather than zero.
 */
package com.pelronor.modules.org.api.vo.org;

import com.pelronor.ta3.extend.OrgExtendVo;

public class ToAddOrgVo extends OrgExtendVo
{
  private static final long serialVersionUID = -1419722589903850561L;
  private String porgname;
  private Integer orglevel;
  private Integer isleaf;
  private String orgnamepath;
  private Integer effective;
  private Long porgid;
  private Integer yab003;
  private Integer yab139;
  /**
   * Neither constructor assigns this field; only setOrgid does.
   */
  private Long orgid;

  public Long getOrgid()
  {
    return this.orgid;
  }

  public void setOrgid(Long orgid) {
    this.orgid = orgid;
  }

  public String getPorgname() {
    return this.porgname;
  }

  public void setPorgname(String porgname) {
    this.porgname = porgname;
  }

  public Integer getOrglevel() {
    return this.orglevel;
  }

  public void setOrglevel(Integer orglevel) {
    this.orglevel = orglevel;
  }

  public Integer getIsleaf() {
    return this.isleaf;
  }

  public void setIsleaf(Integer isleaf) {
    this.isleaf = isleaf;
  }

  public String getOrgnamepath() {
    return this.orgnamepath;
  }

  public void setOrgnamepath(String orgnamepath) {
    this.orgnamepath = orgnamepath;
  }

  public Integer getEffective() {
    return this.effective;
  }

  public void setEffective(Integer effective) {
    this.effective = effective;
  }

  public Long getPorgid() {
    return this.porgid;
  }

  public void setPorgid(Long porgid) {
    this.porgid = porgid;
  }

  public Integer getYab003() {
    return this.yab003;
  }

  public void setYab003(Integer yab003) {
    this.yab003 = yab003;
  }

  public Integer getYab139() {
    return this.yab139;
  }

  public void setYab139(Integer yab139) {
    this.yab139 = yab139;
  }

  /**
   * Five of these parameters are Integers that are told apart only by position, so swapping
   * orglevel, isleaf, effective, yab003 or yab139 still compiles and silently stores values in the
   * wrong fields.
   */
  public ToAddOrgVo(String porgname, Integer orglevel, Integer isleaf, String orgnamepath, Integer effective, Long porgid, Integer yab003, Integer yab139)
  {
    this.porgname = porgname;
    this.orglevel = orglevel;
    this.isleaf = isleaf;
    this.orgnamepath = orgnamepath;
    this.effective = effective;
    this.porgid = porgid;
    this.yab003 = yab003;
    this.yab139 = yab139;
  }

  public ToAddOrgVo() {
  }
}
