/*
 * Retrofit POST to /init/initPickerView with a JSON body; the Observable emits the reply as an
 * InitHomeBean after subscription.
 */
package jbo.DTMaintain.task.api;

import jbo.DTMaintain.model.home.InitHomeBean;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import rx.Observable;

public interface HomeInitApi {
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("/init/initPickerView")
    Observable<InitHomeBean> initPickerView(@Body RequestBody initParams);
}
