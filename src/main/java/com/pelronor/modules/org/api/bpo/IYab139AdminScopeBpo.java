/*
 * Declares storage of per-position admin scope rows for yab139: select and delete by position id,
 * insert returning a Yab139AdminScopeVo, and listing yab139 Strings for a position or for a user.
 */
package com.pelronor.modules.org.api.bpo;

import com.pelronor.modules.org.api.vo.yab003.Yab139AdminScopeVo;

import java.util.List;

public interface IYab139AdminScopeBpo {

    List<Yab139AdminScopeVo> selectByPositionid(Long positionId);

    Yab139AdminScopeVo insert(Yab139AdminScopeVo adminScopeVo);

    void deleteByPositionid(Long positionId);

    List<String> selectYab139ByPositionId(Long positionId);

    List<String> selectByUserId(Long userId);
}
