/*
 * Plain holder for the title bar's left button: its style, whether closing asks for confirmation,
 * that confirmation's title and message, and back and close flags that only have setters here.
 */
package com.elvano.sdk.gtarcade.module.web.view;

/**
 * 标题栏左侧按钮：style -1 默认，0 都不显示，1 返回，2 关闭，3 返回和关闭。
 */
public class LeftButton {

    /**
     * Integer, so null means no style was given; unboxing a null into int throws
     * NullPointerException, so compare with null first.
     */
    private Integer style;
    private boolean needConfirm;
    private String closeTitle;
    private String closeMessage;
    private boolean showBack;
    private boolean showClose;

    public Integer getStyle() {
        return style;
    }

    public void setStyle(Integer style) {
        this.style = style;
    }

    public boolean needConfirm() {
        return needConfirm;
    }

    public void setNeedConfirm(boolean needConfirm) {
        this.needConfirm = needConfirm;
    }

    public String getCloseTitle() {
        return closeTitle;
    }

    public void setCloseTitle(String closeTitle) {
        this.closeTitle = closeTitle;
    }

    public String getCloseMessage() {
        return closeMessage;
    }

    public void setCloseMessage(String closeMessage) {
        this.closeMessage = closeMessage;
    }

    public void setShowBack(boolean showBack) {
        this.showBack = showBack;
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }
}
