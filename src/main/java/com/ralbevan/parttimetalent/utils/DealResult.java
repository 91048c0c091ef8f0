/*
 * Eager singleton that turns an OkGo string response into a Gson-parsed object of the given Type.
 * Passing a TypeToken type keeps generic parameters through parsing. The result is null in two
 * cases: an empty body, after a toast, or a parse failure, which is logged along with the type.
 */
package com.ralbevan.parttimetalent.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ralbevan.parttimetalent.R;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;

import java.lang.reflect.Type;

/**
 * 处理请求结果
 */
public class DealResult {

    private static DealResult instance = new DealResult();

    public static DealResult getInstance(){
        return instance;
    }

    public <T> T dealDatas(Context context, Response<String> response, Type type){
        String res = response.body().toString().trim();
        T bean = null;
        // The body is trimmed first, so a body of only whitespace counts as empty.
        if (TextUtils.isEmpty(res)){
            ToastUtils.toastForShort(context,context.getString(R.string.empty_datas));
        }else {
            Gson gson = new Gson();
            try{
                bean = gson.fromJson(res,type);
            }catch (Exception e){
                LogUtils.i(e.toString()+type.toString());
            }
        }
        return bean;
    }
}
