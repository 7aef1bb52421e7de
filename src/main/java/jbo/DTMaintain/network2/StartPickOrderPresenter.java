/*
 * Posts the lbsX and lbsY strings as a JSON body to the start-pick-order endpoint and routes the
 * reply to a StartPickOrderCallback. startPickOrder builds the body with buildRequestBody, creates
 * the service through ServiceFactory, and subscribes an anonymous Subscriber that times the
 * request from onStart to onNext. A response code equal to NetworkConfig.version leads to
 * onSuccess. Any other code shows the server message as a toast and calls onFailure. A transport
 * or parse error also calls onFailure. The subscriber is passed to addSubscription after it is
 * subscribed.
 */
package jbo.DTMaintain.network2;

import android.content.Context;

import jbo.DTMaintain.model.pickOrder.StartPickOrderBean;
import jbo.DTMaintain.presenter.PostParams.StartPickOrderParams;
import jbo.DTMaintain.network.NetworkConfig;
import jbo.DTMaintain.network.ServiceFactory;
import jbo.DTMaintain.task.api.StartPickOrderApi;
import jbo.DTMaintain.utils.JsonUtils;
import jbo.DTMaintain.utils.LogUtils;
import jbo.DTMaintain.utils.ToastUtils;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import common.base.log.LogUtil;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Sends the start-pick-order request with the caller's coordinates and reports the result to the
 * callback given to setCallback.
 */
public class StartPickOrderPresenter extends BasePresenter {
    /**
     * Must be set through setCallback before a response arrives, or onNext and onError throw
     * NullPointerException.
     */
    private StartPickOrderCallback callback;

    public StartPickOrderPresenter(Context context) {
        super(context);
    }

    /**
     * Expects at least two strings, lbsX first and then lbsY; passing fewer throws
     * ArrayIndexOutOfBoundsException. The params object is serialized twice, once for the log and
     * once for the body, so the logged JSON matches what is sent.
     */
    protected RequestBody buildRequestBody(String... params) {
        StartPickOrderParams data = new StartPickOrderParams();
        data.setLbsX(params[0]);
        data.setLbsY(params[1]);
        LogUtils.log(JsonUtils.toJson(data));
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtils.toJson(data));
    }

    public void startPickOrder(String lbsX, String lbsY){
        Subscriber subscriber = new Subscriber<StartPickOrderBean>() {
            private long startTime;
            private long endTime;

            @Override
            public void onCompleted() {
                unsubscribe();
            }

            @Override
            public void onError(Throwable e) {
                callback.onFailure();
                LogUtil.e("StartPickOrderPresenter", "onError: ",e);
                unsubscribe();
            }

            @Override
            public void onNext(StartPickOrderBean startPickOrderBean) {
                // Success depends only on the code field equalling NetworkConfig.version. A reply
                // with any other code goes down the failure path even if a body arrived, and its
                // message is shown to the user first.
                if (startPickOrderBean.code == NetworkConfig.version){
                    callback.onSuccess(startPickOrderBean);
                }else {
                    ToastUtils.showToast(context, startPickOrderBean.message);
                    callback.onFailure();
                }
                // Elapsed time is measured from onStart and logged only here. A request that ends
                // in onError logs no duration.
                endTime = System.currentTimeMillis();
                LogUtil.log("StartPickOrderPresenter", "onNext: request time = " + (endTime - startTime));
            }

            @Override
            public void onStart() {
                startTime = System.currentTimeMillis();
                LogUtil.log("StartPickOrderPresenter", "onStart: ");
            }
        };
        // subscribeOn(io) keeps the network call off the UI thread. observeOn(mainThread) makes
        // onNext, onError, the toast and both callback methods run on the main thread.
        ServiceFactory.createDefaultService(StartPickOrderApi.class, context)
                .startPickOrder(buildRequestBody(lbsX, lbsY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(subscriber);
        addSubscription(subscriber);
    }

    public void setCallback(StartPickOrderCallback callback) {
        this.callback = callback;
    }

    public interface StartPickOrderCallback {
        void onSuccess(StartPickOrderBean bean);
        void onFailure();
    }
}
