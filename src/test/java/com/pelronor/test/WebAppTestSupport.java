package com.pelronor.test;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * Starts the web application's own Spring XML (root context and MVC context) on the in-memory H2
 * of datasource.properties; the context is shared by all test classes.
 */
@SpringJUnitConfig
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({
        // The names root and mvc let a subclass replace a level by name.
        @ContextConfiguration(name = "root", locations = "classpath:spring/applicationContext.xml"),
        @ContextConfiguration(name = "mvc", locations = "classpath:spring/spring-mvc.xml")})
public abstract class WebAppTestSupport {
    @Autowired
    protected WebApplicationContext webContext;
    // Rebuilt before each test. A subclass's own @BeforeEach runs after this one and may replace
    // it.
    protected MockMvc mvc;

    @BeforeEach
    void buildMockMvc() {
        // MockMvc does not read web.xml. Only filters passed to addFilters run, so there are none
        // here.
        mvc = MockMvcBuilders.webAppContextSetup(webContext).build();
    }
}
