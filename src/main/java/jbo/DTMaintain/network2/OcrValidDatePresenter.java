package jbo.DTMaintain.network2;

import android.content.Context;

import java.io.File;

import jbo.DTMaintain.model.upload.OcrValidateBean;
import jbo.DTMaintain.network.NetworkConfig;
import jbo.DTMaintain.network.ServiceFactory;
import jbo.DTMaintain.task.api.OcrApi;
import jbo.DTMaintain.utils.LogUtils;
import jbo.DTMaintain.utils.ToastUtils;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 身份证背面识别（有效期）
 */
public class OcrValidDatePresenter extends BasePresenter {

    private OcrValidDateCallback callback;

    public OcrValidDatePresenter(Context context) {
        super(context);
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
                if (bean.code == NetworkConfig.version) {
                    callback.onSuccess(bean);
                } else {
                    ToastUtils.showToast(context, bean.message);
                    callback.onFailure();
                }
            }
        };

        ServiceFactory.createDefaultService(OcrApi.class, context)
                .ocrBack(OcrIdCardPresenter.buildImageBody(context, fileName, file))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(observer);

        addSubscription(observer);
    }

    public void setCallback(OcrValidDateCallback callback) {
        this.callback = callback;
    }

    public interface OcrValidDateCallback {
        void onSuccess(OcrValidateBean bean);

        void onFailure();
    }

}
