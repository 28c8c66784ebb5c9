/*
 * Declares the data-access contract for organisation records (OrgPo): create, update and delete,
 * single lookups by id, name or name path, and tree queries over sub-organisations, departments
 * and parent departments. Several queries take a position id alongside the org id, and some take
 * an effective filter passed as a String.
 */
package com.pelronor.modules.org.ta3.domain.dao;

import com.pelronor.modules.org.ta3.domain.po.impl.OrgPo;
import com.pelronor.modules.org.ta3.domain.po.impl.UserPo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface IOrgDao {
	public OrgPo addOrg(OrgPo org);

	public void deleteOrg(OrgPo org);

	public void updateOrg(OrgPo org);

	/**
	 * Takes a primitive long, so a null id cannot be passed here, unlike the Long parameters
	 * elsewhere in this interface.
	 */
	public OrgPo getOrgByOrgId(long orgId);

	public List<OrgPo> queryAllOrg(long curPositionId);

	/**
	 * The two booleans are independent, so callers get four combinations of the all-subs and self
	 * options.
	 */
	public List<OrgPo> querySubOrgs(Long orgId, boolean containtAllSubs, boolean containtSelf,
			String effective);

	/**
	 * Reports its outcome as a boolean and takes the operator id along with the list of org ids.
	 */
	public boolean sortOrgAsc(List<Long> orgIds, Long operator);

	public OrgPo getDepart(Long orgId);

	public OrgPo getDepartByUser(UserPo user);

	public OrgPo getDepartBySameLevelDepartName(Long parentId, String departName);

	public OrgPo getParentDepartByOrg(OrgPo org);

	public OrgPo getParentDepartByDepartId(long departId);

	public OrgPo getOrgByOrgName(String orgNamePath, String orgName);

	public List<OrgPo> queryOrgsByOrgName(String orgName);

	public OrgPo queryOrgNode(Long orgId);

	/**
	 * The custom number comes back as a String and the sort number as an Integer, both keyed by
	 * parent id; the boxed Integer return type can be null.
	 */
	public String getMaxCostomNo(Long parentId);

	public Integer getMaxSortNo(Long parentId);

	/**
	 * Overloaded: this form has no effective filter, and the next one adds it as a String.
	 */
	public List<OrgPo> getDepartsAndSelfByDepartId(Long departId, Long positionId);

	public List<OrgPo> getDepartsAndSelfByDepartId(Long departId, Long positionId, String effective);

	public List<OrgPo> queryAffiliatedOrgs(Long userId);

	public void updateOrgManagerByOrgManager(Long positionId);

	public OrgPo getBySerializableId(Serializable id);

	public List<OrgPo> getOrgByPositionIdAndInSubOrgId(Long positionId, Long subOrgId);

	public List<OrgPo> getCurPositionOrgMgScope(Long positionId);

	public List<OrgPo> getTargetPositionOrgMgScope(Long positionId);

	public OrgPo getDepartByPositionId(Long positionId);

	public List<OrgPo> queryCopyPositionInOrgBySharePositionId(Long sharePositionId);

	public List<OrgPo> selectByOrgNamePathAndOrgName(String orgNamePath, String orgName);

	/**
	 * Takes a list of maps from Long to String as one batch.
	 */
	public void batchUpdateOrg(List<Map<Long, String>> updates);

	/**
	 * Org ids arrive as a Set of Strings rather than Longs, so duplicates are already collapsed
	 * before the call.
	 */
	public List<OrgPo> queryOrgByOrgids(Set<String> orgIds);
	public boolean updateOrgManager(Long orgId, Long orgManId);
}
