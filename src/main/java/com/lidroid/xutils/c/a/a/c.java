package com.lidroid.xutils.c.a.a;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

class c
    implements Iterator
{

    final a_2 a;
    private int b;
    private int c;
    private int d;

    c(a_2 queue)
    {
        a = queue;
        b = queue.b;
        c = queue.c;
        d = -1;
    }

    @Override
    public boolean hasNext()
    {
        return b != c;
    }

    @Override
    public Object next()
    {
        if(b == c)
            throw new NoSuchElementException();
        Object element = a.a[b];
        if((a.c != c) || (element == null))
            throw new ConcurrentModificationException();
        d = b;
        // The array length is a power of two, so masking wraps the index around
        b = (1 + b & -1 + a.a.length);
        return element;
    }

    @Override
    public void remove()
    {
        if(d < 0)
            throw new IllegalStateException();
        if(a_2.access$100(a, d))
        {
            b = (-1 + b & -1 + a.a.length);
            c = a.c;
        }
        d = -1;
    }
}
