/*
 * Logs a user in with a mobile number and SMS code, stores the returned session values through
 * AppConfig, and reports the result through LoginCallback. login passes both strings to
 * buildRequestBody, which puts them into LoginParams with a fixed source value and posts the JSON
 * through LoginApi. The reply is handled on the main thread. If its code equals
 * NetworkConfig.version, any returned data is saved and then onSuccess runs. Otherwise the message
 * is toasted and onFailure runs. setCallback must come before login, because the callback is used
 * without a null check.
 */
package jbo.DTMaintain.network2;

import android.content.Context;

import jbo.DTMaintain.config.AppConfig;
import jbo.DTMaintain.utils.JsonUtils;
import jbo.DTMaintain.utils.LogUtils;
import jbo.DTMaintain.utils.ToastUtils;
import jbo.DTMaintain.model.user.LoginBean;
import jbo.DTMaintain.network.NetworkConfig;
import jbo.DTMaintain.network.ServiceFactory;
import jbo.DTMaintain.task.api.LoginApi;
import jbo.DTMaintain.presenter.PostParams.LoginParams;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 登录接口
 */
public class LoginPresenter extends BasePresenter {

    private LoginCallback callback;

    public LoginPresenter(Context context) {
        super(context);
    }

    /**
     * Expects params in the order mobile number, then SMS code. Passing fewer than two throws
     * ArrayIndexOutOfBoundsException, and any extra params are ignored.
     */
    protected RequestBody buildRequestBody(String... params) {
        LoginParams loginParams = new LoginParams();
        loginParams.setMobileNumber(params[0]);
        loginParams.setSmsCode(params[1]);
        // The source field is set to the fixed string "1" on every login.
        loginParams.setSource("1");

        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtils.toJson(loginParams));
    }

    /**
     * mobileNumber is final because the anonymous subscriber reads it in onNext to store it.
     */
    public void login(final String mobileNumber, String smsCode) {

        Subscriber<LoginBean> observer = new Subscriber<LoginBean>() {

            private long startTime, endTime;

            @Override
            public void onStart() {
                startTime = System.currentTimeMillis();
                LogUtils.log("网络请求开始了");
            }

            @Override
            public void onCompleted() {
                // Unlike onNext, completion and error only log; neither one calls unsubscribe
                // here.
                endTime = System.currentTimeMillis();
                LogUtils.log("请求时长：：：：" + (endTime - startTime));
                LogUtils.log("网络请求开始了onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                callback.onFailure();
                LogUtils.log("网络请求开始了onError" + e);
            }

            @Override
            public void onNext(LoginBean bean) {
                if (bean.code == NetworkConfig.version) {
                    // With a success code but null data, nothing is stored, yet onSuccess still
                    // receives the bean.
                    if (bean.getData() != null) {
                        // All four values are written before onSuccess runs, so the callback runs
                        // after the stored login state has changed.
                        AppConfig.saveLoginBean(context, bean);
                        AppConfig.saveSmsCodeKey(context, bean.getData().getSmsCodeKey());
                        AppConfig.saveUserUuid(context, bean.getData().getUserUuid());
                        AppConfig.saveMobile(context, mobileNumber);
                    }
                    callback.onSuccess(bean);
                } else {
                    ToastUtils.showToast(context, bean.message);
                    callback.onFailure();
                }

                // The logged duration runs from onStart to the end of handling, so it includes the
                // time spent saving and in the callback.
                endTime = System.currentTimeMillis();
                LogUtils.log("请求时长：：：：" + (endTime - startTime));
                LogUtils.log("网络请求开始了onNext");
            }
        };

        // The same two arguments are forwarded in order, matching the params[0] and params[1]
        // reads in buildRequestBody.
        ServiceFactory.createDefaultService(LoginApi.class, context)
                .login(buildRequestBody(mobileNumber, smsCode))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(observer);

        addSubscription(observer);

    }

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

    public interface LoginCallback {
        void onSuccess(LoginBean bean);

        void onFailure();
    }

}
