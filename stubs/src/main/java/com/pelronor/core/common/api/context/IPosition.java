// Stand-in for the TA3 framework's view of a position (the user's current position):
// its id and the id of its org.
package com.pelronor.core.common.api.context;

public interface IPosition {

    Long getPositionid();

    Long getOrgid();
}
