/*
 * Stand-in for the id annotation of the maker's separate framework library (com.elvano.android.framework),
 * which is not served: marks a bean's key field (DbUtils); an int or long key is assigned by SQLite.
 */
package com.elvano.android.framework.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
}
