/*
 * Declares persistence operations for ManagerMgPo records, which can be looked up or removed by
 * position id or by org id, and saved or deleted one at a time or as a collection.
 */
package com.pelronor.modules.org.ta3.domain.dao;

import com.pelronor.modules.org.ta3.domain.po.impl.ManagerMgPo;

import java.util.Collection;
import java.util.List;

public interface IManagerMgDao {
	public static final String SERVICEKEY = "managerMgDao";

	public List<ManagerMgPo> selectByPositionid(Long positionId);

	public List<ManagerMgPo> selectByOrgid(Long orgId);

	public ManagerMgPo insert(ManagerMgPo managerMg);

	public void update(ManagerMgPo managerMg);

	public void delete(ManagerMgPo managerMg);

	public void deleteByOrgid(Long orgId);

	public void deleteByPositionid(Long positionId);

	public void deleteAll(Collection<ManagerMgPo> managerMgs);

	public void saveAll(Collection<ManagerMgPo> managerMgs);
}
