/*
 * Runs after the controller to strip result data that the current menu hides from the user. A
 * session map keyed by menu id plus item key marks the restricted items. In each of the result
 * bean's four maps (fields, grid pages, select lists and operations), any key whose entry is "2"
 * is removed. Developers, requests without a current menu, and an empty rule map leave the result
 * untouched.
 */
package com.pelronor.modules.security.spring.app.interceptor;

import com.pelronor.core.app.api.web.interceptor.ControllerInterceptor;
import com.pelronor.core.app.api.web.resultbaen.IResultBean;
import com.pelronor.core.common.api.base.IPage;
import com.pelronor.modules.authority.api.vo.MenuVo;
import com.pelronor.modules.org.api.vo.user.UserVo;
import com.pelronor.modules.security.api.util.SecurityUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

public class PageFieldsAuthorizationInterceptor implements ControllerInterceptor {

	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
		return true;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler,ModelAndView modelAndView) throws Exception {
		Map<String, String> allAuthorFields = (Map<String, String>)request.getSession().getAttribute("__PAGE_FIELD_AUTHORIZATION__");
		MenuVo menu = SecurityUtil.getCurrentMenu(request);
		UserVo user = SecurityUtil.getUserInfo(request);
		IResultBean resultBean = (IResultBean)request.getAttribute("_WEB_RESULT_BEAN");
		// Every condition must hold: a non-empty rule map, a current menu, and a user who is not a
		// developer.
		if(null != allAuthorFields && allAuthorFields.size() > 0 && null != menu && !SecurityUtil.isDeveloper(user.getUserid(),"userid")){
			String menuId = String.valueOf(menu.getMenuid());
			IResultBean authorizationResultBean = WipeOutNoAuthorizationFields(resultBean,allAuthorFields,menuId);
			// The cleaned bean is the same instance, edited in place, and setting the attribute
			// again keeps the request pointing at it.
			request.setAttribute("_WEB_RESULT_BEAN", authorizationResultBean);
		}
	}

	@Override
	public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex)throws Exception {
	}
	
	
	private IResultBean WipeOutNoAuthorizationFields(IResultBean resultBean,Map<String, String> allAuthorFields,String menuId){
		// Each getter may return null, and every loop below checks for that.
		Map<String, Object> fieldsData = resultBean.getFieldsData();
		Map<String, IPage<?>> listData = resultBean.getGridsPageData();
		Map<String, List> selectData = resultBean.getSelectData();
		Map<String, List<String>> operations = resultBean.getOperations();
		
		if(null != fieldsData){
			// Removing through the key-set iterator drops the whole mapping without a
			// ConcurrentModificationException, and a null map is skipped.
			Iterator<String> iterator = fieldsData.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				if(isAuthorizationField(key,allAuthorFields,menuId)){
					iterator.remove();
				}
			}
			
		}
		
		if(null != listData){
			Iterator<String> iterator = listData.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				if(isAuthorizationField(key,allAuthorFields,menuId)){
					iterator.remove();
				}
			}
		}
		
		if(null != selectData){
			Iterator<String> iterator = selectData.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				if(isAuthorizationField(key,allAuthorFields,menuId)){
					iterator.remove();
				}
			}
		}
		
		if(null != operations){
			Iterator<String> iterator = operations.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				if(isAuthorizationField(key,allAuthorFields,menuId)){
					iterator.remove();
				}
			}
		}
		
		return resultBean;
		
	}
	
	
	
	private boolean isAuthorizationField(String key,Map<String, String> allAuthorFields,String menuid){
		// Keys are plain concatenation, so menu 105 and key "name" look up "105name". A missing
		// entry or any value other than "2" keeps the item.
		return "2".equals(allAuthorFields.get(menuid + key));
	}
	
}
