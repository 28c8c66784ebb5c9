// Stand-in for the TA3 framework class com.pelronor.ta3.extend.PositionExtendVo: the base of the
// position value objects, where a project adds its own position fields.
package com.pelronor.ta3.extend;

import com.pelronor.core.common.ta3.vo.BaseVo;

public class PositionExtendVo extends BaseVo {
    private static final long serialVersionUID = 1L;
}
