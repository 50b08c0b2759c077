/* Stand-in for xUtils 2's response. */
package com.lidroid.xutils.http;

/**
 * Holds only the result; the xUtils 2 class also carries the status code and headers.
 */
public class ResponseInfo<T> {
    public T result;
}
