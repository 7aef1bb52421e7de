/*
 * Retrofit POST to /userBank/bindCard sending a prebuilt JSON body; the Observable emits the
 * SaveUserBankBean reply once subscribed.
 */
package jbo.DTMaintain.task.api;

import jbo.DTMaintain.model.bank.SaveUserBankBean;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import rx.Observable;

public interface BindCardApi {
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("/userBank/bindCard")
    Observable<SaveUserBankBean> bindCard(@Body RequestBody bindCardParams);
}
