/*
 * Looks up localized UI strings by key from an XML string map chosen by device locale. On the
 * first getString it reads the locale and picks a directory, either from setPath or
 * files/GTAStrings. It prefers a local file gta_strings_<lang>_<country>.xml, then
 * gta_strings_<lang>.xml; when neither exists it reads the same names from assets and falls back
 * to English. The parsed map is cached in mMap until clear, so setPath and locale changes take
 * effect only before the first lookup or after clear.
 */
package com.elvano.sdk.gtarcade.common.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.elvano.android.framework.util.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 此类描述的是：读取多语言工具类
 * <p>
 * 先获取系统语言country，如果有对应国家语言返回，如果没有，则读取对应语言文件（en,cn...），如果目录中不存在该语言文件，则返回英文（en）
 */
public final class LanguageReader {

    private static final String DEFAULT_DIR = "GTAStrings";
    private static final String DEFAULT_LANGUAGE = "en";//默认语言
    private static final LanguageReader INSTANCE = new LanguageReader();

    /**
     * The %s becomes the language or language_country, for example zh_tw gives
     * gta_strings_zh_tw.xml.
     */
    private final String FILE_NAME = "gta_strings_%s.xml";

    private File mDir;
    private String mLanguage;
    private String mCountry;
    private String mPath;
    private ConcurrentHashMap<String, ?> mMap;

    private LanguageReader() {

    }

    public final static LanguageReader getInstance() {
        return INSTANCE;
    }

    public void clear(Context context) {
        // Emptying mLanguage makes the next lookup re-read the locale and directory, and a null
        // map forces a reload.
        mLanguage = "";
        mCountry = "";
        mMap = null;
    }

    /**
     * 获取当前language的本地文件路径（先找country,再找language），不存在时返回空串
     */
    public String getNameFromFiles(Context context) {
        // The lazy locale load also sets mDir and the language fields, which getStreamFromAsset
        // relies on but does not load itself; getString always calls this method first.
        if (TextUtils.isEmpty(mLanguage)) {
            loadLocalLanguage(context);
        }
        String name;
        if (!TextUtils.isEmpty(mCountry)) {
            name = String.format(FILE_NAME, mLanguage + "_" + mCountry);
            File countryFile = new File(mDir, name);
            if (countryFile.exists()) {
                return countryFile.getAbsolutePath();
            }
        }
        name = String.format(FILE_NAME, mLanguage);
        File file = new File(mDir, name);
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        // An empty string means no local file exists, which tells getString to read from assets.
        return "";
    }

    /**
     * 获取当前language的文件（先找country,再找language）
     */
    public InputStream getStreamFromAsset(Context context) {
        InputStream is = null;
        AssetManager am = context.getAssets();
        if (!TextUtils.isEmpty(mCountry)) {
            String name = String.format(FILE_NAME, mLanguage + "_" + mCountry);
            try {
                is = am.open(name);
            } catch (IOException e) {
            }
        }
        if (null == is) {
            String name = String.format(FILE_NAME, mLanguage);
            try {
                is = am.open(name);
            } catch (IOException e) {
                // The English fallback changes the stored language and clears the country for
                // later calls. When no English asset exists either, null is returned.
                mLanguage = DEFAULT_LANGUAGE;
                mCountry = "";
                name = String.format(FILE_NAME, mLanguage);
                try {
                    is = am.open(name);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }

        return is;
    }

    /**
     * 获取文字
     */
    public String getString(Context context, String key) {
        try {
            String string;
            // A map that failed to load stays null, so loading is retried on every call.
            if (null == mMap) {
                String name = getNameFromFiles(context);
                if (TextUtils.isEmpty(name)) {
                    mMap = readFromAsset(context);
                } else {
                    mMap = readFromFile(context, name);
                }
            }

            if (null != mMap) {
                // A key missing from the map yields null, not the empty string.
                string = (String) mMap.get(key);
            } else {
                string = "";
            }
            
            return string;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * 设置本地语言文件目录
     * 
     * @param path
     */
    public void setPath(String path) {
        mPath = path;
    }

    /**
     * 根据当前系统language获取资源
     */
    public void loadLocalLanguage(Context context) {
        try {
            if (TextUtils.isEmpty(mPath)) {
                mDir = new File(context.getFilesDir().getAbsolutePath() + File.separatorChar + DEFAULT_DIR);
            } else {
                mDir = new File(mPath);
            }
            if (!mDir.exists()) {
                mDir.mkdirs();
            }
            // Defaults to en when the locale reports no language. Both codes are lowercased to
            // match the file names.
            mLanguage = DEFAULT_LANGUAGE;
            Locale locale = context.getResources().getConfiguration().locale;
            String language = locale.getLanguage();
            if (!TextUtils.isEmpty(language)) {
                mLanguage = language.toLowerCase();
            }

            String country = locale.getCountry();
            if (!TextUtils.isEmpty(country)) {
                // mCountry keeps its previous value when the locale has no country.
                mCountry = country.toLowerCase();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 从assets读取xml返回map
     */
    public ConcurrentHashMap<String, ?> readFromAsset(Context context) {
        InputStream stream = getStreamFromAsset(context);
        try {
            return readXml(context, stream);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(stream);
        }
        return null;
    }

    /**
     * 从本地文件读取xml返回map
     */
    public ConcurrentHashMap<String, ?> readFromFile(Context context, String name) {
        InputStream stream = null;
        try {
            stream = new FileInputStream(name);
            return readXml(context, stream);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The file stream is closed whether parsing succeeds or fails.
            IOUtils.closeQuietly(stream);
        }
        return null;
    }

    public ConcurrentHashMap<String, ?> readXml(Context context, InputStream stream)
            throws XmlPullParserException, IOException {
        // Parsing is delegated to XmlUtils.readMapXml, so the file format is whatever that method
        // accepts.
        return XmlUtils.readMapXml(stream);
    }
}
