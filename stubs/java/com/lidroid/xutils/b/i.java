/* Stand-in for xUtils 2's response: a holds the result. */
package com.lidroid.xutils.b;

public class i {
    public Object a;
}
