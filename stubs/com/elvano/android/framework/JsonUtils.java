/*
 * Stand-in for the maker's JSON helper of its separate framework library (com.elvano.android.framework),
 * which is not served. Its JSON API is fastjson's, so it is fastjson's JSON with the static methods inherited.
 */
package com.elvano.android.framework;

public abstract class JsonUtils extends com.alibaba.fastjson.JSON {
}
