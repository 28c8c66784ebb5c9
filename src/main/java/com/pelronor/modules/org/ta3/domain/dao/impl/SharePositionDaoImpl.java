/*
 * Reads and writes SharePositionPo rows, whose composite id holds spositionid and dpositionid.
 * Each method delegates to the inherited HibernateDAO, either with an entity object or with an HQL
 * string whose positional parameters are bound from an Object array.
 */
package com.pelronor.modules.org.ta3.domain.dao.impl;

import com.pelronor.core.service.ta3.domain.dao.HibernateDAO;
import com.pelronor.modules.org.ta3.domain.dao.ISharePositionDao;
import com.pelronor.modules.org.ta3.domain.po.impl.SharePositionPo;

import java.util.List;

public class SharePositionDaoImpl extends HibernateDAO<SharePositionPo> implements ISharePositionDao {

	public List<SharePositionPo> selectBySpositionid(Long spositionid) {
        // The entity name is resolved from the DAO's generic type through getEntityClassName
        // instead of being written literally, so this query uses whatever name that method returns
        // for the class.
        return super.find("from "+getEntityClassName(super.getTClass().getName())+" sharePosition where sharePosition.id.spositionid = ?", new Object[]{spositionid});
    }

    public List<SharePositionPo> selectByDpositionid(Long dpositionid) {
        return super.find("from "+getEntityClassName(super.getTClass().getName())+" sharePosition where sharePosition.id.dpositionid = ?", new Object[]{dpositionid});
    }

    public void insert(SharePositionPo po) {
        super.save(po);
    }

    public void update(SharePositionPo po) {
        super.update(po);
    }

    public void delete(SharePositionPo po) {
        super.delete(po);
    }

	@Override
	public void deleteByDpositionid(Long dpositionid) {
		// Removes every row whose id carries this dpositionid with one HQL delete statement;
		// deleteBySpositionid does the same on the other id part.
		super.delete("delete from SharePositionPo sp where sp.id.dpositionid = ? ", new Object[]{dpositionid});	
	}
	
	@Override
	public void deleteBySpositionid(Long spositionid) {
		super.delete("delete from SharePositionPo sp where sp.id.spositionid = ? ",new Object[]{spositionid});
	}

	@Override
	public SharePositionPo getSharePosition(Long spositionid, Long dpositionid) {
		// Both id parts are matched, so this selects the single row for that composite key and
		// returns it as one entity.
		return super.get("from SharePositionPo sp where sp.id.spositionid = ? and sp.id.dpositionid=? ", new Object[] {spositionid, dpositionid});
	}



}
