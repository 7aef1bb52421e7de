/*
 * Loads the list of withdrawal orders through WithdrawOrderListApi and reports it through
 * WithdrawOrderListCallback. loadWithdrawOrders posts an empty BaseParams as JSON on io and
 * handles the reply on the main thread. A code equal to NetworkConfig.version calls onSuccess. Any
 * other code calls onFailure without showing or logging the server message. setCallback must be
 * called before loading, because the callback is used without a null check.
 */
package jbo.DTMaintain.network2;

import android.content.Context;

import jbo.DTMaintain.model.GetWithdrawOrderListBean;
import jbo.DTMaintain.network.NetworkConfig;
import jbo.DTMaintain.network.ServiceFactory;
import jbo.DTMaintain.presenter.PostParams.BaseParams;
import jbo.DTMaintain.utils.JsonUtils;
import jbo.DTMaintain.task.api.WithdrawOrderListApi;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import common.base.log.LogUtil;

public class WithdrawOrderListPresenter extends BasePresenter {

    private WithdrawOrderListCallback callback;

    public WithdrawOrderListPresenter(Context context) {
        super(context);
    }

    /**
     * The varargs are not read; the body is a new BaseParams each time.
     */
    protected RequestBody buildRequestBody(String... params) {
        BaseParams baseParams = new BaseParams();

        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtils.toJson(baseParams));
    }

    public void loadWithdrawOrders() {

        Subscriber<GetWithdrawOrderListBean> observer = new Subscriber<GetWithdrawOrderListBean>() {

            private long startTime, endTime;

            @Override
            public void onStart() {
                // The start time recorded here gives the duration logged in onNext, for example
                // 1000 ms to 1280 ms logs 280.
                startTime = System.currentTimeMillis();
                LogUtil.log("GetWithdrawOrderListPresenter", "onStart: ");
            }

            @Override
            public void onCompleted() {
                // Both onCompleted and onError end the subscription explicitly with unsubscribe().
                unsubscribe();
            }

            @Override
            public void onError(Throwable e) {
                callback.onFailure();
                LogUtil.e("GetWithdrawOrderListPresenter", "onError: ", e);
                unsubscribe();
            }

            @Override
            public void onNext(GetWithdrawOrderListBean bean) {
                // A mismatched code reports failure silently, so any message for the user has to
                // come from the callback.
                if (bean.code == NetworkConfig.version) {
                    callback.onSuccess(bean);
                } else {
                    callback.onFailure();
                }

                // The duration is measured after the callback returns, so it includes the time
                // spent in onSuccess or onFailure.
                endTime = System.currentTimeMillis();
                LogUtil.log("GetWithdrawOrderListPresenter", "onNext: request time = " + (endTime - startTime));
            }
        };

        // The request runs on io and results are observed on the main thread.
        ServiceFactory.createDefaultService(WithdrawOrderListApi.class, context)
                .getWithdrawOrderList(buildRequestBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(observer);

        // The subscriber is registered through addSubscription from BasePresenter once the request
        // has started.
        addSubscription(observer);

    }

    public void setCallback(WithdrawOrderListCallback callback) {
        this.callback = callback;
    }

    public interface WithdrawOrderListCallback {
        void onSuccess(GetWithdrawOrderListBean bean);

        void onFailure();
    }

}
