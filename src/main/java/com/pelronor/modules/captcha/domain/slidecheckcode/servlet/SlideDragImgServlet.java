/*
 * Streams the piece the user drags as a PNG, which SlideCheckCodeUtils cuts from the image URL and
 * rectangle stored in the session. Like the background servlet, it first requires the request's
 * ticket to equal the session ticket set by SlideParamImgServlet. Both images therefore come from
 * the same parameter set, and without a match nothing is written. POST delegates to GET.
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@WebServlet(urlPatterns = "/SlideDragImgServlet",
	    loadOnStartup = 1,
	    description = "拖动图片serverlet",
	    displayName = "slideDragImgServlet")
public class SlideDragImgServlet extends HttpServlet {
	

	private static final long serialVersionUID = 1L;
	
	private static Logger logger = LoggerFactory.getLogger(SlideDragImgServlet.class);

	@Override
	public void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		// 获取url上面的ticket参数
		String ticket = req.getParameter("ticket");
		String ticketStoreInSession = (String) req.getSession().getAttribute("slideCheckCodeKeyTicket");
		// 校验ticket与session中存储的是否一致
		if (null != ticket && ticketStoreInSession != null && ticket.equals(ticketStoreInSession)) {
			// 获取session中存储的Slide参数
			SlideParamVo storeParamVo = (SlideParamVo) req.getSession().getAttribute("slideCheckCodeKeyParam");
			// Uses the same URL, startX, startY, xlength and ylength as the background servlet, so
			// the cut piece matches the region that servlet grays.
			BufferedImage image = SlideCheckCodeUtils.cutImgWidthParam(storeParamVo.getUrl(), storeParamVo.getStartX(), storeParamVo.getStartY(), storeParamVo.getXlength(), storeParamVo.getYlength());
			ImageIO.write(image, "PNG",resp.getOutputStream());	
		}
	}

	@Override
	public void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		doGet(req, resp);
	}
	
}
