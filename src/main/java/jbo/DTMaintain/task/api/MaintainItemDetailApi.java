/*
 * Retrofit POST to /order/getMaintainItemDetail; the caller builds the JSON RequestBody and
 * subscribes to the Observable for a GetMaintainItemDetailBean.
 */
package jbo.DTMaintain.task.api;

import jbo.DTMaintain.model.GetMaintainItemDetailBean;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import rx.Observable;

public interface MaintainItemDetailApi {
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("/order/getMaintainItemDetail")
    Observable<GetMaintainItemDetailBean> getMaintainItemDetail(@Body RequestBody maintainItemDetailParams);
}
