/*
 * Sends an ID-card photo for recognition. recognize builds a multipart form and passes it to
 * request, which picks the endpoint, then delivers the result on the main thread. request is the
 * only step a subclass overrides, so the back-side presenter reuses the body building, threading
 * and result handling. Success means the code equals NetworkConfig.version; otherwise the server
 * message is toasted and onFailure runs. A transport error only calls onFailure.
 */
package jbo.DTMaintain.network2;

import android.content.Context;

import java.io.File;

import jbo.DTMaintain.config.AppConfig;
import jbo.DTMaintain.model.upload.OcrValidateBean;
import jbo.DTMaintain.network.NetworkConfig;
import jbo.DTMaintain.network.ServiceFactory;
import jbo.DTMaintain.task.api.OcrApi;
import jbo.DTMaintain.utils.LogUtils;
import jbo.DTMaintain.utils.ToastUtils;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 身份证正面识别（姓名、身份证号、地址）
 */
public class OcrIdCardPresenter extends BasePresenter {

    /**
     * Shared with the subclass, whose setCallback overload stores into this same field; it must be
     * set before results arrive.
     */
    private OcrIdCardCallback callback;

    public OcrIdCardPresenter(Context context) {
        super(context);
    }

    /**
     * Multipart form: the session id, then the image as the "file" part (image/jpg).
     */
    private static RequestBody buildImageBody(Context context, String fileName, File file) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("sessionId", AppConfig.getSessionId(context));
        builder.addFormDataPart("file", fileName, RequestBody.create(MediaType.parse("image/jpg"), file));
        return builder.build();
    }

    /**
     * The image is sent as it is handed over, without compressing it.
     */
    public void recognize(String fileName, File file) {

        Subscriber<OcrValidateBean> observer = new Subscriber<OcrValidateBean>() {

            @Override
            public void onCompleted() {
                LogUtils.log("网络请求开始了onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                callback.onFailure();
                LogUtils.log("网络请求开始了onError" + e);
            }

            @Override
            public void onNext(OcrValidateBean bean) {
                // Only this code counts as success; a response that parses but carries another
                // code still ends in onFailure.
                if (bean.code == NetworkConfig.version) {
                    callback.onSuccess(bean);
                } else {
                    ToastUtils.showToast(context, bean.message);
                    callback.onFailure();
                }
            }
        };

        // Goes through the overridable request, so the same chain serves both front and back
        // recognition.
        request(ServiceFactory.createDefaultService(OcrApi.class, context), buildImageBody(context, fileName, file))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(observer);

        addSubscription(observer);
    }

    /**
     * The front of the card; OcrValidDatePresenter sends the back.
     */
    protected Observable<OcrValidateBean> request(OcrApi api, RequestBody body) {
        return api.ocrFront(body);
    }

    public void setCallback(OcrIdCardCallback callback) {
        this.callback = callback;
    }

    public interface OcrIdCardCallback {
        void onSuccess(OcrValidateBean bean);

        void onFailure();
    }

}
