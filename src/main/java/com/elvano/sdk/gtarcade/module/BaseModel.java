package com.elvano.sdk.gtarcade.module;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.WebActivity;

/**
 * A screen shown in SdkActivity (or WebActivity): the model builds its view in its constructor and gets
 * every lifecycle call of its host. Back opens getBackModel() in a new SdkActivity and closes this one;
 * with no back model the host's own Back handling runs.
 */
public class BaseModel {

    protected SdkActivity mSdkActivity;

    protected WebActivity mWebSdkActivity;

    public BaseModel() {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * @return true when Back was handled here
     */
    public boolean onBackPressed() {
        String backModel = getBackModel();
        if (TextUtils.isEmpty(backModel) || mSdkActivity == null) {
            return false;
        }
        Intent intent = new Intent(mSdkActivity, SdkActivity.class);
        intent.putExtra(SdkActivity.MODEL_NAME, backModel);
        mSdkActivity.startActivity(intent);
        mSdkActivity.finish();
        return true;
    }

    /**
     * The model Back leads to (a class name), "" for none.
     */
    protected String getBackModel() {
        return "";
    }
}
