/*
 * Checks Android runtime permissions and requests the missing ones in one step. Each check returns
 * true when the permission is already granted. Otherwise it starts the system request with a
 * request code and returns false, and the answer arrives later in the activity's
 * onRequestPermissionsResult under that code.
 */
package com.elvano.sdk.gtarcade.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 此类描述的是：Permission权限申请的工具类
 */
public class PermissionUtils {
	/**
	 * 申请SEND_SMS权限的请求码
	 */
	public static final int SEND_SMS = 101;
	/**
	 * 申请READ_PHONE_STATE权限的请求码
	 */
	public static final int READ_PHONE_STATE = 102;
	/**
	 * 申请WRITE_EXTERNAL_STORAGE权限的请求码
	 */
	public static final int WRITE_EXTERNAL_STORAGE = 103;
	/**
	 * 申请COARSE_LOCATION权限的请求码
	 */
	public static final int ACCESS_COARSE_LOCATION = 104;
	
	
	/**
	 * A call with exactly one permission string binds to this overload rather than the varargs
	 * one, because Java prefers fixed arity.
	 */
	public static boolean checkPermission(Activity activity, int requestCode, String permission) {
		boolean flag;
		if(ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED){
			flag = false;
			ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
		}else {
			flag = true;
		}
		return flag;
	}
	
	public static boolean checkReadPhoneState(Activity activity) {
		boolean flag;
		if(ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
			flag = false;
			ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, READ_PHONE_STATE);
		}else {
			flag = true;
		}
		return flag;
	}
	
	public static boolean checkShow(Activity activity, String pertission) {
		// Returns whether the system advises showing an explanation before asking for this
		// permission again.
		return ActivityCompat.shouldShowRequestPermissionRationale(activity, pertission);
	}

	public static boolean checkWriteExternalStorage(Activity activity) {
		boolean flag;
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			flag = false;
			ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE);
		} else {
			flag = true;
		}
		return flag;
	}

	public static boolean checkPermission(Activity activity, int requestCode, String... permission) {
		List<String> permissionList = new ArrayList<String>();
		for (int i = 0; i < permission.length; i++) {
			// Only permissions not yet granted are collected, so granted ones are never requested
			// again.
			if(ContextCompat.checkSelfPermission(activity, permission[i]) != PackageManager.PERMISSION_GRANTED){
				permissionList.add(permission[i]);
			}
		}
		// An empty argument list, or one whose permissions are all granted, returns true without
		// any request.
		if (permissionList.size() >= 1) {
			String[] perms = new String[permissionList.size()];
			for (int i = 0; i < permissionList.size(); i++) {
				perms[i] = permissionList.get(i);
			}
			ActivityCompat.requestPermissions(activity, perms, requestCode);
			return false;
		}
		return true;
	}
}
