/*
 * Declares access to Yab139AdminScopePo records keyed by a composite Yab139AdminScopeId, with
 * lookup and delete per position. Two further queries return plain string lists, one by position
 * id and one by user id.
 */
package com.pelronor.modules.org.ta3.domain.dao;

import com.pelronor.modules.org.api.vo.id.Yab139AdminScopeId;
import com.pelronor.modules.org.ta3.domain.po.impl.Yab139AdminScopePo;

import java.util.List;

public interface IYab139AdminScopeDao {
	public Yab139AdminScopePo select(Yab139AdminScopeId id);

	public List<Yab139AdminScopePo> selectByPositionid(Long positionId);

	public Yab139AdminScopePo insert(Yab139AdminScopePo adminScope);

	public void update(Yab139AdminScopePo adminScope);

	public void delete(Yab139AdminScopePo adminScope);

	public void deleteByPositionid(Long positionId);

	public List<String> selectYab139ByPositionId(Long positionId);

	public List<String> selectByUserId(Long userId);
}
