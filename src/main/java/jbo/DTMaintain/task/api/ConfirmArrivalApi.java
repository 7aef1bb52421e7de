/*
 * Retrofit declaration for POST /order/confirmArrival: the caller supplies the JSON RequestBody,
 * and the returned Observable yields a ConfirmArrivalBean when subscribed.
 */
package jbo.DTMaintain.task.api;

import jbo.DTMaintain.model.user.ConfirmArrivalBean;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import rx.Observable;

public interface ConfirmArrivalApi {
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("/order/confirmArrival")
    Observable<ConfirmArrivalBean> confirmArrival(@Body RequestBody confirmArrivalParams);
}
