/*
 * Builds and wires a web screen for WebActivity. The constructor sets a WebLayout as the content
 * view and attaches a WebClient and WebChrome to its WebView. It also enables JavaScript and a
 * wide viewport, rewrites the user agent and loads the intent's url extra. Inner listener classes
 * handle the title bar buttons. The close and right-button listeners are shared with WebClient,
 * which updates the button data they read on each page. Close can show a confirm dialog instead of
 * finishing, and the back key goes to the layout only while the WebView has history.
 */
package com.elvano.sdk.gtarcade.module.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.elvano.android.framework.util.OtherUtils;
import com.elvano.sdk.gtarcade.WebActivity;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.web.view.LeftButton;
import com.elvano.sdk.gtarcade.module.web.view.PayExitDialog;
import com.elvano.sdk.gtarcade.module.web.view.RightButton;
import com.elvano.sdk.gtarcade.module.web.view.WebLayout;

public class WebModel extends BaseModel {

    private WebLayout mLayout;
    private WebChrome mWebChrome;
    private WebView mWebView;
    private String url;
    private PayExitDialog mExitDialog;

    @SuppressLint("SetJavaScriptEnabled")
    public WebModel(WebActivity webSdkActivity, Intent intent) {
        this.mWebSdkActivity = webSdkActivity;
        mLayout = new WebLayout(mWebSdkActivity);
        mWebSdkActivity.setContentView(mLayout);

        // The two listeners handed to this client are set before loadUrl, because WebClient's page
        // callbacks use them without null checks.
        WebClient mWebClient = new WebClient(webSdkActivity, mLayout);
        // 初始化点击器。
        OnLiftBackClickListener backClickListener = new OnLiftBackClickListener();
        OnLiftCloseClickListener closeListener = new OnLiftCloseClickListener();
        OnLiftRefreshClickListener onLiftRefreshClickListener = new OnLiftRefreshClickListener();
        OnLiftForwardClickListener onLiftForwardClickListener = new OnLiftForwardClickListener();
        mWebClient.setOnLiftCloseClickListener(closeListener);

        OnRightButtonClickListener rightClickListener = new OnRightButtonClickListener();
        OnRightCloseClickListener rightCloseClickListener = new OnRightCloseClickListener();
        mWebClient.setOnRightClickListener(rightClickListener);

        mWebChrome = new WebChrome(mWebSdkActivity);
        mWebView = mLayout.getWebView();
        WebSettings mSettings = mWebView.getSettings();
        // Every "Linux" in the default user agent is replaced with "Android".
        mSettings.setUserAgentString(OtherUtils.getUserAgent(webSdkActivity).replaceAll("Linux", "Android"));
        mSettings.setJavaScriptEnabled(true);
        mSettings.setUseWideViewPort(true);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);

        mWebView.setWebViewClient(mWebClient);
        mWebView.setWebChromeClient(mWebChrome);
        // The page to open comes from the "url" extra of the launching intent.
        url = intent.getStringExtra("url");
        mWebView.loadUrl(url);

