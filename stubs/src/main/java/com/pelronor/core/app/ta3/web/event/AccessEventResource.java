/* Stand-in for the TA3 framework class com.pelronor.core.app.ta3.web.event.AccessEventResource:
   the resource of an access event (access_log): its target and the parameters (menuId, user). */
package com.pelronor.core.app.ta3.web.event;

import com.pelronor.core.common.ta3.dto.TaParamDto;
import com.pelronor.core.common.ta3.event.TaEventResource;

public class AccessEventResource extends TaEventResource {
    private final String target;
    private final TaParamDto dto;

    public AccessEventResource(String target, TaParamDto dto) {
        this.target = target;
        this.dto = dto;
    }

    @Override
    public String getTarget() {
        return target;
    }

    @Override
    public Object getResource() {
        return dto;
    }
}
