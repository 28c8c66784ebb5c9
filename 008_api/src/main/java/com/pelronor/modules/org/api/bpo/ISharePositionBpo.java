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

    List<SharePositionVo> getBySPositionId(Long operatePositionId);

    void delete(Long sspositionid, Long spositionid4Son);

    void insert(SharePositionVo sharePositionVo);

    SharePositionVo getSourcePositionByPositionId(Long spositionidDes);

}
