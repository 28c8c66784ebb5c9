package com.pelronor.modules.security.api.service;

/**
 * 账户权限服务: 清除人员、角色和资源的缓存
 */
public interface IAccountPerviewService {

    void clearGetAccountByAccount(String loginId);

    void clearGetEnableRolesByUserId(Long userId);

    void clearGetUrlAuthToRoles(String url);

    void clearGetResourceByUrl(String url);
}
