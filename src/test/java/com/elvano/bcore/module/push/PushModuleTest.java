/*
 * Builds a PushModule through its private constructor and configures it with an sdk_list that
 * names one RemotePushBase and one LocalPushBase subclass by class name. It then drives the
 * module's lifecycle methods and checks that both plugins saw every call in the same order. The
 * nested plugin classes record each call in static lists, since the module creates its own
 * instances from jar_name and the test holds no reference to them.
 */
package com.elvano.bcore.module.push;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The push module with both a remote and a local plugin in its config. */
@RunWith(RobolectricTestRunner.class)
public class PushModuleTest {
    /** The lifecycle calls each plugin got. */
    private static final List<String> REMOTE = new ArrayList<>();
    /**
     * The lists are not cleared, so the expected lists hold only if this test is the only one that
     * feeds them in a run.
     */
    private static final List<String> LOCAL = new ArrayList<>();

    @Test
    public void bothPluginsGetEveryLifecycleCall() throws Exception {
        Constructor<PushModule> constructor = PushModule.class.getDeclaredConstructor();
        // setAccessible lifts the private access, so the module is built fresh rather than taken
        // from any shared instance.
        constructor.setAccessible(true);
        PushModule push = constructor.newInstance();
        // The Application and Context are passed as null, so the plugins here must cope without
        // them; the second entry also carries an extr object with islocal "1".
        push.attachBaseContext(null, null, "{\"sdk_list\":[{\"jar_name\":\"" + Remote.class.getName() + "\"},"
                + "{\"jar_name\":\"" + Local.class.getName() + "\",\"extr\":{\"islocal\":\"1\"}}]}");

        push.onStart();
        push.onResume();
        push.onPause();
        push.onStop();
        push.onRestart();
        push.onNewIntent(new Intent());
        push.onDestroy();
        // The expected order is exactly the order of the calls above, with newIntent between
        // restart and destroy.
        List<String> all = Arrays.asList("start", "resume", "pause", "stop", "restart", "newIntent", "destroy");
        assertEquals(all, REMOTE);
        assertEquals(all, LOCAL);
    }

    /**
     * Public and static with an implicit no-argument constructor, so the module can create it from
     * its class name without an outer instance.
     */
    public static class Remote extends RemotePushBase {
        @Override public void attachBaseContext(Application application, Context context, String extr) { }
        @Override public void init(Activity activity, Map<String, String> params) { }
        @Override public void onStart() { REMOTE.add("start"); }
        @Override public void onResume() { REMOTE.add("resume"); }
        @Override public void onPause() { REMOTE.add("pause"); }
        @Override public void onStop() { REMOTE.add("stop"); }
        @Override public void onRestart() { REMOTE.add("restart"); }
        @Override public void onDestroy() { REMOTE.add("destroy"); }
        @Override public void onNewIntent(Intent intent) { REMOTE.add("newIntent"); }
        /**
         * The push actions stay empty; only the lifecycle calls are under test.
         */
        @Override public void registerPush(Map<String, Object> params) { }
        @Override public void bindUser(Map<String, Object> params) { }
    }

    /**
     * Overrides only setup and lifecycle hooks, which is all this test asks of the local plugin.
     */
    public static class Local extends LocalPushBase {
        @Override public void attachBaseContext(Application application, Context context, String extr) { }
        @Override public void init(Activity activity, Map<String, String> params) { }
        @Override public void onStart() { LOCAL.add("start"); }
        @Override public void onResume() { LOCAL.add("resume"); }
        @Override public void onPause() { LOCAL.add("pause"); }
        @Override public void onStop() { LOCAL.add("stop"); }
        @Override public void onRestart() { LOCAL.add("restart"); }
        @Override public void onDestroy() { LOCAL.add("destroy"); }
        @Override public void onNewIntent(Intent intent) { LOCAL.add("newIntent"); }
    }
}
