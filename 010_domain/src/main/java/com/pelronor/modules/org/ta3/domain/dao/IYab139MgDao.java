package com.pelronor.modules.org.ta3.domain.dao;

import com.pelronor.modules.org.api.vo.org.OrgVo;
import com.pelronor.modules.org.ta3.domain.po.impl.Yab139MgPo;

import java.util.List;

public abstract interface IYab139MgDao {
	public abstract void insertYab139Mg(Yab139MgPo yab139Mg);

	public abstract void deleteYab139Mg(Yab139MgPo yab139Mg);

	public abstract void updateYab139Mg(Yab139MgPo yab139Mg);

	public abstract List<Yab139MgPo> getYab139MgByYab003(String yab003);

	public abstract List<Yab139MgPo> getYab139MgByYab003AndPositionId(String yab003, Long positionId);

	public abstract List<String> getYab139ByYab003s(List<OrgVo> orgs);
}
