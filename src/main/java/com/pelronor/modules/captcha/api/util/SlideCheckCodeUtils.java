/*
 * Slide captcha helpers. One method picks a background and a piece position. Two others use the
 * same parameters to render the background with the piece area grayed and the matching piece
 * image. Verification compares the user's drag distance and time with startX, and a salted hash
 * serves as the ticket.
 */
package com.pelronor.modules.captcha.api.util;

import com.pelronor.modules.captcha.api.vo.SlideParamVo;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.security.SecureRandom;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 滑动验证码工具：生成滑块参数、ticket、背景图与滑块图，校验滑动结果
 */
public class SlideCheckCodeUtils {

    // 背景图片(classpath)
    private static final String[] BACKGROUNDS = {"slidecheckcode/bg1.png", "slidecheckcode/bg2.png"};
    // 滑块边长
    private static final int PIECE_SIZE = 50;
    // 滑块与图片边缘的最小距离
    private static final int MARGIN = 10;
    // X长度允许误差(像素)
    private static final int TOLERANCE = 5;
    // 合理的滑动用时范围(ms)
    private static final double MIN_SLIDE_TIME = 100;
    private static final double MAX_SLIDE_TIME = 60000;

    /**
     * One shared SecureRandom for the image choice, the piece position and the ticket salt.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 随机选取背景图片，生成滑块位置
     */
    public static SlideParamVo generateSlideParamVo(HttpServletRequest req) throws IOException {
        String url = BACKGROUNDS[RANDOM.nextInt(BACKGROUNDS.length)];
        BufferedImage bg = readImage(url);
        // 滑块不放在拖动起点(最左侧)
        int startX = PIECE_SIZE + MARGIN + RANDOM.nextInt(bg.getWidth() - 2 * PIECE_SIZE - 2 * MARGIN + 1);
        // A height of 150 gives nextInt(81), so startY is 10..90 and the piece bottom stays at
        // most at 140.
        int startY = MARGIN + RANDOM.nextInt(bg.getHeight() - PIECE_SIZE - 2 * MARGIN + 1);
        return new SlideParamVo(url, startX, startY, PIECE_SIZE, PIECE_SIZE);
    }

    /**
     * 生成ticket：参数加随机盐后取SHA-256，不泄露滑块位置
     */
    public static String encryptSlideParamVo(String param) {
        // A fresh random salt means the same parameters give a different ticket on each call.
        return DigestUtils.sha256Hex(param + "," + RANDOM.nextLong());
    }

    /**
     * 背景图：滑块所在区域灰化
     */
    public static BufferedImage grayPicByParam(String url, int startX, int startY, int xlength, int ylength) throws IOException {
        BufferedImage img = readImage(url);
        for (int x = startX; x < startX + xlength; x++) {
            for (int y = startY; y < startY + ylength; y++) {
                int rgb = img.getRGB(x, y);
                // The weights 299, 587 and 114 sum to 1000, so dividing by 2000 gives half the
                // luminance: white becomes 127.
                int gray = (((rgb >> 16) & 0xff) * 299 + ((rgb >> 8) & 0xff) * 587 + (rgb & 0xff) * 114) / 2000;
                img.setRGB(x, y, (gray << 16) | (gray << 8) | gray);
            }
        }
        return img;
    }

    /**
     * 滑块图：与背景同高、宽为滑块宽的透明图，滑块位于startY处
     */
    public static BufferedImage cutImgWidthParam(String url, int startX, int startY, int xlength, int ylength) throws IOException {
        BufferedImage img = readImage(url);
        BufferedImage piece = new BufferedImage(xlength, img.getHeight(), BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < xlength; x++) {
            for (int y = startY; y < startY + ylength; y++) {
                // Each pixel keeps its background row y and is forced opaque, while the rest of
                // the tall image stays fully transparent.
                piece.setRGB(x, y, img.getRGB(startX + x, y) | 0xff000000);
            }
        }
        return piece;
    }

    /**
     * 校验：拖动的X长度与滑块startX相差不超过误差，且用时合理；参数缺失或非数字返回false
     */
    public static boolean verifySlideCheckCode(SlideParamVo slideParamVo, String slidetime, String slidewith) {
        if (slideParamVo == null || slidetime == null || slidewith == null) {
            return false;
        }
        double time;
        double with;
        try {
            time = Double.parseDouble(slidetime);
            with = Double.parseDouble(slidewith);
        } catch (NumberFormatException e) {
            return false;
        }
        // With startX 120, a drag of "123.5" passes and "126" fails; a time of "80" ms fails the
        // lower bound.
        return Math.abs(with - slideParamVo.getStartX()) <= TOLERANCE && time >= MIN_SLIDE_TIME && time <= MAX_SLIDE_TIME;
    }

    private static BufferedImage readImage(String url) throws IOException {
        // A missing resource yields a null URL, which ImageIO.read rejects with
        // IllegalArgumentException.
        return ImageIO.read(SlideCheckCodeUtils.class.getClassLoader().getResource(url));
    }
}
