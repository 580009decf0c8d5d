/*
 * Static helpers shared by platform plugins: reading rel_pid from a JSON string with a fallback,
 * flattening an exception into text, and picking a numeric server id for payments. filterInteger
 * relies on checkInteger, which accepts only plain digit strings that fit in an int. On failure,
 * filterInteger either reports a pay error through CallBackListenerManager or just logs, as the
 * caller chooses.
 */
package com.elvano.su.platform.utils;

import android.text.TextUtils;

import com.mellerel.framework.CallBackListenerManager;
import com.mellerel.framework.data.GameData;
import com.mellerel.framework.util.MelleRelLog;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseTools {
    protected static String TAG = BaseTools.class.getName();

	public interface IOtherJsonCallBack {
		void onCallBack(int resultCode, String jsonStr);
	}

    public interface IOrderIdSuccessCallBack{
        void onSuccess(String relPid , String orderId );
    }

    /**
     * 检查json中的rel_pid字段
     * @param defaultPid
     * @param json
     * @return 成功时返回json中的rel_pid字段，失败返回defaultPid
     */
    protected static String getRelPid(String defaultPid , String json){
        // Starts at the fallback, so a parse failure or a missing rel_pid key leaves defaultPid as
        // the result.
        String relPid = defaultPid;
        try {
            JSONObject obj = new JSONObject(json);
            relPid = obj.getString("rel_pid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return relPid;
    }

    public static String getExceptionInfo(Throwable e){
        if(e == null) return null;
        // Appends toString, then only this throwable's own frames, one per line; causes are not
        // walked.
        StringBuffer sb = new StringBuffer();
        sb.append(e.toString() + "\n");
        StackTraceElement[] eles = e.getStackTrace();
        for (int i = 0; i < eles.length; i++) {
            sb.append(eles[i].toString() + "\n");
        }
        return sb.toString();
    }

	/**
	 * 
	 * @param gameData
	 * @return 如果支付参数错误，会回调支付失败
	 */
	public static String  filterInteger( GameData gameData ,boolean callbackError){
		String intStr = null;
		if ( gameData == null) {
			return intStr;
		}
		// opSid overrides the server id: when present it must itself be valid, and an invalid one
		// returns null without falling back to getServerId.
		intStr = gameData.getData("opSid", "");
		if(!TextUtils.isEmpty(intStr)) {
			if (BaseTools.checkInteger(intStr) ) {
				return intStr;
			} else {

				if(callbackError){
					String errorMsg = "opSid is invalid:"+intStr;
					CallBackListenerManager.getInstance().callPayResult(errorMsg, -10204);
				}else{
					MelleRelLog.d(TAG, "opSid is invalid:"+intStr);
				}

				return null;
			}
		}

		String serverId = gameData.getServerId();
		if(checkInteger(serverId)){
			return serverId;
		}
		// The fallback drops the first four characters: "abcd1234" fails checkInteger, so "1234"
		// is tried. A server id of four characters or fewer is reported invalid.
		if ( !TextUtils.isEmpty(serverId) && serverId.length() > 4) {
			String tmp_sid = serverId.substring(4);
			if(checkInteger(tmp_sid)){
				return tmp_sid;
			}else{
				if(callbackError){
					String errorMsg = "serverId is invalid:"+tmp_sid;
					CallBackListenerManager.getInstance().callPayResult(errorMsg, -10204);
				}else{
					MelleRelLog.d(TAG, "serverId is invalid:"+tmp_sid);
				}
			}
		} else {
			if(callbackError){
				String errorMsg = "serverId is invalid:"+serverId;
				CallBackListenerManager.getInstance().callPayResult(errorMsg, -10204);
			}else{
				MelleRelLog.d(TAG, "serverId is invalid:"+serverId);
			}
		}
		return null;
	}

	public static boolean checkInteger(String intStr) {
		if(TextUtils.isEmpty(intStr)){
			return false;
		}
		// Ten digits is the length of the int maximum, so longer strings are rejected before
		// parsing. "2147483648" passes the regex but fails the Long comparison.
		if(intStr.length()>10){
			return false;
		}
		if(!intStr.matches("^[0-9]+$")){
			return false;
		}
		if(Long.parseLong(intStr)>Integer.MAX_VALUE){
			return false;
		}
		return  true;
	}
}
