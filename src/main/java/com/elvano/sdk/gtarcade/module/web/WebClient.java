/*
 * Drives the title bar of a WebView screen from the pages it loads. Each page start trims a stack
 * of WebTitle entries back to the loaded URL. It then reuses the top entry or pushes a new one,
 * built from Base64 JSON in the URL's extend_params query value, with defaults or the previous
 * page's settings filling any gaps. The current entry's left and right button styles are applied
 * to WebLayout and passed to the close and right-button listeners from WebModel, so both listeners
 * must be set before any page loads. Load errors show an error view whose refresh retries the
 * failing URL, and URLs containing closeWin finish the activity.
 */
package com.elvano.sdk.gtarcade.module.web;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elvano.android.framework.BitmapUtils;
import com.elvano.android.framework.JsonUtils;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.module.web.view.LeftButton;
import com.elvano.sdk.gtarcade.module.web.view.RightButton;
import com.elvano.sdk.gtarcade.module.web.view.WebErrorLayout;
import com.elvano.sdk.gtarcade.module.web.view.WebLayout;
import com.elvano.sdk.gtarcade.module.web.view.WebTitle;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class WebClient extends WebViewClient {
	/**
	 * 用于js代码调用关闭html页面
	 */
    public static final String CLOSE_URL = "closeWin";
    /**
     * Query key whose value holds the Base64-encoded JSON for a page's WebTitle; parseData returns
     * null for any URL that does not contain it.
     */
    private static final String PARAMS = "extend_params";
    /**
     * Both listeners receive the current button data on every setWebTitle call and are used
     * without null checks, so they must be set before the first page callback.
     */
    private WebModel.OnLiftCloseClickListener mLiftCloseListener;
    private WebModel.OnRightButtonClickListener mRightClickListener;
    private WebTitle mCurrentWebTitle;
    private Activity mActivity;
    /**
     * One entry per page along the navigation path, with the top entry being the page shown;
     * onPageStarted keeps it in step with WebView history.
     */
    private Stack<WebTitle> mTitleStack = new Stack<WebTitle>();
    private WebLayout mLayout;
    private WebErrorLayout mErrorView;
    private WebView mWebView;
    /**
     * Last URL reported by onReceivedError; the error view's refresh button reloads it.
     */
    private String mErrorUrl;
    /**
     * Created on first use by a style 3 right button.
     */
    private BitmapUtils mBitmapUtils;

    public WebClient(Activity mActivity, WebLayout layout) {
        this.mActivity = mActivity;
        this.mLayout = layout;
        this.mErrorView = mLayout.getErrorLayout();
        this.mWebView = mLayout.getWebView();
        mErrorView.setRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.loadUrl(mErrorUrl);
            }
        });

    }

    /**
     * Drops every entry above the first one whose URL matches. Example: with stack [A, B, C] and
     * url B, index is 1, so C is popped and B is left on top; an unknown URL gives -1 and nothing
     * is popped. indexOf compares against a WebTitle built from the URL alone, so the match
     * depends on WebTitle's equals.
     */
    private void checkStack(String url) {
        int index = mTitleStack.indexOf(new WebTitle(url));
        while (index >= 0 && mTitleStack.size() > index + 1) {
            mTitleStack.pop();
        }
    }

    /**
     * Builds the root entry. A null left style becomes -1, which shows back only when the WebView
     * has history and always shows close. A missing right button becomes style 0, which shows
     * neither text nor image.
     */
    private WebTitle initFirstPage(String url) {
        WebTitle first = parseData(url);
        if (first == null) {
            first = new WebTitle();
        }
        LeftButton leftButton = first.getLeftButton();
        if (leftButton.getStyle() == null) {
            leftButton.setStyle(-1);
        }
        RightButton rightButton = first.getRightButton();

        if (rightButton == null) {

            rightButton = new RightButton();
            rightButton.setStyle(0);
            first.setRightButton(rightButton);
        }
        first.setUrl(url);
        mTitleStack.push(first);
        return first;
    }

    /**
     * Builds the entry for a page reached from the previous one. Without usable extend_params, the
     * previous page's title and left button object are reused. An unstyled left button takes the
     * previous left style, and a missing or unstyled right button is replaced by the previous
     * right button, so settings carry forward until a URL overrides them.
     */
    private WebTitle initNewPage(String url, WebTitle mCurrentWebTitle) {
        WebTitle newPageTitle;
        newPageTitle = parseData(url);
        if (newPageTitle == null) {
            newPageTitle = new WebTitle();
            newPageTitle.setTitle(mCurrentWebTitle.getTitle());
            newPageTitle.setLeftButton(mCurrentWebTitle.getLeftButton());
        }
        LeftButton leftButton = newPageTitle.getLeftButton();
        if (leftButton.getStyle() == null) {
            leftButton.setStyle(mCurrentWebTitle.getLeftButton().getStyle());
        }
        RightButton rightButton = newPageTitle.getRightButton();
        if (rightButton == null || rightButton.getStyle() == null) {
            newPageTitle.setRightButton(mCurrentWebTitle.getRightButton());
        }

        newPageTitle.setUrl(url);
        mTitleStack.push(newPageTitle);
        return newPageTitle;
    }

    /**
     * Empty text hides the text view. An empty image name hides the image; otherwise the named
     * drawable is loaded and shown.
     */
    private void loadRightText(String text, String drawableImage) {
        mLayout.setRightText(!TextUtils.isEmpty(text) ? text : "", !TextUtils.isEmpty(text));
        if (!TextUtils.isEmpty(drawableImage)) {
            Drawable drawable = DrawableUtils.getDrawable(mActivity, drawableImage);
            mLayout.setRightImage(drawable, true);
        } else {
            mLayout.setRightImage(null, false);
        }
    }

    /**
     * There are three cases: an empty stack builds the root entry; a top entry with the same URL
     * is reused (a reload, or a return trimmed by checkStack); any other URL pushes a new entry
     * that inherits from the top.
     */
    private void loadWebTitle(String url) {
        WebTitle oldPageTitle = null;

        if (mTitleStack.size() > 0) {
            oldPageTitle = mTitleStack.get(mTitleStack.size() - 1);
        }

        if (mTitleStack.empty()) {
            mCurrentWebTitle = initFirstPage(url);
        } else if (url.equals(oldPageTitle.getUrl())) {
            mCurrentWebTitle = oldPageTitle;
        } else if (!url.equals(oldPageTitle.getUrl())) {
            mCurrentWebTitle = initNewPage(url, oldPageTitle);
        }

        setWebTitle(mCurrentWebTitle);

    }

    /**
     * Returns null when there is no '?' or it is the last character. Otherwise it splits the query
     * on '&' and keeps only pairs with a nonempty key and value. Example: "p?a=1&b=&c" gives
     * {a=1}, because "b=" has no value and "c" has no '='. A repeated key keeps its last value.
     */
    private Map<String, String> parseUrlParam(String urlString) {
        HashMap<String, String> map = null;
        // indexOf gives -1 when '?' is absent, so start becomes 0 and the check below fails.
        int start = urlString.indexOf('?') + 1;
        String param;
        if (start > 0 && start < urlString.length()) {
            param = urlString.substring(start);
            String[] params = param.split("&");
            map = new HashMap<String, String>();
            for (String s : params) {
                int index = s.indexOf("=");
                if (index > 0 && index + 1 < s.length()) {
                    map.put(s.substring(0, index), s.substring(index + 1));
                }
            }
        }

        return map;
    }

    /**
     * Style -1: back shows only when there is WebView history, and close always shows.
     */
    private void setDefaultLeftButton(LeftButton leftButton) {
        if (mWebView.canGoBack()) {
            setLeftButtonStyle(true, true, leftButton);
        } else {
            setLeftButtonStyle(false, true, leftButton);
        }
    }

    private void setLeftButton(LeftButton left) {
        if (left == null) return;
        // Styles outside -1 to 3 leave the layout and the listener unchanged.
        int style = left.getStyle();
        if (style == -1) {
            setDefaultLeftButton(left);
        } else if (style == 0) {// 两个都不显示
            setLeftButtonStyle(false, false, left);
        } else if (style == 1) {// 显示返回键
            setLeftButtonStyle(true, false, left);
        } else if (style == 2) {// 显示关闭键
            setLeftButtonStyle(false, true, left);
        } else if (style == 3) {// 两个都显示
            setLeftButtonStyle(true, true, left);
        }

    }

    /**
     * The layout takes close before back. The flags are also stored on the button, which is handed
     * to the close listener for its confirm check.
     */
    private void setLeftButtonStyle(boolean back, boolean close, LeftButton left) {
        mLayout.setLeftLayout(close, back);
        left.setShowBack(back);
        left.setShowClose(close);
        mLiftCloseListener.setLeftButton(left);
    }

    /**
     * Button styles are applied before the title text; an empty title falls back to the
     * gta_gtarcade string.
     */
    private void setWebTitle(WebTitle title) {
        if (title == null) return;
        setLeftButton(title.getLeftButton());
        setRightButton(title);
        String titleValue = title.getTitle();
        if (TextUtils.isEmpty(titleValue)) {
            titleValue = Tools.getString(mLayout.getContext(), "gta_gtarcade");
        }
        mLayout.setTitleText(titleValue);
    }

    private void setWebviewTitle(String value) {
        String titleValue = value;
        if (TextUtils.isEmpty(titleValue)) {
            titleValue = Tools.getString(mLayout.getContext(), "gta_gtarcade");
        }
        mLayout.setTitleText(titleValue);
    }

    /**
     * Reapplies the current entry so that a style -1 back button reflects the history once loading
     * ends. It then replaces the title text with the page's own document title, or with the
     * default string when the page has none.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        setWebTitle(mCurrentWebTitle);
        setWebviewTitle(view.getTitle());
        this.mLayout.showProgressBar(false);
    }

    /**
     * Order matters: checkStack must run before loadWebTitle so that a return to an earlier URL
     * finds it on top and reuses it. Example: with stack [A, B], going back to A pops B, and A is
     * then reused instead of pushed again.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        mLayout.setRightLayout(false, false, true);
        mLayout.showProgressBar(true);
        checkStack(url);

        loadWebTitle(url);
        setWebviewTitle(view.getTitle());
        mErrorView.setVisibility(View.GONE);
    }

    /**
     * Remembers the URL for the refresh button, shows the error view and stops loading; the next
     * onPageStarted hides the error view again.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        mErrorUrl = failingUrl;
        mErrorView.setVisibility(View.VISIBLE);
        mWebView.stopLoading();
    }

    /**
     * Returns null when extend_params is absent, a percent escape is malformed, no query can be
     * parsed, or the value fails Base64 or JSON decoding; callers then fall back to defaults or
     * inherited settings.
     */
    protected WebTitle parseData(String url) {
        if (TextUtils.isEmpty(url) || !url.contains(PARAMS)) {
            return null;
        }

        String tempUrl = url;

        try {
            // The whole URL is decoded before the query is split, so the parameters are read from
            // its decoded form.
            tempUrl = URLDecoder.decode(tempUrl, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {

            return null;
        }

        Map<String, String> params = parseUrlParam(tempUrl);

        if (params == null) {
            return null;
        }

        String value = params.get(PARAMS);
        WebTitle title = null;

        try {
            byte[] decode = Base64.decode(value, Base64.DEFAULT);
            title = JsonUtils.parseObject(decode, WebTitle.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return title;
    }

    public void setOnLiftCloseClickListener(WebModel.OnLiftCloseClickListener listener) {
        this.mLiftCloseListener = listener;

    }

    public void setOnRightClickListener(WebModel.OnRightButtonClickListener listener) {
        this.mRightClickListener = listener;

    }


    /**
     * A null style counts as 0, which clears both text and image. Style 2 shows the button's text,
     * and styles 1, 4 and 5 show named icons. Style 3 starts with the more icon and then loads the
     * button's image into the right image view. Other styles leave the layout as it is. The
     * listener receives the button even when it is null.
     */
    public void setRightButton(WebTitle title) {
        RightButton button = title.getRightButton();

        if (button != null) {
            int style = button.getStyle() != null ? button.getStyle() : 0;
            if (style == 2) {
                loadRightText(button.getText(), "");
            } else if (style == 0) {
                loadRightText("", "");
            } else if (style == 5) {
                loadRightText("", "yz_ic_web_share");
            } else if (style == 1) {
                loadRightText("", "yz_ic_web_more");
            } else if (style == 4) {
                loadRightText("", "yz_ic_web_dollar");
            } else if (style == 3) {
                loadRightText("", "yz_ic_web_more");
                if (mBitmapUtils == null) {
                    mBitmapUtils = new BitmapUtils(mActivity);
                }
                mBitmapUtils.display(mLayout.getRightImageView(), button.getImage());

            }

        }

        mRightClickListener.setRightButton(button);

    }

    /**
     * Any URL containing closeWin anywhere finishes the activity and returns true, so the WebView
     * does not load it; returning false lets the WebView load every other URL itself.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!TextUtils.isEmpty(url) && url.contains(CLOSE_URL)) {
            mActivity.finish();
            return true;
        }
        return false;
    }

}
