/*
 * Handles web file inputs by opening an SdkActivity that runs UploadModel, and remembering the
 * WebView callback that is waiting for an answer. The hosting activity must forward its results to
 * onActivityResult here. That method picks the right Uri and completes the pending callback once,
 * then clears it. Request code 1 serves the single-Uri openFileChooser path and code 2 serves
 * onShowFileChooser's Uri array; a new request overwrites any callback still pending.
 */
package com.elvano.sdk.gtarcade.module.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.ImageFilePath;

import java.io.File;

public class WebChrome extends WebChromeClient {
    /**
     * These codes tell onActivityResult which of the two stored callbacks to complete.
     */
    private static final int    CHOOSER_REQUEST = 1;
    private static final int    CHOOSER_REQUEST_5 = 2;
    private Activity            mActivity;
    private ValueCallback<Uri>      mUploadMessage;
    private ValueCallback<Uri[]>    mUploadMessage5;

    public WebChrome(Activity activity){
        mActivity = activity;
    }

    private void showImageChooser(int requestCode){
        Intent localIntent = new Intent(mActivity, SdkActivity.class);
        localIntent.putExtra("model", "com.elvano.sdk.gtarcade.module.web.UploadModel");
        localIntent.putExtra("theme_dialog", false);
        mActivity.startActivityForResult(localIntent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // UploadModel always adds the planned camera file path under this key, even when the image
        // came from a gallery.
        String imageFilePath = null;
        if (data != null){
            imageFilePath = data.getStringExtra("imagePath");
        }
        LogUtils.d("backImage: " + imageFilePath + "|" + requestCode);
        if (requestCode == CHOOSER_REQUEST){
            if (mUploadMessage == null){
                return;
            }
            Uri result = null;
            if ((data != null) && (resultCode == Activity.RESULT_OK)){
                result = data.getData();
            }
            LogUtils.d("result:" + result);
            if (result != null){
                String path = ImageFilePath.getPath(mActivity, result);
                if (!TextUtils.isEmpty(path)){
                    result = Uri.parse("file://" + path);
                }
            }
            // Falls back to the camera output file when the result is OK, no data Uri came back,
            // the data action is not "inline-data", and the file exists on disk.
            if ((result == null) && (resultCode == Activity.RESULT_OK) && (
                    (data == null) || (!"inline-data".equals(data.getAction())))
                && (imageFilePath != null) && (new File(imageFilePath).exists())){
                LogUtils.d("处理拍照请求");
                result = Uri.parse("file://" + imageFilePath);
            }
            long atCallback = System.currentTimeMillis();
            // The callback is cleared after one delivery. A null result reaches the page as no
            // selection.
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
            Log.e("test", String.valueOf(System.currentTimeMillis() - atCallback));
        } else if (requestCode == CHOOSER_REQUEST_5){
            if (mUploadMessage5 == null){
                return;
            }
            Uri result = null;
            if ((data != null) && (resultCode == Activity.RESULT_OK)){
                result = data.getData();
            }
            // This path uses the same camera-file fallback but skips the ImageFilePath conversion.
            if ((result == null) && (resultCode == Activity.RESULT_OK) && (
                    (data == null) || (!"inline-data".equals(data.getAction())))
                && (imageFilePath != null) && (new File(imageFilePath).exists())){
                LogUtils.d("file exit & path:" + imageFilePath);
                result = Uri.parse("file://" + imageFilePath);
            }
            if (result != null){
                LogUtils.d("imagePathCallback:" + result.getPath());
                mUploadMessage5.onReceiveValue(new Uri[]{result});
            } else{
                LogUtils.d("imagePathCallback:null");
                // On cancel or failure an empty array is delivered rather than leaving the
                // callback unanswered, which also releases the page's input.
                mUploadMessage5.onReceiveValue(new Uri[0]);
            }
            mUploadMessage5 = null;
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams){
        Log.e("result", "openFileChooser");
        mUploadMessage5 = filePathCallback;
        showImageChooser(CHOOSER_REQUEST_5);
        // Returning true tells the WebView that this client will answer filePathCallback itself.
        return true;
    }

    /**
     * The three openFileChooser overloads do the same thing: they ignore acceptType and capture
     * and use request code 1.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg){
        LogUtils.d("openFileChooser");
        mUploadMessage = uploadMsg;
        showImageChooser(CHOOSER_REQUEST);
    }

    public void openFileChooser(ValueCallback uploadMsg, String acceptType){
        LogUtils.d("openFileChooser");
        mUploadMessage = uploadMsg;
        showImageChooser(CHOOSER_REQUEST);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture){
        LogUtils.d("openFileChooser");
        mUploadMessage = uploadMsg;
        showImageChooser(CHOOSER_REQUEST);
    }
}
