// Replacement for OkGo 3's callback.StringCallback; only what the app calls.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/** Called on the main thread: onSuccess with the body of a 2xx reply, else onError. */
public abstract class StringCallback {
    public abstract void onSuccess(Response<String> response);

    public void onError(Response<String> response) {
    }
}
