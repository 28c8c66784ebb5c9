// Stand-in for the TA3 framework's property copying between VOs and POs: copies the readable
// properties of one bean to the writable properties of the same name of another, converting
// simple types (String, numbers, dates) where they differ.
package com.pelronor.core.common.ta3.vo;

import java.beans.PropertyDescriptor;
import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

public class BeanCopier {

    public static <T> T copy(Object from, T to) {
        return copy(from, to, false);
    }

    /** As copy(from, to); with skipNulls a property that is null in from keeps its value in to. */
    public static <T> T copy(Object from, T to, boolean skipNulls) {
        BeanWrapper source = new BeanWrapperImpl(from);
        BeanWrapper target = new BeanWrapperImpl(to);
        for (PropertyDescriptor pd : source.getPropertyDescriptors()) {
            String name = pd.getName();
            if ("class".equals(name) || !source.isReadableProperty(name) || !target.isWritableProperty(name)) {
                continue;
            }
            Object value = source.getPropertyValue(name);
            if (value == null && skipNulls) {
                continue;
            }
            Class<?> type = target.getPropertyType(name);
            if (value != null && type != null && !type.isInstance(value) && !type.isPrimitive()) {
                if (!(value instanceof String || value instanceof Number || value instanceof java.util.Date)) {
                    continue;
                }
                value = convert(value, type);
            }
            target.setPropertyValue(name, value);
        }
        return to;
    }

    private static Object convert(Object value, Class<?> type) {
        if (type == String.class) {
            return value.toString();
        }
        if (value instanceof java.util.Date && java.util.Date.class.isAssignableFrom(type)) {
            long time = ((java.util.Date) value).getTime();
            return type == java.sql.Timestamp.class ? new java.sql.Timestamp(time)
                    : type == java.sql.Date.class ? new java.sql.Date(time) : new java.util.Date(time);
        }
        return value;
    }

    public static Map<String, Object> toMap(Object bean) {
        BeanWrapper source = new BeanWrapperImpl(bean);
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (PropertyDescriptor pd : source.getPropertyDescriptors()) {
            if (!"class".equals(pd.getName()) && source.isReadableProperty(pd.getName())) {
                map.put(pd.getName(), source.getPropertyValue(pd.getName()));
            }
        }
        return map;
    }
}
