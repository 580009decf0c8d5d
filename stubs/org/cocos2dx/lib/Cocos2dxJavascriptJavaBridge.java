/*
 * Stand-in for the Cocos2d-x engine's JavaScript bridge. There is no script engine here: each text
 * handed to evalString is recorded in order and printed, for the console and the tests to read.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
    /** Every text handed to evalString, oldest first. */
    public static final List<String> EVALUATED = Collections.synchronizedList(new ArrayList<String>());

    public static int evalString(String value) {
        EVALUATED.add(value);
        System.out.println("[js] " + value);
        return 0;
    }
}
