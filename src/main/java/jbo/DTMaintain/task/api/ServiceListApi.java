/*
 * Retrofit GET of /servicelist.json returning a plain Call, so the caller must execute or enqueue
 * it to get a ServiceListBean.
 */
package jbo.DTMaintain.task.api;

import jbo.DTMaintain.model.user.ServiceListBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;

public interface ServiceListApi {
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @GET("/servicelist.json")
    Call<ServiceListBean> getServiceList();
}
