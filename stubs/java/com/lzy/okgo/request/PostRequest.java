// Replacement for OkGo 3's request.PostRequest; only what the app calls.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.net.URLConnection;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** A POST with the params as form fields; multipart when a param is a File. */
public class PostRequest<T> extends Request<T, PostRequest<T>> {
    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder build(HttpUrl url) {
        boolean multipart = false;
        for (Param p : params) {
            multipart |= p.value instanceof File;
        }
        RequestBody body;
        if (multipart) {
            MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Param p : params) {
                if (p.value instanceof File) {
                    File f = (File) p.value;
                    String type = URLConnection.guessContentTypeFromName(f.getName());
                    MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                    b.addFormDataPart(p.key, f.getName(), RequestBody.create(mediaType, f));
                } else {
                    b.addFormDataPart(p.key, String.valueOf(p.value));
                }
            }
            body = b.build();
        } else {
            FormBody.Builder b = new FormBody.Builder();
            for (Param p : params) {
                b.add(p.key, String.valueOf(p.value));
            }
            body = b.build();
        }
        return new okhttp3.Request.Builder().url(url).post(body);
    }
}
