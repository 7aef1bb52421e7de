/*
 * Loads the details of one order by its order number through OrderInfosApi and reports them
 * through OrderInfosCallback. loadOrderInfos passes the number to buildRequestBody, which puts it
 * into GetOrderInfosParams and posts it as JSON. The reply is observed on the main thread. A code
 * equal to NetworkConfig.version goes to onSuccess, and any other code toasts the message and
 * calls onFailure. The callback must be set before loading, because it is called with no null
 * check.
 */
package jbo.DTMaintain.network2;

import android.content.Context;

import jbo.DTMaintain.utils.LogUtils;
import jbo.DTMaintain.utils.JsonUtils;
import jbo.DTMaintain.utils.ToastUtils;
import jbo.DTMaintain.model.user.GetOrderInfosBean;
import jbo.DTMaintain.network.NetworkConfig;
import jbo.DTMaintain.network.ServiceFactory;
import jbo.DTMaintain.task.api.OrderInfosApi;
import jbo.DTMaintain.presenter.PostParams.GetOrderInfosParams;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderInfosPresenter extends BasePresenter {

    private OrderInfosCallback callback;

    public OrderInfosPresenter(Context context) {
        super(context);
    }

    /**
     * Only params[0] is read as the order number. A call with no params throws
     * ArrayIndexOutOfBoundsException, and extra values are dropped.
     */
    protected RequestBody buildRequestBody(String... params) {
        GetOrderInfosParams orderInfosParams = new GetOrderInfosParams();
        orderInfosParams.setOrderNo(params[0]);

        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtils.toJson(orderInfosParams));
    }

    /**
     * orderNo goes into the body as given; an empty or null value is not rejected here and reaches
     * the server as is.
     */
    public void loadOrderInfos(String orderNo) {

        Subscriber<GetOrderInfosBean> observer = new Subscriber<GetOrderInfosBean>() {

            private long startTime, endTime;

            @Override
            public void onStart() {
                // Both onNext and onCompleted compute their logged duration from this start time.
                startTime = System.currentTimeMillis();
                LogUtils.log("网络请求开始了");
            }

            @Override
            public void onCompleted() {
                // The completion duration is logged after the onNext one, so a reply handled at
                // 300 ms might log about 301 ms here.
                endTime = System.currentTimeMillis();
                LogUtils.log("请求时长：：：：" + (endTime - startTime));
                LogUtils.log("网络请求开始了onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                // Network or parsing errors report failure without a toast, unlike a rejected code
                // in onNext.
                callback.onFailure();
                LogUtils.log("网络请求开始了onError" + e);
            }

            @Override
            public void onNext(GetOrderInfosBean bean) {
                // The success test compares the reply code with NetworkConfig.version, and every
                // other value is treated as a failure with the server message shown.
                if (bean.code == NetworkConfig.version) {
                    callback.onSuccess(bean);
                } else {
                    ToastUtils.showToast(context, bean.message);
                    callback.onFailure();
                }
                endTime = System.currentTimeMillis();
                LogUtils.log("请求时长：：：：" + (endTime - startTime));
                LogUtils.log("网络请求开始了onNext");
            }
        };

        // The request executes on io and results are delivered on the main thread.
        ServiceFactory.createDefaultService(OrderInfosApi.class, context)
                .getOrderInfos(buildRequestBody(orderNo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(observer);

        // The subscriber is registered with BasePresenter through addSubscription.
        addSubscription(observer);

    }

    public void setCallback(OrderInfosCallback callback) {
        this.callback = callback;
    }

    public interface OrderInfosCallback {
        void onSuccess(GetOrderInfosBean bean);

        void onFailure();
    }

}
