/*
 * Keeps one username/password pair in a hidden file on external storage, in a directory named
 * after the app package, so it can be read back later as an Account or a User. Writing turns the
 * pair into a JSON object with userName and password keys, Base64-encodes it onto one line and
 * replaces any earlier file. Reading takes the first line of that file, Base64-decodes it and
 * parses the JSON. The read, write and delete paths each check the WRITE_EXTERNAL_STORAGE grant
 * first and return null or false without it.
 */
package com.elvano.sdk.gtarcade.common.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.content.ContextCompat;

import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.base.User;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SDCardUtils {

    /**
     * Reassigned to the current path by each call that touches the file, so they only ever hold
     * the path of the latest call.
     */
    private static File dir;
    private static File file;

    /**
     * The trailing "." joins onto the package name, so the directory is hidden, e.g. external root
     * + "/gta/cache/.com.example.app".
     */
    private static String DIR = "/gta/cache/.";
    private static String FILE_NAME = "/.guest";

    private static final String USERNAME = "userName";
    private static final String PASSWORD = "password";

    /**
     * A null context counts as no permission, so getAccount and getUser return null for it.
     */
    private static boolean hasWritePermission(Context context) {
        if (context == null) {
            return false;
        }
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private static String encode(String str) {
        // Base64.DEFAULT wraps its output with '\n'. Removing the breaks keeps the value on a
        // single line, which matters because getData reads only the first line.
        String encode = Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
        return encode.replace("\n", "").replace(" ", "");
    }

    private static String decode(String str) {
        // Input that is not valid Base64 comes back unchanged, and toAccount or toUser then try to
        // parse it as JSON. A null read also lands here and is returned as null.
        try {
            return new String(Base64.decode(str, Base64.DEFAULT));
        } catch (Exception e) {
            return str;
        }
    }

    private static String getDirPath(Context context) {
        return Environment.getExternalStorageDirectory() + DIR + context.getPackageName();
    }

    private static String getFilePath(Context context) {
        return getDirPath(context) + FILE_NAME;
    }

    public static Account getAccount(Context context) {
        if (!hasWritePermission(context)) {
            return null;
        }
        String data = getData(context);
        return toAccount(data);
    }

    public static User getUser(Context context) {
        if (!hasWritePermission(context)) {
            return null;
        }
        String data = getData(context);
        return toUser(data);
    }

    /**
     * An empty file makes readLine return null. Read errors are printed and also end with null
     * being decoded, so callers get null rather than an exception.
     */
    private static String getData(Context context) {
        if (context == null) {
            return null;
        }
        file = new File(getFilePath(context));
        if (!file.exists() || file.isDirectory()) {
            return null;
        }
        String data = null;
        try (final BufferedReader reader = new BufferedReader(new FileReader(file))) {
            data = reader.readLine();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return decode(data);
    }

    /**
     * A null context returns false before user is read. With a non-null context, user must not be
     * null.
     */
    public static boolean save(Context context, User user) {
        if (context != null) {
            return save(context, user.getUsername(), user.getPassword());
        }
        return false;
    }

    public static boolean save(Context context, Account account) {
        if (context != null) {
            return save(context, account.getUsername(), account.getPassword());
        }
        return false;
    }

    public static boolean save(Context context, String username, String password) {
        if (!hasWritePermission(context)) {
            return false;
        }
        if (username == null || password == null) {
            return false;
        }

        // Storage that is not mounted fails here, before any directory or file is created.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return false;
        }

        dir = new File(getDirPath(context));
        if (!dir.exists()) {
            dir.mkdirs();
        }

        file = new File(getFilePath(context));
        // Any earlier file is removed, so only the newest pair is kept.
        if (file.exists()) {
            file.delete();
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String enodeStr = encode(toJson(username, password));
        if (enodeStr == null) {
            return false;
        }
        // Writes the encoded line with no trailing newline. The method returns true only if the
        // write and the flush both succeed.
        try (final FileWriter fileWriter = new FileWriter(file)) {
            fileWriter.write(enodeStr);
            fileWriter.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True means a file existed at the path when delete was called.
     */
    public static boolean delete(Context context) {
        if (!hasWritePermission(context)) {
            return false;
        }
        if (context == null) {
            return false;
        }
        file = new File(getFilePath(context));
        if (file.exists()) {
            file.delete();
            return true;
        }
        return false;
    }

    private static String toJson(String username, String password) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(USERNAME, username);
            jsonObject.put(PASSWORD, password);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jsonObject.toString();
    }

    /**
     * Both keys are required. getString throws when either is missing, which gives null instead of
     * a half-filled Account.
     */
    private static Account toAccount(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        Account account = new Account();
        try {
            JSONObject jsonObject = new JSONObject(content);
            account.setUsername(jsonObject.getString(USERNAME));
            account.setPassword(jsonObject.getString(PASSWORD));
        } catch (JSONException e) {
            e.printStackTrace();
            account = null;
        }
        return account;
    }

    /**
     * Follows the same rules as toAccount. A missing key or bad JSON gives null.
     */
    private static User toUser(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        User user = new User();
        try {
            JSONObject jsonObject = new JSONObject(content);
            user.setUsername(jsonObject.getString(USERNAME));
            user.setPassword(jsonObject.getString(PASSWORD));
        } catch (JSONException e) {
            e.printStackTrace();
            user = null;
        }
        return user;
    }

}
