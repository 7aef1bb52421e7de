/*
 * Loads the user's order list. loadOrders posts a JSON body built from a new BaseParams to
 * OrderListApi on an IO thread and delivers the parsed MyOrderListBean on the main thread. Only a
 * response whose code equals NetworkConfig.version reaches onSuccess. Other codes toast the server
 * message and call onFailure, and errors call onFailure with no toast.
 */
package jbo.DTMaintain.network2;

import android.content.Context;

import jbo.DTMaintain.model.MyOrderListBean;
import jbo.DTMaintain.network.NetworkConfig;
import jbo.DTMaintain.network.ServiceFactory;
import jbo.DTMaintain.presenter.PostParams.BaseParams;
import jbo.DTMaintain.task.api.OrderListApi;
import jbo.DTMaintain.utils.JsonUtils;
import jbo.DTMaintain.utils.LogUtils;
import jbo.DTMaintain.utils.ToastUtils;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的订单列表
 */
public class OrderListPresenter extends BasePresenter {

    /**
     * This must be set before the first response arrives, because the handlers use it without a
     * null check.
     */
    private OrderListCallback callback;

    public OrderListPresenter(Context context) {
        super(context);
    }

    /**
     * No field is set on BaseParams here, so the body carries only what its constructor provides.
     */
    protected RequestBody buildRequestBody() {
        BaseParams baseParams = new BaseParams();
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtils.toJson(baseParams));
    }

    public void loadOrders() {

        Subscriber<MyOrderListBean> observer = new Subscriber<MyOrderListBean>() {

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
            public void onNext(MyOrderListBean bean) {
                if (bean.code == NetworkConfig.version) {
                    callback.onSuccess(bean);
                } else {
                    ToastUtils.showToast(context, bean.message);
                    callback.onFailure();
                }
            }
        };

        // Each call creates its own service and subscriber, so repeated loads run side by side and
        // can finish in any order.
        ServiceFactory.createDefaultService(OrderListApi.class, context)
                .getOrderList(buildRequestBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(observer);

        addSubscription(observer);
    }

    public void setCallback(OrderListCallback callback) {
        this.callback = callback;
    }

    public interface OrderListCallback {
        void onSuccess(MyOrderListBean bean);

        void onFailure();
    }

}
