package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.obvenia.ludo.GameResultHandler;
import com.obvenia.ludo.extend.InitExtendInterface;

import java.time.Duration;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/** The program's start: the modules come up from the config and the platform's init result reaches the game. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private static final String INIT_JS = "var GameResultHandler = GameResultHandler || cc.getObj('GameResultHandler');GameResultHandler.onModule('platform', 'init', '";

    @Test
    public void startBringsUpTheModulesAndRunsPlatformInit() throws InterruptedException {
        StandInServer.start();
        Cocos2dxJavascriptJavaBridge.EVALUATED.clear();
        Robolectric.buildActivity(AppActivity.class).setup();
        for (String module : new String[] {"config", "platform", "stats", "advert", "push"}) {
            assertTrue(module, ShadowLog.getLogsForTag("BCore").stream().anyMatch(l -> l.msg.startsWith("module created: " + module + " ")));
        }
        String js = null;
        for (int i = 0; i < 200 && js == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            js = Cocos2dxJavascriptJavaBridge.EVALUATED.stream().filter(t -> t.startsWith(INIT_JS)).findFirst().orElse(null);
            Thread.sleep(20);
        }
        assertTrue("platform init result reached the game", js != null);
        assertEquals(1, JSONObject.parseObject(GameResultHandler.GetInitResult()).getIntValue("code"));
        assertTrue(InitExtendInterface.isInited());
    }
}
