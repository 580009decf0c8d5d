package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.obvenia.ludo.GameResultHandler;
import com.obvenia.ludo.GameTestSupport;
import com.obvenia.ludo.extend.InitExtendInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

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
    }
}
