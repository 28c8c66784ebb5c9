/*
 * Persists Yab003LevelMgPo rows, which link to one another through the id fields yab003 and
 * pyab003. It uses the inherited HibernateDAO save and update methods and runs HQL queries for
 * deletes and lookups.
 */
package com.pelronor.modules.org.ta3.domain.dao.impl;

import com.pelronor.core.service.ta3.domain.dao.HibernateDAO;
import com.pelronor.modules.org.ta3.domain.dao.IYab003LevelMgDao;
import com.pelronor.modules.org.ta3.domain.po.impl.Yab003LevelMgPo;

import java.util.List;

public class Yab003LevelMgDaoImpl extends HibernateDAO<Yab003LevelMgPo> implements IYab003LevelMgDao{

	@Override
	public void insertYab003LevelMg(Yab003LevelMgPo yab003LevelMg){
		super.save(yab003LevelMg);
	}
	
	@Override
	public void deleteYab003LevelMgByYab003(String yab003){
		// Removes all rows whose id.yab003 matches, using one HQL delete statement.
		super.delete("delete from Yab003LevelMgPo ylm where ylm.id.yab003=?", new Object[]{yab003});
	}
	
	@Override
	public void updateYab003LevelMg(Yab003LevelMgPo yab003LevelMg){
		super.update(yab003LevelMg);
	}
	/**
	 * 根据父实体查询其子实体
	 */

	@Override
	public List<Yab003LevelMgPo> getYab003LevelMgByYab003(String yab003){
		// The argument is matched against pyab003, so the result holds the rows that name yab003
		// in that field, not the row for yab003 itself.
		return super.find("from Yab003LevelMgPo  ylm where ylm.id.pyab003=?", new Object[]{yab003});
	}
	@Override
	public List<Yab003LevelMgPo> getAllYab003Tree(){
		return super.find("select ylm from Yab003LevelMgPo ylm");
	}
	
}
