/*
 * Declares the Retrofit login call: the caller's RequestBody is POSTed as JSON, and the reply
 * arrives on an Observable as a LoginBean.
 */
package jbo.DTMaintain.task.api;

import jbo.DTMaintain.model.user.LoginBean;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import rx.Observable;

public interface LoginApi {
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("/user/login")
    Observable<LoginBean> login(@Body RequestBody loginParams);
}
