// Stand-in for the TA3 framework class com.pelronor.core.common.api.util.ReflectUtil: reflection helpers.
package com.pelronor.core.common.api.util;

import com.pelronor.core.common.ta3.vo.BeanCopier;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

public class ReflectUtil {

    /** Copies the non-null properties of source onto the writable properties of the same name of target. */
    public static void copyObjectToObjectNotNull(Object source, Object target) {
        BeanCopier.copy(source, target, true);
    }

    /**
     * Creates an object of the named class (no-argument constructor) and sets property fields[i] to values[i],
     * converted to the property's type (numbers may come as "12.0" from a spreadsheet); null values are skipped.
     * A class, property or value that does not fit throws SysLevelException.
     */
    public static Object generatorObjectFromArray(String[] fields, String[] values, String className) {
        Object obj;
        try {
            obj = Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new com.pelronor.core.common.api.exception.SysLevelException("cannot create " + className, e);
        }
        BeanWrapper bw = new BeanWrapperImpl(obj);
        for (int i = 0; i < fields.length; i++) {
            String value = i < values.length ? values[i] : null;
            if (value == null) {
                continue;
            }
            try {
                Class<?> type = bw.getPropertyType(fields[i]);
                if (type != null && Number.class.isAssignableFrom(org.springframework.util.ClassUtils.resolvePrimitiveIfNecessary(type))) {
                    if (value.trim().isEmpty()) {
                        continue;
                    }
                    value = new java.math.BigDecimal(value.trim()).stripTrailingZeros().toPlainString();
                }
                bw.setPropertyValue(fields[i], value);
            } catch (org.springframework.beans.BeansException | NumberFormatException e) {
                throw new com.pelronor.core.common.api.exception.SysLevelException(fields[i] + "=" + value + ": " + e.getMessage(), e);
            }
        }
        return obj;
    }

    /** Reads the property (through its getter) of an object. */
    public static Object getFieldValue(Object obj, String field) {
        return new BeanWrapperImpl(obj).getPropertyValue(field);
    }
}
