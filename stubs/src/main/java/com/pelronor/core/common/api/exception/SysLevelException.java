// Stand-in for the TA3 framework class com.pelronor.core.common.api.exception.SysLevelException:
// an unchecked system-level error (e.g. a value that cannot be put into an object).
package com.pelronor.core.common.api.exception;

public class SysLevelException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public SysLevelException(String message, Throwable cause) {
        super(message, cause);
    }
}
