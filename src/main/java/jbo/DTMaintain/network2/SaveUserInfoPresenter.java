/*
 * Saves real-name verification data. save sends the caller's pre-serialised JSON unchanged to
 * SaveUserInfoApi on an IO thread and passes the result to the callback on the main thread. A code
 * equal to NetworkConfig.version means success. Anything else toasts the server message and then
 * calls onFailure, and an exception during the call calls onFailure with no toast.
 */
package jbo.DTMaintain.network2;

import android.content.Context;

import jbo.DTMaintain.model.placeanorder.SaveUserInfoBean;
import jbo.DTMaintain.network.NetworkConfig;
import jbo.DTMaintain.network.ServiceFactory;
import jbo.DTMaintain.task.api.SaveUserInfoApi;
import jbo.DTMaintain.utils.LogUtils;
import jbo.DTMaintain.utils.ToastUtils;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 保存实名认证信息
 */
public class SaveUserInfoPresenter extends BasePresenter {

    /**
     * This must be set before a response arrives, because the handlers call it without a null
     * check.
     */
    private SaveUserInfoCallback callback;

    public SaveUserInfoPresenter(Context context) {
        super(context);
    }

    /**
     * jsonParams is the params object already serialised by the caller; it is sent unchanged.
     */
    protected RequestBody buildRequestBody(String jsonParams) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParams);
    }

    /**
     * jsonParams is not validated here. Malformed JSON is sent as it is, and any rejection comes
     * back as a non-success code or an error.
     */
    public void save(String jsonParams) {

        Subscriber<SaveUserInfoBean> observer = new Subscriber<SaveUserInfoBean>() {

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
            public void onNext(SaveUserInfoBean bean) {
                if (bean.code == NetworkConfig.version) {
                    callback.onSuccess(bean);
                } else {
                    ToastUtils.showToast(context, bean.message);
                    callback.onFailure();
                }
            }
        };

        // Unsubscribing also runs on an IO thread, which keeps cancelling the network call off the
        // main thread.
        ServiceFactory.createDefaultService(SaveUserInfoApi.class, context)
                .saveUserInfo(buildRequestBody(jsonParams))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(observer);

        addSubscription(observer);
    }

    public void setCallback(SaveUserInfoCallback callback) {
        this.callback = callback;
    }

    public interface SaveUserInfoCallback {
        void onSuccess(SaveUserInfoBean bean);

        void onFailure();
    }

}
