package com.pelronor.test;

import com.pelronor.core.app.api.util.ServiceLocator;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * The web application with Redis chosen: sessions in Redis (profile redisSession) and
 * configCacheStrategy=redis. Redis must run at redisHostName:redisPort of sysconfig.properties
 * (127.0.0.1:6379; -DredisPort=N moves it). ServiceLocator points at this context while a test runs.
 */
@ActiveProfiles("redisSession")
@ContextHierarchy({ // the profile applies to the levels this class declares
        // With inheritLocations false, these levels replace the parent's levels of the same name.
        // The profile then makes the context cache key differ, so this context is separate from
        // the plain one.
        @ContextConfiguration(name = "root", locations = "classpath:spring/applicationContext.xml", inheritLocations = false),
        @ContextConfiguration(name = "mvc", locations = "classpath:spring/spring-mvc.xml", inheritLocations = false)})
public abstract class RedisWebAppTestSupport extends WebAppTestSupport {
    private static Object otherContext;

    @BeforeAll
    static void chooseRedis() {
        // Set for this class's tests and cleared again in restore().
        System.setProperty("configCacheStrategy", "redis");
        // Remembers the static context of ServiceLocator, so later test classes get it back.
        otherContext = ReflectionTestUtils.getField(ServiceLocator.class, "applicationContext");
    }

    @BeforeEach
    void locateServicesHere() {
        // Re-pointed before each test, because the other cached context may have set the shared
        // static field last.
        new ServiceLocator().setApplicationContext(webContext.getParent());
    }

    @AfterAll
    static void restore() {
        System.clearProperty("configCacheStrategy");
        // Given a Class, setField writes the static field.
        ReflectionTestUtils.setField(ServiceLocator.class, "applicationContext", otherContext);
    }
}
