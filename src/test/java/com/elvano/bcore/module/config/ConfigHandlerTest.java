/*
 * Runs under Robolectric against the app's config files. fresh builds a new ConfigHandler through
 * its private constructor by reflection, so a test reads the files into an instance of its own.
 * One test checks base key lookups, the default for a missing key and the module entries returned
 * by the first load. The other checks how attachBaseContext merges sdk_list entries into the base
 * keys.
 */
package com.elvano.bcore.module.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.mellerel.openapi.MelleRel;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of bcore_config.json and bcore_module_config.json as ConfigHandler reads them. */
@RunWith(RobolectricTestRunner.class)
public class ConfigHandlerTest {

    private static ConfigHandler fresh() throws Exception {
        Constructor<ConfigHandler> constructor = ConfigHandler.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        // setAccessible lifts the private access so the test can bypass the singleton.
        return constructor.newInstance();
    }

    @Test
    public void baseKeysAndModuleEntries() throws Exception {
        ConfigHandler handler = fresh();
        Map<String, JSONObject> modules = handler.initConfigFile(RuntimeEnvironment.getApplication());

        // The default "x" is ignored because the key exists in the file.
        assertEquals("1", handler.getConfigInfo("osdk_conf_id", "x"));
        assertEquals("def", handler.getConfigInfo("no_such_key", "def"));
        assertTrue(handler.getConfigInfo("bcore_login_verify_urls", "").startsWith("http://127.0.0.1:"));

        assertEquals(new HashSet<>(Arrays.asList("config", "platform", "stats", "advert", "push")),
                modules.keySet());
        JSONObject login = modules.get("platform").getJSONArray("sdk_list").getJSONObject(0);
        assertEquals("com.elvano.su.platform.LoginPlugin", login.getString("jar_name"));
        assertEquals("1", login.getString("sdk_type"));

        // module entries come from the first load only
        assertEquals(Collections.emptyMap(), handler.initConfigFile(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void sdkListIsMergedIntoTheBaseKeys() throws Exception {
        // the config module's own entry was merged at the start
        Map<String, String> key = new HashMap<>();
        key.put("key", "extend");
        // This lookup goes through the public MelleRel entry, so it reads the shared handler, not
        // one from fresh.
        assertEquals("ludo", MelleRel.invokeString("config", "getValue", key));

        ConfigHandler handler = fresh();
        handler.initConfigFile(RuntimeEnvironment.getApplication());
        // Entries are merged in order and later ones win: "skipped" is not an object and adds
        // nothing, a ends as "2" from the third entry, b's number 3 is read back as "3", and
        // osdk_conf_id "7" replaces the file's "1".
        handler.attachBaseContext("{\"sdk_list\":[{\"a\":\"1\",\"osdk_conf_id\":\"7\"},\"skipped\",{\"a\":\"2\",\"b\":3}]}");
        assertEquals("2", handler.getConfigInfo("a", ""));
        assertEquals("3", handler.getConfigInfo("b", ""));
        assertEquals("7", handler.getConfigInfo("osdk_conf_id", ""));
    }
}
