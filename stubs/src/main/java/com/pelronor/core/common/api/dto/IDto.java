// Stand-in for the TA3 framework interface com.pelronor.core.common.api.dto.IDto:
// a map of request or call parameters with typed getters.
package com.pelronor.core.common.api.dto;

import java.util.Map;

public interface IDto extends Map<String, Object> {

    String getAsString(String key);

    Long getAsLong(String key);
}
