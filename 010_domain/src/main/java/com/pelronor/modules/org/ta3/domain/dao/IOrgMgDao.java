package com.pelronor.modules.org.ta3.domain.dao;

import com.pelronor.modules.org.api.vo.id.OrgMgId;
import com.pelronor.modules.org.ta3.domain.po.impl.OrgMgPo;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public abstract interface IOrgMgDao {
	public static final String SERVICEKEY = "orgMgDao";

	public abstract OrgMgPo select(OrgMgId id);

	public abstract List<OrgMgPo> selectByPositionid(Long positionId);

	public abstract List<OrgMgPo> selectByOrgid(Long orgId);

	public abstract void insert(OrgMgPo orgMg);

	public abstract void update(OrgMgPo orgMg);

	public abstract void delete(OrgMgPo orgMg);

	public abstract void deleteByPositionid(Long positionId);

	public abstract void deleteByOrgid(Long orgId);

	public abstract List<Long> queryPositionCouldManageOrgIds(Long positionId);

	public abstract List<String> queryUserCouldManageOrgIdPaths(Long userId, Date date);

	public abstract List<Long> queryUserCouldManageOrgIds(Long userId, Date date);

	public abstract OrgMgPo selectByOrgAndPosition(Long orgId, Long positionId);

	public abstract void deleteAll(Collection<OrgMgPo> orgMgs);
}
