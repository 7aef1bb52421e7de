/*
 * Uploads a photo or video as a multipart form and reports the outcome to the UploadView given
 * through setCallback. compressAndUpload first tries to compress the file at filePath with Luban
 * and uploads the compressed file. It falls back to the original file when compression reports an
 * error or setup throws. upload wraps the file in a ProgressRequestBody, adds the session id as a
 * form field, and sends the form on the io scheduler, with results on the Android main thread.
 * Every use of callback here is null-checked, so an upload may run with no view attached.
 */
package jbo.DTMaintain.network2;

import android.content.Context;

import java.io.File;

import jbo.DTMaintain.config.AppConfig;
import jbo.DTMaintain.network.NetworkConfig;
import jbo.DTMaintain.network.ServiceFactory;
import jbo.DTMaintain.model.upload.UploadFileBean;
import jbo.DTMaintain.task.api.UploadFileApi;
import jbo.DTMaintain.utils.LogUtils;
import jbo.DTMaintain.utils.ProgressRequestBody;
import jbo.DTMaintain.utils.ToastUtils;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class UploadFilePresenter extends BasePresenter {

    private UploadView callback;

    public UploadFilePresenter(Context context) {
        super(context);
    }

    private RequestBody buildUploadBody(String fileName, File file) {
        ProgressRequestBody fileBody;
        // The media type follows only the name. A name containing .jpg is sent as image/jpg, and
        // any other name, such as clip.mp4, is sent as video/mp4.
        if (fileName.contains(".jpg")) {
            fileBody = createFileBody(file, "image/jpg");
        } else {
            fileBody = createFileBody(file, "video/mp4");
        }
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // The session id goes in as its own form field, ahead of the file part.
        builder.addFormDataPart("sessionId", AppConfig.getSessionId(context));
        builder.addFormDataPart("file", fileName, fileBody);
        return builder.build();
    }

    private ProgressRequestBody createFileBody(File file, String mediaType) {
        return new ProgressRequestBody(file, mediaType, new ProgressRequestBody.ProgressListener() {
            @Override
            public void onProgress(int progressPercent) {

            }
        });
    }

    /**
     * fileKey, not the path, becomes the part filename and decides the media type. filePath is the
     * local path of the file to compress.
     */
    public void compressAndUpload(final String fileKey, final String filePath) {

        try {
            Luban compressor = Luban.get(context);
            compressor.load(new File(filePath));
            compressor.putGear(Luban.THIRD_GEAR);
            compressor.setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(File file) {
                    LogUtils.log("压缩后的文件路径" + file.getPath());
                    // The compressed file is uploaded under the original fileKey, so the name sent
                    // to the server does not change.
                    upload(fileKey, file);
                }

                @Override
                public void onError(Throwable e) {
                    // When compression reports an error, the original file is uploaded instead, so
                    // the upload still happens.
                    upload(fileKey, new File(filePath));
                }
            });
            // launch comes last, so the file, gear and listener are all set before compression
            // starts.
            compressor.launch();
        } catch (Exception e) {
            // A failure while setting up compression also falls back to uploading the uncompressed
            // file.
            LogUtils.log("异常" + e);
            upload(fileKey, new File(filePath));
        }


    }

    public void upload(String fileName, File file) {
        Subscriber subscriber = new Subscriber<UploadFileBean>() {

            private long startTime;
            private long endTime;

            @Override
            public void onStart() {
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
                // callback may be null here, so a missing view only skips the notification.
                if (callback != null) {
                    callback.onFailure();
                }
                LogUtils.log("网络请求开始了onError" + e);
            }

            @Override
            public void onNext(UploadFileBean uploadFileBean) {
                // Success means the code equals NetworkConfig.version. Otherwise onFailure runs
                // before the server message is shown as a toast.
                if (uploadFileBean.code == NetworkConfig.version) {
                    if (callback != null) {
                        callback.onSuccess(uploadFileBean);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure();
                    }
                    ToastUtils.show(context, uploadFileBean.message);
                }
                endTime = System.currentTimeMillis();
                LogUtils.log("请求时长：：：：" + (endTime - startTime));
            }
        };

        // Unlike the other presenters, this uses the auth service against AppConfig.apiBackupUrl.
        UploadFileApi uploadFileApi = ServiceFactory.createAuthService(UploadFileApi.class, context, AppConfig.apiBackupUrl);
        uploadFileApi.upload(buildUploadBody(fileName, file))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(subscriber);
        addSubscription(subscriber);

    }

    public void setCallback(UploadView callback) {
        this.callback = callback;
    }

    public interface UploadView {
        void onSuccess(UploadFileBean bean);

        void onFailure();
    }

}
