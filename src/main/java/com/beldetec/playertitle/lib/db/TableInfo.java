/*
 * Reads an entity class's @TableName and its @TableField fields once, then caches the result per
 * class. columns maps each column name to its field, and fieldToColumn maps each Java field name
 * to its column. DbExecution iterates columns for its column lists and row mapping. column() turns
 * a getter reference into a field name through the serialized form of the lambda, then looks up
 * that field's column, so UpdateCondition can name columns without strings.
 */
package com.beldetec.playertitle.lib.db;

import com.beldetec.playertitle.lib.db.annotation.TableField;
import com.beldetec.playertitle.lib.db.annotation.TableName;

import java.lang.invoke.SerializedLambda;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An entity's table and columns, read from its annotations, and the column a getter reference names.
 */
class TableInfo {
    /**
     * Each class is built once and kept for the life of the JVM. computeIfAbsent keeps concurrent
     * first uses from building two.
     */
    private static final Map<Class<?>, TableInfo> CACHE = new ConcurrentHashMap<>();
    final String table;
    /**
     * column name to field, in declaration order
     */
    final Map<String, Field> columns = new LinkedHashMap<>();
    private final Map<String, String> fieldToColumn = new LinkedHashMap<>();

    private TableInfo(Class<?> clazz) {
        TableName tableName = clazz.getAnnotation(TableName.class);
        if (tableName == null) {
            throw new IllegalArgumentException(clazz.getName() + " has no @TableName");
        }
        this.table = tableName.value();
        // Only the class's own fields are read, not inherited ones. If two fields share a column
        // name, the later one replaces the earlier in columns.
        for (Field field : clazz.getDeclaredFields()) {
            TableField tableField = field.getAnnotation(TableField.class);
            if (tableField != null) {
                // Lets DbExecution read and set private fields.
                field.setAccessible(true);
                columns.put(tableField.value(), field);
                fieldToColumn.put(field.getName(), tableField.value());
            }
        }
    }

    static TableInfo of(Class<?> clazz) {
        return CACHE.computeIfAbsent(clazz, TableInfo::new);
    }

    /**
     * X::getIsHide names the field isHide, whose column is is_hide.
     */
    String column(SFunction<?, ?> getter) {
        String method;
        try {
            // A serializable lambda carries a generated writeReplace that returns its
            // SerializedLambda; SFunction extends Serializable so that this method exists.
            Method writeReplace = getter.getClass().getDeclaredMethod("writeReplace");
            writeReplace.setAccessible(true);
            method = ((SerializedLambda) writeReplace.invoke(getter)).getImplMethodName();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Not a getter reference", e);
        }
        // For example, getIsHide gives IsHide and isActive gives Active, while a name with neither
        // prefix is kept whole.
        String name = method.startsWith("get") ? method.substring(3) : method.startsWith("is") ? method.substring(2) : method;
        // Lowercases the first letter: IsHide becomes isHide. A bare "get" leaves an empty name,
        // and charAt(0) then throws.
        name = Character.toLowerCase(name.charAt(0)) + name.substring(1);
        String column = fieldToColumn.get(name);
        if (column == null) {
            throw new IllegalArgumentException(method + " names no column of " + table);
        }
        return column;
    }
}
