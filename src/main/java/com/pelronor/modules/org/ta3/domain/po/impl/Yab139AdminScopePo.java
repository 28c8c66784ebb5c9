/*
 * Persistent object whose only own state is a Yab139AdminScopeId key, set by the constructor or
 * setId.
 */
package com.pelronor.modules.org.ta3.domain.po.impl;

import com.pelronor.core.service.ta3.domain.po.BasePo;
import com.pelronor.modules.org.api.vo.id.Yab139AdminScopeId;
import com.pelronor.modules.org.ta3.domain.po.IYab139AdminScope;

public class Yab139AdminScopePo extends BasePo implements IYab139AdminScope {
    /**
     * A fixed serialVersionUID keeps serialized instances readable after recompiling, as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = -1406930699351103434L;

    private Yab139AdminScopeId id;

    /**
     * Leaves id null until setId is called.
     */
    public Yab139AdminScopePo() {
    }

    public Yab139AdminScopePo(Yab139AdminScopeId id) {
        this.id = id;
    }

    public Yab139AdminScopeId getId() {
        return this.id;
    }

    public void setId(Yab139AdminScopeId id) {
        this.id = id;
    }
}
