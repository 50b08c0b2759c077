/* Stand-in for xUtils 2's HTTP exception: the answer's status code, or the cause of the failure. */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    private int code;

    public HttpException(int code, String message) {
        super(message);
        this.code = code;
    }

    public HttpException(Throwable cause) {
        super(cause);
    }

    public int getExceptionCode() {
        return code;
    }
}
