// Stand-in for the Facebook SDK's Profile (facebook-core): the signed-in user's profile; a change
// of the current profile is told to every ProfileTracker.
package com.facebook;

import android.text.TextUtils;

import java.util.ArrayList;

public final class Profile {
    private static Profile current;

    private final String id;
    private final String firstName;
    private final String name;

    public Profile(String id, String firstName, String name) {
        this.id = id;
        this.firstName = firstName;
        this.name = name;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        if (old == profile || (old != null && profile != null && TextUtils.equals(old.id, profile.id)
                && TextUtils.equals(old.name, profile.name))) {
            return;
        }
        current = profile;
        for (ProfileTracker tracker : new ArrayList<>(ProfileTracker.TRACKERS)) {
            tracker.onCurrentProfileChanged(old, profile);
        }
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }
}
