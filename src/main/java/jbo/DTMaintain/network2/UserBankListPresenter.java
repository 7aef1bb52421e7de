package jbo.DTMaintain.network2;

import android.content.Context;

import jbo.DTMaintain.http.NetworkConfig;
import jbo.DTMaintain.http.ServiceFactory;
import jbo.DTMaintain.model.bank.UserBankListBean;
import jbo.DTMaintain.network2.api.services.UserBankListApi;
import jbo.DTMaintain.presenter.PostParams.UserBankListParams;
import jbo.DTMaintain.utils.JsonUtils;
import jbo.DTMaintain.utils.ToastUtils;

public class UserBankListPresenter extends BasePresenter {

    private UserBankListView callback;

    public UserBankListPresenter(Context context) {
        super(context);
    }

    protected okhttp3.RequestBody buildBody(String... args) {
        UserBankListParams params = new UserBankListParams();
        return okhttp3.RequestBody.create(okhttp3.MediaType.c("application/json; charset=utf-8"), JsonUtils.toJson(params));
    }

    public void loadUserBanks() {
        e.h<UserBankListBean> subscriber = new e.h<UserBankListBean>() {

            private long startTime;
            private long endTime;

            @Override
            public void onStart() {
                startTime = System.currentTimeMillis();
                b.b.a.a.b_2.b("UserBankListPresenter", "onStart: ");
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Errors go to onError2 with the throwable. This is separate from onFailure, which
                // receives the bean when the code or data check fails.
                callback.onError2(e);
                b.b.a.a.b_2.b("UserBankListPresenter", "onError: ", e);
            }

            @Override
            public void onNext(UserBankListBean userBankListBean) {
                // A matching code with null data still counts as failure, so onSuccess only ever
                // receives a bean whose data is not null.
                if (userBankListBean.code == NetworkConfig.version && userBankListBean.getData() != null) {
                    callback.onSuccess(userBankListBean);
                } else {
                    ToastUtils.show(context, userBankListBean.message);
                    callback.onFailure(userBankListBean);
                }
                // Taken after the callbacks, so the logged duration includes their work.
                endTime = System.currentTimeMillis();
                b.b.a.a.b_2.b("UserBankListPresenter", "onNext: request time = " + (endTime - startTime));
            }
        };

        UserBankListApi userBankListApi = ServiceFactory.createDefaultService(UserBankListApi.class, context);
        userBankListApi.getUserBankList(buildBody())
                .p(e.n.a_2.b())
                .h(e.j.b.a_2.b())
                .s(e.n.a_2.b())
                .m(subscriber);
        addSubscription(subscriber);
    }

    public void setCallback(UserBankListView callback) {
        this.callback = callback;
    }

    /**
     * Three outcomes: onSuccess with data, onFailure with the rejected bean, and onError2 with the
     * thrown error.
     */
    public interface UserBankListView {
        void onSuccess(UserBankListBean bean);

        void onFailure(UserBankListBean bean);

        void onError2(Throwable e);
    }

}
