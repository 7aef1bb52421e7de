/*
 * Loads the home screen's initial picker data through HomeInitApi and reports it through
 * InitHomeCallback. loadInitHome serialises a new InitHomeParams, posts it, and observes the reply
 * on the Android main thread. A code equal to NetworkConfig.version passes the bean to onSuccess.
 * Any other code toasts the server message and then calls onFailure. The callback must be set
 * first, because onNext and onError use it without a null check.
 */
package jbo.DTMaintain.network2;

import android.content.Context;

import jbo.DTMaintain.model.home.InitHomeBean;
import jbo.DTMaintain.network.NetworkConfig;
import jbo.DTMaintain.network.ServiceFactory;
import jbo.DTMaintain.presenter.PostParams.InitHomeParams;
import jbo.DTMaintain.utils.JsonUtils;
import jbo.DTMaintain.utils.LogUtils;
import jbo.DTMaintain.utils.ToastUtils;
import jbo.DTMaintain.task.api.HomeInitApi;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import common.base.log.LogUtil;

public class InitHomePresenter extends BasePresenter {

    private InitHomeCallback callback;

    public InitHomePresenter(Context context) {
        super(context);
    }

    /**
     * Logs the serialised InitHomeParams before building the body, so the log shows the same JSON
     * that is posted. The params varargs are not used.
     */
    protected RequestBody buildRequestBody(String... params) {
        InitHomeParams initHomeParams = new InitHomeParams();
        LogUtils.log(JsonUtils.toJson(initHomeParams));

        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtils.toJson(initHomeParams));
    }

    public void loadInitHome() {

        Subscriber<InitHomeBean> observer = new Subscriber<InitHomeBean>() {

            private long startTime, endTime;

            @Override
            public void onStart() {
                // The start time is taken before subscription, so the duration logged in onNext
                // includes network time: a start at 500 ms and a reply at 820 ms logs 320.
                startTime = System.currentTimeMillis();
                LogUtil.log("InitHomePresenter", "onStart: ");
            }

            @Override
            public void onCompleted() {
                unsubscribe();
            }

            @Override
            public void onError(Throwable e) {
                callback.onFailure();
                LogUtil.e("InitHomePresenter", "onError: ", e);
                unsubscribe();
            }

            @Override
            public void onNext(InitHomeBean bean) {
                // A mismatched code still reaches onNext as a normal item, so the server message
                // is toasted here instead of going through onError.
                if (bean.code == NetworkConfig.version) {
                    callback.onSuccess(bean);
                } else {
                    ToastUtils.showToast(context, bean.message);
                    callback.onFailure();
                }
                endTime = System.currentTimeMillis();
                LogUtil.log("InitHomePresenter", "onNext: request time = " + (endTime - startTime));

            }
        };

        // Subscribing on io and observing on the main thread keeps the HTTP call off the UI thread
        // while the results are delivered on it.
        ServiceFactory.createDefaultService(HomeInitApi.class, context)
                .initPickerView(buildRequestBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(observer);

        // The subscriber is passed to BasePresenter's addSubscription after subscribe has been
        // called on it.
        addSubscription(observer);

    }

    public void setCallback(InitHomeCallback callback) {
        this.callback = callback;
    }

    public interface InitHomeCallback {
        void onSuccess(InitHomeBean bean);

        void onFailure();
    }

}
