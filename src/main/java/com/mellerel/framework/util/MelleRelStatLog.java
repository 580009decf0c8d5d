package com.mellerel.framework.util;

import com.elvano.bcore.module.stat.StatsInternal;
import com.mellerel.bcore.platform.internal.PlatformData;

/**
 * Plugin events for stats, sent through StatsInternal with the account data.
 */
public class MelleRelStatLog {

    public enum StatType {
        ERROR
    }

    /**
     * An ERROR event is reported as "Error:" + event, the way the platform names its failures.
     */
    public static void log(StatType type, String event, String value, String desc) {
        String eventId = type == StatType.ERROR ? "Error:" + event : event;
        StatsInternal.getInstance().report(eventId, value, desc, PlatformData.getInstance().getStatsData());
    }
}
