package com.pelronor.modules.org.ta3.domain.dao;

import com.pelronor.modules.org.ta3.domain.po.impl.SharePositionPo;

import java.util.List;

public abstract interface ISharePositionDao {
	public static final String SERVICEKEY = "sharePositionDao";

	public abstract List<SharePositionPo> selectBySpositionid(Long sPositionId);

	public abstract List<SharePositionPo> selectByDpositionid(Long dPositionId);

	public abstract void insert(SharePositionPo sharePosition);

	public abstract void update(SharePositionPo sharePosition);

	public abstract void delete(SharePositionPo sharePosition);

	public abstract void deleteByDpositionid(Long dPositionId);

	public abstract void deleteBySpositionid(Long sPositionId);

	public abstract SharePositionPo getSharePosition(Long sPositionId, Long dPositionId);
}
