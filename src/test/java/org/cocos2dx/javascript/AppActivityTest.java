package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.obvenia.ludo.GameResultHandler;
import com.obvenia.ludo.GameTestSupport;
import com.obvenia.ludo.extend.InitExtendInterface;
import com.obvenia.ludo.extend.ScreenOnOffReceiver;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/** The program's start: the modules come up from the config and the platform's init result reaches the game. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startBringsUpTheModulesAndRunsPlatformInit() {
        // awaits the platform's init result in the game's JavaScript
        GameTestSupport.start();
        for (String module : new String[] {"config", "platform", "stats", "advert", "push"}) {
            assertTrue(module, ShadowLog.getLogsForTag("BCore").stream().anyMatch(l -> l.msg.startsWith("module created: " + module + " ")));
        }
        assertEquals(1, JSONObject.parseObject(GameResultHandler.GetInitResult()).getIntValue("code"));
        assertTrue(InitExtendInterface.isInited());
        // the screen on/off receiver is registered for both broadcasts
        for (String action : new String[] {Intent.ACTION_SCREEN_ON, Intent.ACTION_SCREEN_OFF}) {
            assertTrue(action, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(action))
                    .stream().anyMatch(r -> r instanceof ScreenOnOffReceiver));
        }
    }
}
