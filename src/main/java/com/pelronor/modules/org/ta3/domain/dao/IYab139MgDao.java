/*
 * Declares insert, update, delete and lookups of Yab139MgPo records by yab003, optionally narrowed
 * by position id, plus a query that takes a list of OrgVo and returns strings.
 */
package com.pelronor.modules.org.ta3.domain.dao;

import com.pelronor.modules.org.api.vo.org.OrgVo;
import com.pelronor.modules.org.ta3.domain.po.impl.Yab139MgPo;

import java.util.List;

public interface IYab139MgDao {
	public void insertYab139Mg(Yab139MgPo yab139Mg);

	public void deleteYab139Mg(Yab139MgPo yab139Mg);

	public void updateYab139Mg(Yab139MgPo yab139Mg);

	public List<Yab139MgPo> getYab139MgByYab003(String yab003);

	public List<Yab139MgPo> getYab139MgByYab003AndPositionId(String yab003, Long positionId);

	public List<String> getYab139ByYab003s(List<OrgVo> orgs);
}
