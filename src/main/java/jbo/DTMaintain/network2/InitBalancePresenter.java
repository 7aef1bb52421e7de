/*
 * Fetches the initial balance data for the mine view and reports it through InitBalanceCallback.
 * setCallback must be called before loadInitBalance, because onNext and onError call the callback
 * with no null check. loadInitBalance posts an empty BaseParams as JSON through the MineInitApi
 * service from ServiceFactory and gets the reply on the Android main thread. A reply succeeds only
 * when its code equals NetworkConfig.version; any other code shows the reply message as a toast
 * and reports failure.
 */
package jbo.DTMaintain.network2;

import android.content.Context;

import jbo.DTMaintain.model.user.InitBalanceBean;
import jbo.DTMaintain.network.NetworkConfig;
import jbo.DTMaintain.network.ServiceFactory;
import jbo.DTMaintain.presenter.PostParams.BaseParams;
import jbo.DTMaintain.utils.JsonUtils;
import jbo.DTMaintain.utils.ToastUtils;
import jbo.DTMaintain.task.api.MineInitApi;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import common.base.log.LogUtil;

public class InitBalancePresenter extends BasePresenter {

    private InitBalanceCallback callback;

    public InitBalancePresenter(Context context) {
        super(context);
    }

    /**
     * The varargs are ignored, so the body is a freshly built BaseParams serialised as UTF-8 JSON
     * on every call.
     */
    protected RequestBody buildRequestBody(String... params) {
        BaseParams baseParams = new BaseParams();
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtils.toJson(baseParams));
    }

    public void loadInitBalance() {

        Subscriber<InitBalanceBean> observer = new Subscriber<InitBalanceBean>() {

            private long startTime, endTime;

            @Override
            public void onStart() {
                // onStart runs before the request is subscribed, so the time logged in onNext
                // covers the whole round trip: a start at 1000 ms and a reply at 1350 ms logs 350.
                startTime = System.currentTimeMillis();
                LogUtil.log("InitBalancePresenter", "onStart: ");
            }

            @Override
            public void onCompleted() {
                // Both terminal events end the subscription explicitly with unsubscribe().
                unsubscribe();
            }

            @Override
            public void onError(Throwable e) {
                callback.onFailure();
                LogUtil.e("InitBalancePresenter", "onError: ", e);
                unsubscribe();
            }

            @Override
            public void onNext(InitBalanceBean bean) {
                if (bean.code == NetworkConfig.version) {
                    callback.onSuccess(bean);
                } else {
                    ToastUtils.showToast(context, bean.message);
                    callback.onFailure();
                }
                endTime = System.currentTimeMillis();
                LogUtil.log("InitBalancePresenter", "onNext: request time = " + (endTime - startTime));

            }
        };

        // The request runs on the io scheduler, and results come back on the main thread, so the
        // callback and the toast run on the UI thread.
        ServiceFactory.createDefaultService(MineInitApi.class, context)
                .initMaintainMineView(buildRequestBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(observer);

        // The subscriber is registered with BasePresenter through addSubscription after the
        // request has been started.
        addSubscription(observer);

    }

    public void setCallback(InitBalanceCallback callback) {
        this.callback = callback;
    }

    public interface InitBalanceCallback {
        void onSuccess(InitBalanceBean bean);

        void onFailure();
    }

}
