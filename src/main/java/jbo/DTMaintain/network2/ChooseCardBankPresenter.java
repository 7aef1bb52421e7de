/*
 * Requests the selectable banks from AccountBankListApi and passes the reply to the
 * ChooseCardBankView given through setCallback. loadBankCards builds a Subscriber and starts the
 * call on the io scheduler, with results delivered on the Android main thread. It then registers
 * the Subscriber so unsubscribeAll can cancel it. setCallback must come before loadBankCards,
 * because both result paths use callback without a null check.
 */
package jbo.DTMaintain.network2;

import android.content.Context;

import jbo.DTMaintain.network.NetworkConfig;
import jbo.DTMaintain.network.ServiceFactory;
import jbo.DTMaintain.model.bank.ChooseCardBankBean;
import jbo.DTMaintain.task.api.AccountBankListApi;
import jbo.DTMaintain.presenter.PostParams.ChooseCardBankParams;
import jbo.DTMaintain.utils.JsonUtils;
import jbo.DTMaintain.utils.LogUtils;
import jbo.DTMaintain.utils.ToastUtils;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChooseCardBankPresenter extends BasePresenter {

    private ChooseCardBankView callback;

    public ChooseCardBankPresenter(Context context) {
        super(context);
    }

    protected RequestBody buildBody(String... args) {
        ChooseCardBankParams cardBankParams = new ChooseCardBankParams();
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtils.toJson(cardBankParams));
    }

    /**
     * 获取可选银行卡
     */
    public void loadBankCards() {
        Subscriber subscriber = new Subscriber<ChooseCardBankBean>() {
            private long startTime;
            private long endTime;

            @Override
            public void onStart() {
                // onStart runs on the subscribing thread before the request goes out, so the
                // logged duration covers the whole round trip.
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
                // Network and parsing errors also end in onFailure, so the view cannot tell them
                // apart from a rejected reply.
                callback.onFailure();
                LogUtils.log("网络请求开始了onError" + e);
            }

            @Override
            public void onNext(ChooseCardBankBean chooseCardBankBean) {
                // The reply counts as success only when its code equals NetworkConfig.version. Any
                // other code shows the server message as a toast and then calls onFailure.
                if (chooseCardBankBean.code == NetworkConfig.version) {
                    callback.onSuccess(chooseCardBankBean);
                } else {
                    ToastUtils.show(context, chooseCardBankBean.message);
                    callback.onFailure();
                }
                // Duration is logged here and again in onCompleted, which overwrites endTime. A
                // start of 1000 and an end of 1250 logs 250 ms.
                endTime = System.currentTimeMillis();
                LogUtils.log("请求时长：：：：" + (endTime - startTime));
                LogUtils.log("网络请求开始了onNext");
            }
        };
        AccountBankListApi bankListApi = ServiceFactory.createDefaultService(AccountBankListApi.class, context);
        // The request runs on the io scheduler and results arrive on the main thread, so the
        // callback may update views.
        bankListApi.getAccountBankList(buildBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(subscriber);
        addSubscription(subscriber);
    }

    public void setCallback(ChooseCardBankView callback) {
        this.callback = callback;
    }

    public interface ChooseCardBankView {
        void onSuccess(ChooseCardBankBean bean);

        void onFailure();
    }

}
