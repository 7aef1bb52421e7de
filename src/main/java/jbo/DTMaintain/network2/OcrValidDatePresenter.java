/*
 * Recognises the back of the card by overriding only request. The form body, threading and success
 * rule are those of the parent.
 */
package jbo.DTMaintain.network2;

import android.content.Context;

import jbo.DTMaintain.model.upload.OcrValidateBean;
import jbo.DTMaintain.task.api.OcrApi;
import okhttp3.RequestBody;
import rx.Observable;

/**
 * 身份证背面识别（有效期）：同正面识别，只是请求背面接口
 */
public class OcrValidDatePresenter extends OcrIdCardPresenter {

    public OcrValidDatePresenter(Context context) {
        super(context);
    }

    @Override
    protected Observable<OcrValidateBean> request(OcrApi api, RequestBody body) {
        return api.ocrBack(body);
    }

    /**
     * Forwards to the parent's field. An OcrValidDateCallback is also an OcrIdCardCallback, so
     * both setters fill the same slot.
     */
    public void setCallback(OcrValidDateCallback callback) {
        super.setCallback(callback);
    }

    public interface OcrValidDateCallback extends OcrIdCardCallback {
    }

}
