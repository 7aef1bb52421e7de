/*
 * Declares the Retrofit call that POSTs user details as a JSON RequestBody and emits the server's
 * SaveUserInfoBean; Retrofit sends the request only when the Observable is subscribed.
 */
package jbo.DTMaintain.task.api;

import jbo.DTMaintain.model.placeanorder.SaveUserInfoBean;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import rx.Observable;

public interface SaveUserInfoApi {
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("/user/saveUserInfo")
    Observable<SaveUserInfoBean> saveUserInfo(@Body RequestBody saveUserInfoParams);
}
