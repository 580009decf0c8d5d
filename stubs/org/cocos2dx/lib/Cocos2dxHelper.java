/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxHelper: the engine's writable path is the app's files
 * folder, learnt when the Cocos2dxActivity is created.
 */
package org.cocos2dx.lib;

public class Cocos2dxHelper {
    static String sWritablePath = "";

    public static String getWritablePath() {
        return sWritablePath;
    }
}
