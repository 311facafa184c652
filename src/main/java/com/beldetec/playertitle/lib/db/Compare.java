package com.beldetec.playertitle.lib.db;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The where conditions of a Db, joined with AND; a form with a leading boolean adds its condition
 * only when that boolean is true. Values are always bound as parameters.
 */
public class Compare<T> {
    private final TableInfo tableInfo;
    final List<String> conditions = new ArrayList<>();
    final List<Object> params = new ArrayList<>();
    final List<String> orderBy = new ArrayList<>();
    Integer pageNum;
    Integer pageSize;

    Compare(TableInfo tableInfo) {
        this.tableInfo = tableInfo;
    }

    private Compare<T> add(boolean condition, SFunction<T, ?> column, String operator, Object value) {
        if (condition) {
            conditions.add("`" + tableInfo.column(column) + "` " + operator + " ?");
            params.add(value);
        }
        return this;
    }

    private Compare<T> addIn(boolean condition, SFunction<T, ?> column, String operator, Collection<?> values) {
        if (!condition) {
            return this;
        }
        if (values == null || values.isEmpty()) {
            // IN () is not valid SQL: no value matches IN, and every value matches NOT IN
            if ("IN".equals(operator)) {
                conditions.add("1 = 0");
            }
            return this;
        }
        StringBuilder marks = new StringBuilder();
        for (Object value : values) {
            marks.append(marks.length() == 0 ? "?" : ", ?");
            params.add(value);
        }
        conditions.add("`" + tableInfo.column(column) + "` " + operator + " (" + marks + ")");
        return this;
    }

    public Compare<T> eq(SFunction<T, ?> column, Object value) {
        return eq(true, column, value);
    }

    public Compare<T> eq(boolean condition, SFunction<T, ?> column, Object value) {
        return add(condition, column, "=", value);
    }

    public Compare<T> in(SFunction<T, ?> column, Collection<?> values) {
        return in(true, column, values);
    }

    public Compare<T> in(boolean condition, SFunction<T, ?> column, Collection<?> values) {
        return addIn(condition, column, "IN", values);
    }

    public Compare<T> notIn(boolean condition, SFunction<T, ?> column, Collection<?> values) {
        return addIn(condition, column, "NOT IN", values);
    }

    public Compare<T> lt(SFunction<T, ?> column, Object value) {
        return lt(true, column, value);
    }

    public Compare<T> lt(boolean condition, SFunction<T, ?> column, Object value) {
        return add(condition, column, "<", value);
    }

    public Compare<T> le(boolean condition, SFunction<T, ?> column, Object value) {
        return add(condition, column, "<=", value);
    }

    public Compare<T> isNull(SFunction<T, ?> column) {
        conditions.add("`" + tableInfo.column(column) + "` IS NULL");
        return this;
    }

    /**
     * @param pageNum  1-based page
     * @param pageSize rows a page
     */
    public Compare<T> limit(int pageNum, int pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        return this;
    }

    public Compare<T> orderByAsc(SFunction<T, ?> column) {
        orderBy.add("`" + tableInfo.column(column) + "` ASC");
        return this;
    }

    String whereSql() {
        return conditions.isEmpty() ? "" : " WHERE " + String.join(" AND ", conditions);
    }

    /**
     * ORDER BY (by id when none is given) and LIMIT/OFFSET, in that order whatever the call order.
     */
    String tailSql() {
        String sql = " ORDER BY " + (orderBy.isEmpty() ? "`id` ASC" : String.join(", ", orderBy));
        if (pageSize != null) {
            sql += " LIMIT " + Math.max(0, pageSize) + " OFFSET " + Math.max(0, (pageNum - 1) * pageSize);
        }
        return sql;
    }
}
