/*
 * Submits feedback to FeedBackApi and reports the result to the FeedBackView given through
 * setCallback. submitFeedBack sends jsonParams unchanged as the JSON body and runs the call on the
 * io scheduler, with results on the Android main thread. It registers the Subscriber so
 * unsubscribeAll can cancel it. callback is used without a null check, so setCallback must come
 * first.
 */
package jbo.DTMaintain.network2;

import android.content.Context;

import jbo.DTMaintain.network.NetworkConfig;
import jbo.DTMaintain.network.ServiceFactory;
import jbo.DTMaintain.model.FeedBackBean;
import jbo.DTMaintain.task.api.FeedBackApi;
import jbo.DTMaintain.utils.LogUtils;
import jbo.DTMaintain.utils.ToastUtils;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * <pre>
 *     desc   :意见反馈
 * </pre>
 */

public class FeedBackPresenter extends BasePresenter {

    private FeedBackView callback;

    public FeedBackPresenter(Context context) {
        super(context);
    }

    protected RequestBody buildBody(String... args) {
        // The caller's string is the entire body; nothing here checks that it is valid JSON.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), args[0]);
    }


    public void submitFeedBack(String jsonParams) {
        Subscriber subscriber = new Subscriber<FeedBackBean>() {

            private long startTime;
            private long endTime;

            @Override
            public void onStart() {
                // Set before the request runs, so the logged duration covers the round trip.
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
                // A failed call and a rejected reply both end in the same onFailure, with no cause
                // passed on.
                callback.onFailure();
                LogUtils.log("网络请求开始了onError" + e);
            }

            @Override
            public void onNext(FeedBackBean feedBackBean) {
                // Only a code equal to NetworkConfig.version counts as success. Other codes show
                // the server message as a toast first.
                if (feedBackBean.code == NetworkConfig.version) {
                    callback.onSuccess(feedBackBean);
                } else {
                    ToastUtils.show(context, feedBackBean.message);
                    callback.onFailure();
                }
                // onCompleted later resets endTime and logs again. For example, a start of 2000
                // and an end of 2150 gives 150 ms here.
                endTime = System.currentTimeMillis();
                LogUtils.log("请求时长：：：：" + (endTime - startTime));
                LogUtils.log("网络请求开始了onNext");
            }
        };

        FeedBackApi api = ServiceFactory.createDefaultService(FeedBackApi.class, context);
        api.submitFeedBack(buildBody(jsonParams))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(subscriber);

        addSubscription(subscriber);
    }


    public void setCallback(FeedBackView callback) {
        this.callback = callback;
    }

    public interface FeedBackView {
        void onSuccess(FeedBackBean bean);

        void onFailure();
    }


}
