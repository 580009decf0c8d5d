/*
 * Each level method takes a tag and a message and returns early without reaching BCoreLog when the
 * message is null or empty; the tag is never checked.
 */
package com.mellerel.framework.util;

import android.text.TextUtils;

import com.elvano.bcore.base.BCoreLog;

/**
 * 转发至{@link com.elvano.bcore.base.BCoreLog}的日志工具, 空消息不输出
 */
public class MelleRelLog {

    public static void d(String sLogTag, String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        BCoreLog.d(sLogTag, str);
    }

    public static void e(String sLogTag, String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        BCoreLog.e(sLogTag, str);
    }

    public static void i(String sLogTag, String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        BCoreLog.i(sLogTag, str);
    }
    
    /**
     * Passes the on/off switch straight to BCoreLog with no guard, unlike the level methods.
     */
    public static void setOpenLog(boolean b) {
        BCoreLog.setOpenLog(b);
	}

    public static void v(String sLogTag, String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        BCoreLog.v(sLogTag, str);
    }

    public static void w(String sLogTag, String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        BCoreLog.w(sLogTag, str);
    }


}
