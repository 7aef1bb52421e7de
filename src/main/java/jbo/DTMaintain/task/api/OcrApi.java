/*
 * Two Retrofit POSTs, to /system/ocr/front and /system/ocr/back, each returning an Observable of
 * OcrValidateBean. With no Headers annotation, the Content-Type comes from the RequestBody.
 */
package jbo.DTMaintain.task.api;

import jbo.DTMaintain.model.upload.OcrValidateBean;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

public interface OcrApi {
    @POST("/system/ocr/front")
    Observable<OcrValidateBean> ocrFront(@Body RequestBody ocrFrontParams);

    @POST("/system/ocr/back")
    Observable<OcrValidateBean> ocrBack(@Body RequestBody ocrBackParams);

}
