/*
 * Passes its Context to BasePresenter and declares a Listener type, which attachListener accepts.
 */
package jbo.DTMaintain.network2;

import android.content.Context;

public class PlaceholderPresenter extends BasePresenter {

    public PlaceholderPresenter(Context context) {
        super(context);
    }

    public void attachListener(Listener listener) {

    }

    public interface Listener {

    }

}
