/*
 * Declares cache-related operations for the org module: four tree reads with the same signatures
 * as in IOrgBpo, plus clear methods for deletes and updates of users, orgs, positions and menus.
 * The clear methods are keyed differently (login id, user id, org id, position id or a url
 * String), so each caller must hold the matching key.
 */
package com.pelronor.modules.org.api.bpo;

import com.pelronor.core.common.api.context.ISysUser;

import java.util.List;
import java.util.Map;

/**
 * 缓存更新清除的方法
 */
public interface IOrgCacheBpo {

    String webQueryAsyncOrgTree(Long orgId, ISysUser sysUser);

    void clearWebQueryAsyncOrgTree(Long orgId, Long positionId);

    String queryAsyncOrgTreeNodes(Long orgId, Long positionId);

    List<Map<String, Object>> queryOrgTreeNodesByUserId(Long userId);

    /**
     * Takes both loginId and userId, while updateUserCacheClear takes only loginId.
     */
    void deleteUserCacheClear(String loginId, Long userId);

    void updateUserCacheClear(String loginId);

    void deleteOrgCacheClear(Long orgId);

    void deletePositionCacheClear(Long positionId);

    void updatePositionUserCacheClear(Long userId);

    void updatePositionMenuCacheClear(String url);

    void deleteMenuCacheClear(String url);

    void updateMenuCacheClear(String url);
}
