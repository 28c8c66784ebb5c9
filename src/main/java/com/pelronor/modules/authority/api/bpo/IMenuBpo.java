/*
 * Contract of the menu service: single-menu lookup, creation that grants the new menu to
 * positions, partial edit, deletion together with its grants, and two per-user lookups for
 * permitted URLs and field-level authorities.
 */
package com.pelronor.modules.authority.api.bpo;

import com.pelronor.modules.authority.api.vo.MenuVo;

import java.util.Map;
import java.util.Set;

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

    /** 人员的有效岗位被授权的有效菜单的URL(登录时放入会话的账户) */
    Set<String> queryPermissionUrls(Long userid);

    /** 人员岗位在字段受控菜单上的字段权限: 键为菜单id+字段id, 值"2"为隐藏; 多个岗位不一致时取宽松的 */
    Map<String, String> queryFieldAuthorities(Long userid);
}
