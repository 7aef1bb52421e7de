/*
 * Retrofit POST to /order/submitMaintainItems; the caller supplies the JSON RequestBody and
 * subscribes to the Observable to receive a SubmitMaintainItemsBean.
 */
package jbo.DTMaintain.task.api;

import jbo.DTMaintain.model.SubmitMaintainItemsBean;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import rx.Observable;

public interface SubmitMaintainItemsApi {
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("/order/submitMaintainItems")
    Observable<SubmitMaintainItemsBean> submitMaintainItems(@Body RequestBody submitMaintainItemsParams);
}
