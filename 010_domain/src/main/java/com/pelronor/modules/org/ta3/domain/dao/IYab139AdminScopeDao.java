package com.pelronor.modules.org.ta3.domain.dao;

import com.pelronor.modules.org.api.vo.id.Yab139AdminScopeId;
import com.pelronor.modules.org.ta3.domain.po.impl.Yab139AdminScopePo;

import java.util.List;

public abstract interface IYab139AdminScopeDao {
	public abstract Yab139AdminScopePo select(Yab139AdminScopeId id);

	public abstract List<Yab139AdminScopePo> selectByPositionid(Long positionId);

	public abstract Yab139AdminScopePo insert(Yab139AdminScopePo adminScope);

	public abstract void update(Yab139AdminScopePo adminScope);

	public abstract void delete(Yab139AdminScopePo adminScope);

	public abstract void deleteByPositionid(Long positionId);

	public abstract List<String> selectYab139ByPositionId(Long positionId);

	public abstract List<String> selectByUserId(Long userId);
}
