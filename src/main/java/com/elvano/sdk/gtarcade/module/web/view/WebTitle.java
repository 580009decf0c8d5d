/*
 * Holds the browser title-bar settings for one page: its url, title text, and left and right
 * button configs. Identity rests on the url alone, so two configs for the same url are equal and
 * hash alike, which lets them serve as set entries or map keys.
 */
package com.elvano.sdk.gtarcade.module.web.view;

/**
 * 浏览器标题栏配置：页面参数 extend_params 中的 JSON，同一 url 视为同一页面。
 */
public class WebTitle {

    private String url;
    private String title;
    /**
     * The left button starts as a default object, while the right button stays null until it is
     * set.
     */
    private LeftButton leftButton = new LeftButton();
    private RightButton rightButton;

    public WebTitle() {
    }

    public WebTitle(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public LeftButton getLeftButton() {
        return leftButton;
    }

    public void setLeftButton(LeftButton leftButton) {
        this.leftButton = leftButton;
    }

    public RightButton getRightButton() {
        return rightButton;
    }

    public void setRightButton(RightButton rightButton) {
        this.rightButton = rightButton;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null. The title and buttons play no part, so configs that differ
        // only in those are still equal.
        if (!(o instanceof WebTitle)) {
            return false;
        }
        String other = ((WebTitle) o).url;
        return url == null ? other == null : url.equals(other);
    }

    @Override
    public int hashCode() {
        return url == null ? 0 : url.hashCode();
    }
}
