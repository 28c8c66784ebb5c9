/*
 * Switches the cache proxy to Coherence for each test. It sets a system property and uses
 * reflection to null the proxy's private delegate field, so the next call picks a strategy again.
 * After each test both steps are repeated with the property removed, so other tests get the
 * default. The single test then walks the admin controller through the whole cycle: clear, fill by
 * code lookups, list, show one value, delete one key, list again, clear, and ask for an unknown
 * cache.
 */
package com.pelronor.modules.cache.ta3.app.controller;

import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.not;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.request;

import com.pelronor.core.app.api.web.resultbaen.IResultBean;
import com.pelronor.modules.cache.api.manager.ITaCacheManager;
import com.pelronor.modules.cache.api.manager.impl.CoherenceTaCacheManager;
import com.pelronor.modules.codetable.api.domain.bpo.IAppCodeBpo;
import com.pelronor.test.WebAppTestSupport;

import javax.annotation.Resource;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * configCacheStrategy=coherence: taCacheManager forwards to coherenceTaCacheManager (a Coherence member on 127.0.0.1).
 * The proxy picks its strategy once, so the test clears its choice before and after.
 */
class CacheMgCoherenceTest extends WebAppTestSupport {
    private static final String CACHE = "appCodeCache";

    @Resource(name = "taCacheManager")
    private ITaCacheManager taCacheManager;
    @Resource
    private IAppCodeBpo appCodeBpo;

    @BeforeEach
    void useCoherence() {
        // The property must be set before the delegate is cleared, because the proxy reads it when
        // it next picks a delegate.
        System.setProperty("configCacheStrategy", "coherence");
        // Nulling the field named taCacheManager inside the proxy forces a fresh choice. Without
        // it, the delegate picked earlier would stay in use.
        ReflectionTestUtils.setField(taCacheManager, "taCacheManager", null);
    }

    @AfterEach
    void backToDefault() {
        // Clearing only the property would leave the Coherence delegate in place, so the field is
        // nulled as well.
        System.clearProperty("configCacheStrategy");
        ReflectionTestUtils.setField(taCacheManager, "taCacheManager", null);
    }

    @Test
    void codeLookupsFillCoherenceCachesThatTheAdminPageManages() throws Exception {
        // This first request through the proxy triggers its choice of delegate, so the instanceof
        // check after it sees the Coherence manager. The clear also removes entries left over from
        // earlier runs.
        mvc.perform(post("/cache/cacheMgAction!clearCache.do").param("cacheName", CACHE));
        assertTrue(ReflectionTestUtils.getField(taCacheManager, "taCacheManager") instanceof CoherenceTaCacheManager);
        assertEquals(0, taCacheManager.getKeys(CACHE).size());

        // Code type and value joined by a dot make the key: sex with 1 gives sex.9999 here, and
        // yab139 with 0101 gives yab139.0101 below.
        assertEquals("男", appCodeBpo.getAppCode("sex", "1", "9999").getCodeDESC());
        appCodeBpo.getAppCode("yab139", "0101", false);
        mvc.perform(post("/cache/cacheMgAction!queryCacheList.do").param("cacheName", CACHE))
                .andExpect(jsonPath("$.gridsPageData.cacheGrid.list[*].cacheKey", hasItem("sex.9999")))
                .andExpect(jsonPath("$.gridsPageData.cacheGrid.list[*].cacheKey", hasItem("yab139.0101")));
        // The cacheValue entry is matched through its toString, so the check holds whatever type
        // the controller stored there.
        mvc.perform(get("/cache/cacheMgAction!queryCacheByKey.do").param("cacheName", CACHE)
                        .param("cacheKey", "sex.9999").param("cacheKeyType", "java.lang.String"))
                .andExpect(request().attribute(IResultBean.WEB_RESULT_BEAN, Matchers.hasProperty("fieldsData",
                        Matchers.hasEntry(Matchers.is("cacheValue"), Matchers.hasToString(Matchers.containsString("未说明"))))));

        // Only sex.9999 is deleted. The next listing checks that it is gone and that yab139.0101
        // is still there.
        mvc.perform(post("/cache/cacheMgAction!deleteCacheByKey.do").param("cacheName", CACHE)
                        .param("cacheKey", "sex.9999").param("cacheKeyType", "java.lang.String"))
                .andExpect(jsonPath("$.success").value(true));
        mvc.perform(post("/cache/cacheMgAction!queryCacheList.do").param("cacheName", CACHE))
                .andExpect(jsonPath("$.gridsPageData.cacheGrid.list[*].cacheKey", not(hasItem("sex.9999"))))
                .andExpect(jsonPath("$.gridsPageData.cacheGrid.list[*].cacheKey", hasItem("yab139.0101")));

        // Clearing at the end also leaves the cache empty for later tests.
        mvc.perform(post("/cache/cacheMgAction!clearCache.do").param("cacheName", CACHE));
        assertEquals(0, taCacheManager.getKeys(CACHE).size());
        // a cache that coherenceTaCacheManager does not offer has no keys to list
        mvc.perform(post("/cache/cacheMgAction!queryCacheList.do").param("cacheName", "noSuchCache"))
                .andExpect(jsonPath("$.gridsPageData.cacheGrid").doesNotExist());
    }
}
