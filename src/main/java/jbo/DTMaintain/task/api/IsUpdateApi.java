/*
 * Retrofit POST to /system/isUpdate; sends the caller's JSON body and emits the reply as an
 * IsUpdateBean through an Observable.
 */
package jbo.DTMaintain.task.api;

import jbo.DTMaintain.model.home.IsUpdateBean;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import rx.Observable;

public interface IsUpdateApi {
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("/system/isUpdate")
    Observable<IsUpdateBean> isUpdate(@Body RequestBody isUpdateParams);
}
