/*
 * Asks the server whether an update is available, through IsUpdateApi, and passes the IsUpdateBean
 * to IsUpdateCallback. checkUpdate posts an empty BaseParams as JSON on the io scheduler and
 * handles the reply on the main thread. A success is a code equal to NetworkConfig.version. Any
 * other code reports failure with no toast and without logging the message. The callback must be
 * set before checkUpdate, because onNext and onError call it unchecked.
 */
package jbo.DTMaintain.network2;

import android.content.Context;

import jbo.DTMaintain.utils.LogUtils;
import jbo.DTMaintain.utils.JsonUtils;
import jbo.DTMaintain.model.home.IsUpdateBean;
import jbo.DTMaintain.network.NetworkConfig;
import jbo.DTMaintain.network.ServiceFactory;
import jbo.DTMaintain.task.api.IsUpdateApi;
import jbo.DTMaintain.presenter.PostParams.BaseParams;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IsUpdatePresenter extends BasePresenter {

    private IsUpdateCallback callback;

    public IsUpdatePresenter(Context context) {
        super(context);
    }

    /**
     * The varargs are unused; the same empty BaseParams JSON is sent on every check.
     */
    protected RequestBody buildRequestBody(String... params) {
        BaseParams baseParams = new BaseParams();
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtils.toJson(baseParams));
    }

    public void checkUpdate() {

        Subscriber<IsUpdateBean> observer = new Subscriber<IsUpdateBean>() {

            private long startTime, endTime;

            @Override
            public void onStart() {
                // startTime is shared by onNext and onCompleted, which both measure from it.
                startTime = System.currentTimeMillis();
                LogUtils.log("网络请求开始了");
            }

            @Override
            public void onCompleted() {
                // A normal stream logs two durations from the same start, for example 350 ms in
                // onNext and 352 ms here.
                endTime = System.currentTimeMillis();
                LogUtils.log("请求时长：：：：" + (endTime - startTime));
                LogUtils.log("网络请求开始了onCompleted");
                unsubscribe();
            }

            @Override
            public void onError(Throwable e) {
                callback.onFailure();
                LogUtils.log("网络请求开始了onError" + e);
                unsubscribe();
            }

            @Override
            public void onNext(IsUpdateBean bean) {
                // Unlike a failed request, a mismatched code gives onFailure no message to show,
                // because the bean is not passed on.
                if (bean.code == NetworkConfig.version) {
                    callback.onSuccess(bean);
                } else {
                    callback.onFailure();
                }
                endTime = System.currentTimeMillis();
                LogUtils.log("请求时长：：：：" + (endTime - startTime));
                LogUtils.log("网络请求开始了onNext");
            }
        };

        // The network call runs on io and the result is observed on the main thread, so the
        // callback can update views directly.
        ServiceFactory.createDefaultService(IsUpdateApi.class, context)
                .isUpdate(buildRequestBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(observer);

        // The subscriber is registered through addSubscription from BasePresenter once the request
        // has started.
        addSubscription(observer);

    }

    public void setCallback(IsUpdateCallback callback) {
        this.callback = callback;
    }

    public interface IsUpdateCallback {
        void onSuccess(IsUpdateBean bean);

        void onFailure();
    }

}
