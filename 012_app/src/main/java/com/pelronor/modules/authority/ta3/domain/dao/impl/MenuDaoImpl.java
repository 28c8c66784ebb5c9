package com.pelronor.modules.authority.ta3.domain.dao.impl;

import com.pelronor.core.service.ta3.domain.dao.HibernateDAO;
import com.pelronor.modules.authority.ta3.domain.dao.IMenuDao;
import com.pelronor.modules.authority.ta3.domain.po.MenuPo;
import com.pelronor.modules.authority.ta3.domain.po.PositionAuthrityPo;

import java.util.List;

public class MenuDaoImpl extends HibernateDAO<MenuPo> implements IMenuDao {

    public MenuPo getMenu(Long menuid) {
        return super.get(menuid);
    }

    public void insert(MenuPo menu) {
        super.save(menu);
    }

    public void update(MenuPo menu) {
        super.update(menu);
    }

    public void delete(MenuPo menu) {
        super.delete(menu);
    }

    public void insertPositionAuthrity(PositionAuthrityPo positionAuthrity) {
        super.saveOrUpdate(positionAuthrity);
    }

    public void deleteAuthrityByMenuId(Long menuid) {
        super.delete("delete from PositionAuthrityPo pa where pa.id.menuid = ?", menuid);
        jdbcTemplate.update("delete from tapositionfieldauthrity where menuid = ?", menuid);
    }

    @SuppressWarnings("unchecked")
    public List<Long> getPositionIdsByUserId(Long userid) {
        return super.find("select up.id.positionid from UserPositionPo up where up.id.userid = ?", userid);
    }
}
