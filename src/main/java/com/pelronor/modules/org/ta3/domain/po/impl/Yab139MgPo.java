/*
 * Persistent object whose only own state is a Yab139MgId key, set by the constructor or setId.
 */
package com.pelronor.modules.org.ta3.domain.po.impl;

import com.pelronor.core.service.ta3.domain.po.BasePo;
import com.pelronor.modules.org.api.vo.id.Yab139MgId;
import com.pelronor.modules.org.ta3.domain.po.IYab139Mg;

public class Yab139MgPo extends BasePo implements IYab139Mg {
    private static final long serialVersionUID = 516373775270897814L;

    private Yab139MgId id;

    /**
     * Leaves id null until setId is called.
     */
    public Yab139MgPo() {
    }

    public Yab139MgPo(Yab139MgId id) {
        this.id = id;
    }

    public Yab139MgId getId() {
        return this.id;
    }

    public void setId(Yab139MgId id) {
        this.id = id;
    }
}
