/*
 * Sends a logout request through LogoutApi and reports the result through LogoutCallback. logout
 * posts an empty BaseParams as JSON on the io scheduler and handles the reply on the main thread.
 * A code equal to NetworkConfig.version calls onSuccess. Any other code calls onFailure and only
 * logs the server message, with no toast. setCallback must be called before logout, because the
 * callback is used without a null check.
 */
package jbo.DTMaintain.network2;

import android.content.Context;

import jbo.DTMaintain.utils.LogUtils;
import jbo.DTMaintain.model.user.LogoutBean;
import jbo.DTMaintain.network.NetworkConfig;
import jbo.DTMaintain.network.ServiceFactory;
import jbo.DTMaintain.presenter.PostParams.BaseParams;
import jbo.DTMaintain.utils.JsonUtils;
import jbo.DTMaintain.task.api.LogoutApi;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LogoutPresenter extends BasePresenter {

    private LogoutCallback callback;

    public LogoutPresenter(Context context) {
        super(context);
    }

    /**
     * The varargs are ignored; the body carries only a new BaseParams.
     */
    protected RequestBody buildRequestBody(String... params) {
        BaseParams baseParams = new BaseParams();
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtils.toJson(baseParams));
    }

    public void logout() {

        Subscriber<LogoutBean> observer = new Subscriber<LogoutBean>() {

            private long startTime, endTime;

            @Override
            public void onStart() {
                // The base onStart runs first, then the start time is recorded for the completion
                // log.
                super.onStart();
                startTime = System.currentTimeMillis();
                LogUtils.log("网络请求开始");
            }

            @Override
            public void onCompleted() {
                // The duration is logged only here, so a stream that ends in onError logs no time.
                endTime = System.currentTimeMillis();
                LogUtils.log("请求时长：：：：" + (endTime - startTime));
            }

            @Override
            public void onError(Throwable e) {
                // Failure is reported before the exception text is logged, and the subscriber does
                // not call unsubscribe itself.
                callback.onFailure();
                LogUtils.log("网络请求异常" + e.toString());
            }

            @Override
            public void onNext(LogoutBean bean) {
                // On a mismatched code, the message goes only to the log, so the user sees nothing
                // unless the callback shows something.
                if (bean.code==NetworkConfig.version){
                    callback.onSuccess(bean);
                }else {
                    callback.onFailure();
                    LogUtils.log(bean.message);
                    LogUtils.log("网络请求结束");
                }
            }
        };

        // The call runs on io and results are observed on the main thread.
        ServiceFactory.createDefaultService(LogoutApi.class, context)
                .logout(buildRequestBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(observer);

        // The subscriber is handed to addSubscription from BasePresenter after the request has
        // been subscribed.
        addSubscription(observer);

    }

    public void setCallback(LogoutCallback callback) {
        this.callback = callback;
    }

    public interface LogoutCallback {
        void onSuccess(LogoutBean bean);

        void onFailure();
    }

}
