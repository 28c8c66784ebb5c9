/*
 * Lets a request switch the logged-in user's current position by passing a __positionId parameter.
 * The id is applied only when the session holds a user and the id is among that user's positions.
 * The position is then loaded and set on the session's user object, and the request always
 * continues.
 */
package com.pelronor.modules.security.spring.app.interceptor;

import com.pelronor.core.app.api.util.ServiceLocator;
import com.pelronor.core.app.api.web.interceptor.ControllerInterceptor;
import com.pelronor.modules.org.api.bpo.IPositionBpo;
import com.pelronor.modules.org.api.bpo.IUserPositionBpo;
import com.pelronor.modules.org.api.vo.position.PositionVo;
import com.pelronor.modules.security.api.vo.UserAccountInfo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.servlet.ModelAndView;

public class ChangeNowPositionInterceptor implements ControllerInterceptor {
	private Logger LOGGER = LoggerFactory.getLogger(this.getClass().getName());

	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {

		String positionid = request.getParameter("__positionId");

		if (positionid != null && !"".equals(positionid)) {
			// 获取当前登录人员信息
			UserAccountInfo userAccountInfo = (UserAccountInfo) request.getSession().getAttribute("ta3.userinfo");
			// 只能切换到本人所在的有效岗位
			if(null!=userAccountInfo && isUserPosition(userAccountInfo.getUserid(), Long.valueOf(positionid))){
				IPositionBpo positionBpo = (IPositionBpo)ServiceLocator.getService("positionBpo");
				PositionVo newPositionVo = positionBpo.getPositionByPositionId(Long.parseLong(positionid));
				// Changes the user object taken from the session in place, and nothing is written
				// back with setAttribute.
				userAccountInfo.setNowPosition(newPositionVo);
				// Guarded so the message string is built only when debug logging is on.
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("切换当前使用岗位" + newPositionVo.getPositionname()+"["+newPositionVo.getPositionid()+"]");
				}
			}
		}

		return true;
	}

	/**
	 * Scans the user's positions one by one. Long.equals compares values, so 42 matches 42
	 * whatever the instances, and an empty list yields false.
	 */
	private boolean isUserPosition(Long userid, Long positionid) {
		IUserPositionBpo userPositionBpo = (IUserPositionBpo)ServiceLocator.getService(IUserPositionBpo.SERVICEKEY);
		for (PositionVo positionVo : userPositionBpo.getPositionsByUserid(userid)) {
			if (positionVo.getPositionid().equals(positionid)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler,
			ModelAndView modelAndView) throws Exception {
	}

	@Override
	public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex)
			throws Exception {
		
	}

}
