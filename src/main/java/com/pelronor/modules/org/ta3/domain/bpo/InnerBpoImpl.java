/*
 * Exposes three queries for inner-control log records (by admin, by business and by menu), each
 * passing the caller's parameter dto unchanged to the injected IInnerDao and returning its list of
 * InnerControlVO; setInnerDao must run before any query.
 */
package com.pelronor.modules.org.ta3.domain.bpo;

import com.pelronor.core.common.ta3.dto.TaParamDto;
import com.pelronor.core.service.ta3.domain.bpo.TaBaseBpo;
import com.pelronor.modules.org.api.bpo.IInnerBpo;
import com.pelronor.modules.org.api.vo.position.InnerControlVO;
import com.pelronor.modules.org.ta3.domain.dao.IInnerDao;

import java.util.List;

public class InnerBpoImpl extends TaBaseBpo implements IInnerBpo {
	private IInnerDao  innerDao ;

	public void setInnerDao(IInnerDao innerDao) {
		this.innerDao = innerDao;
	}

	public List<InnerControlVO> queryLogByAdmin(TaParamDto dto){
		return innerDao.queryLogByAdmin(dto);
	}

	public List<InnerControlVO> queryLogByBusiness(TaParamDto dto){
		return innerDao.queryLogByBusiness(dto);
	}

	public List<InnerControlVO> queryLogByMenu(TaParamDto dto){
		return innerDao.queryLogByMenu(dto);
	}
	
	
}
