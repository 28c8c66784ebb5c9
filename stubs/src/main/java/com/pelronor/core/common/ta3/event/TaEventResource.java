// Stand-in for the TA3 framework class com.pelronor.core.common.ta3.event.TaEventResource:
// what an event carries: its target (the event name) and its resource (the payload).
package com.pelronor.core.common.ta3.event;

public abstract class TaEventResource {

    public abstract String getTarget();

    public abstract Object getResource();
}
