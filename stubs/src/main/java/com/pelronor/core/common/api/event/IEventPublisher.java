// Stand-in for the TA3 framework interface com.pelronor.core.common.api.event.IEventPublisher:
// publishes an event resource under an event name.
package com.pelronor.core.common.api.event;

import com.pelronor.core.common.ta3.event.TaEventResource;

public interface IEventPublisher {

    void publish(TaEventResource resource, String eventName);
}
