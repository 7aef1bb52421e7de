/*
 * Retrofit POST to /userBank/getUserBankList taking a JSON body; the Observable emits the reply as
 * a UserBankListBean after subscription.
 */
package jbo.DTMaintain.task.api;

import jbo.DTMaintain.model.bank.UserBankListBean;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import rx.Observable;

public interface UserBankListApi {
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("/userBank/getUserBankList")
    Observable<UserBankListBean> getUserBankList(@Body RequestBody userBankListParams);
}
