/*
 * Declares the Retrofit logout call; the leading slash makes the path resolve from the host root
 * of the base URL, replacing any base path.
 */
package jbo.DTMaintain.task.api;

import jbo.DTMaintain.model.user.LogoutBean;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import rx.Observable;

public interface LogoutApi {
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("/user/logout")
    Observable<LogoutBean> logout(@Body RequestBody logoutParams);
}
