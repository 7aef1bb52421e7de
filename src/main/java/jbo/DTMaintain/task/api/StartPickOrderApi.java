/*
 * Retrofit POST to /order/startPickOrder, called by StartPickOrderPresenter; the Observable emits
 * the StartPickOrderBean reply once subscribed.
 */
package jbo.DTMaintain.task.api;

import jbo.DTMaintain.model.pickOrder.StartPickOrderBean;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import rx.Observable;

public interface StartPickOrderApi {
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("/order/startPickOrder")
    Observable<StartPickOrderBean> startPickOrder(@Body RequestBody startPickOrderParams);
}
