/*
 * Retrofit POST to /init/initMaintainMineView taking a JSON body and returning an Observable whose
 * reply is typed as InitBalanceBean.
 */
package jbo.DTMaintain.task.api;

import jbo.DTMaintain.model.user.InitBalanceBean;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import rx.Observable;

public interface MineInitApi {
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("/init/initMaintainMineView")
    Observable<InitBalanceBean> initMaintainMineView(@Body RequestBody initParams);
}
