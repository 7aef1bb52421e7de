/*
 * Declares a Retrofit POST to /usrBank/getAccountBankList that sends a caller-built JSON body and
 * returns the reply as an RxJava Observable of ChooseCardBankBean.
 */
package jbo.DTMaintain.task.api;

import jbo.DTMaintain.model.bank.ChooseCardBankBean;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import rx.Observable;

public interface AccountBankListApi {
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("/usrBank/getAccountBankList")
    Observable<ChooseCardBankBean> getAccountBankList(@Body RequestBody accountBankListParams);
}
