// Stand-in for the TA3 framework class com.pelronor.core.common.api.util.ReflectUtil: reflection helpers.
package com.pelronor.core.common.api.util;

import java.beans.PropertyDescriptor;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

public class ReflectUtil {

    /** Copies the non-null properties of source onto the writable properties of the same name of target. */
    public static void copyObjectToObjectNotNull(Object source, Object target) {
        BeanWrapper from = new BeanWrapperImpl(source);
        BeanWrapper to = new BeanWrapperImpl(target);
        for (PropertyDescriptor pd : from.getPropertyDescriptors()) {
            String name = pd.getName();
            if (from.isReadableProperty(name) && to.isWritableProperty(name) && from.getPropertyValue(name) != null) {
                to.setPropertyValue(name, from.getPropertyValue(name));
            }
        }
    }
}
