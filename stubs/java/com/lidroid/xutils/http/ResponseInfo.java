/*
 * Stand-in for xUtils' ResponseInfo (com.lidroid.xutils): the reply HttpUtils hands to
 * RequestCallBack.onSuccess; result is the body text.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
