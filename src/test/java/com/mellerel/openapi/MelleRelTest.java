/*
 * Calls MelleRel's static invoke methods by module and function name. Tests check the answers
 * returned and the lines the analysis module writes to the log, read back through ShadowLog. Only
 * platformReport launches the game; the other tests call MelleRel directly.
 */
package com.mellerel.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.obvenia.ludo.GameTestSupport;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** MelleRel hands the game's calls to the modules the config set up, and answers for the others. */
@RunWith(RobolectricTestRunner.class)
public class MelleRelTest {

    /**
     * Takes arguments as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException.
     */
    private static Map<String, String> map(String... kv) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    /**
     * Matches a substring of any log message under this tag.
     */
    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void configAndStats() {
        // An unknown key answers an empty string.
        assertEquals("", MelleRel.invokeString("config", "getValue", map("key", "no_such_key")));

        JSONObject device = JSONObject.parseObject(MelleRel.invokeString("stats", "getDeviceInfo", null));
        assertEquals("com.obvenia.ludo", device.getString("package_name"));

        MelleRel.invoke("stats", "report", map("event_id", "enterGame", "event_label", "ludo", "desc", "lobby"));
        assertTrue(logged("AnalysisSDK", "event enterGame value=lobby"));
        MelleRel.invoke("stats", "report", map("event_id", "noLabel"));
        // An event without event_label is not logged.
        assertFalse(logged("AnalysisSDK", "noLabel"));
        // custom data carries the configured game id, also without an extra
        MelleRel.invoke("stats", "reportCustomData", map("event_id", "lobbyTime", "event_label", "ludo"));
        // desc and stack are empty, and extra holds only the configured game_id.
        assertTrue(logged("AnalysisSDK", "custom lobbyTime desc= stack= extra={game_id=1}"));
    }

    @Test
    public void platformReport() {
        GameTestSupport game = GameTestSupport.launch(null);
        MelleRel.invoke("platform", "report", map("event_id", "levelUp", "desc", "level 5"));
        assertTrue(logged("AnalysisSDK", "event levelUp value=level 5"));

        MelleRel.invoke("platform", "report", map("desc", "no id"));
        // A report without event_id answers -143 to the game.
        assertEquals(-143, game.result("report").getIntValue("code"));
    }

    @Test
    public void unknownAndForbiddenModulesAnswerEmpty() {
        // Modules with nothing behind them answer empty defaults: "", 0 and false.
        assertEquals("", MelleRel.invokeString("tools", "getLanguage", null));
        assertEquals(0, MelleRel.invokeInt("tools", "getVersionCode", null));
        assertFalse(MelleRel.invokeBool("elvano", "getValue", map("key", "opid")));

        // advert has no plugin and forbids itself: it gets no further calls
        MelleRel.onResume();
        MelleRel.invoke("advert", "track", map("event_id", "ad_open"));
        assertFalse(logged("BCore", "ad module is open"));
        assertFalse(logged("BCore", "event_id is ad_open"));
        // The advert call is refused: only the refusal is logged, not the module's own lines.
        assertTrue(logged("BCore", "module advert is unknown or forbidden"));
    }
}
