/*
 * Requests an SMS verification code. sendSms sends the mobile number as JSON to SmsApi off the
 * main thread and reports through SmsCallback on the main thread. onSmsSent fires only when the
 * response code equals NetworkConfig.version. Another code toasts the server message and calls
 * onSmsError, and a request error calls onSmsError with no toast.
 */
package jbo.DTMaintain.network2;

import android.content.Context;

import jbo.DTMaintain.model.user.SmsCodeBean;
import jbo.DTMaintain.network.NetworkConfig;
import jbo.DTMaintain.network.ServiceFactory;
import jbo.DTMaintain.presenter.PostParams.LoginParams;
import jbo.DTMaintain.task.api.SmsApi;
import jbo.DTMaintain.utils.JsonUtils;
import jbo.DTMaintain.utils.LogUtils;
import jbo.DTMaintain.utils.ToastUtils;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 发送短信验证码
 */
public class SmsPresenter extends BasePresenter {

    /**
     * This must be set before the response arrives, because the handlers call it without a null
     * check.
     */
    private SmsCallback callback;

    public SmsPresenter(Context context) {
        super(context);
    }

    /**
     * Reuses LoginParams with only the mobile number set. The number is sent as given, with no
     * format check here.
     */
    protected RequestBody buildRequestBody(String mobileNumber) {
        LoginParams loginParams = new LoginParams();
        loginParams.setMobileNumber(mobileNumber);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtils.toJson(loginParams));
    }

    public void sendSms(String mobileNumber) {

        Subscriber<SmsCodeBean> observer = new Subscriber<SmsCodeBean>() {

            @Override
            public void onCompleted() {
                LogUtils.log("网络请求开始了onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                callback.onSmsError();
                LogUtils.log("网络请求开始了onError" + e);
            }

            @Override
            public void onNext(SmsCodeBean bean) {
                if (bean.code == NetworkConfig.version) {
                    callback.onSmsSent(bean);
                } else {
                    ToastUtils.showToast(context, bean.message);
                    callback.onSmsError();
                }
            }
        };

        // Calling sendSms again starts a second, independent request; nothing here blocks repeats.
        ServiceFactory.createDefaultService(SmsApi.class, context)
                .sendSmsCode(buildRequestBody(mobileNumber))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(observer);

        addSubscription(observer);
    }

    public void setCallback(SmsCallback callback) {
        this.callback = callback;
    }

    public interface SmsCallback {
        void onSmsSent(SmsCodeBean bean);

        void onSmsError();
    }

}
