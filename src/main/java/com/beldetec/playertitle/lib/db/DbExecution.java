/*
 * Turns the conditions and SET values collected on a Db into SQL for that entity's table, then
 * runs them on the single connection SqlManagerUtil holds. Column lists come from
 * TableInfo.columns, so SQL column order and parameter order both follow its iteration order. Each
 * statement is built, bound by bind() and executed inside a lock on the SqlManagerUtil instance,
 * so the statements run here go one at a time. Result rows become new entities through query() and
 * value(), and every SQLException is rethrown as IllegalStateException with the SQL text as its
 * message.
 */
package com.beldetec.playertitle.lib.db;

import com.beldetec.playertitle.lib.db.enter.Page;

import java.lang.reflect.Field;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Runs a Db's conditions and updates against the storage. Every value is bound as a parameter.
 */
public class DbExecution<T> {
    private final Db<T> db;
    /**
     * where and update are the Db's own objects, not copies, so conditions added to the Db after
     * execution() still reach these statements.
     */
    private final Compare<T> where;
    private final UpdateCondition<T> update;

    DbExecution(Db<T> db, Compare<T> where, UpdateCondition<T> update) {
        this.db = db;
        this.where = where;
        this.update = update;
    }

    private String table() {
        return "`" + db.tableInfo.table + "`";
    }

