/*
 * Evicts single entries from the account and permission cache named by cacheName and reads the
 * URLs configured as free of permission checks. Each clear method builds its key from a query name
 * and a parameter, so keys must match the way the cached lookups stored them.
 */
package com.pelronor.modules.security.spring.domain.service.impl;

import com.pelronor.core.common.api.config.impl.SysConfig;
import com.pelronor.modules.cache.api.manager.ITaCacheManager;
import com.pelronor.modules.security.api.service.IAccountPerviewService;

import java.util.Arrays;
import java.util.List;

/**
 * 账户权限缓存的清除: 缓存cacheName中, 各查询的结果以"查询名.参数(大写)"为key;
 * 不受权限控制的URL取自配置noSecurityUrls(逗号分隔)
 */
public class AccountPerviewServiceImpl implements IAccountPerviewService {
    private ITaCacheManager taCacheManager;
    private String cacheName;

    public void setTaCacheManager(ITaCacheManager taCacheManager) {
        this.taCacheManager = taCacheManager;
    }

    public void setCacheName(String cacheName) {
        this.cacheName = cacheName;
    }

    private void evict(String query, Object param) {
        // Key is query name, a dot, then the parameter uppercased: "abc" for getAccountByAccount
        // becomes "getAccountByAccount.ABC", and a null parameter becomes "NULL".
        taCacheManager.getCache(cacheName).evict(query + "." + String.valueOf(param).toUpperCase());
    }

    public void clearGetAccountByAccount(String loginId) {
        evict("getAccountByAccount", loginId);
    }

    public void clearGetEnableRolesByUserId(Long userId) {
        evict("getEnableRolesByUserId", userId);
    }

    public void clearGetUrlAuthToRoles(String url) {
        evict("getUrlAuthToRoles", url);
    }

    public void clearGetResourceByUrl(String url) {
        evict("getResourceByUrl", url);
    }

    public List<String> getNoSecurityUrls() {
        // Entries are not trimmed, and an empty setting yields a list holding one empty string;
        // the list is fixed-size.
        return Arrays.asList(SysConfig.getSysConfig("noSecurityUrls", "").split(","));
    }
}
