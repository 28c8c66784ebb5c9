/*
 * Reads and changes share-position links between a source position and a target position through
 * ISharePositionDao, converting each SharePositionPo to or from a SharePositionVo. Lookup by
 * source returns every link, while lookup by target returns only the first link or null.
 */
package com.pelronor.modules.org.ta3.domain.bpo;

import com.pelronor.core.service.ta3.domain.bpo.TaBaseBpo;
import com.pelronor.modules.org.api.bpo.ISharePositionBpo;
import com.pelronor.modules.org.api.vo.position.SharePositionVo;
import com.pelronor.modules.org.ta3.domain.dao.ISharePositionDao;
import com.pelronor.modules.org.ta3.domain.po.impl.SharePositionPo;

import java.util.ArrayList;
import java.util.List;

public class SharePositionBpo extends TaBaseBpo implements ISharePositionBpo {

	private ISharePositionDao sharePositionDao;

	public void setSharePositionDao(ISharePositionDao sharePositionDao) {
		this.sharePositionDao = sharePositionDao;
	}

	public List<SharePositionVo> getBySPositionId(Long positionId) {
		List<SharePositionVo> voList = new ArrayList<SharePositionVo>();
		List<SharePositionPo> poList = new ArrayList<SharePositionPo>();
		poList= sharePositionDao.selectBySpositionid(positionId);
		for(SharePositionPo sharePositionPo :poList){
			voList.add(sharePositionPo.toVo(new SharePositionVo()));
		}
	    return voList;
	}
	
	public void delete(Long spositionid, Long delPositionId) {
		// The link is found by both position ids and that PO is passed to delete.
		SharePositionPo po = sharePositionDao.getSharePosition(spositionid, delPositionId);
		sharePositionDao.delete(po);
	}

	public void insert(SharePositionVo sp) {
		sharePositionDao.insert(sp.toPO(new SharePositionPo()));
	}
	
	public SharePositionVo getSourcePositionByPositionId(Long positionId) {
		List<SharePositionPo> sps = sharePositionDao.selectByDpositionid(positionId);
		// A null or empty result gives null; when several links name this target, only the first
		// one is used.
		if(null != sps && sps.size() > 0){
			return sps.get(0).toVo(new SharePositionVo());
		}
		return null;
	}

}
