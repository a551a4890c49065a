/*
 * Removes the middle of three elements by identity, then checks that remove yields the rest oldest
 * first and throws EmptyQueueException once nothing is left.
 */
package com.mivotro.vbroker.CosEvent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The queue each proxy keeps its events in: oldest first, and removal keeps the others' order. */
public class QueueTest {

    @Test
    public void keepsOrderAcrossRemovals() throws Exception {
        Queue q = new Queue();
        String a = "a", b = "b", c = "c";
        q.add(a);
        q.add(b);
        q.add(c);
        assertEquals(b, q.removeIdentical(b));
        // toObjectArray lists newest first: c before a, the reverse of the order remove gives
        // them.
        assertArrayEquals(new Object[] { c, a }, q.toObjectArray());
        assertEquals(a, q.remove());
        assertEquals(c, q.remove());
        assertTrue(q.empty());
        try {
            q.remove();
            throw new AssertionError("empty queue gave an element");
        } catch (EmptyQueueException expected) {
        }
    }
}
