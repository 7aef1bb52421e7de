/*
 * Submits maintenance items to SubmitMaintainItemsApi and reports the result to the
 * SubmitMaintainItemsView given through setCallback. submitItems sends jsonParams unchanged as the
 * JSON body and runs the call on the io scheduler, with results on the Android main thread. It
 * returns the Subscription so the caller can cancel this one request. The Subscriber is also
 * registered for unsubscribeAll.
 */
package jbo.DTMaintain.network2;

import android.content.Context;

import jbo.DTMaintain.network.NetworkConfig;
import jbo.DTMaintain.network.ServiceFactory;
import jbo.DTMaintain.model.SubmitMaintainItemsBean;
import jbo.DTMaintain.task.api.SubmitMaintainItemsApi;
import jbo.DTMaintain.utils.ToastUtils;
import common.base.log.LogUtil;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * <pre>
 *     desc   :提交维保项
 * </pre>
 */

public class SubmitMaintainItemsPresenter extends BasePresenter {

    private SubmitMaintainItemsView callback;

    public SubmitMaintainItemsPresenter(Context context) {
        super(context);
    }

    protected RequestBody buildBody(String... args) {
        // args[0] is sent as the whole body, so the caller must pass the final JSON text.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), args[0]);
    }

    public Subscription submitItems(String jsonParams) {

        Subscriber subscriber = new Subscriber<SubmitMaintainItemsBean>() {

            private long startTime;
            private long endTime;

            @Override
            public void onStart() {
                startTime = System.currentTimeMillis();
                LogUtil.log("SubmitMaintainItemsPresenter", "onStart: ");
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Errors end in onFailure with no cause. callback has no null check, so it must be
                // set before submitItems.
                callback.onFailure();
                LogUtil.e("SubmitMaintainItemsPresenter", "onError: ", e);
            }

            @Override
            public void onNext(SubmitMaintainItemsBean submitMaintainItems) {
                // Timing is taken before the callbacks run, so their work is not counted.
                endTime = System.currentTimeMillis();
                LogUtil.log("SubmitMaintainItemsPresenter", "onNext: request time = " + (endTime - startTime));
                // Success requires a code equal to NetworkConfig.version. On any other code,
                // onFailure runs first and the toast comes after.
                if (submitMaintainItems.code == NetworkConfig.version) {
                    callback.onSuccess(submitMaintainItems);
                } else {
                    callback.onFailure();
                    ToastUtils.show(context, submitMaintainItems.message);
                }
            }
        };
        SubmitMaintainItemsApi api = ServiceFactory.createDefaultService(SubmitMaintainItemsApi.class, context);
        // Registered before the request starts rather than after it.
        addSubscription(subscriber);
        return api.submitMaintainItems(buildBody(jsonParams)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io()).subscribe(subscriber);
    }

    public void setCallback(SubmitMaintainItemsView callback) {
        this.callback = callback;
    }

    public interface SubmitMaintainItemsView {
        void onSuccess(SubmitMaintainItemsBean bean);

        void onFailure();
    }

}
