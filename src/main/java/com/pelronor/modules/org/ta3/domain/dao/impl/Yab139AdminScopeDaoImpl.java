/*
 * Maintains Yab139AdminScopePo rows, whose composite id pairs a positionid with a yab139 value.
 * Besides per-entity save, update and delete through HibernateDAO, it offers HQL lookups by
 * position, plus a join that collects the yab139 values a user reaches through UserPositionPo
 * links to positions.
 */
package com.pelronor.modules.org.ta3.domain.dao.impl;

import com.pelronor.core.service.ta3.domain.dao.HibernateDAO;
import com.pelronor.modules.org.api.vo.id.Yab139AdminScopeId;
import com.pelronor.modules.org.ta3.domain.dao.IYab139AdminScopeDao;
import com.pelronor.modules.org.ta3.domain.po.impl.PositionPo;
import com.pelronor.modules.org.ta3.domain.po.impl.UserPo;
import com.pelronor.modules.org.ta3.domain.po.impl.Yab139AdminScopePo;

import java.util.List;

public class Yab139AdminScopeDaoImpl extends HibernateDAO<Yab139AdminScopePo>implements IYab139AdminScopeDao {

	@Override
	public Yab139AdminScopePo select(Yab139AdminScopeId id) {
		return super.get(id);
	}

	@Override
	public List<Yab139AdminScopePo> selectByPositionid(Long positionid) {
		return super.find("from " + getEntityClassName(super.getTClass().getName()) + " adminYab139Scope where adminYab139Scope.id.positionid = ?", new Object[]{positionid});
	}

	@Override
	public Yab139AdminScopePo insert(Yab139AdminScopePo po) {
		super.save(po);
		return po;
	}

	@Override
	public void update(Yab139AdminScopePo po) {
		super.update(po);
	}

	@Override
	public void delete(Yab139AdminScopePo po) {
		super.delete(po);
	}

	@Override
	public void deleteByPositionid(Long positionid) {
		super.delete("delete from Yab139AdminScopePo ays where ays.id.positionid=?" , new Object[]{positionid});		
	}

	@Override
	public List<String> selectYab139ByPositionId(Long positionId) {
		// distinct makes each yab139 value appear once, even when the position has several
		// matching rows.
		return super.selectFildsList("select distinct ays.id.yab139 from Yab139AdminScopePo ays  where ays.id.positionid=?"
				, new Object[]{positionId});
	}

	@Override
	public List<String> selectByUserId(Long userid) {
		StringBuilder hql = new StringBuilder();
		// Follows the chain user to UserPositionPo to PositionPo to scope rows; distinct is needed
		// because a user holding two positions that share a yab139 would otherwise get that value
		// twice.
		hql.append("select distinct ays.id.yab139 from Yab139AdminScopePo ays,")
				.append(getEntityClassName(PositionPo.class.getName())).append(" p,")
				.append(getEntityClassName(UserPo.class.getName())).append(" u,")
				.append("UserPositionPo up")
				.append(" where u.userid=?")
				.append(" and u.userid=up.id.userid")
				.append(" and up.id.positionid=p.positionid")
				.append(" and p.positionid=ays.id.positionid");

		return super.selectFildsList(hql.toString()
				, new Object[]{userid});
	}
}
