package com.beldetec.playertitle.lib.db;

import java.io.Serializable;
import java.util.function.Function;

/**
 * A getter reference (X::getY) that names a column.
 */
@FunctionalInterface
public interface SFunction<T, R> extends Function<T, R>, Serializable {
}
