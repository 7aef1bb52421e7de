/*
 * Loads the detail of one maintenance item by its id through MaintainItemDetailApi and reports it
 * through MaintainItemDetailCallback. loadItemDetail passes the id to buildRequestBody, which
 * wraps it in GetMaintainItemDetailParams and serialises it to JSON. The reply is observed on the
 * main thread. A code equal to NetworkConfig.version goes to onSuccess, and any other code toasts
 * the server message and calls onFailure. The callback must be set first, because onNext and
 * onError call it without a null check.
 */
package jbo.DTMaintain.network2;

import android.content.Context;

import jbo.DTMaintain.utils.LogUtils;
import jbo.DTMaintain.utils.JsonUtils;
import jbo.DTMaintain.utils.ToastUtils;
import jbo.DTMaintain.model.GetMaintainItemDetailBean;
import jbo.DTMaintain.network.NetworkConfig;
import jbo.DTMaintain.network.ServiceFactory;
import jbo.DTMaintain.task.api.MaintainItemDetailApi;
import jbo.DTMaintain.presenter.PostParams.GetMaintainItemDetailParams;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MaintainItemDetailPresenter extends BasePresenter {

    private MaintainItemDetailCallback callback;

    public MaintainItemDetailPresenter(Context context) {
        super(context);
    }

    /**
     * Reads only params[0] as the item id. An empty array throws ArrayIndexOutOfBoundsException,
     * and later entries are ignored.
     */
    protected RequestBody buildRequestBody(String... params) {
        GetMaintainItemDetailParams itemDetailParams = new GetMaintainItemDetailParams();
        itemDetailParams.setItemId(params[0]);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtils.toJson(itemDetailParams));
    }

    /**
     * itemId is forwarded as the sole vararg and is placed in the body unchanged, with no null or
     * empty check here.
     */
    public void loadItemDetail(String itemId) {

        Subscriber<GetMaintainItemDetailBean> observer = new Subscriber<GetMaintainItemDetailBean>() {

            private long startTime, endTime;

            @Override
            public void onStart() {
                // The start time is shared by onNext and onCompleted, so a normal stream logs two
                // durations measured from it.
                startTime = System.currentTimeMillis();
                LogUtils.log("网络请求开始了");
            }

            @Override
            public void onCompleted() {
                // The completion log comes after onNext, so its duration is slightly longer: for
                // example 400 ms here against 398 ms in onNext.
                endTime = System.currentTimeMillis();
                LogUtils.log("请求时长：：：：" + (endTime - startTime));
                LogUtils.log("网络请求开始了onCompleted");
            }
 
            @Override
            public void onError(Throwable e) {
                callback.onFailure();
                LogUtils.log("网络请求开始了onError" + e);
            }

            @Override
            public void onNext(GetMaintainItemDetailBean bean) {
                // A mismatched code arrives through onNext, so it is turned into a toast and a
                // failure here, not through onError.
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

        // The HTTP call runs on io and the callback runs on the main thread.
        ServiceFactory.createDefaultService(MaintainItemDetailApi.class, context)
                .getMaintainItemDetail(buildRequestBody(itemId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(observer);

        // The subscriber is registered through BasePresenter's addSubscription once the request is
        // under way.
        addSubscription(observer);

    }

    public void setCallback(MaintainItemDetailCallback callback) {
        this.callback = callback;
    }

    public interface MaintainItemDetailCallback {
        void onSuccess(GetMaintainItemDetailBean bean);

        void onFailure();
    }

}
