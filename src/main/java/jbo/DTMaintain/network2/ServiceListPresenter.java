/*
 * Fetches the support phone list asynchronously from the AppConfig.apiUrl base and reports it
 * through ServiceListView. Success needs a non-null body whose code equals NetworkConfig.version.
 */
package jbo.DTMaintain.network2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import jbo.DTMaintain.config.AppConfig;
import jbo.DTMaintain.model.user.ServiceListBean;
import jbo.DTMaintain.network.NetworkConfig;
import jbo.DTMaintain.network.ServiceFactory;
import jbo.DTMaintain.task.api.ServiceListApi;
import jbo.DTMaintain.utils.LogUtils;
import jbo.DTMaintain.utils.ToastUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 客服电话列表。A plain JSON file fetched with a Retrofit Call, so nothing is added to the
 * subscriptions; the callbacks run on the main thread.
 */
public class ServiceListPresenter extends BasePresenter {

    /**
     * This must be set before the reply arrives, because deliver and onFailure call it without a
     * null check.
     */
    private ServiceListView callback;

    public ServiceListPresenter(Context context) {
        super(context);
    }

    public void loadServiceList() {
        // A fresh main-looper Handler is created for each load, and both results are posted
        // through it.
        final Handler main = new Handler(Looper.getMainLooper());
        ServiceFactory.createService(ServiceListApi.class, context, AppConfig.apiUrl)
                .getServiceList()
                .enqueue(new Callback<ServiceListBean>() {
                    @Override
                    public void onResponse(Call<ServiceListBean> call, final Response<ServiceListBean> response) {
                        // Retrofit gives a null body when the HTTP status is not successful, so
                        // such replies go to onFailure with no toast.
                        main.post(() -> deliver(response.body()));
                    }

                    private void deliver(ServiceListBean bean) {
                        if (bean != null && bean.code == NetworkConfig.version) {
                            callback.onSuccess(bean);
                        } else {
                            // A body with a non-success code toasts its message first; a null body
                            // has no message to show.
                            if (bean != null) {
                                ToastUtils.showToast(context, bean.message);
                            }
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onFailure(Call<ServiceListBean> call, Throwable t) {
                        // Only the callback is posted; the log line runs immediately on the thread
                        // that called onFailure.
                        main.post(() -> callback.onFailure());
                        LogUtils.log("网络请求开始了onError" + t);
                    }
                });
    }

    public void setCallback(ServiceListView callback) {
        this.callback = callback;
    }

    public interface ServiceListView {
        void onSuccess(ServiceListBean bean);

        void onFailure();
    }

}
