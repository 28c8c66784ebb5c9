/*
 * Declares the contract for internal organizations. It covers reading single org nodes, lists and
 * trees; creating, editing, disabling, re-enabling, deleting and sorting orgs; and deciding which
 * orgs a position or user may manage. Several write methods take the operator's user id and
 * position id alongside the target. Tree methods return either a String or a list of maps. Four
 * tree methods have the same signatures as methods declared in IOrgCacheBpo in this package.
 */
package com.pelronor.modules.org.api.bpo;

import com.pelronor.core.common.api.context.ISysUser;
import com.pelronor.modules.org.api.vo.org.AddOrgVo;
import com.pelronor.modules.org.api.vo.org.AffiliatedOrgKeyVo;
import com.pelronor.modules.org.api.vo.org.EditOrgVo;
import com.pelronor.modules.org.api.vo.org.OrgVo;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 内设机构 服务类
 * </p>
 *
 */
public interface IOrgBpo {


    OrgVo getDepart(Long orgId);

    List<OrgVo> queryAllOrg(Long positionId);

    /**
     * containAllSubs and containSelf are separate flags, so a caller chooses deep or shallow
     * listing and whether to include the org itself independently. effective is a String rather
     * than a boolean, so the values it accepts are set by the implementation.
     */
    List<OrgVo> querySubOrgs(Long organizationId, boolean containAllSubs, boolean containSelf, String effective);

    AddOrgVo createOrg(AddOrgVo addOrgVo);

    String getMaxCostomNo(Long departId);

    OrgVo queryOrgNode(Long orgId);

    /**
     * 编辑内设机构
     */
    void editOrg(EditOrgVo editOrgVo, Long userId,Long positionId);

    void unUseOrg(Long orgId, Long userId, Long positionId);

    void reUseOrg(Long orgId, Long userId, Long positionId);

    String queryJsonOrgsTree();

    List<OrgVo> queryAffiliatedOrgs(Long userId);

    List<Long> queryPositionCouldManageOrgIds(Long positionId);

    /**
     * Takes the new direct org, the user whose affiliations change, the operator and the
     * operator's position. Affiliations arrive as AffiliatedOrgKeyVo keys, not OrgVo objects.
     */
    void updateDirectOrgAndAffiliatedOrgs(Long directOrgId, Long userId, Long operatorId, Long operatorPositionId, List<AffiliatedOrgKeyVo> affiliatedOrgKeyIds);

    String webQueryAsyncOrgTree(Long orgId, ISysUser sysUser);

    String queryAsyncOrgTreeNodes(Long orgId, Long positionId);

    void deleteOrg(Long orgId, Long operatorId, Long operatorPositionId);

    OrgVo getDepartByPositionId(Long positionId);

    void transOrgMg(Long positionId, Long targetPositionId);

    OrgVo getDepartByUserId(Long userId);

    List<OrgVo> getCurPositionOrgMgScope(Long positionId);

    List<OrgVo> getTargetPositionOrgMgScope(Long positionId);

    List<OrgVo> queryCopyPositionInOrgBySharePositionId(Long curPositionId, Long sharePositionId);

    /**
     * Pairs with webQueryAsyncOrgTree, but that method takes an ISysUser while this one takes a
     * plain position id, so the caller must pull the position id out itself.
     */
    void clearWebQueryAsyncOrgTree(Long orgId, Long positionId);

    void sortOrg(List<Long> orgIds, Long operatorId);

    /**
     * Deprecated, so callers get compiler warnings. queryOrgTreeNodesByUserId returns the same
     * List-of-maps shape, keyed by a user id instead of a position id.
     */
    @Deprecated
    List<Map<String, Object>> queryAllOrgTreeNodes(Long positionId);

    List<Map<String, Object>> queryOrgTreeNodesByUserId(Long userId);

}
