// Stand-in for the TA3 framework interface com.pelronor.core.common.api.context.ISysUser:
// the user a request or call acts for.
package com.pelronor.core.common.api.context;

public interface ISysUser {

    Long getUserid();

    /** The position the user acts in now. */
    IPosition getNowPosition();

    /** The id of the user's org. */
    String getOrgId();
}
