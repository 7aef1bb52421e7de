package jbo.DTMaintain.network2;

import android.content.Context;

import jbo.DTMaintain.network.NetworkConfig;
import jbo.DTMaintain.network.ServiceFactory;
import jbo.DTMaintain.model.DicBean;
import jbo.DTMaintain.task.api.DicApi;
import jbo.DTMaintain.utils.ToastUtils;

public class DicPresenter extends BasePresenter {

    private DicView callback;

    public DicPresenter(Context context) {
        super(context);
    }

    /**
     * The dic code is used verbatim as the whole request body under a JSON content type. At least
     * one argument is required.
     */
    protected okhttp3.RequestBody buildBody(String... args) {
        return okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), args[0]);
    }

    public void loadDic(String dicCode) {

        rx.Subscriber subscriber = new rx.Subscriber<DicBean>() {

            private long startTime;
            private long endTime;

            @Override
            public void onStart() {
                startTime = System.currentTimeMillis();
                common.base.log.LogUtil.log("DicPresenter", "onStart: ");
            }

            @Override
            public void onCompleted() {
                // Unsubscribing on completion or error releases this subscriber. It still stays in
                // the base list until unsubscribeAll clears it.
                unsubscribe();
            }

            @Override
            public void onError(Throwable e) {
                callback.onError3();
                common.base.log.LogUtil.e("DicPresenter", "onError: ", e);
                unsubscribe();
            }

            @Override
            public void onNext(DicBean dicBean) {
                // A non-matching code toasts the server message and passes the bean to onFailure,
                // so the caller can inspect it.
                if (dicBean.code == NetworkConfig.version) {
                    callback.onSuccess(dicBean);
                } else {
                    ToastUtils.show(context, dicBean.message);
                    callback.onFailure(dicBean);
                }
                endTime = System.currentTimeMillis();
                common.base.log.LogUtil.log("DicPresenter", "onNext: request time = " + (endTime - startTime));
            }
        };
        DicApi dicApi = ServiceFactory.createDefaultService(DicApi.class, context);
        dicApi.getDicItemListByDicCode(buildBody(dicCode))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(subscriber);
        addSubscription(subscriber);
    }

    public void setCallback(DicView callback) {
        this.callback = callback;
    }

    /**
     * Three outcomes: onSuccess, onFailure with the rejected bean, and onError3 with no error
     * details.
     */
    public interface DicView {
        void onSuccess(DicBean bean);

        void onFailure(DicBean bean);

        void onError3();
    }

}
