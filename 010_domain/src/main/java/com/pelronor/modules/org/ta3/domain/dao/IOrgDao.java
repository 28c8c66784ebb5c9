package com.pelronor.modules.org.ta3.domain.dao;

import com.pelronor.modules.org.ta3.domain.po.impl.OrgPo;
import com.pelronor.modules.org.ta3.domain.po.impl.UserPo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract interface IOrgDao {
	public abstract OrgPo addOrg(OrgPo org);

	public abstract void deleteOrg(OrgPo org);

	public abstract void updateOrg(OrgPo org);

	public abstract OrgPo getOrgByOrgId(long orgId);

	public abstract List<OrgPo> queryAllOrg(long curPositionId);

	public abstract List<OrgPo> querySubOrgs(Long orgId, boolean containtAllSubs, boolean containtSelf,
			String effective);

	public abstract boolean sortOrgAsc(List<Long> orgIds, Long operator);

	public abstract OrgPo getDepart(Long orgId);

	public abstract OrgPo getDepartByUser(UserPo user);

	public abstract OrgPo getDepartBySameLevelDepartName(Long parentId, String departName);

	public abstract OrgPo getParentDepartByOrg(OrgPo org);

	public abstract OrgPo getParentDepartByDepartId(long departId);

	public abstract OrgPo getOrgByOrgName(String orgNamePath, String orgName);

	public abstract List<OrgPo> queryOrgsByOrgName(String orgName);

	public abstract OrgPo queryOrgNode(Long orgId);

	public abstract String getMaxCostomNo(Long parentId);

	public abstract Integer getMaxSortNo(Long parentId);

	public abstract List<OrgPo> getDepartsAndSelfByDepartId(Long departId, Long positionId);

	public abstract List<OrgPo> getDepartsAndSelfByDepartId(Long departId, Long positionId, String effective);

	public abstract List<OrgPo> queryAffiliatedOrgs(Long userId);

	public abstract void updateOrgManagerByOrgManager(Long positionId);

	public abstract OrgPo getBySerializableId(Serializable id);

	public abstract List<OrgPo> getOrgByPositionIdAndInSubOrgId(Long positionId, Long subOrgId);

	public abstract List<OrgPo> getCurPositionOrgMgScope(Long positionId);

	public abstract List<OrgPo> getTargetPositionOrgMgScope(Long positionId);

	public abstract OrgPo getDepartByPositionId(Long positionId);

	public abstract List<OrgPo> queryCopyPositionInOrgBySharePositionId(Long sharePositionId);

	public abstract List<OrgPo> selectByOrgNamePathAndOrgName(String orgNamePath, String orgName);

	public abstract void batchUpdateOrg(List<Map<Long, String>> updates);

	public abstract List<OrgPo> queryOrgByOrgids(Set<String> orgIds);
	public abstract boolean updateOrgManager(Long orgId, Long orgManId);
}
