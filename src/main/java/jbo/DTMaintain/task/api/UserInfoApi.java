/*
 * Declares the Retrofit call that fetches user info: the prebuilt JSON body is POSTed, and the
 * reply is parsed into a GetUserInfoBean.
 */
package jbo.DTMaintain.task.api;

import jbo.DTMaintain.model.GetUserInfoBean;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import rx.Observable;

public interface UserInfoApi {
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("/user/getUserInfo")
    Observable<GetUserInfoBean> getUserInfo(@Body RequestBody userInfoParams);
}
