/*
 * Declares three log queries that each take a TaParamDto of parameters and return a list of
 * InnerControlVO rows; they differ only in name, covering admin, business and menu logs.
 */
package com.pelronor.modules.org.api.bpo;

import com.pelronor.core.common.ta3.dto.TaParamDto;
import com.pelronor.modules.org.api.vo.position.InnerControlVO;

import java.util.List;

public interface IInnerBpo {

    List<InnerControlVO> queryLogByAdmin(TaParamDto taParamDto);
    List<InnerControlVO> queryLogByBusiness(TaParamDto taParamDto);

    List<InnerControlVO> queryLogByMenu(TaParamDto taParamDto);

}
