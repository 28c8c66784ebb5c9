/*
 * Event payload for the offline log event: it returns the target name and parameter DTO exactly as
 * given to the constructor, and LogOutEventPublish uses the target log_offline.
 */
package com.pelronor.modules.security.spring.app.event;

import com.pelronor.core.common.ta3.dto.TaParamDto;
import com.pelronor.core.common.ta3.event.TaEventResource;

public class OfflineEventResource extends TaEventResource {
	private String target;
	private TaParamDto taDto;
	
	public OfflineEventResource(String target, TaParamDto taDto){
		this.target = target;
		this.taDto =taDto; 
	}
	
	@Override
	public String getTarget() {
		return this.target;
	}

	@Override
	public Object getResource() {
		return this.taDto;
	}

}
