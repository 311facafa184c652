/*
 * Names the table of an entity class; TableInfo reads it at runtime and rejects a class without
 * it.
 */
package com.beldetec.playertitle.lib.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The table of an entity class.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface TableName {
    /**
     * Placed inside backquotes as it is.
     */
    String value();
}
