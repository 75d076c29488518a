// Stand-in for ActiveAndroid's @Column: marks a Model field stored as a column of its table.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    /** Column name; empty means the field's own name. */
    String name() default "";

    /** Adds a UNIQUE constraint to the column. */
    boolean unique() default false;

    /** What SQLite does when a row repeats a unique value. */
    ConflictAction onUniqueConflict() default ConflictAction.ABORT;

    /** SQLite conflict clauses: ABORT (SQLite's default) fails the statement, REPLACE deletes the older row. */
    enum ConflictAction {
        ABORT, REPLACE
    }
}
