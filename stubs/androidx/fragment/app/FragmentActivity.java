/*
 * Stand-in for androidx.fragment.app.FragmentActivity (androidx is not served here). The code uses no
 * fragment API: SdkActivity and WebActivity only need it to be an Activity.
 */
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
