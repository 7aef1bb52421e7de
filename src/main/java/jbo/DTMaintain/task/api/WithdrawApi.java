/*
 * Retrofit POST to /pay/withdraw; sends the caller's JSON body and delivers the WithdrawBean reply
 * through an RxJava Observable.
 */
package jbo.DTMaintain.task.api;

import jbo.DTMaintain.model.user.WithdrawBean;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import rx.Observable;

public interface WithdrawApi {
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("/pay/withdraw")
    Observable<WithdrawBean> withdraw(@Body RequestBody withdrawParams);
}
