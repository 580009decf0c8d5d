/*
 * Lets the user pick which app supplies an image. It lists every activity that can take a camera
 * photo and every activity that can open an image, and shows them in one layout. Tapping an entry
 * first checks storage permission. It then launches that entry's app for a result, with the intent
 * pinned to the app's package. When the result comes back, it is passed to the caller with the
 * planned camera file path added, and the activity closes.
 */
package com.elvano.sdk.gtarcade.module.web;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;

import androidx.core.content.FileProvider;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.PermissionUtils;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.web.view.UploadItem;
import com.elvano.sdk.gtarcade.module.web.view.UploadLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UploadModel extends BaseModel {
    /**
     * Appended to the external storage root to form the folder where camera photos are written.
     */
    private static final String CACHE_DIR = "/Picture";
    public static final int     CAMERA_REQ = 3;
    public static final int     IMAGE_REQ = 4;
    private Intent              mCameraIntent;
    private Intent              mImageIntent;
    private String              mImagePath;
    private UploadLayout.OnClickItemListener    mItemListener = new UploadLayout.OnClickItemListener() {
        public void onClick(UploadItem item) {
            // Without write permission, nothing is launched. If checkShow returns false, the
            // PerPictureModel explanation screen opens through SdkActivity. In either case the tap
            // ends here.
            if (!PermissionUtils.checkWriteExternalStorage(mSdkActivity)){
                if (!PermissionUtils.checkShow(mSdkActivity,
                    "android.permission.WRITE_EXTERNAL_STORAGE")){
                    Intent intent = new Intent(mSdkActivity, SdkActivity.class);
                    intent.putExtra("model", "com.elvano.sdk.gtarcade.module.web.PerPictureModel");
                    // With single-top, an SdkActivity already at the top of the stack receives
                    // this intent instead of a new instance being created.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mSdkActivity.startActivity(intent);
                }
                return;
            }
            // The item types CAMERA_REQ and IMAGE_REQ are reused as request codes.
            // setPackage pins the shared intent to the tapped app, overwriting the previous
            // choice.
            if (item.getType() == CAMERA_REQ){
                mCameraIntent.setPackage(item.getPackageName());
                mSdkActivity.startActivityForResult(mCameraIntent, CAMERA_REQ);
            } else if (item.getType() == IMAGE_REQ){
                mImageIntent.setPackage(item.getPackageName());
                mSdkActivity.startActivityForResult(mImageIntent, IMAGE_REQ);
            }
        }
    };
    private View.OnClickListener mCloseListener = new View.OnClickListener() {
        public void onClick(View v) {
            mSdkActivity.finish();
        }
    };

    public UploadModel(SdkActivity activity, Intent intent){
        mSdkActivity = activity;
        // Both intent builders and getItems use mSdkActivity, so it is assigned first. The same
        // two intent objects are reused by every later tap.
        mCameraIntent = getCameraIntent();
        mImageIntent = getImageIntent();
        UploadLayout layout = new UploadLayout(activity, getItems(mCameraIntent, CAMERA_REQ),
            getItems(mImageIntent, IMAGE_REQ));
        activity.setContentView(layout);
        layout.setItemsListener(mItemListener);
        layout.setUIListener(mCloseListener);
    }

    private Intent getCameraIntent(){
        Intent localIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        // A target file is prepared only when external storage is mounted. Otherwise the capture
        // intent has no output extra and mImagePath stays null.
        if ("mounted".equals(Environment.getExternalStorageState())){
            LogUtils.d("camera has externalStorage");
            File dir = new File(Environment.getExternalStorageDirectory() + CACHE_DIR);
            if (!dir.exists()){
                dir.mkdirs();
            }
            // This produces a path such as <root>/Picture/pic_<millis>.jpg, fixed once when the
            // model is built.
            mImagePath = dir.getAbsolutePath() + "/" + "pic_" + System.currentTimeMillis() + ".jpg";
            // A plain file Uri is used only below Android N or when the app targets below 24.
            // Otherwise, exposing a file Uri to another app throws, so a FileProvider content Uri
            // is used instead. Its authority must match a provider declared as
            // <package>.fileprovider.
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
                || (mSdkActivity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.N)){
                localIntent.putExtra("output", Uri.fromFile(new File(mImagePath)));
            } else{
                LogUtils.d("7.0+ & target>=24,mImagePath:" + mImagePath);
                File file = new File(mImagePath);
                if (!file.exists()){
                    try {
                        boolean created = file.createNewFile();
                        LogUtils.d("create result:" + created);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The read grant lets the camera app use the content Uri passed as the "output"
                // extra.
                localIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                localIntent.putExtra("output", FileProvider.getUriForFile(mSdkActivity,
                    mSdkActivity.getPackageName() + ".fileprovider", new File(mImagePath)));
            }
        }
        return localIntent;
    }

    private Intent getImageIntent(){
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType("image/*");
        return intent;
    }

    /**
     * Builds one picker entry for each activity that resolves the intent, tagged with the given
     * type. An app with several matching activities appears several times, and if nothing
     * resolves, the list is empty.
     */
    private List<UploadItem> getItems(Intent intent, int type){
        List<UploadItem> items = new ArrayList<>();
        List<ResolveInfo> infos = mSdkActivity.getPackageManager().queryIntentActivities(intent, 0);
        if (infos != null && !infos.isEmpty()){
            for (ResolveInfo info : infos) {
                UploadItem item = new UploadItem();
                item.setAppIcon(info.loadIcon(mSdkActivity.getPackageManager()));
                item.setAppName(info.loadLabel(mSdkActivity.getPackageManager()).toString());
                item.setPackageName(info.activityInfo.packageName);
                item.setType(type);
                items.add(item);
            }
        }
        return items;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if (data == null){
            data = new Intent();
        }
        data.putExtra("imagePath", mImagePath);
        mSdkActivity.setResult(resultCode, data);
        mSdkActivity.finish();
    }
}
