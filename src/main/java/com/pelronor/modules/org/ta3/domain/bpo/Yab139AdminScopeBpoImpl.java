/*
 * Service layer over the admin yab139 scope DAO: selectByPositionid and insert convert between
 * Yab139AdminScopePo and Yab139AdminScopeVo, while the delete and the two string-list lookups pass
 * straight through to the DAO.
 */
package com.pelronor.modules.org.ta3.domain.bpo;

import com.pelronor.core.service.ta3.domain.bpo.TaBaseBpo;
import com.pelronor.modules.org.api.bpo.IYab139AdminScopeBpo;
import com.pelronor.modules.org.api.vo.yab003.Yab139AdminScopeVo;
import com.pelronor.modules.org.ta3.domain.dao.IYab139AdminScopeDao;
import com.pelronor.modules.org.ta3.domain.po.impl.Yab139AdminScopePo;

import java.util.ArrayList;
import java.util.List;

public class Yab139AdminScopeBpoImpl extends TaBaseBpo implements IYab139AdminScopeBpo {

    private IYab139AdminScopeDao yab139AdminScopeDao;

    public void setYab139AdminScopeDao(IYab139AdminScopeDao yab139AdminScopeDao) {
        this.yab139AdminScopeDao = yab139AdminScopeDao;
    }

    /**
     * Converts each row in DAO order; no rows gives an empty list.
     */
    public List<Yab139AdminScopeVo> selectByPositionid(Long positionid){
        List<Yab139AdminScopePo> pos = yab139AdminScopeDao.selectByPositionid(positionid);
        List<Yab139AdminScopeVo> vos = new ArrayList<>();
        for (Yab139AdminScopePo po :pos){
            vos.add(po.toVo(new Yab139AdminScopeVo()));
        }
        return vos;
    }

    /**
     * The result is built from the PO that the DAO insert returns, not from the argument.
     */
    public Yab139AdminScopeVo insert(Yab139AdminScopeVo vo){
        Yab139AdminScopePo po = yab139AdminScopeDao.insert(vo.toPO(new Yab139AdminScopePo()));
        return po.toVo(new Yab139AdminScopeVo());
    }

    public void deleteByPositionid(Long positionid){
        yab139AdminScopeDao.deleteByPositionid(positionid);
    }

    public List<String> selectYab139ByPositionId(Long positionId){
        return yab139AdminScopeDao.selectYab139ByPositionId(positionId);
    }

    public List<String> selectByUserId(Long userid){
        return yab139AdminScopeDao.selectByUserId(userid);
    }

}
