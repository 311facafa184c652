/*
 * Collects the SET fragments of an update in call order, together with their bound values.
 * DbExecution.update joins sets with ", " and binds params ahead of the WHERE values. Calls add
 * up; nothing here clears them.
 */
package com.beldetec.playertitle.lib.db;

import java.util.ArrayList;
import java.util.List;

/**
 * The SET part of an update.
 */
public class UpdateCondition<T> {
    private final TableInfo tableInfo;
    /**
     * Each entry holds exactly one placeholder, filled by the params entry at the same index.
     */
    final List<String> sets = new ArrayList<>();
    final List<Object> params = new ArrayList<>();

    UpdateCondition(TableInfo tableInfo) {
        this.tableInfo = tableInfo;
    }

    public UpdateCondition<T> set(SFunction<T, ?> column, Object value) {
        sets.add("`" + tableInfo.column(column) + "` = ?");
        params.add(value);
        return this;
    }

    /**
     * column = source + number, worked out by the database
     */
    public UpdateCondition<T> add(SFunction<T, ?> column, SFunction<T, ?> source, Number number) {
        // For example, add(X::getCount, X::getCount, 5) gives `count` = `count` + ? with 5 bound.
        sets.add("`" + tableInfo.column(column) + "` = `" + tableInfo.column(source) + "` + ?");
        params.add(number);
        return this;
    }

    /**
     * column = source - number, worked out by the database
     */
    public UpdateCondition<T> subtract(SFunction<T, ?> column, SFunction<T, ?> source, Number number) {
        sets.add("`" + tableInfo.column(column) + "` = `" + tableInfo.column(source) + "` - ?");
        params.add(number);
        return this;
    }
}
