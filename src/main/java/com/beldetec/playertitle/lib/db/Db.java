package com.beldetec.playertitle.lib.db;

/**
 * Queries on one entity's table: conditions and updates gather on this object, then execution()
 * runs them.
 */
public class Db<T> {
    final Class<T> clazz;
    final TableInfo tableInfo;
    private final Compare<T> where;
    private final UpdateCondition<T> update;

    private Db(Class<T> clazz) {
        this.clazz = clazz;
        this.tableInfo = TableInfo.of(clazz);
        this.where = new Compare<>(tableInfo);
        this.update = new UpdateCondition<>(tableInfo);
    }

    public static <T> Db<T> use(Class<T> clazz) {
        return new Db<>(clazz);
    }

    public Compare<T> where() {
        return where;
    }

    public UpdateCondition<T> update() {
        return update;
    }

    public DbExecution<T> execution() {
        return new DbExecution<>(this, where, update);
    }
}
