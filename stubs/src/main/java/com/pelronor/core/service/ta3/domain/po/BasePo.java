// Stand-in for the TA3 framework class com.pelronor.core.service.ta3.domain.po.BasePo: a persistent
// object that copies itself into a VO and reads as a map.
package com.pelronor.core.service.ta3.domain.po;

import com.pelronor.core.common.ta3.vo.BeanCopier;
import com.pelronor.core.domain.api.domain.po.IPo;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

public class BasePo implements IPo, Serializable {
    private static final long serialVersionUID = 1L;

    public <T> T toVo(T vo) {
        return BeanCopier.copy(this, vo);
    }

    public Map<String, Object> toMap() {
        return BeanCopier.toMap(this);
    }

    /** Copies each PO of pos into the VO at the same place of vos; gives vos. */
    public List toVos(List vos, List pos) throws IllegalAccessException, InvocationTargetException {
        for (int i = 0; i < pos.size(); i++) {
            BeanCopier.copy(pos.get(i), vos.get(i));
        }
        return vos;
    }
}
