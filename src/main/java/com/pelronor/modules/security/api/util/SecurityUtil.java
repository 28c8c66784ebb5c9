/*
 * Answers developer questions by fetching the full developer list from IUserPositionBpo through
 * ServiceLocator on every call, with no caching here, and then picking either user ids or position
 * ids from each composite id. Its other helpers read the session attributes "ta3.currentmenu" and
 * "ta3.userinfo" and return null when nothing is stored there.
 */
package com.pelronor.modules.security.api.util;

import com.pelronor.core.app.api.util.ServiceLocator;
import com.pelronor.modules.authority.api.vo.MenuVo;
import com.pelronor.modules.org.api.bpo.IUserPositionBpo;
import com.pelronor.modules.org.api.vo.user.UserPositionVo;
import com.pelronor.modules.org.api.vo.user.UserVo;
import com.pelronor.modules.security.api.vo.UserAccountInfo;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * 开发者身份: 有效的、标记为开发者(isdeveloper=1)的个人岗位及其人员; 会话中的当前菜单、登录人员及其URL权限
 */
public class SecurityUtil {

    /**
     * Looks up the service and queries it again on each call, so every isDeveloper or
     * getAllDeveloperIds call is a fresh lookup.
     */
    private static List<UserPositionVo> developers() {
        return ((IUserPositionBpo) ServiceLocator.getService(IUserPositionBpo.SERVICEKEY)).selectAllDevelopers();
    }

    /**
     * LinkedHashSet removes duplicates while keeping the service's order. A user who holds two
     * developer positions appears once when ofUsers is true, and both positions appear when it is
     * false.
     */
    private static Set<Long> developerIds(boolean ofUsers) {
        Set<Long> ids = new LinkedHashSet<Long>();
        for (UserPositionVo vo : developers()) {
            ids.add(ofUsers ? vo.getId().getUserid() : vo.getId().getPositionid());
        }
        return ids;
    }

    /** 岗位是否开发者岗位 */
    public static boolean isDeveloper(Long positionid) {
        return isDeveloper(positionid, "position");
    }

    /** idType为"userid"时id为人员id, 否则为岗位id */
    public static boolean isDeveloper(Long id, String idType) {
        // Only the exact, case-sensitive "userid" selects user ids; null or "userId" means
        // position ids. A null id returns false without calling the service.
        return id != null && developerIds("userid".equals(idType)).contains(id);
    }

    /** 开发者岗位id, 逗号分隔 */
    public static String getAllDeveloperIds() {
        return getAllDeveloperIds("position");
    }

    /** idType为"userid"时为开发者人员id, 否则为开发者岗位id, 逗号分隔 */
    public static String getAllDeveloperIds(String idType) {
        StringBuilder sb = new StringBuilder();
        for (Long id : developerIds("userid".equals(idType))) {
            // A comma goes before every id except the first, so ids 3 and 7 give "3,7" and an
            // empty set gives "".
            sb.append(sb.length() == 0 ? "" : ",").append(id);
        }
        return sb.toString();
    }

    /** 人员是否开发者 */
    public static boolean isDeveloperByUserId(Long userid) {
        return isDeveloper(userid, "userid");
    }

    /** 会话的当前菜单(AccessMenuInterceptor按请求参数___businessId切换) */
    public static MenuVo getCurrentMenu(HttpServletRequest request) {
        // request.getSession() creates a session if none exists, so on a fresh request this
        // returns null but leaves a new session behind.
        return (MenuVo) request.getSession().getAttribute("ta3.currentmenu");
    }

    /** 会话中登录人员的岗位被授权的菜单URL(登录时取得); 未登录时为null */
    public static Set<String> getCurrentUserPermissionUrls(HttpSession session) {
        // Permission URLs stay null until setPermissionUrls is called, so a logged-in account can
        // also yield null.
        UserAccountInfo account = (UserAccountInfo) session.getAttribute("ta3.userinfo");
        return account == null ? null : account.getPermissionUrls();
    }

    /** 会话中的登录人员; 未登录时为null */
    public static UserVo getUserInfo(HttpServletRequest request) {
        // This also calls getSession() without false, so it creates a session on a request that
        // had none.
        UserAccountInfo account = (UserAccountInfo) request.getSession().getAttribute("ta3.userinfo");
        return account == null ? null : account.getUser();
    }
}
