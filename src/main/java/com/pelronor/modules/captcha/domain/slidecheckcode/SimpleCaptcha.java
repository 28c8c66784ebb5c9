/*
 * Serves captcha images at /CaptchaImg through CheckCodeBase, keeping the supplied background
 * producer unchanged and adding no extra builder styling.
 */
package com.pelronor.modules.captcha.domain.slidecheckcode;

import javax.servlet.annotation.WebServlet;

import nl.captcha.Captcha;
import nl.captcha.backgrounds.BackgroundProducer;

@WebServlet(urlPatterns = "/CaptchaImg", loadOnStartup = 1, description = "框架验证码Servlet", displayName = "SimpleCaptcha")
public class SimpleCaptcha extends CheckCodeBase {
    private static final long serialVersionUID = 1L;

    /**
     * Returns the producer it receives, so the caller's chosen background is used as is.
     */
    @Override
    public BackgroundProducer createCodeBackground(BackgroundProducer bp) {
        return bp;
    }

    @Override
    public void createCodeImgStyle(Captcha.Builder builder) {
    }

}
