// Replacement for OkGo 3's request.base.Request; only what the app calls.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;

/**
 * A request with its params, sent by execute(). With the system property api.server set (e.g.
 * http://127.0.0.1:8089) it goes to that origin, the url's path and query kept, and the url's own
 * scheme goes along as X-Forwarded-Proto.
 */
public abstract class Request<T, R extends Request> {
    protected static class Param {
        public final String key;
        public final Object value;

        Param(String key, Object value) {
            this.key = key;
            this.value = value;
        }
    }

    protected final List<Param> params = new ArrayList<>();
    private final String url;
    private Object tag;

    protected Request(String url) {
        this.url = url;
    }

    protected abstract okhttp3.Request.Builder build(HttpUrl url);

    /** isReplace is taken as the app passes it; no call asks to keep earlier values, so put replaces. */
    public R params(String key, String value, boolean... isReplace) {
        return put(key, value);
    }

    public R params(String key, int value) {
        return put(key, value);
    }

    public R params(String key, double value) {
        return put(key, value);
    }

    public R params(String key, File file) {
        return put(key, file);
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    /** Drops earlier values of the key; a null value is not sent. */
    private R put(String key, Object value) {
        for (Iterator<Param> it = params.iterator(); it.hasNext(); ) {
            if (it.next().key.equals(key)) {
                it.remove();
            }
        }
        if (value != null) {
            params.add(new Param(key, value));
        }
        return self();
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    private HttpUrl target() {
        HttpUrl parsed = HttpUrl.parse(url);
        String server = System.getProperty("api.server");
        HttpUrl origin = server == null ? null : HttpUrl.parse(server);
        if (origin != null) {
            parsed = parsed.newBuilder().scheme(origin.scheme()).host(origin.host()).port(origin.port()).build();
        }
        return parsed;
    }

    public void execute(final StringCallback callback) {
        // The X-Forwarded-Proto header is this stub's own addition; OkGo adds no such header.
        okhttp3.Request request = build(target()).header("X-Forwarded-Proto", HttpUrl.parse(url).scheme()).tag(tag).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    deliver(callback, null);
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                String body = null;
                try (okhttp3.Response r = response) {
                    if (r.isSuccessful()) {
                        body = r.body().string();
                    }
                } catch (IOException e) {
                    // the body could not be read: delivered as an error
                }
                if (!call.isCanceled()) {
                    deliver(callback, body);
                }
            }
        });
    }

    /** On the main thread: onSuccess with the body, or onError when there is none. */
    private static void deliver(final StringCallback callback, final String body) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (body != null) {
                    callback.onSuccess(new Response<>(body));
                } else {
                    callback.onError(new Response<String>(null));
                }
            }
        });
    }
}
