// Replacement for OkGo 3's model.Response; only what the app calls.
package com.lzy.okgo.model;

public class Response<T> {
    private final T body;

    public Response(T body) {
        this.body = body;
    }

    /** The reply's body; null when the request failed or the server answered non-2xx. */
    public T body() {
        return body;
    }
}
