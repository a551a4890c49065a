package com.mivotro.vbroker.util;

/**
 * The order QuickSort sorts by.
 */
public interface Comparator {

    /** Negative, zero or positive as o1 sorts before, with or after o2. */
    int compare(Object o1, Object o2);
}
