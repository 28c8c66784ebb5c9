// Stand-in for the TA3 framework class com.pelronor.core.common.api.exception.IllegalInputAppException:
// collects the business errors of several inputs (e.g. rows of an import); its message lists them all.
package com.pelronor.core.common.api.exception;

import java.util.ArrayList;
import java.util.List;

public class IllegalInputAppException extends AppException {
    private static final long serialVersionUID = 1L;
    private final List<AppException> exceptions = new ArrayList<AppException>();

    public IllegalInputAppException(String message) {
        super(message);
    }

    public void addException(AppException e) {
        exceptions.add(e);
    }

    public List<AppException> getExceptions() {
        return exceptions;
    }

    @Override
    public String getMessage() {
        StringBuilder sb = new StringBuilder(super.getMessage() == null ? "" : super.getMessage());
        for (AppException e : exceptions) {
            sb.append(sb.length() > 0 ? "\n" : "").append(e.getMessage());
        }
        return sb.toString();
    }
}
