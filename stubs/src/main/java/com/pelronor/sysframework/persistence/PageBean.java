// Stand-in for the TA3 framework class com.pelronor.sysframework.persistence.PageBean: one page of a
// grid's rows; a start or limit that is not given counts as 0.
package com.pelronor.sysframework.persistence;

import com.pelronor.core.common.ta3.base.Page;

public class PageBean extends Page<Object> {

    public void setStart(Integer start) {
        setStart(start == null ? 0 : start.intValue());
    }

    public void setLimit(Integer limit) {
        setLimit(limit == null ? 0 : limit.intValue());
    }
}
