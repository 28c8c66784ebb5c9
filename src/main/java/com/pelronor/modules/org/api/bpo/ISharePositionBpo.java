/*
 * Declares access to share links between a source position (spositionid) and a destination
 * (dpositionid): list by source, delete one pair, insert a SharePositionVo, and look up the source
 * for a given destination.
 */
package com.pelronor.modules.org.api.bpo;

import com.pelronor.modules.org.api.vo.position.SharePositionVo;

import java.util.List;

/**
 * <p>
 * 岗位共享表 服务类
 * </p>
 *
 */
public interface ISharePositionBpo{

    List<SharePositionVo> getBySPositionId(Long spositionid);

    void delete(Long spositionid, Long dpositionid);

    void insert(SharePositionVo sharePositionVo);

    SharePositionVo getSourcePositionByPositionId(Long dpositionid);

}
