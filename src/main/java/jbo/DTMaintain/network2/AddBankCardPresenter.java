/*
 * Posts a bank-card binding request. save wraps the caller's JSON string in a body, calls
 * BindCardApi on an IO thread and delivers the result on the main thread. A response counts as
 * success only when its code equals NetworkConfig.version. Any other code shows the server message
 * as a toast and reports failure, while a network or parsing error reports failure with no toast.
 */
package jbo.DTMaintain.network2;

import android.content.Context;

import jbo.DTMaintain.model.bank.SaveUserBankBean;
import jbo.DTMaintain.network.NetworkConfig;
import jbo.DTMaintain.network.ServiceFactory;
import jbo.DTMaintain.task.api.BindCardApi;
import jbo.DTMaintain.utils.LogUtils;
import jbo.DTMaintain.utils.ToastUtils;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 绑定银行卡
 */
public class AddBankCardPresenter extends BasePresenter {

    /**
     * This must be set before a response arrives, because the handlers call it without a null
     * check.
     */
    private AddBankCardCallback callback;

    public AddBankCardPresenter(Context context) {
        super(context);
    }

    /**
     * jsonParams is the params object already serialised by the caller; it is sent unchanged.
     */
    protected RequestBody buildRequestBody(String jsonParams) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParams);
    }

    public void save(String jsonParams) {

        // Each save makes a new subscriber, so several saves can be in flight at once, all
        // reporting to the same callback.
        Subscriber<SaveUserBankBean> observer = new Subscriber<SaveUserBankBean>() {

            @Override
            public void onCompleted() {
                LogUtils.log("网络请求开始了onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                callback.onFailure();
                LogUtils.log("网络请求开始了onError" + e);
            }

            @Override
            public void onNext(SaveUserBankBean bean) {
                if (bean.code == NetworkConfig.version) {
                    callback.onSuccess(bean);
                } else {
                    ToastUtils.showToast(context, bean.message);
                    callback.onFailure();
                }
            }
        };

        // The request runs on an IO thread and results are observed on the main thread, so the
        // callback can update views directly. Unsubscribing also happens on an IO thread.
        ServiceFactory.createDefaultService(BindCardApi.class, context)
                .bindCard(buildRequestBody(jsonParams))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(observer);

        addSubscription(observer);
    }

    public void setCallback(AddBankCardCallback callback) {
        this.callback = callback;
    }

    public interface AddBankCardCallback {
        void onSuccess(SaveUserBankBean bean);

        void onFailure();
    }

}
