/*
 * Implements the tree-code lookup with one HQL query over ApptreecodePo, matching the type column
 * exactly.
 */
package com.pelronor.modules.xquery.ta3.domain.dao.Impl;

import com.pelronor.core.service.ta3.domain.dao.HibernateDAO;
import com.pelronor.modules.xquery.ta3.domain.dao.IAppTreeCodeDAO;
import com.pelronor.modules.xquery.ta3.domain.po.ApptreecodePo;

import java.util.List;

public class AppTreeCodeDAOImpl extends HibernateDAO implements
		IAppTreeCodeDAO {

	@SuppressWarnings("unchecked")
	@Override
	public List<ApptreecodePo> getTreeDataByType(String fieldtreecode) {
		String hql = "from "
				+ this.getEntityClassName(ApptreecodePo.class.getName())
				+ " o where o.type=? ";
		// The type string is bound as a positional parameter, and the matched ApptreecodePo
		// entities are returned unconverted.
		return super.find(hql,new Object[]{fieldtreecode});
	}

}