        this.mLayout.setLeftClickListener(closeListener, backClickListener, onLiftRefreshClickListener,
                onLiftForwardClickListener);
        this.mLayout.setRightClickListener(rightClickListener, rightCloseClickListener);
    }

    /**
     * The dialog is created once with cancel and ok labels, then reused with the new title and
     * message on each call.
     */
    private void showDialog(String title, String msg) {
        if (mExitDialog == null) {
            mExitDialog = new PayExitDialog(mWebSdkActivity);
            mExitDialog.setButtonText(Tools.getString(mWebSdkActivity, "gta_cancel"), Tools.getString(mWebSdkActivity, "gta_ok"));
        }
        mExitDialog.setTitle(title);
        mExitDialog.setNote(msg);
        mExitDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mWebChrome != null)
            mWebChrome.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onBackPressed() {
        // 可回退时交给布局处理，否则不拦截返回键
        if (mWebView.canGoBack()) {
            return mLayout.onBackPressed();
        }

        // Reached only when canGoBack was just false, so it reports the key as not handled.
        return mWebView.canGoBack();
    }



    // 设置回退事件监听器。
    public class OnLiftBackClickListener implements View.OnClickListener {
        // 保存左边键的样式信息
        private LeftButton leftBackButton;

        public OnLiftBackClickListener() {
        }

        public OnLiftBackClickListener(LeftButton leftBackButton) {
            this.leftBackButton = leftBackButton;
        }

        /**
         * False when no button has been stored.
         */
        public boolean needConfirm() {
            return leftBackButton != null ? leftBackButton.needConfirm() : false;
        }

        @Override
        public void onClick(View v) {
            // Navigates back only when there is history, so a click on the first page does
            // nothing.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            }

        }

        public void setLeftButton(LeftButton leftBackButton) {
            this.leftBackButton = leftBackButton;
        }
    }

    // 设置刷新事件监听器。
    public class OnLiftRefreshClickListener implements View.OnClickListener {
        // 保存左边键的样式信息
        private LeftButton leftRefreshButton;

        public OnLiftRefreshClickListener() {

        }

        public OnLiftRefreshClickListener(LeftButton leftRefreshButton) {
            this.leftRefreshButton = leftRefreshButton;
        }

        public boolean needConfirm() {
            return leftRefreshButton != null ? leftRefreshButton.needConfirm() : false;
        }

        @Override
        public void onClick(View v) {
            // Reloads whatever page is current, which fires onPageStarted again and reuses the top
            // title entry.
            mWebView.reload();
        }

        public void setLeftButton(LeftButton leftRefreshButton) {
            this.leftRefreshButton = leftRefreshButton;

        }
    }

    // 设置前进事件监听器。
    public class OnLiftForwardClickListener implements View.OnClickListener {
        // 保存左边键的样式信息
        private LeftButton leftButton;

        public OnLiftForwardClickListener() {

        }

        public OnLiftForwardClickListener(LeftButton leftButton) {
            this.leftButton = leftButton;
        }

        public boolean needConfirm() {
            return leftButton != null ? leftButton.needConfirm() : false;
        }

        @Override
        public void onClick(View v) {
            // Navigates forward only when forward history exists.
            if (mWebView.canGoForward()) {
                mWebView.goForward();
            }

        }

        public void setLeftButton(LeftButton leftBackButton) {
            this.leftButton = leftBackButton;

        }
    }

    // 设置关闭事件监听器。
    public class OnLiftCloseClickListener implements View.OnClickListener {
        // 保存左边键的样式信息
        private LeftButton leftCloseButton;

        public OnLiftCloseClickListener() {
        }

        public OnLiftCloseClickListener(LeftButton leftCloseButton) {
            this.leftCloseButton = leftCloseButton;
        }

        public boolean needConfirm() {
            return leftCloseButton != null ? leftCloseButton.needConfirm() : false;
        }

        /**
         * When the stored button asks for confirmation, this shows the dialog with the button's
         * close title and message and leaves the activity open; otherwise it finishes the
         * activity.
         */
        @Override
        public void onClick(View v) {
            if (needConfirm()) {
                showDialog(leftCloseButton.getCloseTitle(), leftCloseButton.getCloseMessage());
                return;
            }
            mWebSdkActivity.finish();
        }

        /**
         * WebClient calls this each time a page's left button is applied, so the confirm check
         * follows the current page.
         */
        public void setLeftButton(LeftButton leftCloseButton) {
            this.leftCloseButton = leftCloseButton;
        }
    }

    // 设置右边键的监听器
    public class OnRightButtonClickListener implements View.OnClickListener {
        /**
         * Set by WebClient from the current page; it is null when the page has no right button.
         */
        private RightButton rightButton;

        public OnRightButtonClickListener() {

        }

        public OnRightButtonClickListener(RightButton rightButton) {
            this.rightButton = rightButton;
        }

        @Override
        public void onClick(View v) {
            // A missing button, a local-function button or an empty action shows the gta_error
            // toast instead of navigating.
            if (rightButton == null || rightButton.isLocalFunction() || TextUtils.isEmpty(rightButton.getAction())) {
                ToastUtils.show(mWebSdkActivity, Tools.getString(mWebSdkActivity, "gta_error"));
                return;
            }
            // The action string is loaded as a URL in the same WebView, so it passes through
            // WebClient like any other page.
            mWebView.loadUrl(rightButton.getAction());
        }

        public void setRightButton(RightButton rightButton) {
            this.rightButton = rightButton;
        }

    }

    // 设置右边关闭键的监听器
    public class OnRightCloseClickListener implements View.OnClickListener {
        private RightButton rightButton;

        public OnRightCloseClickListener() {

        }

        public OnRightCloseClickListener(RightButton rightButton) {
            this.rightButton = rightButton;
        }

        @Override
        public void onClick(View v) {
            // Finishes the activity with no confirmation.
            mWebSdkActivity.finish();
        }

        public void setRightButton(RightButton rightButton) {
            this.rightButton = rightButton;
        }

    }

}
