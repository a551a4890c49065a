/*
 * Keeps a first-in, first-out queue as a doubly linked chain of QueueElement nodes: add links new
 * items in at _head, while remove, peek and the search removals work from _tail, so the oldest
 * item always leaves first. _length counts the nodes and is kept in step by add and remove alone;
 * the search removals and toObjectArray rely on it to know how many nodes to visit. Only
 * removeIdentical, remove(Object) and toObjectArray are synchronized.
 */
package com.mivotro.vbroker.CosEvent;

public final class Queue
{
    private int _length;
    private QueueElement _tail;
    private QueueElement _head;

    public Queue()
    {
        _length=0;
        _head=null;
        _tail=null;
    }


    public Object add(Object some_object)
    {
        // The new node points next at the old head; the old head's prev is wired back to it below,
        // unless the queue was empty and the node becomes the tail as well.
        _head=new QueueElement(some_object, null, _head);
        if (_tail == null)
            _tail=_head;
        else
            _head.next.prev=_head;
        _length++;
        return some_object;
    }

    public Object remove() throws EmptyQueueException
    {
        if (_tail == null)
            throw new EmptyQueueException();
        Object result=_tail.object;
        // Stepping to prev drops the oldest node; if that leaves no tail the queue is now empty,
        // so _head must be cleared too or empty() would still report items.
        _tail=_tail.prev;
        if (_tail == null)
            _head=null;
        else
            _tail.next=null;
        _length--;
        return result;
    }


    public synchronized Object removeIdentical(Object some_id)
    {
        int old_length=length();
        Object result=null;
        boolean found=false;
        // Rotates the whole queue once: each of the old_length items is taken from the tail and
        // re-added at the head, except the first one that matches, so the others keep their order.
        // For A, B, C added in that order, removing B leaves A then C.
        for (int index=0; index < old_length; index++)
            {
                try
                    {
                        Object tmp=remove();
                        // Matches by reference only; later identical entries are put back.
                        if (found == false && tmp == some_id)
                            {
                                found=true;
                                result=tmp;
                            }
                        else
                            {
                                add(tmp);
                            }
                    }
                catch (EmptyQueueException ex)
                    {
                    }
            }
        return result;
    }

    public synchronized Object remove(Object some_id)
    {
        int old_length=length();
        Object result=null;
        boolean found=false;
        for (int index=0; index < old_length; index++)
            {
                try
                    {
                        Object tmp=remove();
                        // Matches by the stored item's equals, unlike removeIdentical; returns
                        // null when nothing matches.
                        if (found == false && tmp.equals(some_id))
                            {
                                found=true;
                                result=tmp;
                            }
                        else
                            {
                                add(tmp);
                            }
                    }
                catch (EmptyQueueException ex)
                    {
                    }
            }
        return result;
    }

    public Object peek() throws EmptyQueueException
    {
        if (_tail == null)
            throw new EmptyQueueException();
        return _tail.object;
    }

    public boolean empty()
    {
        if (_head == null)
            return true;
        return false;
    }

    public int length()
    {
        return _length;
    }

    public synchronized Object [] toObjectArray()
    {
        Object [] result=new Object[_length];

        // Walks from _head along next, so the array lists the newest item first and the oldest
        // last.
        QueueElement tmp=_head;
        for (int index=0; index < _length; index++)
            {
                result[index]=tmp.object;
                tmp=tmp.next;
            }
        return result;
    }
}
