package com.obvenia.ludo;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the role parameters for advert and platform reports, as a new map the caller fills.
 */
public class GameParamsHandler {
    private static final GameParamsHandler instance = new GameParamsHandler();

    public static GameParamsHandler getInstance() {
        return instance;
    }

    public Map<String, String> getRoleParams() {
        return new HashMap<String, String>();
    }
}
