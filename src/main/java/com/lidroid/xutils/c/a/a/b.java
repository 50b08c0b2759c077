/*
 * Declares a package-private class with no state and only an empty constructor.
 */
package com.lidroid.xutils.c.a.a;

class b
{

    b()
    {
    }
}
