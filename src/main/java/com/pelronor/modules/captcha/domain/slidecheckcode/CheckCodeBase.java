/*
 * Servlet base that serves a four-digit numeric captcha as a PNG on GET or POST. Each request
 * builds a new image, stores its answer in the session under simpleCaptcha, then writes the image.
 * Subclasses shape the image only through two hooks.
 */
package com.pelronor.modules.captcha.domain.slidecheckcode;

import java.io.IOException;

import javax.imageio.ImageIO;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nl.captcha.Captcha;
import nl.captcha.backgrounds.BackgroundProducer;
import nl.captcha.backgrounds.GradiatedBackgroundProducer;
import nl.captcha.text.producer.NumbersAnswerProducer;

/**
 * 图片验证码Servlet基类：生成数字验证码图片(PNG)，答案存入session的simpleCaptcha
 */
public abstract class CheckCodeBase extends HttpServlet {
    private static final long serialVersionUID = 1L;

    // 验证码图片宽、高及字符数
    private static final int WIDTH = 120;
    private static final int HEIGHT = 40;
    private static final int LENGTH = 4;

    /**
     * 设置验证码背景，传入默认背景，返回实际使用的背景
     */
    public abstract BackgroundProducer createCodeBackground(BackgroundProducer bp);

    /**
     * 设置验证码样式(噪点、变形、边框等)
     */
    public abstract void createCodeImgStyle(Captcha.Builder builder);

    @Override
    public void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        Captcha.Builder builder = new Captcha.Builder(WIDTH, HEIGHT);
        builder.addText(new NumbersAnswerProducer(LENGTH)).addNoise();
        // The style hook runs after the digits and noise are added and before the background, so
        // it adds to what is already built.
        createCodeImgStyle(builder);
        // The gradient producer is only the default; whatever the subclass returns is used.
        builder.addBackground(createCodeBackground(new GradiatedBackgroundProducer()));
        Captcha captcha = builder.build();
        // 验证码答案存入session，登录时由Ta3AuthenticationFilter校验
        req.getSession().setAttribute("simpleCaptcha", captcha.getAnswer());
        // no-store keeps browsers from reusing an image whose answer the session no longer holds.
        resp.setHeader("Cache-Control", "no-store");
        resp.setContentType("image/png");
        ImageIO.write(captcha.getImage(), "PNG", resp.getOutputStream());
    }

    @Override
    public void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        doGet(req, resp);
    }
}
