/*
 * Retrofit POST to /order/endPickOrder taking a caller-built JSON body; the reply is typed as
 * StopPickOrderBean and delivered through an RxJava Observable.
 */
package jbo.DTMaintain.task.api;

import jbo.DTMaintain.model.pickOrder.StopPickOrderBean;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import rx.Observable;

public interface EndPickOrderApi{
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("/order/endPickOrder")
    Observable<StopPickOrderBean> endPickOrder(@Body RequestBody endPickOrderParams);
}
