/*
 * Parses a flat string map from an XML stream with a pull parser. It walks every event to the end
 * of the document and keeps only string elements that have a name attribute.
 */
package com.elvano.sdk.gtarcade.common.util;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads a string map file: {@code <map><string name="key">text</string>...</map>}. Other elements are
 * skipped.
 */
public final class XmlUtils {

    public static ConcurrentHashMap<String, ?> readMapXml(InputStream in)
            throws XmlPullParserException, IOException {
        // Only strings are ever stored, even though the return type uses a wildcard.
        // ConcurrentHashMap rejects null keys and values, which is why both are checked before
        // each put.
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<String, String>();
        // A null stream yields an empty map instead of an exception.
        if (in == null) {
            return map;
        }
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG && "string".equals(parser.getName())) {
                String name = parser.getAttributeValue(null, "name");
                // nextText reads the element's text and leaves the parser on its end tag, which
                // next() then steps past. For example, <string name="a">x</string> stores a→x, and
                // an empty element stores "".
                String text = parser.nextText();
                if (name != null && text != null) {
                    map.put(name, text);
                }
            }
            event = parser.next();
        }
        return map;
    }
}
