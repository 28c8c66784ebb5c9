/*
 * Declares access to OrgMgPo records, keyed by a composite OrgMgId, that pair an org id with a
 * position id. Records can be read by key, by org and position together, or by either side alone,
 * and deleted singly, by either side or as a collection.
 */
package com.pelronor.modules.org.ta3.domain.dao;

import com.pelronor.modules.org.api.vo.id.OrgMgId;
import com.pelronor.modules.org.ta3.domain.po.impl.OrgMgPo;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface IOrgMgDao {
	public static final String SERVICEKEY = "orgMgDao";

	public OrgMgPo select(OrgMgId id);

	public List<OrgMgPo> selectByPositionid(Long positionId);

	public List<OrgMgPo> selectByOrgid(Long orgId);

	public void insert(OrgMgPo orgMg);

	public void update(OrgMgPo orgMg);

	public void delete(OrgMgPo orgMg);

	public void deleteByPositionid(Long positionId);

	public void deleteByOrgid(Long orgId);

	public List<Long> queryPositionCouldManageOrgIds(Long positionId);

	/**
	 * The user-scoped queries take a Date and return org id paths as Strings or org ids as Longs;
	 * the position-scoped one takes no date.
	 */
	public List<String> queryUserCouldManageOrgIdPaths(Long userId, Date date);

	public List<Long> queryUserCouldManageOrgIds(Long userId, Date date);

	public OrgMgPo selectByOrgAndPosition(Long orgId, Long positionId);

	public void deleteAll(Collection<OrgMgPo> orgMgs);
}
