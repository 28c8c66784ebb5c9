/*
 * Serves an admin page for inspecting and managing the caches held by the injected cache manager.
 * execute fills a select list with the cache names. queryCacheList lists one cache's keys as
 * display strings paired with their class names, and queryCacheByKey and deleteCacheByKey take
 * those pairs back to read or evict entries. keyType turns a class name back into a class only by
 * matching keys currently in the cache. clearCache empties a whole cache, and the data-only
 * handlers return "AJAX".
 */
package com.pelronor.modules.cache.ta3.app.controller;

import com.pelronor.core.app.api.util.JSonFactory;
import com.pelronor.core.app.ta3.web.controller.BaseController;
import com.pelronor.core.common.api.exception.AppException;
import com.pelronor.core.common.ta3.dto.TaParamDto;
import com.pelronor.modules.cache.api.manager.ITaCacheManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.cache.Cache;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping(value = "/cache")
public class CacheMgController extends BaseController {

    /**
     * Every handler reaches the caches through this one manager.
     */
    @Resource(name = "taCacheManager")
    private ITaCacheManager cacheManager;

    @RequestMapping("cacheMgAction.do")
    public String execute() throws AppException {
        Collection<String> cacheNames = this.cacheManager.getCacheNames();
        List<Map<String, String>> nameList = new ArrayList<Map<String, String>>();
        for (String cacheName : cacheNames) {
            // The cache name serves as both id and label, so the select submits the cache name
            // itself.
            Map<String, String> nameMap = new HashMap<String, String>();
            nameMap.put("id", cacheName);
            nameMap.put("name", cacheName);
            nameList.add(nameMap);
        }
        setSelectInputList("cacheName", nameList);
        return "/cache/cacheMg";
    }

    @RequestMapping("cacheMgAction!queryCacheList.do")
    public String queryCacheList() throws AppException {
        TaParamDto dto = getTaDto();
        String cacheName = dto.getAsString("cacheName");
        // A blank name sets no grid data but still answers "AJAX".
        if (StringUtils.isBlank(cacheName)) {
            return "AJAX";
        } else {
            Set<Object> cacheKeys = this.cacheManager.getKeys(cacheName);
            // A null key set leaves the grid unset rather than empty.
            if (cacheKeys == null) {
                return "AJAX";
            }
            List<Map<String, String>> keyList = new ArrayList<Map<String, String>>();
            for (Object key : cacheKeys) {
                Map<String, String> keyMap = new HashMap<String, String>();
                keyMap.put("cacheName", cacheName);
                // String keys are shown as-is and other keys as JSON, with the class name stored
                // beside them so the pair can be turned back into a key later. For example, an
                // Integer key 5 yields its bean2json text and cacheKeyType "java.lang.Integer".
                keyMap.put("cacheKey", key.getClass().equals(String.class) ? key.toString() : JSonFactory.bean2json(key));
                keyMap.put("cacheKeyType", key.getClass().getName());
                keyList.add(keyMap);
            }
            setList("cacheGrid", keyList);
        }
        return "AJAX";
    }

    @RequestMapping("cacheMgAction!queryCacheByKey.do")
    public String queryCacheByKey() throws AppException {
        TaParamDto dto = getTaDto();
        String cacheName = dto.getAsString("cacheName");
        String cacheKey = dto.getAsString("cacheKey");
        String cacheKeyType = dto.getAsString("cacheKeyType");
        if (StringUtils.isBlank(cacheName) || StringUtils.isBlank(cacheKey) || StringUtils.isBlank(cacheKeyType)) {
            // If any of the three parameters is blank, null is returned instead of a view name and
            // no data is set.
            return null;
        } else {
            Cache cache = this.cacheManager.getCache(cacheName);
            if (cache != null) {
                Cache.ValueWrapper valueWrapper = null;
                try {
                    // The type is compared by class name, so String keys are used raw and other
                    // keys are parsed from JSON into the class keyType finds. Any failure,
                    // including no current key of that type, becomes an AppException naming the
                    // type and key.
                    valueWrapper = cache.get(cacheKeyType.equals("java.lang.String") ? cacheKey : JSonFactory.json2bean(cacheKey, keyType(cacheName, cacheKeyType)));
                } catch (Exception e) {
                    throw new AppException("缓存获取失败，缓存Key类型为：" + cacheKeyType + ",缓存Key为：" + cacheKey);
                }
                setData("cacheName", cacheName);
                setData("cacheKey", cacheKey);
                setData("cacheKeyType", cacheKeyType);
                // A missing entry shows as an empty string. If the cache itself is not found,
                // nothing is set but the view is still returned.
                setData("cacheValue", valueWrapper == null ? "" : JSonFactory.bean2json(valueWrapper.get()));
            }
        }
        return "/cache/cacheInfo";
    }

    @RequestMapping("cacheMgAction!deleteCacheByKey.do")
    public String deleteCacheByKey() throws AppException {
        TaParamDto dto = getTaDto();
        String cacheName = dto.getAsString("cacheName");
        String cacheKey = dto.getAsString("cacheKey");
        String cacheKeyType = dto.getAsString("cacheKeyType");
        if (StringUtils.isBlank(cacheName) || StringUtils.isBlank(cacheKey) || StringUtils.isBlank(cacheKeyType)) {
            return "AJAX";
        } else {
            // Several keys arrive joined by '#', with their types joined the same way and paired
            // by position. For example, "a#b" with "java.lang.String#java.lang.String" evicts a
            // and then b.
            String[] cacheKeys = cacheKey.split("#");
            String[] cacheKeyTypes = cacheKeyType.split("#");
            Cache cache = this.cacheManager.getCache(cacheName);
            if (cache != null) {
                try {
                    // The loop runs once per key, taking the type at the same index.
                    for (int i = 0, len = cacheKeys.length; i < len; i++) {
                        cache.evict(cacheKeyTypes[i].equals("java.lang.String") ? cacheKeys[i] : JSonFactory.json2bean(cacheKeys[i], keyType(cacheName, cacheKeyTypes[i])));
                    }
                } catch (Exception e) {
                    // A failure stops the loop, and evictions already done stay done.
                    throw new AppException("缓存获取失败，缓存Key类型为：" + cacheKeyType + ",缓存Key为：" + cacheKey);
                }
            }
        }
        return "AJAX";
    }

    @RequestMapping("cacheMgAction!clearCache.do")
    public String clearCache() throws AppException {
        TaParamDto dto = getTaDto();
        String cacheName = dto.getAsString("cacheName");
        if (StringUtils.isBlank(cacheName)) {
            return "AJAX";
        } else {
            Cache cache = this.cacheManager.getCache(cacheName);
            // An unknown cache name is ignored.
            if (cache != null) {
                cache.clear();
            }
        }
        return "AJAX";
    }

    // 只解析为缓存中现有Key的类型(即queryCacheList列出的cacheKeyType), 其他类型不加载
    private Class<?> keyType(String cacheName, String cacheKeyType) throws ClassNotFoundException {
        // The key set is fetched again on each call, and the class of the first key whose class
        // name matches exactly is returned.
        Set<Object> cacheKeys = this.cacheManager.getKeys(cacheName);
        if (cacheKeys != null) {
            for (Object key : cacheKeys) {
                if (key.getClass().getName().equals(cacheKeyType)) {
                    return key.getClass();
                }
            }
        }
        // This is reached when no key matches or the key set is null.
        throw new ClassNotFoundException(cacheKeyType);
    }
}
