package com.pelronor.modules.authority.api.bpo;

import com.pelronor.modules.authority.api.vo.MenuVo;

/**
 * 菜单的维护和查询
 */
public interface IMenuBpo {
    String SERVICEKEY = "menuBpo";

    /** 按菜单id取菜单, 没有时为null */
    MenuVo getMenu(Long menuid);

    /**
     * 新建菜单(id由序列生成, 路径接在上级菜单之后), 并授权给positionids(逗号分隔)中的岗位和创建人userid的岗位
     */
    MenuVo createMenu(MenuVo menuVo, String positionids, Long userid);

    /** 把menuVo中不为空的属性写入菜单 */
    void editMenu(MenuVo menuVo);

    /** 删除菜单及其岗位授权 */
    void deleteMenu(Long menuid);
}
