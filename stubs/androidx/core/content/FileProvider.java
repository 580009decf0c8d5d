/*
 * Stand-in for androidx.core.content.FileProvider (androidx is not served here): only the content URI a
 * file is shared under, content://<authority>/<file's absolute path>.
 */
package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider {

    public static Uri getUriForFile(Context context, String authority, File file) {
        return new Uri.Builder().scheme("content").authority(authority).path(file.getAbsolutePath()).build();
    }
}
