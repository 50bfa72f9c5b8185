/*
 * Stand-in for xUtils' HttpException (com.lidroid.xutils): why a request failed (a connection
 * error, or "code reason" for a non-2xx reply).
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String detailMessage) {
        super(detailMessage);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
