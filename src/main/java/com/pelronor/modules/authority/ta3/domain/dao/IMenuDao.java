/*
 * Persistence operations for menus and their position grants, plus the lookups behind the per-user
 * URL and field-authority queries.
 */
package com.pelronor.modules.authority.ta3.domain.dao;

import com.pelronor.modules.authority.ta3.domain.po.MenuPo;
import com.pelronor.modules.authority.ta3.domain.po.PositionAuthrityPo;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface IMenuDao {
    String SERVICEKEY = "menuDao";

    MenuPo getMenu(Long menuid);

    void insert(MenuPo menu);

    void update(MenuPo menu);

    void delete(MenuPo menu);

    /** 直接下级菜单 */
    List<MenuPo> getChildMenus(Long pmenuid);

    void insertPositionAuthrity(PositionAuthrityPo positionAuthrity);

    /** 删除菜单的岗位授权和字段授权 */
    void deleteAuthrityByMenuId(Long menuid);

    /** 人员所在的岗位id */
    List<Long> getPositionIdsByUserId(Long userid);

    /**
     * The date is the validity cutoff: positions and grants whose end date lies before it are left
     * out.
     */
    List<String> queryPermissionUrls(Long userid, Date date);

    /** 字段权限行(menuid, fieldid, authority), 按authority降序 */
    List<Map<String, Object>> queryFieldAuthrity(Long userid);
}
