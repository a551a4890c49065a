package com.mivotro.vbroker.util;

import java.util.EmptyStackException;

/**
 * A Stack without locking, for stacks that belong to one thread or that the caller guards.
 */
public class UnGuardedStack extends UnGuardedVector {

    public UnGuardedStack() {
        super();
    }

    public UnGuardedStack(int initialCapacity) {
        super(initialCapacity);
    }

    /**
     * Returns its argument, as Stack's push does.
     */
    public Object push(Object item) {
        add(item);
        return item;
    }

    /**
     * The top is the last element. An empty stack throws EmptyStackException, as Stack does, not
     * an index exception.
     */
    public Object pop() {
        if (isEmpty()) {
            throw new EmptyStackException();
        }
        return remove(size() - 1);
    }

    public boolean empty() {
        return isEmpty();
    }
}
