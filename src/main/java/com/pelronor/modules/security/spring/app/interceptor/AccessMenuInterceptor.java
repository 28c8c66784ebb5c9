/*
 * Runs before each controller call to track the menu the user is working in. A ___businessId
 * parameter marks a menu click, and when it differs from the menu remembered in the session, the
 * menu is reloaded into the session and an access_log event is published. The session keeps the
 * MenuVo under ta3.currentmenu and the raw id under sessionMemuid, and together these decide
 * whether the next click counts as a switch.
 */
package com.pelronor.modules.security.spring.app.interceptor;

import com.pelronor.core.app.api.util.ServiceLocator;
import com.pelronor.core.app.api.web.interceptor.ControllerInterceptor;
import com.pelronor.core.app.ta3.web.event.AccessEventResource;
import com.pelronor.core.common.api.context.ISysUser;
import com.pelronor.core.common.api.event.IEventPublisher;
import com.pelronor.core.common.ta3.dto.TaParamDto;
import com.pelronor.modules.authority.api.bpo.IMenuBpo;
import com.pelronor.modules.authority.api.vo.MenuVo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

/**
 * 读取权限菜单
 *
 */
public class AccessMenuInterceptor implements ControllerInterceptor {


	/* (non-Javadoc)
	 * @see ControllerInterceptor#preHandle(HttpServletRequest, HttpServletResponse, Object)
	 */
	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
		TaParamDto dto = new TaParamDto();
		String menuId = request.getParameter("___businessId");
		IMenuBpo menuBpo  = (IMenuBpo)ServiceLocator.getService("menuBpo");
        // 判断原则是：当前操作点击菜单时会传 '___businessId' 参数
        // 其他操作比如登录、修改密码等不传此参数
        // 如果此参数为 null 不作处理
        if(null != menuId){
            // The request-scoped attribute holds the raw id string, while the session attribute of
            // the same name holds a MenuVo.
            request.setAttribute("ta3.currentmenu",menuId);
        }
		
		MenuVo oldMenu = (MenuVo) request.getSession().getAttribute("ta3.currentmenu");
		// Stays empty when no menu is in the session, so any non-empty incoming id counts as a
		// switch.
		String oldMenuId = ""; 
		if( null != oldMenu && null !=oldMenu.getMenuid()){
			 oldMenuId =  oldMenu.getMenuid().toString();
		}else if( null != oldMenu){
			// 非数字菜单号得到的空菜单没有id, 按会话中记下的菜单号比较
			oldMenuId = (String) request.getSession().getAttribute("sessionMemuid");
		}
        boolean isTransOk = true;
		//验证menuId有效性（如果传值是"abcdsf/login/login"这类非数字值，则不按菜单编号查询）
		try {
            // A null or non-numeric id throws here and leaves isTransOk false, so "abc/login"
            // takes the empty-MenuVo branch below.
            Long.parseLong(menuId);
        }catch (Exception e){
		    isTransOk = false;
        }
		// 菜单切换
		if (menuId != null && !"".equals(menuId) && !"01".equals(menuId) && !menuId.equals(oldMenuId)) {

			// Storing the raw id lets a later request with the same non-numeric id match through
			// sessionMemuid and skip a repeated access_log event.
			request.getSession().setAttribute("sessionMemuid",menuId);
            if(isTransOk) {
                request.getSession().setAttribute("ta3.currentmenu", menuBpo.getMenu(Long.parseLong(menuId)));
            }else{
                request.getSession().setAttribute("ta3.currentmenu", new MenuVo());
            }
			TaParamDto paramdto = new TaParamDto();
			// 将操作栏目编号menuId和当前登录人员信息维护到参数paramdto中
			paramdto.put("menuId", menuId);
			paramdto.put("user", (ISysUser) request.getSession().getAttribute("ta3.userinfo"));
			// 发布访问日志消息，消息名称为access_log，
			// 用注解@Event("access_log") 的事件监听方法会触发执行
			IEventPublisher taEventPublisher = (IEventPublisher) ServiceLocator.getService("taEventPublisher");
			taEventPublisher.publish(new AccessEventResource("access_log", paramdto), "access_log");
		}
		
		if(request.getSession().getAttribute("ta3.userinfo")!=null){
			dto.setUser((ISysUser)request.getSession().getAttribute("ta3.userinfo"));
		}
		
		
		// Set on every request, even without a logged-in user, so controllers can always read the
		// dto attribute.
		request.setAttribute("dto", dto);
		return true;
	}


	/* (non-Javadoc)
	 * @see ControllerInterceptor#postHandle(HttpServletRequest, HttpServletResponse, Object, ModelAndView)
	 */
	@Override
	public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler,
			ModelAndView modelAndView) throws Exception {
		
	}


	/* (non-Javadoc)
	 * @see ControllerInterceptor#afterCompletion(HttpServletRequest, HttpServletResponse, Object, Exception)
	 */
	@Override
	public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex)
			throws Exception {
		
	}


}
