// Stand-in for the TA3 framework class com.pelronor.core.common.ta3.vo.BaseVo: a value object
// that copies itself into a PO and reads as a map.
package com.pelronor.core.common.ta3.vo;

import com.pelronor.core.common.api.vo.IVo;

import java.io.Serializable;
import java.util.Map;

public class BaseVo implements IVo, Serializable {
    private static final long serialVersionUID = 1L;

    public <T> T toPO(T po) {
        return BeanCopier.copy(this, po);
    }

    public Map toMap() {
        return BeanCopier.toMap(this);
    }
}
