/*
 * Stand-in for xUtils' HttpRequest (com.lidroid.xutils): only its HttpMethod enum, which names
 * the request method HttpUtils.send() uses.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
