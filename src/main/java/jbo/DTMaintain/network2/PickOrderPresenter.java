/*
 * Takes an order on the server. pickOrder sends the order number as JSON to PickOrderApi off the
 * main thread and reports back on the main thread. Success requires a code equal to
 * NetworkConfig.version. A different code toasts the server message and calls onFailure, and a
 * failed request calls onFailure alone.
 */
package jbo.DTMaintain.network2;

import android.content.Context;

import jbo.DTMaintain.model.pickOrder.PickOrderBean;
import jbo.DTMaintain.network.NetworkConfig;
import jbo.DTMaintain.network.ServiceFactory;
import jbo.DTMaintain.presenter.PostParams.GetOrderInfosParams;
import jbo.DTMaintain.task.api.PickOrderApi;
import jbo.DTMaintain.utils.JsonUtils;
import jbo.DTMaintain.utils.LogUtils;
import jbo.DTMaintain.utils.ToastUtils;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 接单
 */
public class PickOrderPresenter extends BasePresenter {

    /**
     * This must be set before pickOrder's response arrives, because the handlers call it without a
     * null check.
     */
    private PickOrderCallback callback;

    public PickOrderPresenter(Context context) {
        super(context);
    }

    /**
     * Only orderNo is set on GetOrderInfosParams; the other fields keep whatever its constructor
     * leaves.
     */
    protected RequestBody buildRequestBody(String orderNo) {
        GetOrderInfosParams orderInfosParams = new GetOrderInfosParams();
        orderInfosParams.setOrderNo(orderNo);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtils.toJson(orderInfosParams));
    }

    public void pickOrder(String orderNo) {

        Subscriber<PickOrderBean> observer = new Subscriber<PickOrderBean>() {

            @Override
            public void onCompleted() {
                LogUtils.log("网络请求开始了onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                // Runs on the main thread because of observeOn, and calls the callback before
                // logging.
                callback.onFailure();
                LogUtils.log("网络请求开始了onError" + e);
            }

            @Override
            public void onNext(PickOrderBean bean) {
                if (bean.code == NetworkConfig.version) {
                    callback.onSuccess(bean);
                } else {
                    ToastUtils.showToast(context, bean.message);
                    callback.onFailure();
                }
            }
        };

        ServiceFactory.createDefaultService(PickOrderApi.class, context)
                .pickOrder(buildRequestBody(orderNo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(observer);

        // The subscriber is handed to the base class after subscribing, when the request has
        // already been scheduled.
        addSubscription(observer);
    }

    public void setCallback(PickOrderCallback callback) {
        this.callback = callback;
    }

    public interface PickOrderCallback {
        void onSuccess(PickOrderBean bean);

        void onFailure();
    }

}
