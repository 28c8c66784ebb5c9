/*
 * Persists ManagerMgPo rows by passing each call to the inherited HibernateDAO methods. Each row's
 * composite id carries a positionid and an orgid. Lookups and bulk deletes filter on one half of
 * that id, while single and collection writes hand the entities straight to save, update and
 * delete.
 */
package com.pelronor.modules.org.ta3.domain.dao.impl;

import com.pelronor.core.service.ta3.domain.dao.HibernateDAO;
import com.pelronor.modules.org.ta3.domain.dao.IManagerMgDao;
import com.pelronor.modules.org.ta3.domain.po.impl.ManagerMgPo;

import java.util.Collection;
import java.util.List;

public class ManagerMgDaoImpl extends HibernateDAO<ManagerMgPo> implements IManagerMgDao {

	@Override
	public List<ManagerMgPo> selectByPositionid(Long positionid) {
		// The entity name is built at run time from the DAO's generic type, and the position id
		// binds to the single positional parameter.
		return super.find("from " + this.getEntityClassName(super.getTClass().getName())
                + " managerMg where managerMg.id.positionid = ?", new Object[]{positionid});
	}

	@Override
	public List<ManagerMgPo> selectByOrgid(Long orgid) {
		return super.find("from " + this.getEntityClassName(super.getTClass().getName()) + " managerMg where managerMg.id.orgid = ?", new Object[]{orgid});
	}

	@Override
	public ManagerMgPo insert(ManagerMgPo po) {
		// Returns the same reference it was given, after save.
		super.save(po);
		return po;
	}

	@Override
	public void update(ManagerMgPo po) {
		super.update(po);
	}

	@Override
	public void delete(ManagerMgPo po) {
		super.delete(po);
	}

	@Override
	public void deleteByOrgid(Long orgid) {
		// Removes every row whose id holds this orgid in one HQL delete statement.
		super.delete("delete from ManagerMgPo mg where mg.id.orgid=?", new Object[]{orgid});
	}

	@Override
	public void deleteByPositionid(Long positionid) {
		super.delete("delete from ManagerMgPo mg where mg.id.positionid=?", new Object[]{positionid});
	}

	@Override
	public void deleteAll(Collection<ManagerMgPo> entities){
		super.deleteAll(entities);
	}

	@Override
	public void saveAll(Collection<ManagerMgPo> entities) {
		super.saveAll(entities);
	}
}
