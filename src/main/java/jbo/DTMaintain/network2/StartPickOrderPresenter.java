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

/**
 * Sends the start-pick-order request with the caller's coordinates and reports the result to the
 * callback given to setView.
 */
public class StartPickOrderPresenter extends BasePresenter {
    /**
     * Must be set through setView before a response arrives, or onNext and onError throw
     * NullPointerException.
     */
    private StartPickOrderCallback view;

    public StartPickOrderPresenter(Context context) {
        super(context);
    }

    /**
     * params[0] is lbsX and params[1] is lbsY; fewer than two values throws
     * ArrayIndexOutOfBoundsException.
     */
    protected RequestBody buildRequestBody(String... params) {
        StartPickOrderParams data = new StartPickOrderParams();
        data.setLbsX(params[0]);
        data.setLbsY(params[1]);
        LogUtils.log(JsonUtils.toJson(data));
        // The JSON is built twice, once for the log and once for the body, from the same data.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtils.toJson(data));
    }

    public void startPickOrder(String lbsX, String lbsY){
        rx.Subscriber subscriber = new rx.Subscriber<StartPickOrderBean>() {
            private long startTime;
            private long endTime;

            @Override
            public void onCompleted() {
                unsubscribe();
            }

            @Override
            public void onError(Throwable e) {
                view.onFailure();
                common.base.log.LogUtil.e("StartPickOrderPresenter", "onError: ",e);
                unsubscribe();
            }

            @Override
            public void onNext(StartPickOrderBean startPickOrderBean) {
                // Only a code equal to NetworkConfig.version counts as success; any other shows
                // the server message and reports failure.
                if (startPickOrderBean.code == NetworkConfig.version){
                    view.onSuccess(startPickOrderBean);
                }else {
                    ToastUtils.showToast(context, startPickOrderBean.message);
                    view.onFailure();
                }
                // startTime stays 0 unless onStart ran, and the logged time is then the raw clock
                // value.
                endTime = System.currentTimeMillis();
                common.base.log.LogUtil.log("StartPickOrderPresenter", "onNext: request time = " + (endTime - startTime));
            }

            @Override
            public void onStart() {
                startTime = System.currentTimeMillis();
                common.base.log.LogUtil.log("StartPickOrderPresenter", "onStart: ");
            }
        };
        ServiceFactory.createDefaultService(StartPickOrderApi.class, context)
                .startPickOrder(buildRequestBody(lbsX, lbsY))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(subscriber);
        // The subscriber is also handed to addSubscription after the request is set up.
        addSubscription(subscriber);
    }

    public void setView(StartPickOrderCallback view) {
        this.view = view;
    }

    public interface StartPickOrderCallback {
        void onSuccess(StartPickOrderBean bean);
        void onFailure();
    }
}
