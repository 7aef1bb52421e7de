/*
 * Loads the list of maintenance items through MaintainItemApi and reports it through
 * MaintainItemCallback. loadMaintainItems posts an empty BaseParams as JSON, runs the request on
 * io, and handles the reply on the main thread. A code equal to NetworkConfig.version gives
 * onSuccess the bean. Any other code shows the server message as a toast and then calls onFailure.
 * setCallback must be called before loading, because the callback is used without a null check.
 */
package jbo.DTMaintain.network2;

import android.content.Context;

import jbo.DTMaintain.utils.LogUtils;
import jbo.DTMaintain.utils.JsonUtils;
import jbo.DTMaintain.utils.ToastUtils;
import jbo.DTMaintain.model.GetMaintainItemBean;
import jbo.DTMaintain.network.NetworkConfig;
import jbo.DTMaintain.network.ServiceFactory;
import jbo.DTMaintain.task.api.MaintainItemApi;
import jbo.DTMaintain.presenter.PostParams.BaseParams;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MaintainItemPresenter extends BasePresenter {

    private MaintainItemCallback callback;

    public MaintainItemPresenter(Context context) {
        super(context);
    }

    /**
     * The varargs are ignored; the request carries no item-specific fields.
     */
    protected RequestBody buildRequestBody(String... params) {
        BaseParams baseParams = new BaseParams();
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtils.toJson(baseParams));
    }

    public void loadMaintainItems() {

        Subscriber<GetMaintainItemBean> observer = new Subscriber<GetMaintainItemBean>() {

            private long startTime, endTime;

            @Override
            public void onStart() {
                // Recording the time before the request starts lets onNext and onCompleted both
                // log the elapsed time from this point.
                startTime = System.currentTimeMillis();
                LogUtils.log("网络请求开始了");
            }

            @Override
            public void onCompleted() {
                // A successful stream logs twice, once from onNext and once here, each measured
                // from the same start.
                endTime = System.currentTimeMillis();
                LogUtils.log("请求时长：：：：" + (endTime - startTime));
                LogUtils.log("网络请求开始了onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                // A transport or parsing error reaches only onFailure; no toast is shown on this
                // path.
                callback.onFailure();
                LogUtils.log("网络请求开始了onError" + e);
            }

            @Override
            public void onNext(GetMaintainItemBean bean) {
                // Server-side rejection comes as a normal reply with a different code, which is
                // why the toast is shown from onNext.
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

        // Subscribing on io keeps the call off the main thread, and observeOn delivers the results
        // back to it.
        ServiceFactory.createDefaultService(MaintainItemApi.class, context)
                .getMaintainItem(buildRequestBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(observer);

        // addSubscription from BasePresenter receives the subscriber after the request has
        // started.
        addSubscription(observer);

    }

    public void setCallback(MaintainItemCallback callback) {
        this.callback = callback;
    }

    public interface MaintainItemCallback {
        void onSuccess(GetMaintainItemBean bean);

        void onFailure();
    }

}
