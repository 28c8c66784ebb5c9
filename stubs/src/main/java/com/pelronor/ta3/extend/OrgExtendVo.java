// Stand-in for the TA3 framework class com.pelronor.ta3.extend.OrgExtendVo: the base of the
// org value objects, where a project adds its own org fields.
package com.pelronor.ta3.extend;

import com.pelronor.core.common.ta3.vo.BaseVo;

public class OrgExtendVo extends BaseVo {
    private static final long serialVersionUID = 1L;
}
