/*
 * Retrofit POST to /system/upload with no Headers annotation, so the RequestBody's own media type
 * is sent; the reply is an UploadFileBean.
 */
package jbo.DTMaintain.task.api;

import jbo.DTMaintain.model.upload.UploadFileBean;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

public interface UploadFileApi {
    @POST("/system/upload")
    Observable<UploadFileBean> upload(@Body RequestBody uploadFileParams);

}
