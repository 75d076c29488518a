// Stand-in for ActiveAndroid's @Table: names the SQLite table of a Model class and its id column.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    /** Table name. */
    String name();

    /** Name of the INTEGER PRIMARY KEY column that holds Model.getId(). */
    String id() default "_id";
}
