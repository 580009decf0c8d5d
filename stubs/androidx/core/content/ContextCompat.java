/*
 * Stand-in for androidx.core's ContextCompat (androidx is served on Google's Maven only): hands the
 * permission check on to the framework.
 */
package androidx.core.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
