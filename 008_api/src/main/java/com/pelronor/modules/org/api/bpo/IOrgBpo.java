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

    List<OrgVo> queryAllOrg(Long organizationId);

    List<OrgVo> querySubOrgs(Long organizationId, boolean isSelf, boolean fetchDisabledOrg, String orgName);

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

    List<OrgVo> queryAffiliatedOrgs(Long orgid);

    List<Long> queryPositionCouldManageOrgIds(Long positionId);

    void updateDirectOrgAndAffiliatedOrgs(Long positionId, Long directOrgId, Long operatorId, Long operatorPositionId, List<AffiliatedOrgKeyVo> affiliatedOrgKeyIds);

    String webQueryAsyncOrgTree(Long userId, ISysUser sysUser);

    String queryAsyncOrgTreeNodes(Long userId, Long positionId);

    void deleteOrg(Long operatorId, Long operatorPositionId, Long orgId);

    OrgVo getDepartByPositionId(Long positionId);

    void transOrgMg(Long departId, Long positionId);

    OrgVo getDepartByUserId(Long userId);

    List<OrgVo> getCurPositionOrgMgScope(Long positionId);

    List<OrgVo> getTargetPositionOrgMgScope(Long positionId);

    List<OrgVo> queryCopyPositionInOrgBySharePositionId(Long orgId, Long sharePositionId);

    void clearWebQueryAsyncOrgTree(Long userId, Long positionId);

    void sortOrg(List<Long> dtos, Long parentId);

    @Deprecated
    List<Map<String, Object>> queryAllOrgTreeNodes(Long organizationId);

    List<Map<String, Object>> queryOrgTreeNodesByUserId(Long departId);

}
