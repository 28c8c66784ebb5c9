/*
 * Streams a PNG built from the slide parameters stored in the session, but only when the request's
 * ticket equals the ticket SlideParamImgServlet stored there. The ticket check ties each image
 * request to the latest parameter request in the same session, and a missing or mismatched ticket
 * leaves the response body empty. POST is handled exactly as GET.
 */
package com.pelronor.modules.captcha.domain.slidecheckcode.servlet;

import com.pelronor.modules.captcha.api.util.SlideCheckCodeUtils;
import com.pelronor.modules.captcha.api.vo.SlideParamVo;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(
	    urlPatterns = "/SlideBackGroundImgServlet",
	    loadOnStartup = 1,
	    description = "拖动验证码背景图",
	    displayName = "SlideBackGroundImgServlet")
public class SlideBackGroundImgServlet extends HttpServlet {
    private static final long serialVersionUID = 1L;
    
    @Override
    public void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		// 获取url上面的ticket参数
		String ticket = req.getParameter("ticket");
		// The stored ticket is null until SlideParamImgServlet has run in this session, so the
		// check above fails.
		String ticketStoreInSession = (String) req.getSession().getAttribute("slideCheckCodeKeyTicket");
		// 校验ticket与session中存储的是否一致
		if (null != ticket && ticketStoreInSession != null && ticket.equals(ticketStoreInSession)) {
			// 获取session中存储的Slide参数
			SlideParamVo slideParamVo = (SlideParamVo) req.getSession().getAttribute("slideCheckCodeKeyParam");
			// 对图片进行灰化
			BufferedImage image = SlideCheckCodeUtils.grayPicByParam(slideParamVo.getUrl(), slideParamVo.getStartX(), slideParamVo.getStartY(), slideParamVo.getXlength(), slideParamVo.getYlength());
			// The image URL and the rectangle at startX/startY, xlength wide and ylength high,
			// come only from the session object, not the request, so the client cannot pick which
			// region is processed.
			ImageIO.write(image, "PNG",resp.getOutputStream());
		}
    }

    @Override
	public void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		doGet(req, resp);
	}
}
