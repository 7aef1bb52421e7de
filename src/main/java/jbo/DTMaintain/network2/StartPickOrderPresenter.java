package jbo.DTMaintain.network2;

import android.content.Context;

import jbo.DTMaintain.model.pickOrder.StartPickOrderBean;
import jbo.DTMaintain.presenter.PostParams.StartPickOrderParams;
import jbo.DTMaintain.network.NetworkConfig;
import jbo.DTMaintain.network.ServiceFactory;
import jbo.DTMaintain.network2.task.api.StartPickOrderApi;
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
    @Override
    protected RequestBody buildRequestBody(String... params) {
        StartPickOrderParams data = new StartPickOrderParams();
        data.setLbsX(params[0]);
        data.setLbsY(params[1]);
        LogUtils.log(JsonUtils.toJson(data));
        // The JSON is built twice, once for the log and once for the body, from the same data.
        return RequestBody.create(MediaType.c("application/json; charset=utf-8"), JsonUtils.toJson(data));
    }

    public void startPickOrder(String lbsX, String lbsY){
        e.h subscriber = new e.h<StartPickOrderBean>() {
            private long startTime;
            private long endTime;

            @Override
            public void onCompleted() {
                unsubscribe();
            }

            @Override
            public void onError(Throwable e) {
                view.onFailure();
                c.b.b.a_2.c("StartPickOrderPresenter", "onError: ",e);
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
                c.b.b.a_2.b("StartPickOrderPresenter", "onNext: request time = " + (endTime - startTime));
            }

            @Override
            public void onStart() {
                startTime = System.currentTimeMillis();
                c.b.b.a_2.b("StartPickOrderPresenter", "onStart: ");
            }
        };
        ServiceFactory.createDefaultService(StartPickOrderApi.class, context)
                .startPickOrder(buildRequestBody(lbsX, lbsY))
                .p(e.n.a_2.b())
                .h(e.j.b.a_2.b())
                .s(e.n.a_2.b())
                .m(subscriber);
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
