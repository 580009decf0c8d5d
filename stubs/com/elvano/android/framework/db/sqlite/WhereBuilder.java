/*
 * Stand-in for the where-clause builder of the maker's separate framework library
 * (com.elvano.android.framework), which is not served: "column op ?" with the value kept as a parameter.
 */
package com.elvano.android.framework.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {

    private final String clause;
    private final List<String> args = new ArrayList<String>();

    private WhereBuilder(String column, String op, Object value) {
        if (value == null) {
            clause = "\"" + column + "\" IS " + ("=".equals(op) ? "" : "NOT ") + "NULL";
        } else {
            clause = "\"" + column + "\" " + op + " ?";
            args.add(value instanceof Boolean ? (((Boolean) value) ? "1" : "0") : String.valueOf(value));
        }
    }

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder(column, op, value);
    }

    public String getClause() {
        return clause;
    }

    public List<String> getArgs() {
        return args;
    }
}
