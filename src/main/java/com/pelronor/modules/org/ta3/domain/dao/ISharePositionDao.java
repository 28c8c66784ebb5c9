/*
 * Declares access to SharePositionPo records, each pairing an sPositionId with a dPositionId.
 * Records can be looked up and bulk-deleted from either side, and getSharePosition returns the
 * single record for a given pair.
 */
package com.pelronor.modules.org.ta3.domain.dao;

import com.pelronor.modules.org.ta3.domain.po.impl.SharePositionPo;

import java.util.List;

public interface ISharePositionDao {
	public static final String SERVICEKEY = "sharePositionDao";

	public List<SharePositionPo> selectBySpositionid(Long sPositionId);

	public List<SharePositionPo> selectByDpositionid(Long dPositionId);

	public void insert(SharePositionPo sharePosition);

	public void update(SharePositionPo sharePosition);

	public void delete(SharePositionPo sharePosition);

	public void deleteByDpositionid(Long dPositionId);

	public void deleteBySpositionid(Long sPositionId);

	public SharePositionPo getSharePosition(Long sPositionId, Long dPositionId);
}
