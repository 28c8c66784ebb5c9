// Stand-in for the TA3 framework class com.pelronor.core.app.api.util.ServiceLocator:
// gives static code the beans of the running Spring context (declared as a bean in the root XML).
package com.pelronor.core.app.api.util;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class ServiceLocator implements ApplicationContextAware {
    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) throws BeansException {
        applicationContext = context;
    }

    public static Object getService(String name) {
        if (applicationContext == null) {
            throw new IllegalStateException("the Spring context is not started");
        }
        return applicationContext.getBean(name);
    }

    public static <T> T getService(String name, Class<T> type) {
        return type.cast(getService(name));
    }
}
