/*
 * Loads the current user's info through UserInfoApi and reports it through UserInfoCallback.
 * loadUserInfo posts an empty BaseParams as JSON, runs the call on io, and handles the reply on
 * the main thread. A code equal to NetworkConfig.version calls onSuccess. Any other code calls
 * onFailure first and then toasts the server message. setCallback must come first, because onNext
 * and onError use the callback without a null check.
 */
package jbo.DTMaintain.network2;

import android.content.Context;

import jbo.DTMaintain.utils.LogUtils;
import jbo.DTMaintain.utils.JsonUtils;
import jbo.DTMaintain.utils.ToastUtils;
import jbo.DTMaintain.model.GetUserInfoBean;
import jbo.DTMaintain.network.NetworkConfig;
import jbo.DTMaintain.network.ServiceFactory;
import jbo.DTMaintain.task.api.UserInfoApi;
import jbo.DTMaintain.presenter.PostParams.BaseParams;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import common.base.log.LogUtil;

public class UserInfoPresenter extends BasePresenter {

    private UserInfoCallback callback;

    public UserInfoPresenter(Context context) {
        super(context);
    }

    /**
     * The params varargs are ignored; every request sends the same empty BaseParams.
     */
    protected RequestBody buildRequestBody(String... params) {
        BaseParams baseParams = new BaseParams();
        // The same JSON that is sent is logged, so baseParams is serialised twice.
        LogUtils.log(JsonUtils.toJson(baseParams));

        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtils.toJson(baseParams));
    }

    public void loadUserInfo() {

        Subscriber<GetUserInfoBean> observer = new Subscriber<GetUserInfoBean>() {

            private long startTime, endTime;

            @Override
            public void onStart() {
                // startTime is read only in onNext, which logs the round-trip time.
                startTime = System.currentTimeMillis();
                LogUtil.log("GetUserInfoPresenter", "onStart: ");
            }

            // Completion does nothing, so all handling happens in onNext and onError, and this
            // subscriber never calls unsubscribe itself.
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // An error reports failure and logs the throwable, with no toast.
                callback.onFailure();
                LogUtil.e("GetUserInfoPresenter", "onError: ", e);
            }

            @Override
            public void onNext(GetUserInfoBean bean) {
                // The time is taken before the callback is dispatched, so the logged duration
                // excludes callback work: a start at 100 ms and a reply at 460 ms logs 360.
                endTime = System.currentTimeMillis();
                LogUtil.log("GetUserInfoPresenter", "onNext: request time = " + (endTime - startTime));

                if (bean.code == NetworkConfig.version) {
                    callback.onSuccess(bean);
                } else {
                    // The failure callback runs before the toast, so anything it does happens
                    // before the message is shown.
                    callback.onFailure();
                    ToastUtils.showToast(context, bean.message);
                }

            }
        };

        // The call runs on io and the callback runs on the main thread.
        ServiceFactory.createDefaultService(UserInfoApi.class, context)
                .getUserInfo(buildRequestBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(observer);

        // The subscriber is handed to BasePresenter's addSubscription after subscribing.
        addSubscription(observer);

    }

    public void setCallback(UserInfoCallback callback) {
        this.callback = callback;
    }

    public interface UserInfoCallback {
        void onSuccess(GetUserInfoBean bean);

        void onFailure();
    }

}
