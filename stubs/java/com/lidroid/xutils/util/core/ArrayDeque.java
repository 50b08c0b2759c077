/* Stand-in for xUtils 2's array deque; DequeIterator is its iterator. */
package com.lidroid.xutils.util.core;

import java.util.AbstractQueue;
import java.util.Iterator;

public class ArrayDeque extends AbstractQueue implements Deque {
    // A ring whose length is a power of two: head is the first element, tail the next free slot
    Object[] elements = new Object[16];
    int head;
    int tail;

    @Override
    public boolean offer(Object element) {
        if (element == null) {
            throw new NullPointerException();
        }
        elements[tail] = element;
        tail = (tail + 1) & (elements.length - 1);
        if (tail == head) {
            Object[] bigger = new Object[elements.length * 2];
            System.arraycopy(elements, head, bigger, 0, elements.length - head);
            System.arraycopy(elements, 0, bigger, elements.length - head, head);
            head = 0;
            tail = elements.length;
            elements = bigger;
        }
        return true;
    }

    @Override
    public Object poll() {
        Object element = elements[head];
        if (element != null) {
            elements[head] = null;
            head = (head + 1) & (elements.length - 1);
        }
        return element;
    }

    @Override
    public Object peek() {
        return elements[head];
    }

    @Override
    public int size() {
        return (tail - head) & (elements.length - 1);
    }

    @Override
    public Iterator iterator() {
        return new DequeIterator(this);
    }

    // Removes the element at index i; the later ones move back a place, so this says true
    boolean delete(int i) {
        int mask = elements.length - 1;
        // The later elements always shift back, unlike java.util.ArrayDeque, which moves whichever
        // side is shorter and returns false when it moves the front ones.
        for (int j = i; j != ((tail - 1) & mask); j = (j + 1) & mask) {
            elements[j] = elements[(j + 1) & mask];
        }
        tail = (tail - 1) & mask;
        elements[tail] = null;
        return true;
    }
}
