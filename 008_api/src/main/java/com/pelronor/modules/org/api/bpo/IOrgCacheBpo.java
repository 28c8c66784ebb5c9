package com.pelronor.modules.org.api.bpo;

import com.pelronor.core.common.api.context.ISysUser;

import java.util.List;
import java.util.Map;

/**
 * 缓存更新清除的方法
 */
public interface IOrgCacheBpo {

    String webQueryAsyncOrgTree(Long userId, ISysUser sysUser);

    void clearWebQueryAsyncOrgTree(Long userId, Long positionId);

    String queryAsyncOrgTreeNodes(Long userId, Long positionId);

    List<Map<String, Object>> queryOrgTreeNodesByUserId(Long departId);

    void deleteUserCacheClear(String delUserCache, Long userId);

    void updateUserCacheClear(String updateUserCache);

    void deleteOrgCacheClear(Long orgId);

    void deletePositionCacheClear(Long positionId);

    void updatePositionUserCacheClear(Long positionId);

    void updatePositionMenuCacheClear(String PositionMenuCache);

    void deleteMenuCacheClear(String deleteMenuCache);

    void updateMenuCacheClear(String deleteMenuCache);
}
