package com.pelronor.modules.org.ta3.domain.dao;

import com.pelronor.modules.org.ta3.domain.po.impl.ManagerMgPo;

import java.util.Collection;
import java.util.List;

public abstract interface IManagerMgDao {
	public static final String SERVICEKEY = "managerMgDao";

	public abstract List<ManagerMgPo> selectByPositionid(Long positionId);

	public abstract List<ManagerMgPo> selectByOrgid(Long orgId);

	public abstract ManagerMgPo insert(ManagerMgPo managerMg);

	public abstract void update(ManagerMgPo managerMg);

	public abstract void delete(ManagerMgPo managerMg);

	public abstract void deleteByOrgid(Long orgId);

	public abstract void deleteByPositionid(Long positionId);

	public abstract void deleteAll(Collection<ManagerMgPo> managerMgs);

	public abstract void saveAll(Collection<ManagerMgPo> managerMgs);
}
