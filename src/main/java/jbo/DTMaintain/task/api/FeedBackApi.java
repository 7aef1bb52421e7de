/*
 * Declares a Retrofit call that POSTs a prebuilt JSON RequestBody to the feedback endpoint and
 * emits the parsed FeedBackBean on an RxJava Observable.
 */
package jbo.DTMaintain.task.api;

import jbo.DTMaintain.model.FeedBackBean;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import rx.Observable;

public interface FeedBackApi {
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("/system/feedback")
    Observable<FeedBackBean> submitFeedBack(@Body RequestBody feedBackParams);
}
