package com.mivotro.j2se.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Collection helpers.
 */
public class CollectionUtil {

    /** A new list holding the elements of list in reverse order. */
    public static List reverseList(List list) {
        // Copies first so the argument is left unchanged. A null list throws NullPointerException.
        List reversed = new ArrayList(list);
        Collections.reverse(reversed);
        return reversed;
    }
}
