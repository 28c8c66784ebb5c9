/*
 * Carries an event payload: a target string and a TaParamDto, which getResource returns typed as
 * Object. The no-argument constructor leaves both fields null.
 */
package com.pelronor.modules.org.ta3.domain.event;

import com.pelronor.core.common.ta3.dto.TaParamDto;
import com.pelronor.core.common.ta3.event.TaEventResource;

public class OrgEventResource extends TaEventResource {

    private String target;

    private TaParamDto taParamDto;

    public String getTarget() {
        return target;
    }

    public Object getResource() {
        return taParamDto;
    }

    public OrgEventResource(String target, TaParamDto taParamDto) {
        this.target = target;
        this.taParamDto = taParamDto;
    }

    public OrgEventResource() {
    }

}
