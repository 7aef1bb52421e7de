/*
 * Base for the network presenters. It holds the Context that subclasses use to build services and
 * show toasts. It also keeps every Subscriber they register, so one unsubscribeAll call cancels
 * all their requests.
 */
package jbo.DTMaintain.network2;

import android.content.Context;

import java.util.ArrayList;

import jbo.DTMaintain.utils.LogUtils;
import rx.Subscriber;

public abstract class BasePresenter {

    private ArrayList<Subscriber> subscriptions = new ArrayList<>();

    protected Context context;

    public BasePresenter(Context context) {
        this.context = context;
    }

    protected void addSubscription(Subscriber subscriber) {
        if (subscriber == null) {
            return;
        }
        subscriptions.add(subscriber);
        LogUtils.log("连接数" + subscriptions.size());
    }

    /**
     * 取消连接
     */
    public void unsubscribeAll() {
        for (Subscriber subscriber : subscriptions) {
            if (subscriber != null) {
                subscriber.unsubscribe();
                LogUtils.log("onDestroy  :取消订阅");
            }
        }
        // Subscribers stay in the list until this clear, even after they finish.
        subscriptions.clear();
    }
}
