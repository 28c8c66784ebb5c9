/*
 * Position value object that extends PositionExtendVo and is identified by a SharePositionId. The
 * id stays null until setId is called, because no constructor assigns it.
 */
package com.pelronor.modules.org.api.vo.position;

import com.pelronor.modules.org.api.vo.id.SharePositionId;
import com.pelronor.ta3.extend.PositionExtendVo;

public class SharePositionVo extends PositionExtendVo
{
  private static final long serialVersionUID = 4526760079634768538L;
  private SharePositionId id;

  public SharePositionId getId()
  {
    return this.id;
  }

  public void setId(SharePositionId id) {
    this.id = id;
  }
}
