/*
 * Service layer over the yab003–yab139 link DAO: each write converts the Yab139MgVo into a new
 * Yab139MgPo before the DAO call, and each read converts the returned POs into value objects in
 * DAO order.
 */
package com.pelronor.modules.org.ta3.domain.bpo;

import com.pelronor.core.service.ta3.domain.bpo.TaBaseBpo;
import com.pelronor.modules.org.api.bpo.IYab139MgBpo;
import com.pelronor.modules.org.api.vo.yab003.Yab139MgVo;
import com.pelronor.modules.org.ta3.domain.dao.IYab139MgDao;
import com.pelronor.modules.org.ta3.domain.po.impl.Yab139MgPo;

import java.util.ArrayList;
import java.util.List;

public class Yab139MgBpoImpl extends TaBaseBpo implements IYab139MgBpo {

    private IYab139MgDao yab139MgDao;

    public void setYab139MgDao(IYab139MgDao yab139MgDao) {
        this.yab139MgDao = yab139MgDao;
    }

    public void insertYab139Mg(Yab139MgVo yab139MgVo){
        yab139MgDao.insertYab139Mg(yab139MgVo.toPO(new Yab139MgPo()));
    }
    public void deleteYab139Mg(Yab139MgVo yab139MgVo){
        yab139MgDao.deleteYab139Mg(yab139MgVo.toPO(new Yab139MgPo()));
    }
    /**
     * The whole converted PO is passed; which columns change is up to the DAO.
     */
    public void updateYab139Mg(Yab139MgVo yab139MgVo){
        yab139MgDao.updateYab139Mg(yab139MgVo.toPO(new Yab139MgPo()));
    }
    public List<Yab139MgVo> getYab139MgByYab003(String yab003){
        List<Yab139MgPo> pos = yab139MgDao.getYab139MgByYab003(yab003);
        List<Yab139MgVo> vos = new ArrayList<>();
        for (Yab139MgPo po : pos){
            vos.add(po.toVo(new Yab139MgVo()));
        }
        return vos;
    }
    /**
     * Same conversion as getYab139MgByYab003, with rows limited to those tied to positionId as
     * well; unlike queryCurYab139 in Yab003Bpo, no rows gives an empty list rather than null.
     */
    public List<Yab139MgVo> getYab139MgByYab003AndPositionId(String yab003,Long positionId){
        List<Yab139MgPo> pos = yab139MgDao.getYab139MgByYab003AndPositionId(yab003, positionId);
        List<Yab139MgVo> vos = new ArrayList<>();
        for (Yab139MgPo po : pos){
            vos.add(po.toVo(new Yab139MgVo()));
        }
        return vos;
    }
}
