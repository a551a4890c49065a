/*
 * Stand-in for the JDataStore data set API (not served by any registry): the column types that
 * TableDataSet.addColumn takes.
 */
package com.borland.dx.dataset;

public class Variant {
    public static final int INT = 4;
    public static final int STRING = 16;

    static String sqlType(int type) {
        switch (type) {
        case INT:
            return "INTEGER";
        case STRING:
            return "VARCHAR";
        default:
            throw new DataSetException("Unknown column type " + type);
        }
    }
}
