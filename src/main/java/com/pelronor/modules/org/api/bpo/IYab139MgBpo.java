/*
 * Declares insert, delete and update of Yab139MgVo records, plus two reads by yab003, the second
 * of which also takes the operating position id.
 */
package com.pelronor.modules.org.api.bpo;

import com.pelronor.modules.org.api.vo.yab003.Yab139MgVo;

import java.util.List;

public interface IYab139MgBpo {

    void insertYab139Mg(Yab139MgVo yab139mg);

    void deleteYab139Mg(Yab139MgVo yab139mg);

    void updateYab139Mg(Yab139MgVo yab139Mg);

    List<Yab139MgVo> getYab139MgByYab003(String yab003);

    List<Yab139MgVo> getYab139MgByYab003AndPositionId(String yab003, Long operatePositionId);

}
