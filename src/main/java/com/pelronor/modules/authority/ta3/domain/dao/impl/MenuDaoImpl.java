/*
 * Hibernate DAO for MenuPo. Single-row operations delegate to the generic base class, grant and
 * per-user lookups use HQL, and the field-authority table is reached through plain SQL on
 * jdbcTemplate.
 */
package com.pelronor.modules.authority.ta3.domain.dao.impl;

import com.pelronor.core.service.ta3.domain.dao.HibernateDAO;
import com.pelronor.modules.authority.ta3.domain.dao.IMenuDao;
import com.pelronor.modules.authority.ta3.domain.po.MenuPo;
import com.pelronor.modules.authority.ta3.domain.po.PositionAuthrityPo;
import com.pelronor.modules.org.ta3.domain.po.impl.PositionPo;

import java.util.Date;
import java.util.List;
import java.util.Map;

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

    @SuppressWarnings("unchecked")
    public List<MenuPo> getChildMenus(Long pmenuid) {
        return super.find("from MenuPo m where m.pmenuid = ?", pmenuid);
    }

    public void insertPositionAuthrity(PositionAuthrityPo positionAuthrity) {
        super.saveOrUpdate(positionAuthrity);
    }

    public void deleteAuthrityByMenuId(Long menuid) {
        super.delete("delete from PositionAuthrityPo pa where pa.id.menuid = ?", menuid);
        // The menu's field grants are removed in the same call, through SQL on their table.
        jdbcTemplate.update("delete from tapositionfieldauthrity where menuid = ?", menuid);
    }

    @SuppressWarnings("unchecked")
    public List<Long> getPositionIdsByUserId(Long userid) {
        // Returns every position of the user, with no effective or validity filter, unlike the URL
        // query.
        return super.find("select up.id.positionid from UserPositionPo up where up.id.userid = ?", userid);
    }

    @SuppressWarnings("unchecked")
    public List<String> queryPermissionUrls(Long userid, Date date) {
        // A URL qualifies when three conditions hold. The user holds a position with effective "1"
        // and validtime null or not before date. That position grants the menu with usepermission
        // "1" and effecttime null or not before date. The menu has effective "1" and a url.
        // distinct drops duplicates reached through several positions.
        return super.find("select distinct m.url from MenuPo m, PositionAuthrityPo pa, UserPositionPo up, "
                + getEntityClassName(PositionPo.class.getName()) + " p"
                + " where up.id.userid = ? and up.id.positionid = p.positionid and p.effective = ?"
                + " and (p.validtime is null or p.validtime >= ?) and pa.id.positionid = p.positionid and pa.usepermission = ?"
                + " and (pa.effecttime is null or pa.effecttime >= ?) and pa.id.menuid = m.menuid and m.effective = ? and m.url is not null",
                userid, "1", date, "1", date, "1");
    }

    public List<Map<String, Object>> queryFieldAuthrity(Long userid) {
        // Unlike the URL query, this checks no dates. The descending order is what lets the
        // service keep the lowest authority per field.
        return jdbcTemplate.queryForList("select fa.menuid, fa.fieldid, fa.authority from tapositionfieldauthrity fa, tamenu m, tauserposition up, taposition p"
                + " where up.userid = ? and p.positionid = up.positionid and p.effective = '1' and fa.positionid = p.positionid"
                + " and m.menuid = fa.menuid and m.isfiledscontrol = '1' order by fa.authority desc", userid);
    }
}
