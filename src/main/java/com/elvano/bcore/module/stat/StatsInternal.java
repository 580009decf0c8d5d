/*
 * Singleton that sends internal analytics events to AnalysisSDK under a fixed event label. The
 * label is kept encoded in eventLabel and passed through EncryptUtils.deBase64fromString on each
 * report. report merges the caller's map into the device info JSON through getParams and sends the
 * result as the last argument. The open flag can switch all reports off.
 */
package com.elvano.bcore.module.stat;

import android.text.TextUtils;

import com.elvano.analysis.AnalysisSDK;
import com.elvano.android.framework.JsonUtils;
import com.alibaba.fastjson.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.utils.EncryptUtils;

import java.util.Map;

public class StatsInternal {

    private boolean open = true;
    private String eventLabel = "U3VwZXJTREs=";

    public static StatsInternal getInstance() {
        return StatsInternalHolder.INSTANCE;
    }

    /**
     * Starts from AnalysisSDK's device info JSON, or from an empty object when that info is empty,
     * then copies the caller's entries on top so they replace keys of the same name. For example,
     * device info {"os":"a"} with param {"os":"b"} gives {"os":"b"}. A null param leaves the
     * device info unchanged.
     */
    private String getParams(Map<String, String> param) {
        String deviceInfo = AnalysisSDK.getInstance().getDeviceInfo(StatsModule.getInstance().getActivity());
        JSONObject object;
        if (TextUtils.isEmpty(deviceInfo)) {
            object = new JSONObject();
        } else {
            object = JsonUtils.parseObject(deviceInfo);
        }
        BCoreLog.v("report extra: " + object.toString());
        if (null != param) {
            for (Map.Entry<String, String> entry: param.entrySet()) {
                object.put(entry.getKey(), entry.getValue());
            }
        }
        return object.toJSONString();
    }

    public void open(boolean isOpen) {
        BCoreLog.d("open: " + isOpen);
        open = isOpen;
    }

    public void report(String eventId, String eventValue, String eventDesc, Map<String, String> param) {
        BCoreLog.d("report");
        if (!open) {
            BCoreLog.d("report closed");
            return;
        }
        BCoreLog.v(eventId + ", " + eventValue + ", " + eventDesc + ", " + param);
        String params = getParams(param);
        AnalysisSDK.getInstance().reportEvent(eventId, EncryptUtils.deBase64fromString(eventLabel), eventValue, eventDesc, params);
        BCoreLog.d("report end");
    }

    private static class StatsInternalHolder {

        private static final StatsInternal INSTANCE = new StatsInternal();
    }

    private StatsInternal() {
    }
}
