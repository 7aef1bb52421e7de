/*
 * Retrofit POST to /order/pickOrder sending a prebuilt JSON body; subscribing to the Observable
 * performs the request and yields a PickOrderBean.
 */
package jbo.DTMaintain.task.api;

import jbo.DTMaintain.model.pickOrder.PickOrderBean;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import rx.Observable;

public interface PickOrderApi {
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("/order/pickOrder")
    Observable<PickOrderBean> pickOrder(@Body RequestBody pickOrderParams);
}
