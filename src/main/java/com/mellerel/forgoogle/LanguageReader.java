/*
 * Loads and caches the localized strings for the payment UI from an XML asset under googlestring/.
 * On the first `getString`, the language is taken from the game setting or, failing that, from the
 * device locale. The file is looked up from most to least specific: language_country, then
 * language alone, then English. The parsed map is kept in the singleton and served until `clear()`
 * resets it. Because `setPath` is only applied when the map is loaded, it must be called before
 * the first lookup, or after `clear()`, to take effect.
 */
package com.mellerel.forgoogle;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.sdk.gtarcade.common.util.XmlUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.xmlpull.v1.XmlPullParserException;

public final class LanguageReader {

	private static final LanguageReader INSTANCE = new LanguageReader();

	public static final  LanguageReader getInstance() {
		return INSTANCE;
	}

	/**
	 * Null until a file has been parsed. While it stays null, every `getString` call tries to load
	 * the file again.
	 */
	private ConcurrentHashMap<String, ?> mMap;
	private String mLanguage;
	private String mCountry;
	private static final String DEFAULT_LANGUAGE = "en";
	/**
	 * Language code set by the game. When present, it overrides the device locale and suppresses
	 * the country part of the file name.
	 */
	private String gameLanguage;

	private LanguageReader() {

	}

	/**
	 * Tries the file names in order and returns the first one that opens. For a zh-CN locale it
	 * tries google_strings_zh_cn.xml, then google_strings_zh.xml, then google_strings_en.xml, and
	 * returns null if none opens.
	 */
	private InputStream getStreamFromAsset(Context context) {
		if (!TextUtils.isEmpty(gameLanguage)){
			mLanguage = gameLanguage;
			// Clearing the country means a game-set language only ever uses the language-only file
			// or the English fallback.
			mCountry = "";
			BCoreLog.d("游戏设置的语言 = "+ mLanguage);
		}
		AssetManager ma = context.getAssets();
		InputStream input = null;
		if (!TextUtils.isEmpty(mCountry)) {
			String fileName = "googlestring/"+String.format("google_strings_%s.xml", (mLanguage + "_" + mCountry));
			BCoreLog.d("谷歌提示语言文件name = "+ fileName);
			try {
				input = ma.open(fileName);
				return input;
			} catch (Exception  e) {
				BCoreLog.d("解析谷歌提示语言文件 " + fileName + " 出错 = " + e.getMessage());
			}
		}
		String fileName = "googlestring/"+String.format("google_strings_%s.xml", mLanguage);
		try {
			input = ma.open(fileName);
			return input;
		} catch (Exception  e) {
			BCoreLog.d("解析谷歌提示语言文件 " + fileName + " 出错 = " + e.getMessage());
			// This overwrites the stored language, so later reloads start straight from English.
			mLanguage = DEFAULT_LANGUAGE;
			mCountry = "";
			fileName = "googlestring/"+String.format("google_strings_%s.xml", mLanguage);
			try {
				input = ma.open(fileName);
				return input;
			} catch (Exception  e1) {
				BCoreLog.d("解析谷歌提示语言文件 " + fileName + " 出错 = " + e1.getMessage());
			}
		}
		return input;
	}


	/**
	 * Fills `mLanguage` and `mCountry` from the device locale, lowercased to match the asset file
	 * names. The language defaults to "en" if the locale has none.
	 */
	private void loadLocalLanguage(Context context) {
		try {
			mLanguage = DEFAULT_LANGUAGE;
			Locale locale = context.getResources().getConfiguration().locale;
			String language = locale.getLanguage();
			if (!TextUtils.isEmpty(language)) {
				mLanguage = language.toLowerCase();
			}
			String country = locale.getCountry();
			if (!TextUtils.isEmpty(country)) {
				mCountry = country.toLowerCase();
			}
			BCoreLog.d("系统语言参数, DisplayName = " + locale.getDisplayName() + " ,Language = " + locale.getLanguage() + " ,Country = " + locale.getCountry());
			// A display name in Simplified or Traditional Chinese forces the country suffix to cn
			// or tw, whatever region code the locale reports.
			if (!TextUtils.isEmpty(locale.getDisplayName()) && locale.getDisplayName().contains("简体中文")) {
				mCountry = "cn";
			}
			if (!TextUtils.isEmpty(locale.getDisplayName()) && locale.getDisplayName().contains("繁體中文")) {
				mCountry = "tw";
			}
			BCoreLog.d("语言 = "+ mLanguage + " ,地区 = "+ mCountry);
		} catch (Exception e) {
			BCoreLog.d("获取语言异常:" + e.getMessage());
		}
	}


	/**
	 * Returns null on any exception. The failure is therefore not cached, and the next lookup
	 * retries the whole load.
	 */
	private ConcurrentHashMap<String, ?> readFromAsset(Context context) {
		InputStream input = getStreamFromAsset(context);
		try {
			return readXml(input);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 解析输入流
	 */
	private ConcurrentHashMap<String, ?> readXml(InputStream in)
			throws XmlPullParserException, IOException {
		return XmlUtils.readMapXml(in);
	}

	/**
	 * 清除key value值
	 */
	public void clear() {
		mLanguage = "";
		mCountry = "";
		mMap = null;
	}

	/**
	 * Serves from the cached map when there is one. Otherwise it resolves the language if needed,
	 * parses the file, and caches the result. A key missing from a loaded map gives null, which
	 * PluginBase.getString turns into "".
	 */
	public String getString(Context context, String key) {
		String value = "";
		try {
			if (mMap != null) {
				return (String) mMap.get(key);
			}
			// The language is empty both before the first load and after `clear()`, so the locale
			// is read again in those cases.
			if (TextUtils.isEmpty(mLanguage)) {
				loadLocalLanguage(context);
			}
			mMap = readFromAsset(context);
			return mMap != null ? (String) mMap.get(key) : value;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";

	}

	/**
	 * 设置游戏语言
	 */
	public void setPath(String path) {
		this.gameLanguage = path;
	}
}
