/*
 * Retrofit POST to /order/getOrderInfos with a caller-built JSON body; the returned Observable
 * emits a GetOrderInfosBean once subscribed.
 */
package jbo.DTMaintain.task.api;

import jbo.DTMaintain.model.user.GetOrderInfosBean;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import rx.Observable;

public interface OrderInfosApi {
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("/order/getOrderInfos")
    Observable<GetOrderInfosBean> getOrderInfos(@Body RequestBody myOrderInfoParams);
}
