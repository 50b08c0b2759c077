/* Stand-in for xUtils 2's array deque; c is its iterator. */
package com.lidroid.xutils.c.a.a;

import java.util.AbstractQueue;
import java.util.Iterator;

public class a_2 extends AbstractQueue implements d {
    // A ring whose length is a power of two: b is the head, c the next free slot
    Object[] a = new Object[16];
    int b;
    int c;

    @Override
    public boolean offer(Object element) {
        if (element == null) {
            throw new NullPointerException();
        }
        a[c] = element;
        c = (c + 1) & (a.length - 1);
        if (c == b) {
            Object[] bigger = new Object[a.length * 2];
            System.arraycopy(a, b, bigger, 0, a.length - b);
            System.arraycopy(a, 0, bigger, a.length - b, b);
            b = 0;
            c = a.length;
            a = bigger;
        }
        return true;
    }

    @Override
    public Object poll() {
        Object element = a[b];
        if (element != null) {
            a[b] = null;
            b = (b + 1) & (a.length - 1);
        }
        return element;
    }

    @Override
    public Object peek() {
        return a[b];
    }

    @Override
    public int size() {
        return (c - b) & (a.length - 1);
    }

    @Override
    public Iterator iterator() {
        return new c(this);
    }

    // Removes the element at index i; the later ones move back a place, so this says true
    static boolean access$100(a_2 queue, int i) {
        int mask = queue.a.length - 1;
        for (int j = i; j != ((queue.c - 1) & mask); j = (j + 1) & mask) {
            queue.a[j] = queue.a[(j + 1) & mask];
        }
        queue.c = (queue.c - 1) & mask;
        queue.a[queue.c] = null;
        return true;
    }
}
