/*
 * Stand-in for the JDataStore data set API (not served by any registry): a row of values for some
 * or all columns of a TableDataSet, used to add, update and locate rows.
 */
package com.borland.dx.dataset;

import java.util.LinkedHashMap;
import java.util.Map;

public class DataRow {
    final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public DataRow(TableDataSet table) {
        this(table, table.columnNames());
    }

    public DataRow(TableDataSet table, String column) {
        this(table, new String[] { column });
    }

    public DataRow(TableDataSet table, String[] columns) {
        for (int i = 0; i < columns.length; i++) {
            values.put(table.column(columns[i]), null);
        }
    }

    public void setInt(String column, int value) {
        set(column, Integer.valueOf(value));
    }

    public void setString(String column, String value) {
        set(column, value);
    }

    private void set(String column, Object value) {
        String key = column.toUpperCase();
        if (!values.containsKey(key)) {
            throw new DataSetException("No column " + column + " in this row");
        }
        values.put(key, value);
    }
}
