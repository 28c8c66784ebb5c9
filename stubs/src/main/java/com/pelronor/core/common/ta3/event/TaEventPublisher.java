// Stand-in for the TA3 framework class com.pelronor.core.common.ta3.event.TaEventPublisher:
// hands each event resource to the listeners registered in the Spring context
// (ApplicationListener / @EventListener of the resource type, as a PayloadApplicationEvent).
package com.pelronor.core.common.ta3.event;

import com.pelronor.core.common.api.event.IEventPublisher;

import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.ApplicationEventPublisherAware;

public class TaEventPublisher implements IEventPublisher, ApplicationEventPublisherAware {
    private ApplicationEventPublisher applicationEventPublisher;

    @Override
    public void setApplicationEventPublisher(ApplicationEventPublisher applicationEventPublisher) {
        this.applicationEventPublisher = applicationEventPublisher;
    }

    @Override
    public void publish(TaEventResource resource, String eventName) {
        applicationEventPublisher.publishEvent(resource);
    }
}
