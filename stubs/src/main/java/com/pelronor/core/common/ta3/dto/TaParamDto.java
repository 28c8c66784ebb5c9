// Stand-in for the TA3 framework class com.pelronor.core.common.ta3.dto.TaParamDto:
// the request parameters of one call (a map) and the user who makes it.
package com.pelronor.core.common.ta3.dto;

import com.alibaba.fastjson.JSON;
import com.pelronor.core.common.api.context.ISysUser;
import com.pelronor.core.common.api.dto.IDto;
import com.pelronor.core.common.api.util.ValidateUtil;

import java.util.HashMap;

public class TaParamDto extends HashMap<String, Object> implements IDto {
    private static final long serialVersionUID = 1L;
    private ISysUser user;

    public ISysUser getUser() {
        return user;
    }

    public void setUser(ISysUser user) {
        this.user = user;
    }

    public TaParamDto append(String key, Object value) {
        put(key, value);
        return this;
    }

    public String getAsString(String key) {
        Object value = get(key);
        if (value instanceof String[]) {
            String[] values = (String[]) value;
            return values.length == 0 ? null : values[0];
        }
        return value == null ? null : value.toString();
    }

    public Long getAsLong(String key) {
        Object value = get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        String str = getAsString(key);
        return str == null || str.trim().isEmpty() ? null : Long.valueOf(str.trim());
    }

    public boolean isEmpty(String key) {
        return ValidateUtil.isEmpty(get(key));
    }

    public boolean isNotEmpty(String key) {
        return !isEmpty(key);
    }

    public String[] getAsStringArray(String key) {
        Object value = get(key);
        if (value == null) {
            return new String[0];
        }
        if (value instanceof String[]) {
            return (String[]) value;
        }
        return value.toString().split(",");
    }

    /** The menu of the call: parameter menuid, or ___businessId that a menu click sends. */
    public String getMenuid() {
        return isEmpty("menuid") ? getAsString("___businessId") : getAsString("menuid");
    }

    /** The page size of grid gridId (parameter gridId_limit, or limit). */
    public Integer getLimit(String gridId) {
        return getGridInt(gridId, "limit");
    }

    /** The first row of grid gridId (parameter gridId_start, or start). */
    public Integer getStart(String gridId) {
        return getGridInt(gridId, "start");
    }

    private Integer getGridInt(String gridId, String name) {
        String value = getAsString(gridId + "_" + name);
        if (value == null) {
            value = getAsString(name);
        }
        return value == null || value.trim().isEmpty() ? null : Integer.valueOf(value.trim());
    }

    /** Copies the entries whose names match properties of the class into a new object of it. */
    public <T> T toVO(Class<T> clazz) {
        return JSON.parseObject(JSON.toJSONString(this), clazz);
    }
}
