/*
 * Retrofit POST to /order/getOrderList; the caller builds the JSON body, and the reply arrives as
 * a MyOrderListBean via an Observable.
 */
package jbo.DTMaintain.task.api;

import jbo.DTMaintain.model.MyOrderListBean;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import rx.Observable;

public interface OrderListApi {
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("/order/getOrderList")
    Observable<MyOrderListBean> getOrderList(@Body RequestBody orderListParams);
}
