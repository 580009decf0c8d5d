/*
 * Stand-in for the table annotation of the maker's separate framework library (com.elvano.android.framework),
 * which is not served: the SQLite table a bean is stored in (DbUtils).
 */
package com.elvano.android.framework.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    String name();
}
