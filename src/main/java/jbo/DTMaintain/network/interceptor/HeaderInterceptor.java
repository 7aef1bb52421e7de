/*
 * Adds a sessionId header to every request on the OkHttp chain. It reads the id from AppConfig on
 * each call, so a new login applies without rebuilding the client.
 */
package jbo.DTMaintain.network.interceptor;

import android.content.Context;

import java.io.IOException;

import jbo.DTMaintain.config.AppConfig;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求头拦截器，带上登录的sessionId
 */
public class HeaderInterceptor implements Interceptor {

    private Context context;

    public HeaderInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any sessionId header already set, rather than adding a second one.
        Request request = chain.request().newBuilder()
                .header("sessionId", AppConfig.getSessionId(context))
                .build();
        return chain.proceed(request);
    }
}
