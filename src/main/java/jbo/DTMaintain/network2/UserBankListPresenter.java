/*
 * Loads a bank list from UserBankListApi, using a JSON body built from a new UserBankListParams,
 * and reports it to the UserBankListView given through setCallback. loadUserBanks runs the call on
 * the io scheduler, with results on the Android main thread. It registers the Subscriber with
 * BasePresenter so unsubscribeAll can cancel it. callback is used without a null check, so it must
 * be set before loading.
 */
package jbo.DTMaintain.network2;

import android.content.Context;

import jbo.DTMaintain.network.NetworkConfig;
import jbo.DTMaintain.network.ServiceFactory;
import jbo.DTMaintain.model.bank.UserBankListBean;
import jbo.DTMaintain.task.api.UserBankListApi;
import jbo.DTMaintain.presenter.PostParams.UserBankListParams;
import jbo.DTMaintain.utils.JsonUtils;
import jbo.DTMaintain.utils.ToastUtils;
import common.base.log.LogUtil;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserBankListPresenter extends BasePresenter {

    private UserBankListView callback;

    public UserBankListPresenter(Context context) {
        super(context);
    }

    protected RequestBody buildBody(String... args) {
        UserBankListParams params = new UserBankListParams();
        // Each call serializes a new params object, so the body does not depend on earlier calls.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtils.toJson(params));
    }

    public void loadUserBanks() {
        Subscriber<UserBankListBean> subscriber = new Subscriber<UserBankListBean>() {

            private long startTime;
            private long endTime;

            @Override
            public void onStart() {
                // onStart runs before the request is sent, so startTime spans the whole call.
                startTime = System.currentTimeMillis();
                LogUtil.log("UserBankListPresenter", "onStart: ");
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Errors go to onError with the throwable. This is separate from onFailure, which
                // receives the bean when the code or data check fails.
                callback.onError(e);
                LogUtil.e("UserBankListPresenter", "onError: ", e);
            }

            @Override
            public void onNext(UserBankListBean userBankListBean) {
                // Both checks must pass. A code equal to NetworkConfig.version with null data
                // still counts as failure: the message is shown as a toast and the bean is passed
                // to onFailure.
                if (userBankListBean.code == NetworkConfig.version && userBankListBean.getData() != null) {
                    callback.onSuccess(userBankListBean);
                } else {
                    ToastUtils.show(context, userBankListBean.message);
                    callback.onFailure(userBankListBean);
                }
                endTime = System.currentTimeMillis();
                // Duration is logged only after onNext; for example, a start of 500 and an end of
                // 900 logs 400 ms. The error path logs no time.
                LogUtil.log("UserBankListPresenter", "onNext: request time = " + (endTime - startTime));
            }
        };

        UserBankListApi userBankListApi = ServiceFactory.createDefaultService(UserBankListApi.class, context);
        userBankListApi.getUserBankList(buildBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(subscriber);
        addSubscription(subscriber);
    }

    public void setCallback(UserBankListView callback) {
        this.callback = callback;
    }

    /**
     * Three outcomes: onSuccess with data, onFailure with the rejected bean, and onError with the
     * thrown error.
     */
    public interface UserBankListView {
        void onSuccess(UserBankListBean bean);

        void onFailure(UserBankListBean bean);

        void onError(Throwable e);
    }

}
