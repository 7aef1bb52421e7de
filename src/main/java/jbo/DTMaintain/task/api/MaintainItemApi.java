/*
 * Retrofit POST to /order/getMaintainItem that sends a prebuilt JSON body and returns an
 * Observable emitting a GetMaintainItemBean when subscribed.
 */
package jbo.DTMaintain.task.api;

import jbo.DTMaintain.model.GetMaintainItemBean;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import rx.Observable;

public interface MaintainItemApi {
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("/order/getMaintainItem")
    Observable<GetMaintainItemBean> getMaintainItem(@Body RequestBody maintainItemParams);
}
