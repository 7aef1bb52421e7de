/*
 * Posts a confirm-arrival request for one order to ConfirmArrivalApi and reports the outcome to
 * the ConfirmArrivalView given through setCallback. confirmArrival puts orderNo into
 * ConfirmArrivalParams and serializes it to JSON. It runs the call on the io scheduler with
 * results on the Android main thread, then registers the Subscriber so unsubscribeAll can cancel
 * it. The callback must be set first, since it is used without a null check.
 */
package jbo.DTMaintain.network2;

import android.content.Context;

import jbo.DTMaintain.network.NetworkConfig;
import jbo.DTMaintain.network.ServiceFactory;
import jbo.DTMaintain.model.user.ConfirmArrivalBean;
import jbo.DTMaintain.task.api.ConfirmArrivalApi;
import jbo.DTMaintain.presenter.PostParams.ConfirmArrivalParams;
import jbo.DTMaintain.utils.JsonUtils;
import jbo.DTMaintain.utils.LogUtils;
import jbo.DTMaintain.utils.ToastUtils;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * <pre>
 *     desc   :确认到达相关
 * </pre>
 */

public class ConfirmArrivalPresenter extends BasePresenter {

    private ConfirmArrivalView callback;

    public ConfirmArrivalPresenter(Context context) {
        super(context);
    }


    protected RequestBody buildBody(String... args) {
        ConfirmArrivalParams params = new ConfirmArrivalParams();
        // args[0] must be present, or this throws ArrayIndexOutOfBoundsException; confirmArrival
        // always passes its orderNo here.
        params.setOrderNo(args[0]);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtils.toJson(params));
    }

    public void confirmArrival(String orderNo) {

        Subscriber subscriber = new Subscriber<ConfirmArrivalBean>() {

            private long startTime;
            private long endTime;

            @Override
            public void onStart() {
                // Runs before the request starts, so the logged time spans the full call.
                startTime = System.currentTimeMillis();
                LogUtils.log("网络请求开始了");
            }

            @Override
            public void onCompleted() {
                endTime = System.currentTimeMillis();
                LogUtils.log("请求时长：：：：" + (endTime - startTime));
                LogUtils.log("网络请求开始了onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                // Errors reach the view as a plain onFailure, with no cause attached.
                callback.onFailure();
                LogUtils.log("网络请求开始了onError" + e);
            }

            @Override
            public void onNext(ConfirmArrivalBean confirmArrivalBean) {
                // Success means the reply code equals NetworkConfig.version. Otherwise the server
                // message is shown as a toast and onFailure is called.
                if (confirmArrivalBean.code == NetworkConfig.version) {
                    callback.onSuccess(confirmArrivalBean);
                } else {
                    ToastUtils.show(context, confirmArrivalBean.message);
                    callback.onFailure();
                }
                // endTime is set again in onCompleted, so the duration is logged twice. For
                // example, 1000 to 1320 logs 320 ms.
                endTime = System.currentTimeMillis();
                LogUtils.log("请求时长：：：：" + (endTime - startTime));
                LogUtils.log("网络请求开始了onNext");
            }
        };

        ConfirmArrivalApi api = ServiceFactory.createDefaultService(ConfirmArrivalApi.class, context);
        api.confirmArrival(buildBody(orderNo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(subscriber);

        // Added after subscribe, so the request is already under way when the Subscriber joins the
        // list.
        addSubscription(subscriber);

    }

    public void setCallback(ConfirmArrivalView callback) {
        this.callback = callback;
    }

    public interface ConfirmArrivalView {
        void onSuccess(ConfirmArrivalBean bean);

        void onFailure();
    }

}
