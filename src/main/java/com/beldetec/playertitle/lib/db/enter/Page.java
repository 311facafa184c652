/*
 * Wraps the rows that DbExecution.page() returns, holding the list given without copying it.
 */
package com.beldetec.playertitle.lib.db.enter;

import java.util.List;

/**
 * One page of rows.
 */
public class Page<T> {
    private final List<T> records;

    public Page(List<T> records) {
        this.records = records;
    }

    public List<T> getRecords() {
        return records;
    }
}
