/*
 * Each clearing method drops one cached lookup, keyed by login id, user id or URL; the last method
 * lists URLs exempt from access checks.
 */
package com.pelronor.modules.security.api.service;

import java.util.List;

/**
 * 账户权限服务: 清除人员、角色和资源的缓存; 不受权限控制的URL
 */
public interface IAccountPerviewService {

    void clearGetAccountByAccount(String loginId);

    void clearGetEnableRolesByUserId(Long userId);

    void clearGetUrlAuthToRoles(String url);

    void clearGetResourceByUrl(String url);

    /** 任何人都可访问的URL(不带开头的"/") */
    List<String> getNoSecurityUrls();
}
