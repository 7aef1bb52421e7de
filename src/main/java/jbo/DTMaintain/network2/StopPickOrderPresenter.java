/*
 * Calls EndPickOrderApi with a JSON body built from a new BaseParams and reports the reply to the
 * StopPickOrderView given through setCallback. loadStopPickOrder runs the call on the io
 * scheduler, with results on the Android main thread, and registers the Subscriber with
 * BasePresenter. The Subscriber also unsubscribes itself on completion or error. callback is used
 * without a null check, so it must be set before loading.
 */
package jbo.DTMaintain.network2;

import android.content.Context;

import jbo.DTMaintain.network.NetworkConfig;
import jbo.DTMaintain.network.ServiceFactory;
import jbo.DTMaintain.model.pickOrder.StopPickOrderBean;
import jbo.DTMaintain.task.api.EndPickOrderApi;
import jbo.DTMaintain.presenter.PostParams.BaseParams;
import jbo.DTMaintain.utils.JsonUtils;
import jbo.DTMaintain.utils.LogUtils;
import jbo.DTMaintain.utils.ToastUtils;
import common.base.log.LogUtil;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StopPickOrderPresenter extends BasePresenter {

    private StopPickOrderView callback;

    public StopPickOrderPresenter(Context context) {
        super(context);
    }

    protected RequestBody buildBody(String... args) {
        BaseParams baseParams = new BaseParams();
        // Logs the serialized params; the body on the next line serializes the same object a
        // second time.
        LogUtils.log(JsonUtils.toJson(baseParams));
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtils.toJson(baseParams));
    }

    public void loadStopPickOrder() {

        Subscriber<StopPickOrderBean> subscriber = new Subscriber<StopPickOrderBean>() {

            private long startTime;
            private long endTime;

            @Override
            public void onStart() {
                startTime = System.currentTimeMillis();
                LogUtil.log("StopPickOrderPresenter", "onStart: ");
            }

            @Override
            public void onCompleted() {
                // Detaches right after completion. The Subscriber remains in the base list until
                // unsubscribeAll clears it.
                unsubscribe();
            }

            @Override
            public void onError(Throwable e) {
                // Any error ends in onFailure, which takes no argument, and then the Subscriber
                // detaches itself.
                callback.onFailure();
                LogUtil.e("StopPickOrderPresenter", "onError: ", e);
                unsubscribe();
            }

            @Override
            public void onNext(StopPickOrderBean stopPickOrderBean) {

                // Success needs the reply code to equal NetworkConfig.version. Otherwise the
                // server message is shown as a toast before onFailure.
                if (stopPickOrderBean.code == NetworkConfig.version) {
                    callback.onSuccess(stopPickOrderBean);
                } else {
                    ToastUtils.show(context, stopPickOrderBean.message);
                    callback.onFailure();
                }
                endTime = System.currentTimeMillis();
                // Logs end minus start; for example, 3000 and 3400 give 400 ms.
                LogUtil.log("StopPickOrderPresenter", "onNext: request time = " + (endTime - startTime));

            }
        };
        EndPickOrderApi api = ServiceFactory.createDefaultService(EndPickOrderApi.class, context);
        api.endPickOrder(buildBody()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(subscriber);
        addSubscription(subscriber);
    }

    public void setCallback(StopPickOrderView callback) {
        this.callback = callback;
    }

    public interface StopPickOrderView {
        void onSuccess(StopPickOrderBean bean);

        void onFailure();
    }

}
