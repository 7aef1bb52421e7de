package jbo.DTMaintain.network2;

import android.content.Context;

import jbo.DTMaintain.network.NetworkConfig;
import jbo.DTMaintain.network.ServiceFactory;
import jbo.DTMaintain.model.SubmitMaintainItemsBean;
import jbo.DTMaintain.task.api.SubmitMaintainItemsApi;
import jbo.DTMaintain.utils.ToastUtils;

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

    /**
     * Expects the JSON text as the first argument and sends it unchanged. Calling with no
     * arguments throws ArrayIndexOutOfBoundsException.
     */
    protected okhttp3.RequestBody buildBody(String... args) {
        return okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), args[0]);
    }

    /**
     * Returns the result of the final chained call on the request. The subscriber is still
     * registered for unsubscribeAll.
     */
    public rx.Subscription submitItems(String jsonParams) {

        rx.Subscriber subscriber = new rx.Subscriber<SubmitMaintainItemsBean>() {

            private long startTime;
            private long endTime;

            @Override
            public void onStart() {
                startTime = System.currentTimeMillis();
                common.base.log.LogUtil.log("SubmitMaintainItemsPresenter", "onStart: ");
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Errors and non-success codes both end in onFailure. Only a non-success code also
                // shows a toast.
                callback.onFailure();
                common.base.log.LogUtil.e("SubmitMaintainItemsPresenter", "onError: ", e);
            }

            @Override
            public void onNext(SubmitMaintainItemsBean submitMaintainItems) {
                endTime = System.currentTimeMillis();
                common.base.log.LogUtil.log("SubmitMaintainItemsPresenter", "onNext: request time = " + (endTime - startTime));
                // Success needs the code to equal NetworkConfig.version. Timing is logged before
                // this check, so it excludes the callbacks.
                if (submitMaintainItems.code == NetworkConfig.version) {
                    callback.onSuccess(submitMaintainItems);
                } else {
                    callback.onFailure();
                    ToastUtils.show(context, submitMaintainItems.message);
                }
            }
        };
        SubmitMaintainItemsApi api = ServiceFactory.createDefaultService(SubmitMaintainItemsApi.class, context);
        // Registered before the request is chained, while the other presenters register afterward.
        addSubscription(subscriber);
        return api.submitMaintainItems(buildBody(jsonParams)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).unsubscribeOn(rx.schedulers.Schedulers.io()).subscribe(subscriber);
    }

    public void setCallback(SubmitMaintainItemsView callback) {
        this.callback = callback;
    }

    public interface SubmitMaintainItemsView {
        void onSuccess(SubmitMaintainItemsBean bean);

        void onFailure();
    }

}
