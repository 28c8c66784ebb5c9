/*
 * Checks a slide attempt. SlideCheckCodeUtils compares the slide time in milliseconds and the
 * slide X length from the request with the parameters stored in the session, and the outcome is
 * returned as a JSON object with one success flag.
 */
package com.pelronor.modules.captcha.domain.slidecheckcode.servlet;

import com.pelronor.modules.captcha.api.util.SlideCheckCodeUtils;
import com.pelronor.modules.captcha.api.vo.SlideParamVo;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns = "/SlideVerifyServlet", loadOnStartup = 1, description = "滑动验证码验证是否输入正确Servlet", displayName = "SlideVerifyServlet")
public class SlideVerifyServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	@Override
	public void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		// 获取滑块用时(ms)
		String slidetime = req.getParameter("slidetime");
		// 获取滑块X长度
		String slidewith = req.getParameter("slidewith");
		// 获取session中存储的Slide参数
		SlideParamVo slideParamVo = (SlideParamVo) req.getSession().getAttribute("slideCheckCodeKeyParam");

		 // Both values are passed as raw request strings, null when the parameter is missing.
		 boolean result = SlideCheckCodeUtils.verifySlideCheckCode(slideParamVo, slidetime, slidewith);
		// Only a success writes the session flag, so a failed attempt leaves any earlier true
		// value in place.
		if (result) {
			// 验证码校验成功，保存校验状态result到session
			req.getSession().setAttribute("slideCheckCodeVerifyResult",true);
		}
		resp.setContentType("text/json; charset=UTF-8");
		resp.getWriter().write("{\"success\":" + result + "}");
		resp.getWriter().flush();
	}

	@Override
	public void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		doGet(req, resp);
	}

}
