/*
 * Tests the menu service against a seeded test database. One test runs a menu through creation,
 * editing and deletion, checking its id path, its name path and the position grants written for
 * it. Another moves a folder and checks that its child's paths follow. A third reads the
 * permission URLs and field authorities of user 2's positions, then disables a position to empty
 * them. The grants helper reads the grant table directly through JdbcTemplate, so the assertions
 * check stored rows rather than what the service reports.
 */
package com.pelronor.modules.authority.ta3.domain.bpo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.pelronor.modules.authority.api.bpo.IMenuBpo;
import com.pelronor.modules.authority.api.vo.MenuVo;
import com.pelronor.test.WebAppTestSupport;

import java.util.Arrays;
import java.util.Collections;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

class MenuBpoTest extends WebAppTestSupport {
    @Resource
    private IMenuBpo menuBpo;
    @Resource
    private JdbcTemplate jdbcTemplate;

    /**
     * Returns the ids of positions that have usable permission on the menu, sorted ascending so
     * the result can be compared with an ordered list. An unknown menu id yields an empty array.
     */
    private Long[] grants(Long menuid) {
        return jdbcTemplate.queryForList("select positionid from tapositionauthrity where menuid = ? and usepermission = '1' order by positionid",
                Long.class, menuid).toArray(new Long[0]);
    }

    // ThemeManageBloImpl.saveTheme/delDomainObjectById的用法: 新建(id为0)、修改、删除
    @Test
    void createsEditsAndDeletesMenuUnderItsParent() {
        MenuVo vo = new MenuVo();
        // Menu id 0 asks createMenu for a new menu. The real id comes back on the returned object.
        vo.setMenuid(0L);
        vo.setPmenuid(400L);
        vo.setMenuname("人员统计");
        vo.setUrl("userDefinedQuery/userDefinedQueryController.do");
        // Only the parent's path is given here. The assertion below expects the service to append
        // the new id, giving 1/3/400/id.
        vo.setMenuidpath("1/3/400");
        vo.setEffective("1");
        vo.setIsParent(false);
        MenuVo created = menuBpo.createMenu(vo, "1", 2L);
        Long id = created.getMenuid();
        assertEquals(id, menuBpo.getMenu(id).getMenuid());
        assertEquals("1/3/400/" + id, created.getMenuidpath());
        assertEquals("示例公司/开发管理/通用查询/人员统计", created.getMenunamepath());
        // 授权给列出的岗位1和创建人zhangsan的岗位2、3
        assertEquals(Arrays.asList(1L, 2L, 3L), Arrays.asList(grants(id)));

        // The edit leaves url unset, yet the url assertion below expects the created value to
        // remain. So editMenu is expected to keep fields the edit omits.
        MenuVo edit = new MenuVo();
        edit.setMenuid(id);
        edit.setPmenuid(400L);
        edit.setMenuname("人员统计2");
        edit.setMenuidpath("1/3/400");
        menuBpo.editMenu(edit);
        MenuVo edited = menuBpo.getMenu(id);
        assertEquals("示例公司/开发管理/通用查询/人员统计2", edited.getMenunamepath());
        assertEquals("1/3/400/" + id, edited.getMenuidpath());
        assertEquals("userDefinedQuery/userDefinedQueryController.do", edited.getUrl());

        menuBpo.deleteMenu(id);
        assertNull(menuBpo.getMenu(id));
        // Deleting the menu must also remove its grant rows, not just the menu itself.
        assertEquals(0, grants(id).length);
    }

    // 改名并移动有下级的菜单: 下级菜单的路径随之改变
    @Test
    void editingMenuRecomputesThePathsOfItsChildren() {
        MenuVo vo = new MenuVo();
        vo.setMenuid(0L);
        vo.setPmenuid(400L);
        vo.setMenuname("统计");
        // Both menus are created with null for the two extra arguments, because this test checks
        // only paths.
        Long folder = menuBpo.createMenu(vo, null, null).getMenuid();
        vo.setPmenuid(folder);
        vo.setMenuname("人员统计");
        Long child = menuBpo.createMenu(vo, null, null).getMenuid();

        MenuVo edit = new MenuVo();
        edit.setMenuid(folder);
        // Moving the folder from parent 400 to menu 2 changes the child's id path from
        // 1/3/400/folder/child to 1/2/folder/child. The child's name path changes too, now running
        // through the new parent and the renamed folder.
        edit.setPmenuid(2L);
        edit.setMenuname("统计2");
        menuBpo.editMenu(edit);
        assertEquals("1/2/" + folder + "/" + child, menuBpo.getMenu(child).getMenuidpath());
        assertEquals("示例公司/系统管理/统计2/人员统计", menuBpo.getMenu(child).getMenunamepath());
        menuBpo.deleteMenu(child);
        menuBpo.deleteMenu(folder);
    }

    // 登录时取的权限: 岗位3被授权缓存管理(201), 其字段cacheGrid对岗位3隐藏
    @Test
    void grantsOfTheUsersPositions() {
        // User 2 reaches menu 201 only through position 3, so disabling that position below is
        // expected to empty both results.
        assertEquals(Collections.singleton("cache/cacheMgAction.do"), menuBpo.queryPermissionUrls(2L));
        // The field key joins the menu id and the field name: 201 plus cacheGrid gives
        // 201cacheGrid, mapped to the value 2.
        assertEquals(Collections.singletonMap("201cacheGrid", "2"), menuBpo.queryFieldAuthorities(2L));
        jdbcTemplate.update("update taposition set effective = '0' where positionid = 3");
        // The finally block re-enables position 3 even when an assertion fails, so later tests
        // still see the seeded data.
        try {
            assertEquals(Collections.emptySet(), menuBpo.queryPermissionUrls(2L));
            assertEquals(Collections.emptyMap(), menuBpo.queryFieldAuthorities(2L));
        } finally {
            jdbcTemplate.update("update taposition set effective = '1' where positionid = 3");
        }
    }
}
