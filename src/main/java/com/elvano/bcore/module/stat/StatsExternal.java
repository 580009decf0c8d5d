/*
 * Singleton that sends analytics events to AnalysisSDK; StatsModule.callFunction dispatches to its
 * methods by function name. report and reportCustomData both require event_id and event_label in
 * the parameter map and pick desc, stack and extra out of it. Any other key is logged and ignored,
 * and nothing is sent while the open flag is off. reportCustomData also needs a configured
 * yz_game_id and sends extra as a string map that carries that id, while report passes extra on as
 * a single string.
 */
package com.elvano.bcore.module.stat;

import android.text.TextUtils;

import com.elvano.analysis.AnalysisSDK;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.utils.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 数据统计模块
 *
 */
public class StatsExternal {

    /**
     * Shared by both report methods; it starts true and changes only through open(boolean).
     */
    private boolean open = true;

    public static StatsExternal getInstance() {
        return StatsExternalHolder.INSTANCE;
    }

    /**
     * param is ignored; the device info comes from AnalysisSDK for the activity held by
     * StatsModule.
     */
    public String getDeviceInfo(Map<String, Object> param) {
        return AnalysisSDK.getInstance().getDeviceInfo(StatsModule.getInstance().getActivity());
    }

    public void open(boolean isOpen) {
        BCoreLog.d("open: " + isOpen);
        open = isOpen;
    }

    /**
     * 数据上报
     * @param param
     */
    public void report(Map<String, Object> param) {
        BCoreLog.d("report");
        if (!open) {
            BCoreLog.w("report closed");
            return;
        }
        BCoreLog.v("" + param);
        String eventId = "";
        String eventLabel = "";
        String desc = "";
        String stack = "";
        String extra = "";
        eventId = StringUtil.toString(param.get("event_id"));
        eventLabel = StringUtil.toString(param.get("event_label"));
        BCoreLog.d("eventId: " + eventId + ", eventLabel: " + eventLabel);
        // TextUtils.isEmpty treats null and "" alike, so a missing or empty id or label stops the
        // report before anything is sent.
        if (TextUtils.isEmpty(eventId)) {
            BCoreLog.w("report eventId is empty, please check");
            return;
        }
        if (TextUtils.isEmpty(eventLabel)) {
            BCoreLog.w("report eventLabel is empty, please check");
            return;
        }
        // event_id and event_label were read above, so they are skipped here. desc, stack and
        // extra keep their "" defaults when absent, and unknown keys are only logged.
        for (Map.Entry<String, Object> entry : param.entrySet()) {
            String key = entry.getKey();
            if ("event_id".equals(key)) {
                continue;
            } else if ("event_label".equals(key)) {
                continue;
            } else if ("desc".equals(key)) {
                desc = StringUtil.toString(entry.getValue());
            } else if ("stack".equals(key)) {
                stack = StringUtil.toString(entry.getValue());
            } else if ("extra".equals(key)) {
                extra = StringUtil.toString(entry.getValue());
            } else {
                BCoreLog.d("invalid key: " + key + ", " + entry.getValue());
            }
        }
        BCoreLog.v("data: " + desc + ", " + stack + ", " + extra);
        AnalysisSDK.getInstance().reportEvent(eventId, eventLabel, desc, stack, extra);
        BCoreLog.d("report end");
    }

    /**
     * 自定义数据上报
     * @param param
     */
    public void reportCustomData(Map<String, Object> param) {
        BCoreLog.d("reportCustomData");
        if (!open) {
            BCoreLog.w("report closed");
            return;
        }
        BCoreLog.v("" + param);
        String eventId = "";
        String eventLabel = "";
        String desc = "";
        String stack = "";
        // Filled with string copies of the extra JSONObject's entries. Apart from game_id added
        // below, it stays empty when extra is missing or is not a JSONObject.
        Map<String, String> extra = new HashMap<>();
        eventId = StringUtil.toString(param.get("event_id"));
        eventLabel = StringUtil.toString(param.get("event_label"));
        BCoreLog.d("eventId: " + eventId + ", eventLabel: " + eventLabel);
        // The game id is checked before the event fields, so with no yz_game_id configured nothing
        // is sent, even for a valid event.
        String gameId = ConfigHandler.getInstance().getConfigInfo("yz_game_id", "");
        if (TextUtils.isEmpty(gameId)) {
            BCoreLog.w("reportCustomData gameId is empty, please check");
            return;
        }
        if (TextUtils.isEmpty(eventId)) {
            BCoreLog.w("reportCustomData eventId is empty, please check");
            return;
        }
        if (TextUtils.isEmpty(eventLabel)) {
            BCoreLog.w("reportCustomData eventLabel is empty, please check");
            return;
        }
        for (Map.Entry<String, Object> entry : param.entrySet()) {
            String key = entry.getKey();
            if ("event_id".equals(key)) {
                continue;
            } else if ("event_label".equals(key)) {
                continue;
            } else if ("desc".equals(key)) {
                desc = StringUtil.toString(entry.getValue());
            } else if ("stack".equals(key)) {
                stack = StringUtil.toString(entry.getValue());
            } else if ("extra".equals(key)) {
                // extra must be an org.json JSONObject, and its values become strings through
                // optString. game_id is written after the loop, so it is always sent and replaces
                // any caller key of that name. For example, {"lv":3,"game_id":"x"} with gameId
                // "42" gives {"lv":"3","game_id":"42"}.
                try {
                    JSONObject extraObj = (JSONObject) entry.getValue();
                    Iterator<String> iterator = extraObj.keys();
                    String next;
                    while (iterator.hasNext()) {
                        next = String.valueOf(iterator.next());
                        extra.put(next, extraObj.optString(next));
                    }
                } catch (Exception e) {
                    BCoreLog.d("extra can't cast to map:" + e.getMessage());
                }
            } else {
                BCoreLog.d("invalid key: " + key + ", " + entry.getValue());
            }
        }
        extra.put("game_id", gameId);
        AnalysisSDK.getInstance().reportCustomData(StatsModule.getInstance().getActivity(), eventId, eventLabel, desc, stack, extra);
        BCoreLog.d("report end");
    }

    /**
     * Holder class, so the instance is created on the first getInstance call.
     */
    private static class StatsExternalHolder {

        private static final StatsExternal INSTANCE = new StatsExternal();
    }

    private StatsExternal() {
    }
}
