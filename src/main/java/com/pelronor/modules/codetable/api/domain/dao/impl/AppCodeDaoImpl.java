/*
 * Builds HQL over Aa10a1Po and runs it through the inherited HibernateDAO find and delete helpers.
 * No state is kept between calls.
 */
package com.pelronor.modules.codetable.api.domain.dao.impl;

import com.pelronor.core.common.api.util.ValidateUtil;
import com.pelronor.core.service.ta3.domain.dao.HibernateDAO;
import com.pelronor.modules.codetable.api.domain.dao.IAppCodeDao;
import com.pelronor.modules.codetable.api.domain.po.Aa10a1Id;
import com.pelronor.modules.codetable.api.domain.po.Aa10a1Po;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppCodeDaoImpl extends HibernateDAO<Aa10a1Po> implements IAppCodeDao {

	@Override
	public List<Aa10a1Po> queryAppCodes(String codeType, String codeValue, String yab003, String validFlag) {
		// The constant 1=1 lets each non-empty filter be appended with a leading and, so any mix
		// of the four filters, or none of them, gives valid HQL.
		StringBuilder hql = new StringBuilder("from Aa10a1Po a where 1=1");
		Map<String, Object> param = new HashMap<String, Object>();
		if (ValidateUtil.isNotEmpty(codeType)) {
			hql.append(" and a.id.codeType = :codeType");
			param.put("codeType", codeType);
		}
		if (ValidateUtil.isNotEmpty(codeValue)) {
			hql.append(" and a.id.codeValue = :codeValue");
			param.put("codeValue", codeValue);
		}
		if (ValidateUtil.isNotEmpty(yab003)) {
			hql.append(" and a.id.yab003 = :yab003");
			param.put("yab003", yab003);
		}
		if (ValidateUtil.isNotEmpty(validFlag)) {
			hql.append(" and a.validFlag = :validFlag");
			param.put("validFlag", validFlag);
		}
		// With all four filters empty, every row comes back, ordered by code type and then by code
		// value.
		hql.append(" order by a.id.codeType, a.id.codeValue");
		return super.find(hql.toString(), param);
	}

	@Override
	public List<Aa10a1Id> queryCodeTypeYab003s() {
		// The code value slot is a constant, so distinct keeps one key per code type and yab003
		// pair. For example, three codes of one type under one yab003 give one entry.
		return super.find("select distinct new com.pelronor.modules.codetable.api.domain.po.Aa10a1Id(a.id.codeType, '', a.id.yab003) from Aa10a1Po a");
	}

	@Override
	public int deleteAppCodes(String yab003, String codeType, String codeValue) {
		// A null or empty codeValue widens the delete to every code of that type in that
		// organisation.
		if (ValidateUtil.isEmpty(codeValue)) {
			return super.delete("delete from Aa10a1Po a where a.id.yab003 = ? and a.id.codeType = ?", yab003, codeType);
		}
		return super.delete("delete from Aa10a1Po a where a.id.yab003 = ? and a.id.codeType = ? and a.id.codeValue = ?",
				yab003, codeType, codeValue);
	}
}