    /**
     * CREATE TABLE IF NOT EXISTS, with the id as auto-increment key.
     */
    public void create() {
        // The dialect is read on each call, so it follows the latest enableSql().
        boolean mysql = SqlManagerUtil.getInstance().isMysql();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table()).append(" (");
        // Every table gets this id key first, whether or not the entity maps an id field.
        sql.append(mysql ? "`id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY" : "`id` INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<String, Field> column : db.tableInfo.columns.entrySet()) {
            // The id column was already written above, so a mapped id field is skipped here.
            if ("id".equals(column.getKey())) {
                continue;
            }
            Class<?> type = column.getValue().getType();
            String sqlType;
            // Types map by the field's Java class: a long field becomes BIGINT on MySQL and
            // INTEGER on SQLite, Date and its subclasses become DATETIME, and anything else,
            // String included, becomes TEXT.
            if (type == Integer.class || type == int.class) {
                sqlType = mysql ? "INT" : "INTEGER";
            } else if (type == Long.class || type == long.class) {
                sqlType = mysql ? "BIGINT" : "INTEGER";
            } else if (type == Boolean.class || type == boolean.class) {
                sqlType = mysql ? "TINYINT(1)" : "INTEGER";
            } else if (Date.class.isAssignableFrom(type)) {
                sqlType = "DATETIME";
            } else {
                sqlType = "TEXT";
            }
            sql.append(", `").append(column.getKey()).append("` ").append(sqlType);
        }
        sql.append(")");
        // On an existing table IF NOT EXISTS makes this do nothing, so fields added to the entity
        // later do not become new columns.
        executeUpdate(sql.toString(), Collections.emptyList());
    }

    /**
     * @return the new row's id
     */
    public int insert(T entity) {
        List<String> columns = new ArrayList<>();
        List<Object> params = new ArrayList<>();
        for (Map.Entry<String, Field> column : db.tableInfo.columns.entrySet()) {
            // id is left out so that the database assigns it.
            if (!"id".equals(column.getKey())) {
                columns.add(column.getKey());
                params.add(read(column.getValue(), entity));
            }
        }
        // For example, columns a and b give INSERT INTO `t` (`a`, `b`) VALUES (?, ?).
        String sql = "INSERT INTO " + table() + " (`" + String.join("`, `", columns) + "`) VALUES (" + marks(columns.size()) + ")";
        // Locks the same monitor that getConnection takes, so the insert and the read of its
        // generated key are not interleaved with other statements.
        synchronized (SqlManagerUtil.getInstance()) {
            try (PreparedStatement ps = SqlManagerUtil.getInstance().getConnection().prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
                bind(ps, params);
                ps.executeUpdate();
                try (ResultSet keys = ps.getGeneratedKeys()) {
                    // When no generated key comes back, id is 0 and the entity is left unchanged.
                    int id = keys.next() ? keys.getInt(1) : 0;
                    Field idField = db.tableInfo.columns.get("id");
                    // The key is written back, so the caller's entity carries its new id.
                    if (idField != null && id > 0) {
                        idField.set(entity, id);
                    }
                    return id;
                }
            } catch (SQLException | IllegalAccessException e) {
                throw new IllegalStateException(sql, e);
            }
        }
    }

    /**
     * Inserts every row, keeping the ids they carry (convert copies tables with their ids).
     */
    public boolean insertBatch(List<T> entities) {
        if (entities == null || entities.isEmpty()) {
            return true;
        }
        // Unlike insert, the id column is included, so each row keeps the id its entity holds.
        List<String> columns = new ArrayList<>(db.tableInfo.columns.keySet());
        String sql = "INSERT INTO " + table() + " (`" + String.join("`, `", columns) + "`) VALUES (" + marks(columns.size()) + ")";
        synchronized (SqlManagerUtil.getInstance()) {
            try (PreparedStatement ps = SqlManagerUtil.getInstance().getConnection().prepareStatement(sql)) {
                for (T entity : entities) {
                    List<Object> params = new ArrayList<>();
                    // Values are read in the same map order as the column list above, so each one
                    // lines up with its placeholder.
                    for (Field field : db.tableInfo.columns.values()) {
                        params.add(read(field, entity));
                    }
                    bind(ps, params);
                    ps.addBatch();
                }
                // All rows go in one batch, and a failure throws instead of returning false.
                ps.executeBatch();
                return true;
            } catch (SQLException e) {
                throw new IllegalStateException(sql, e);
            }
        }
    }

    /**
     * @return the number of rows changed by the update's SET values under the where conditions
     */
    public int update() {
        // With nothing to set, no statement is run.
        if (update.sets.isEmpty()) {
            return 0;
        }
        // SET placeholders come before the WHERE ones in the SQL, so the update params are bound
        // first.
        List<Object> params = new ArrayList<>(update.params);
        params.addAll(where.params);
        return executeUpdate("UPDATE " + table() + " SET " + String.join(", ", update.sets) + where.whereSql(), params);
    }

    public int updateById(Integer id) {
        if (update.sets.isEmpty()) {
            return 0;
        }
        List<Object> params = new ArrayList<>(update.params);
        // The id fills the last placeholder, after the SET values.
        params.add(id);
        return executeUpdate("UPDATE " + table() + " SET " + String.join(", ", update.sets) + " WHERE `id` = ?", params);
    }

    /**
     * Deletes the rows under the where conditions: with none, every row.
     */
    public int delete() {
        return executeUpdate("DELETE FROM " + table() + where.whereSql(), where.params);
    }

    public int deleteById(Integer id) {
        return executeUpdate("DELETE FROM " + table() + " WHERE `id` = ?", Collections.singletonList(id));
    }

    public T selectById(Integer id) {
        // Returns null when no row has this id.
        List<T> list = query("SELECT * FROM " + table() + " WHERE `id` = ?", Collections.singletonList(id));
        return list.isEmpty() ? null : list.get(0);
    }

    public List<T> selectBatchIds(List<Integer> ids) {
        // An empty list returns at once, so no IN () with no values is built.
        if (ids == null || ids.isEmpty()) {
            return new ArrayList<>();
        }
        // Rows come back ordered by id, not in the order of ids, and an id with no row is simply
        // absent.
        return query("SELECT * FROM " + table() + " WHERE `id` IN (" + marks(ids.size()) + ") ORDER BY `id` ASC", new ArrayList<>(ids));
    }

    /**
     * @return the first row under the conditions and limit, or null
     */
    public T selectOne() {
        // With no page size set, this calls Compare.limit(1, 1) on the shared Compare, so later
        // queries on the same Db keep that limit.
        if (where.pageSize == null) {
            where.limit(1, 1);
        }
        List<T> list = list();
        return list.isEmpty() ? null : list.get(0);
    }

    public List<T> list() {
        return query("SELECT * FROM " + table() + where.whereSql() + where.tailSql(), where.params);
    }

    public Page<T> page() {
        // The page holds exactly the rows that list() returns under the current conditions and
        // limit.
        return new Page<>(list());
    }

    /**
     * @return the number of rows under the conditions, whatever the limit
     */
    public int count() {
        synchronized (SqlManagerUtil.getInstance()) {
            // Only whereSql is appended, not the tailSql that list() adds.
            String sql = "SELECT COUNT(*) FROM " + table() + where.whereSql();
            try (PreparedStatement ps = SqlManagerUtil.getInstance().getConnection().prepareStatement(sql)) {
                bind(ps, where.params);
                try (ResultSet rs = ps.executeQuery()) {
                    // COUNT(*) returns one row; the 0 is only a fallback.
                    return rs.next() ? rs.getInt(1) : 0;
                }
            } catch (SQLException e) {
                throw new IllegalStateException(sql, e);
            }
        }
    }

    /**
     * Shared path for create, update and delete, returning the driver's count of changed rows.
     */
    private int executeUpdate(String sql, List<Object> params) {
        synchronized (SqlManagerUtil.getInstance()) {
            try (PreparedStatement ps = SqlManagerUtil.getInstance().getConnection().prepareStatement(sql)) {
                bind(ps, params);
                return ps.executeUpdate();
            } catch (SQLException e) {
                throw new IllegalStateException(sql, e);
            }
        }
    }

    private List<T> query(String sql, List<Object> params) {
        synchronized (SqlManagerUtil.getInstance()) {
            try (PreparedStatement ps = SqlManagerUtil.getInstance().getConnection().prepareStatement(sql)) {
                bind(ps, params);
                List<T> list = new ArrayList<>();
                try (ResultSet rs = ps.executeQuery()) {
                    while (rs.next()) {
                        // Each entity class needs a no-argument constructor; without one the query
                        // fails with IllegalStateException.
                        T entity = db.clazz.getDeclaredConstructor().newInstance();
                        // Every mapped column is read by name, so a single mapped column missing
                        // from the table makes the whole query fail.
                        for (Map.Entry<String, Field> column : db.tableInfo.columns.entrySet()) {
                            column.getValue().set(entity, value(rs, column.getKey(), column.getValue().getType()));
                        }
                        list.add(entity);
                    }
                }
                return list;
            } catch (SQLException | ReflectiveOperationException e) {
                throw new IllegalStateException(sql, e);
            }
        }
    }

    private static Object value(ResultSet rs, String column, Class<?> type) throws SQLException {
        // Dates are read as timestamps and copied into a plain Date, so the entity never holds a
        // Timestamp.
        if (Date.class.isAssignableFrom(type)) {
            Timestamp timestamp = rs.getTimestamp(column);
            return timestamp == null ? null : new Date(timestamp.getTime());
        }
        Object value = rs.getObject(column);
        if (value == null) {
            return null;
        }
        // Only boxed types are converted. For example, a driver's Long 7 becomes Integer 7. Other
        // types, primitives included, get the driver's object as it is, and String fields get its
        // text.
        if (type == Integer.class) {
            return ((Number) value).intValue();
        }
        if (type == Long.class) {
            return ((Number) value).longValue();
        }
        if (type == Boolean.class) {
            // A Boolean passes through unchanged. A number is true when nonzero, so 1 gives true
            // and 0 gives false, matching how bind() stores booleans.
            return value instanceof Boolean ? value : ((Number) value).intValue() != 0;
        }
        return type == String.class ? String.valueOf(value) : value;
    }

    private Object read(Field field, T entity) {
        try {
            // This works on private fields because TableInfo made them accessible.
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void bind(PreparedStatement ps, List<Object> params) throws SQLException {
        // JDBC parameters are 1-based, hence i + 1.
        for (int i = 0; i < params.size(); i++) {
            Object param = params.get(i);
            if (param instanceof Boolean) {
                // Booleans are stored as 1 or 0, the form held by the INTEGER and TINYINT(1)
                // columns from create().
                ps.setInt(i + 1, (Boolean) param ? 1 : 0);
            } else if (param instanceof Date) {
                // Dates become Timestamps with the same milliseconds, for the DATETIME columns.
                ps.setTimestamp(i + 1, new Timestamp(((Date) param).getTime()));
            } else {
                // Every other value, null included, is passed to setObject as it is.
                ps.setObject(i + 1, param);
            }
        }
    }

    private static String marks(int n) {
        // For example, marks(3) gives "?, ?, ?".
        return String.join(", ", Collections.nCopies(n, "?"));
    }
}
