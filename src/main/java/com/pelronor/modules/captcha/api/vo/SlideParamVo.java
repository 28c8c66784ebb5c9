/*
 * Captcha parameters set only by the constructor: the background resource and the piece rectangle.
 */
package com.pelronor.modules.captcha.api.vo;

import java.io.Serializable;

/**
 * 滑动验证码参数：背景图片及滑块位置、大小
 */
public class SlideParamVo implements Serializable {
    private static final long serialVersionUID = 1L;

    // 背景图片(classpath路径)
    private String url;
    // 滑块左上角坐标
    private int startX;
    private int startY;
    // 滑块宽、高
    private int xlength;
    private int ylength;

    public SlideParamVo(String url, int startX, int startY, int xlength, int ylength) {
        this.url = url;
        this.startX = startX;
        this.startY = startY;
        this.xlength = xlength;
        this.ylength = ylength;
    }

    public String getUrl() {
        return url;
    }

    public int getStartX() {
        return startX;
    }

    public int getStartY() {
        return startY;
    }

    public int getXlength() {
        return xlength;
    }

    public int getYlength() {
        return ylength;
    }

    /**
     * Comma-joined fields, such as "slidecheckcode/bg1.png,120,40,50,50".
     */
    @Override
    public String toString() {
        return url + "," + startX + "," + startY + "," + xlength + "," + ylength;
    }
}
