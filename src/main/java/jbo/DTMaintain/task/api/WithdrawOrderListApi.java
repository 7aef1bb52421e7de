/*
 * Retrofit POST to /order/getWithdrawOrderList; the caller's JSON body is sent, and the Observable
 * emits a GetWithdrawOrderListBean when subscribed.
 */
package jbo.DTMaintain.task.api;

import jbo.DTMaintain.model.GetWithdrawOrderListBean;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import rx.Observable;

public interface WithdrawOrderListApi {
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("/order/getWithdrawOrderList")
    Observable<GetWithdrawOrderListBean> getWithdrawOrderList(@Body RequestBody settlementParams);
}
