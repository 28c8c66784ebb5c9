/*
 * Declares three read queries that each take one TaParamDto and return InnerControlVO rows,
 * grouped by business, admin or menu.
 */
package com.pelronor.modules.org.ta3.domain.dao;

import com.pelronor.core.common.ta3.dto.TaParamDto;
import com.pelronor.modules.org.api.vo.position.InnerControlVO;

import java.util.List;

public interface IInnerDao {
	public List<InnerControlVO> queryLogByBusiness(TaParamDto paramDto);

	public List<InnerControlVO> queryLogByAdmin(TaParamDto paramDto);

	public List<InnerControlVO> queryLogByMenu(TaParamDto paramDto);
}
