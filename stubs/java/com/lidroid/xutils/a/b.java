/* Stand-in for xUtils 2's HTTP exception: the answer's status code, or the cause of the failure. */
package com.lidroid.xutils.a;

public class b extends Exception {
    private int code;

    public b(int code, String message) {
        super(message);
        this.code = code;
    }

    public b(Throwable cause) {
        super(cause);
    }

    public int a() {
        return code;
    }
}
