// Replacement for OkGo 3's request.GetRequest; only what the app calls.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

/** A GET whose params go into the query string. */
public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder build(okhttp3.HttpUrl url) {
        okhttp3.HttpUrl.Builder b = url.newBuilder();
        for (Param p : params) {
            b.addQueryParameter(p.key, String.valueOf(p.value));
        }
        return new okhttp3.Request.Builder().url(b.build()).get();
    }
}
