/*
 * Builds OkGo HTTP requests that carry the API token, client id, user id and user token stored
 * through SPUtils. getApiToken asks the server for a token pair for a device number and, once the
 * asynchronous reply arrives, saves it under "api_token" and "client_id". get, post and postNoUser
 * each call getBasicInfo first, so the static fields hold the latest saved values before they are
 * copied into the request. Until getApiToken's callback has saved values, requests carry the
 * defaults: an empty token and client id 0.
 */
package com.ralbevan.parttimetalent.utils;

import android.content.Context;

import com.ralbevan.parttimetalent.bean.ApiTokenBean;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

public class OkgoUtil {
    /**
     * Static cache that getBasicInfo overwrites on every builder call, so a request never relies
     * on values read by an earlier call.
     */
    private static String apiToken;
    private static int clientId;
    private static int userId;
    private static String userToken;

    public static void getApiToken(final Context context, String deviceNo) {
        OkGo.<String>get("https://app.example/index.php/GetapiToken")
                .params("deviceNo", deviceNo)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response != null) {
                            String res = response.body().toString();
                            ApiTokenBean bean = new Gson().fromJson(res, ApiTokenBean.class);
                            // Values are saved only when the reply has code 200 and a non-null
                            // body object; any other reply leaves the stored token and client id
                            // as they were.
                            if (bean.getCode() == 200) {
                                ApiTokenBean.BodyBean bodyBean = bean.getBody();
                                if (bodyBean != null) {
                                    SPUtils.put(context, "api_token", bodyBean.getApitoken());
                                    SPUtils.put(context, "client_id", bodyBean.getClientid());
                                }
                            }
                        }
                    }
                });

    }

    public static GetRequest<String> get(String url, Context context) {
        getBasicInfo(context);
        GetRequest<String> getRequest = OkGo.<String>get(url);
        // These are added through OkGo's params on the GET request, while post and postNoUser
        // write the same values straight into the URL query string.
        getRequest.params("apitoken", apiToken)
                .params("clientid", clientId)
                .params("userid", userId)
                .params("user_token", userToken);
        return getRequest;
    }

    public static PostRequest<String> post(String url, Context context) {
        getBasicInfo(context);
        return OkGo.<String>post(url + "?" +
                "apitoken=" + apiToken +
                "&clientid=" + clientId +
                "&userid=" + userId +
                "&user_token=" + userToken);
    }

    public static PostRequest<String> postNoUser(String url, Context context) {
        getBasicInfo(context);
        // Sends only the token and client id, without the user id and user token.
        return OkGo.<String>post(url + "?" +
                "apitoken=" + apiToken +
                "&clientid=" + clientId);
    }

    private static void getBasicInfo(Context context) {
        // The keys must match the ones getApiToken writes; userId and user_token are not written
        // in this class. The casts assume the stored values are a String and an int.
        apiToken = (String) SPUtils.get(context, "api_token", "");
        clientId = (int) SPUtils.get(context, "client_id", 0);
        userId = (int) SPUtils.get(context, "userId", 0);
        userToken = (String) SPUtils.get(context, "user_token", "");
    }
}
