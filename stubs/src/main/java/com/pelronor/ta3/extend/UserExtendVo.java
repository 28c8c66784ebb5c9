// Stand-in for the TA3 framework class com.pelronor.ta3.extend.UserExtendVo: the base of the
// user value objects, where a project adds its own user fields.
package com.pelronor.ta3.extend;

import com.pelronor.core.common.ta3.vo.BaseVo;

public class UserExtendVo extends BaseVo {
    private static final long serialVersionUID = 1L;
}
