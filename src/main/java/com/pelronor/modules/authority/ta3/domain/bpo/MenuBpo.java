/*
 * Implements the menu service over IMenuDao. Create and edit both recompute a menu's id path and
 * name path from its parent, and edit then walks the subtree recursively so descendants follow a
 * rename or move. Creation also writes one grant per distinct position, merging the listed ids
 * with the creator's positions.
 */
package com.pelronor.modules.authority.ta3.domain.bpo;

import com.pelronor.core.common.api.util.ReflectUtil;
import com.pelronor.core.common.api.util.ValidateUtil;
import com.pelronor.core.service.ta3.domain.bpo.TaBaseBpo;
import com.pelronor.modules.authority.api.bpo.IMenuBpo;
import com.pelronor.modules.authority.api.vo.MenuVo;
import com.pelronor.modules.authority.api.vo.id.PositionAuthrityId;
import com.pelronor.modules.authority.ta3.domain.dao.IMenuDao;
import com.pelronor.modules.authority.ta3.domain.po.MenuPo;
import com.pelronor.modules.authority.ta3.domain.po.PositionAuthrityPo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class MenuBpo extends TaBaseBpo implements IMenuBpo {

    private IMenuDao menuDao;

    public void setMenuDao(IMenuDao menuDao) {
        this.menuDao = menuDao;
    }

    public MenuVo getMenu(Long menuid) {
        MenuPo po = menuDao.getMenu(menuid);
        return po == null ? null : po.toVo(new MenuVo());
    }

    public MenuVo createMenu(MenuVo menuVo, String positionids, Long userid) {
        MenuPo po = menuVo.toPO(new MenuPo());
        // The id is assigned before setPath because the menu's own id ends its id path.
        po.setMenuid(getLongSeq());
        setPath(po);
        menuDao.insert(po);
        // The set keeps insertion order and drops duplicates, so "3,7" plus creator position 7
        // gives one grant each to 3 and 7. A non-numeric entry makes Long.valueOf throw
        // NumberFormatException.
        Set<Long> positions = new LinkedHashSet<Long>();
        if (!ValidateUtil.isEmpty(positionids)) {
            for (String id : positionids.split(",")) {
                positions.add(Long.valueOf(id.trim()));
            }
        }
        if (userid != null) {
            positions.addAll(menuDao.getPositionIdsByUserId(userid));
        }
        for (Long positionid : positions) {
            PositionAuthrityId id = new PositionAuthrityId();
            id.setPositionid(positionid);
            id.setMenuid(po.getMenuid());
            PositionAuthrityPo pa = new PositionAuthrityPo();
            pa.setId(id);
            // No effecttime is set, so the permission query treats the grant as having no end
            // date.
            pa.setUsepermission("1");
            menuDao.insertPositionAuthrity(pa);
        }
        return po.toVo(new MenuVo());
    }

    public void editMenu(MenuVo menuVo) {
        MenuPo po = menuDao.getMenu(menuVo.getMenuid());
        ReflectUtil.copyObjectToObjectNotNull(menuVo, po);
        // Recomputed after copying because a changed menuname or pmenuid changes the paths.
        setPath(po);
        menuDao.update(po);
        // Runs after the update so each child's paths are rebuilt from this menu's new ones.
        setChildPaths(po);
    }

    public void deleteMenu(Long menuid) {
        // Grants are removed first, then the menu row if it exists. A missing id only clears
        // grants, and child menus are left in place.
        menuDao.deleteAuthrityByMenuId(menuid);
        MenuPo po = menuDao.getMenu(menuid);
        if (po != null) {
            menuDao.delete(po);
        }
    }

    public Set<String> queryPermissionUrls(Long userid) {
        return new HashSet<String>(menuDao.queryPermissionUrls(userid, getSysDate()));
    }

    public Map<String, String> queryFieldAuthorities(Long userid) {
        Map<String, String> fields = new HashMap<String, String>();
        // 按authority降序: 同一字段较宽松的权限后放入
        for (Map<String, Object> row : menuDao.queryFieldAuthrity(userid)) {
            // Rows arrive in descending authority order. For a key with rows "2" then "1", the
            // later "1" overwrites the earlier value and stays.
            fields.put(String.valueOf(row.get("MENUID")) + row.get("FIELDID"), (String) row.get("AUTHORITY"));
        }
        return fields;
    }

    // 菜单的id路径和名称路径: 上级菜单的路径加上本菜单
    private void setPath(MenuPo po) {
        MenuPo parent = po.getPmenuid() == null ? null : menuDao.getMenu(po.getPmenuid());
        po.setMenuidpath(parent == null ? String.valueOf(po.getMenuid()) : parent.getMenuidpath() + "/" + po.getMenuid());
        po.setMenunamepath(parent == null ? po.getMenuname() : parent.getMenunamepath() + "/" + po.getMenuname());
    }

    // 改名或移动后, 下级菜单的路径随之重算
    private void setChildPaths(MenuPo po) {
        for (MenuPo child : menuDao.getChildMenus(po.getMenuid())) {
            setPath(child);
            menuDao.update(child);
            setChildPaths(child);
        }
    }
}
