/*
 * Starts a slide check. It builds a fresh parameter object from the request, encrypts its string
 * form into a ticket, stores both in the session and returns the ticket as the body. The image
 * servlets accept only this ticket and the verify servlet reads the stored parameters, so this
 * call must come first. Each new call replaces the earlier parameters and ticket.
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

@WebServlet(urlPatterns = "/SlideParamImgServlet", loadOnStartup = 1, description = "滑动图片参数Servlet", displayName = "SlideParamImgServlet")
public class SlideParamImgServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	@Override
	public void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		// 获取滑块相关参数
		SlideParamVo slideParamVo = SlideCheckCodeUtils.generateSlideParamVo(req);
		// 加密相关参数，作为ticket返回前台
		String ticket = SlideCheckCodeUtils.encryptSlideParamVo(slideParamVo.toString());
		// 将相关参数存入session
		req.getSession().setAttribute("slideCheckCodeKeyParam", slideParamVo);
		// 将ticket存入session
		req.getSession().setAttribute("slideCheckCodeKeyTicket", ticket);
		resp.setContentType("text/json; charset=UTF-8");
		resp.getWriter().write(ticket);
		resp.getWriter().flush();
	}

	@Override
	public void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		doGet(req, resp);
	}
}
