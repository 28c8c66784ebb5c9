/*
 * Persistent object for a share position whose only own state is a SharePositionId key, read and
 * replaced through getId and setId.
 */
package com.pelronor.modules.org.ta3.domain.po.impl;

import com.pelronor.core.service.ta3.domain.po.BasePo;
import com.pelronor.modules.org.api.vo.id.SharePositionId;
import com.pelronor.modules.org.ta3.domain.po.ISharePosition;

public class SharePositionPo extends BasePo implements ISharePosition {
    private static final long serialVersionUID = -7224998279607236729L;

    private SharePositionId id;

    /**
     * Leaves id null until setId is called.
     */
    public SharePositionPo() {
    }

    public SharePositionPo(SharePositionId id) {
        this.id = id;
    }

    public SharePositionId getId() {
        return this.id;
    }

    public void setId(SharePositionId id) {
        this.id = id;
    }
}
