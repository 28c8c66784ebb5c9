/*
 * Tests the cache manager under the Redis strategy in two ways: through the manager and services,
 * and directly against Redis through a Jedis connection. That connection is opened before each
 * test from the configured host and port and closed after it. The tests show that code-table
 * lookups write Redis keys of the form cacheName::key, and that the cache admin controller lists,
 * shows, deletes and clears those entries. They also show that a Long key comes back as text and
 * that an unknown cache name yields null keys.
 */
package com.pelronor.modules.cache.api.manager.impl;

import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.hasItem;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.pelronor.core.app.api.web.resultbaen.IResultBean;
import com.pelronor.core.common.api.config.impl.SysConfig;
import com.pelronor.modules.cache.api.manager.ITaCacheManager;
import com.pelronor.modules.codetable.api.domain.bpo.IAppCodeBpo;
import com.pelronor.test.RedisWebAppTestSupport;

import javax.annotation.Resource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.cache.Cache;

import redis.clients.jedis.Jedis;

/** configCacheStrategy=redis: taCacheManager hands on to redisTaCacheManager, whose entries are Redis keys. */
class RedisTaCacheManagerTest extends RedisWebAppTestSupport {
    @Resource(name = "taCacheManager")
    private ITaCacheManager taCacheManager;
    @Resource
    private IAppCodeBpo appCodeBpo;
    private Jedis redis;

    @BeforeEach
    void connect() {
        // Host and port come from SysConfig, so the test reads the same Redis the application
        // writes to. The port setting must parse as an integer, or setup fails.
        redis = new Jedis(SysConfig.getSysConfig("redisHostName"), Integer.parseInt(SysConfig.getSysConfig("redisPort")));
    }

    @AfterEach
    void close() {
        // Each test opens its own connection, so each one is closed here.
        redis.close();
    }

    @Test
    void codeTableLookupsFillRedis() {
        // The delegate's cache being a Spring Data RedisCache shows that the Redis strategy is in
        // effect.
        assertTrue(taCacheManager.getCache("appCodeCache") instanceof org.springframework.data.redis.cache.RedisCache);
        // Clearing first makes the absence check below meaningful, whatever earlier tests cached.
        appCodeBpo.clearAll();
        // The lookup of code sex with value 1 and a null third argument is stored under the key
        // sex.9999, and Redis holds it as appCodeCache::sex.9999.
        assertFalse(redis.exists("appCodeCache::sex.9999"));
        assertEquals("男", appCodeBpo.getAppCode("sex", "1", null).getCodeDESC());
        assertTrue(redis.exists("appCodeCache::sex.9999"));
        // getKeys reports keys without the cacheName:: prefix that Redis stores.
        assertTrue(taCacheManager.getKeys("appCodeCache").contains("sex.9999"));
    }

    @Test
    void adminPageListsCachesKeysAndValues() throws Exception {
        appCodeBpo.getAppCode("sex", "1", null);
        // The controller leaves its result bean in a request attribute for the view, so the test
        // reads it from there.
        IResultBean page = (IResultBean) mvc.perform(get("/cache/cacheMgAction.do"))
                .andReturn().getRequest().getAttribute(IResultBean.WEB_RESULT_BEAN);
        // Expects exactly two caches in this order, compared through the toString of the list of
        // option maps.
        assertEquals("[{name=appCodeCache, id=appCodeCache}, {name=orgCache, id=orgCache}]",
                page.getSelectData().get("cacheName").toString());
        mvc.perform(post("/cache/cacheMgAction!queryCacheList.do").param("cacheName", "appCodeCache"))
                .andExpect(jsonPath("$.gridsPageData.cacheGrid.list[*].cacheKey", hasItem("sex.9999")))
                .andExpect(jsonPath("$.gridsPageData.cacheGrid.list[*].cacheKeyType", hasItem("java.lang.String")));
        // The key and its type name are sent as text, and the controller uses the type name to
        // rebuild the key.
        IResultBean value = (IResultBean) mvc.perform(get("/cache/cacheMgAction!queryCacheByKey.do")
                        .param("cacheName", "appCodeCache").param("cacheKey", "sex.9999").param("cacheKeyType", "java.lang.String"))
                .andReturn().getRequest().getAttribute(IResultBean.WEB_RESULT_BEAN);
        // The value comes back serialized as JSON text, so the assertion looks for the quoted
        // codeDESC field.
        assertThat((String) value.getFieldsData().get("cacheValue"), containsString("\"codeDESC\":\"男\""));
    }

    @Test
    void deletesKeysAndClearsOneCacheOnly() throws Exception {
        Cache orgCache = taCacheManager.getCache("orgCache");
        orgCache.put("k1", "v1");
        // Keys of two types go into orgCache, alongside the appCodeCache entry made next. Later
        // steps can then show that deleting and clearing touch only the cache they name.
        orgCache.put(7L, "seven");
        appCodeBpo.getAppCode("sex", "1", null);
        // Redis keys are text: the Long key comes back as the String "7" and is found by it
        assertTrue(taCacheManager.getKeys("orgCache").contains("7"));
        assertEquals("seven", orgCache.get("7").get());
        // Several keys go in one request joined by #, with their types joined the same way in
        // matching order. Both types are sent as String because Redis returns the key 7 as text.
        mvc.perform(post("/cache/cacheMgAction!deleteCacheByKey.do").param("cacheName", "orgCache")
                        .param("cacheKey", "k1#7").param("cacheKeyType", "java.lang.String#java.lang.String"))
                .andExpect(jsonPath("$.success").value(true));
        assertFalse(redis.exists("orgCache::k1"));
        assertFalse(redis.exists("orgCache::7"));

        // k2 is added after the deletions so that clearing appCodeCache can be shown to leave
        // orgCache alone.
        orgCache.put("k2", "v2");
        mvc.perform(post("/cache/cacheMgAction!clearCache.do").param("cacheName", "appCodeCache"))
                .andExpect(jsonPath("$.success").value(true));
        assertEquals(0, taCacheManager.getKeys("appCodeCache").size());
        assertTrue(redis.exists("orgCache::k2"));
        // a cache that no one made has no keys
        assertNull(taCacheManager.getKeys("noSuchCache"));
        assertFalse(taCacheManager.getCacheNames().contains("noSuchCache"));
    }
}
