/*
 * Tests the cache admin controller under the default strategy, using orgCache. The tests check
 * that the page forwards to cacheMg.jsp with the cache names, that the list shows each key with
 * its type name, and that a typed key's value is shown as JSON on cacheInfo.jsp. They also cover
 * deleting several keys at once, clearing a cache, and refusing key types that no key in the cache
 * has. Every test that reads data calls fill() first, so none depends on the order in which tests
 * run.
 */
package com.pelronor.modules.cache.ta3.app.controller;

import static org.hamcrest.Matchers.hasItem;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.request;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.pelronor.core.app.api.web.resultbaen.IResultBean;
import com.pelronor.modules.cache.api.manager.ITaCacheManager;
import com.pelronor.test.WebAppTestSupport;

import java.util.Collections;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.cache.Cache;

class CacheMgControllerTest extends WebAppTestSupport {
    private static final String CACHE = "orgCache";

    @Resource(name = "taCacheManager")
    private ITaCacheManager taCacheManager;

    /**
     * Clears the cache first, so each test starts from exactly these two entries: a String key
     * holding a map and a Long key holding a String. The Long key is what makes parsing by key
     * type matter.
     */
    private Cache fill() {
        Cache cache = taCacheManager.getCache(CACHE);
        cache.clear();
        cache.put("k1", Collections.singletonMap("name", "v1"));
        cache.put(7L, "seven");
        return cache;
    }

    @Test
    void pageListsCacheNames() throws Exception {
        IResultBean bean = (IResultBean) mvc.perform(get("/cache/cacheMgAction.do"))
                .andExpect(forwardedUrl("/WEB-INF/views/cache/cacheMg.jsp"))
                .andReturn().getRequest().getAttribute(IResultBean.WEB_RESULT_BEAN);
        // orgCache is expected second in the select list, at index 1. Each option is a map with an
        // id entry.
        assertEquals(CACHE, ((java.util.Map<?, ?>) bean.getSelectData().get("cacheName").get(1)).get("id"));
    }

    @Test
    void listsKeysWithTheirTypes() throws Exception {
        fill();
        // The Long key is listed as the text 7 with the type name java.lang.Long, which is the
        // pair the other actions take back to find it.
        mvc.perform(post("/cache/cacheMgAction!queryCacheList.do").param("cacheName", CACHE))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.gridsPageData.cacheGrid.list[*].cacheKey", hasItem("k1")))
                .andExpect(jsonPath("$.gridsPageData.cacheGrid.list[*].cacheKey", hasItem("7")))
                .andExpect(jsonPath("$.gridsPageData.cacheGrid.list[*].cacheKeyType", hasItem("java.lang.Long")));
        // a blank cache name answers without a grid
        mvc.perform(post("/cache/cacheMgAction!queryCacheList.do").param("cacheName", " "))
                .andExpect(jsonPath("$.gridsPageData.cacheGrid").doesNotExist());
    }

    @Test
    void showsValueOfKeyAsJson() throws Exception {
        fill();
        // The text 7 with type java.lang.Long finds the entry stored under 7L. The value is shown
        // as JSON, so the String seven comes back wrapped in quotes.
        mvc.perform(get("/cache/cacheMgAction!queryCacheByKey.do").param("cacheName", CACHE)
                        .param("cacheKey", "7").param("cacheKeyType", "java.lang.Long"))
                .andExpect(forwardedUrl("/WEB-INF/views/cache/cacheInfo.jsp"))
                .andExpect(request().attribute(IResultBean.WEB_RESULT_BEAN,
                        org.hamcrest.Matchers.hasProperty("fieldsData",
                                org.hamcrest.Matchers.hasEntry("cacheValue", "\"seven\""))));
    }

    @Test
    void deletesKeysAndClears() throws Exception {
        Cache cache = fill();
        // After both parameters are split on #, each key is paired with the type at the same
        // position: k1 as String and 7 as Long.
        mvc.perform(post("/cache/cacheMgAction!deleteCacheByKey.do").param("cacheName", CACHE)
                        .param("cacheKey", "k1#7").param("cacheKeyType", "java.lang.String#java.lang.Long"))
                .andExpect(jsonPath("$.success").value(true));
        assertNull(cache.get("k1"));
        assertNull(cache.get(7L));

        // fill() puts both entries back, so clearing has something to remove, and the
        // assertNotNull below confirms it.
        fill();
        assertNotNull(cache.get("k1"));
        mvc.perform(post("/cache/cacheMgAction!clearCache.do").param("cacheName", CACHE))
                .andExpect(jsonPath("$.success").value(true));
        // After a clear, getKeys gives an empty collection rather than null, because the cache
        // itself still exists.
        assertEquals(0, taCacheManager.getKeys(CACHE).size());
    }

    // Key只按缓存中现有Key的类型解析; 其他类型拒绝
    @Test
    void refusesKeyTypesNoKeyOfTheCacheHas() throws Exception {
        fill();
        // The refusal comes back as status 500 with a plain-text message that gives the key type
        // first and then the key.
        mvc.perform(get("/cache/cacheMgAction!queryCacheByKey.do").param("cacheName", CACHE)
                        .param("cacheKey", "7").param("cacheKeyType", "java.util.Date"))
                .andExpect(status().isInternalServerError())
                .andExpect(content().string("缓存获取失败，缓存Key类型为：java.util.Date,缓存Key为：7"));
        // Deleting checks the key type the same way and fails with the same status.
        mvc.perform(post("/cache/cacheMgAction!deleteCacheByKey.do").param("cacheName", CACHE)
                        .param("cacheKey", "7").param("cacheKeyType", "java.util.Date"))
                .andExpect(status().isInternalServerError());
    }
}
