/*
 * Organization value object that extends OrgExtendVo with an OrgMgId identifier. The id is set
 * through the constructor or the setter, and the no-arg constructor leaves it null.
 */
package com.pelronor.modules.org.api.vo.org;

import com.pelronor.modules.org.api.vo.id.OrgMgId;
import com.pelronor.ta3.extend.OrgExtendVo;

public class OrgMgVo extends OrgExtendVo
{
  private static final long serialVersionUID = -824698697948817638L;
  private OrgMgId id;

  public OrgMgId getId()
  {
    return this.id;
  }

  public void setId(OrgMgId id) {
    this.id = id;
  }

  public OrgMgVo(OrgMgId id)
  {
    this.id = id;
  }

  public OrgMgVo() {
  }
}
