package com.mivotro.vbroker.util;

/**
 * Sorts an array range in place by a Comparator.
 */
public class QuickSort {

    private final Comparator _comparator;

    public QuickSort(Comparator comparator) {
        _comparator = comparator;
    }

    /** Sorts a[lo..hi], both ends included; an empty range (hi < lo) is left as it is. */
    public void quicksort(Object[] a, int lo, int hi) {
        while (lo < hi) {
            // The unsigned shift keeps the midpoint right even when lo + hi overflows int.
            Object pivot = a[(lo + hi) >>> 1];
            int i = lo;
            int j = hi;
            while (i <= j) {
                // Both scans stop on elements equal to the pivot, so they stay within lo..hi
                // without a bounds check.
                while (_comparator.compare(a[i], pivot) < 0) {
                    i++;
                }
                while (_comparator.compare(a[j], pivot) > 0) {
                    j--;
                }
                if (i <= j) {
                    Object t = a[i];
                    a[i] = a[j];
                    a[j] = t;
                    i++;
                    j--;
                }
            }
            // recurse into the smaller part, loop on the larger
            if (j - lo < hi - i) {
                // Recursing only into the smaller part keeps the stack depth at about log2 of the
                // range size.
                quicksort(a, lo, j);
                lo = i;
            } else {
                quicksort(a, i, hi);
                hi = j;
            }
        }
    }
}
