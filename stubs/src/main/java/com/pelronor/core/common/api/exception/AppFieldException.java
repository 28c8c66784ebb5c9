// Stand-in for the TA3 framework class com.pelronor.core.common.api.exception.AppFieldException:
// a business exception about one input field, whose name it carries.
package com.pelronor.core.common.api.exception;

public class AppFieldException extends AppException {
    private static final long serialVersionUID = 1L;
    private final String fieldName;

    public AppFieldException(String message, String fieldName) {
        super(message);
        this.fieldName = fieldName;
    }

    public String getFieldName() {
        return fieldName;
    }
}
