/*
 * Fetches the item list for one dictionary code from DicApi and reports it to the DicView given
 * through setCallback. loadDic sends dicCode unchanged as the JSON request body and runs the call
 * on the io scheduler, with results on the Android main thread. It registers the Subscriber with
 * BasePresenter, and the Subscriber also unsubscribes itself when the call completes or fails.
 * callback is used without a null check, so it must be set first.
 */
package jbo.DTMaintain.network2;

import android.content.Context;

import jbo.DTMaintain.network.NetworkConfig;
import jbo.DTMaintain.network.ServiceFactory;
import jbo.DTMaintain.model.DicBean;
import jbo.DTMaintain.task.api.DicApi;
import jbo.DTMaintain.utils.ToastUtils;
import common.base.log.LogUtil;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DicPresenter extends BasePresenter {

    private DicView callback;

    public DicPresenter(Context context) {
        super(context);
    }

    protected RequestBody buildBody(String... args) {
        // args[0] is sent as-is with no serialization, so the caller supplies the exact body text.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), args[0]);
    }

    public void loadDic(String dicCode) {

        Subscriber subscriber = new Subscriber<DicBean>() {

            private long startTime;
            private long endTime;

            @Override
            public void onStart() {
                startTime = System.currentTimeMillis();
                LogUtil.log("DicPresenter", "onStart: ");
            }

            @Override
            public void onCompleted() {
                // Detaches at once instead of waiting for unsubscribeAll. The Subscriber still
                // stays in the base list until that clear.
                unsubscribe();
            }

            @Override
            public void onError(Throwable e) {
                callback.onError();
                LogUtil.e("DicPresenter", "onError: ", e);
                unsubscribe();
            }

            @Override
            public void onNext(DicBean dicBean) {
                // A code equal to NetworkConfig.version means success. Otherwise the message is
                // shown as a toast and the whole bean goes to onFailure, so the view can read it.
                if (dicBean.code == NetworkConfig.version) {
                    callback.onSuccess(dicBean);
                } else {
                    ToastUtils.show(context, dicBean.message);
                    callback.onFailure(dicBean);
                }
                endTime = System.currentTimeMillis();
                // Duration is logged only here, as end minus start in milliseconds.
                LogUtil.log("DicPresenter", "onNext: request time = " + (endTime - startTime));
            }
        };
        DicApi dicApi = ServiceFactory.createDefaultService(DicApi.class, context);
        dicApi.getDicItemListByDicCode(buildBody(dicCode))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(subscriber);
        addSubscription(subscriber);
    }

    public void setCallback(DicView callback) {
        this.callback = callback;
    }

    /**
     * Three outcomes: onSuccess, onFailure with the rejected bean, and onError with no error
     * details.
     */
    public interface DicView {
        void onSuccess(DicBean bean);

        void onFailure(DicBean bean);

        void onError();
    }

}
