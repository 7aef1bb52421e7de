/*
 * Declares the Retrofit call that asks the server to send an SMS code and emits the reply as an
 * SmsCodeBean.
 */
package jbo.DTMaintain.task.api;

import jbo.DTMaintain.model.user.SmsCodeBean;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import rx.Observable;

public interface SmsApi {
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("/user/sendSmsCode")
    Observable<SmsCodeBean> sendSmsCode(@Body RequestBody smsParams);
}
