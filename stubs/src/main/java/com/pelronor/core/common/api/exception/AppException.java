// Stand-in for the TA3 framework class com.pelronor.core.common.api.exception.AppException:
// the unchecked business exception whose message is shown to the user.
package com.pelronor.core.common.api.exception;

public class AppException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public AppException(String message) {
        super(message);
    }

    public AppException(Throwable cause) {
        super(cause);
    }

    public AppException(String message, Throwable cause) {
        super(message, cause);
    }
}
