/*
 * Plain holder for the title bar's right button: a nullable style, whether its action runs
 * locally, the action string, and the text or image used by the text and image styles.
 */
package com.elvano.sdk.gtarcade.module.web.view;

/**
 * 标题栏右侧按钮：style 0 无，1 更多，2 文字，3 网络图片，4 金币，5 分享；点击加载 action。
 */
public class RightButton {

    /**
     * Integer, so null means no style was given; unbox only after a null check.
     */
    private Integer style;
    private boolean localFunction;
    private String action;
    private String text;
    private String image;

    public Integer getStyle() {
        return style;
    }

    public void setStyle(Integer style) {
        this.style = style;
    }

    public boolean isLocalFunction() {
        return localFunction;
    }

    public void setLocalFunction(boolean localFunction) {
        this.localFunction = localFunction;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
