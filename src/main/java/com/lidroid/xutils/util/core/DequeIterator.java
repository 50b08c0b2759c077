/*
 * Iterates an ArrayDeque's circular array from head up to a snapshot of its tail. It throws
 * ConcurrentModificationException when the tail moves or it meets an empty slot, and remove
 * deletes the element last returned.
 */
package com.lidroid.xutils.util.core;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

class DequeIterator
    implements Iterator
{

    final ArrayDeque deque;
    private int cursor;
    private int fence;
    /**
     * Holds -1 when nothing may be removed, so a second remove in a row throws
     * IllegalStateException.
     */
    private int lastReturned;

    DequeIterator(ArrayDeque queue)
    {
        deque = queue;
        cursor = queue.head;
        fence = queue.tail;
        lastReturned = -1;
    }

    @Override
    public boolean hasNext()
    {
        return cursor != fence;
    }

    @Override
    public Object next()
    {
        if(cursor == fence)
            throw new NoSuchElementException();
        Object element = deque.elements[cursor];
        if((deque.tail != fence) || (element == null))
            throw new ConcurrentModificationException();
        lastReturned = cursor;
        // The array length is a power of two, so masking wraps the index around
        cursor = (cursor + 1) & (deque.elements.length - 1);
        return element;
    }

    @Override
    public void remove()
    {
        if(lastReturned < 0)
            throw new IllegalStateException();
        if(deque.delete(lastReturned))
        {
            // When delete reports true, the cursor steps back one slot (0 becomes 15 in a 16-slot
            // array) and fence takes the new tail, so the next call to next does not throw.
            cursor = (cursor - 1) & (deque.elements.length - 1);
            fence = deque.tail;
        }
        lastReturned = -1;
    }
}
