/*
 * Retrofit POST to /system/getDicItemListByDicCode; the caller builds the JSON body and subscribes
 * to the Observable to receive a DicBean.
 */
package jbo.DTMaintain.task.api;

import jbo.DTMaintain.model.DicBean;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import rx.Observable;

public interface DicApi {
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("/system/getDicItemListByDicCode")
    Observable<DicBean> getDicItemListByDicCode(@Body RequestBody dicParams);
}
