/*
 * Captures or picks one image, uploads it, reports the result and closes. A photo from
 * CameraSurfaceView reaches the file-path listener, which shows the loading dialog and compresses
 * and uploads it under the fileName extra. A gallery result handled in onActivityResult uploads
 * its first image the same way. The upload callback hides the dialog and finishes in both cases.
 * It posts an ImageCaptureEvent with the local path and the server data only on success.
 * currentFilePath carries the local path from the upload start to that event.
 */
package jbo.DTMaintain.view.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import jbo.DTMaintain.R;
import jbo.DTMaintain.utils.LogUtils;
import jbo.DTMaintain.utils.PhotoPicker;
import jbo.DTMaintain.model.upload.UploadFileBean;
import jbo.DTMaintain.network2.UploadFilePresenter;
import jbo.DTMaintain.view.BaseNewActivity;
import jbo.DTMaintain.view.event.ImageCaptureEvent;
import jbo.DTMaintain.view.widget.CameraSurfaceView;

/**
 * 相机页面
 */
public class CameraActivity extends BaseNewActivity {

    private CameraSurfaceView cameraView;
    /**
     * 拍照按钮
     */
    private ImageView takePhotoButton;
    private ImageView frameView;
    /**
     * 选择相册按钮
     */
    private ImageView selectPhotoButton;
    /**
     * 取消按钮
     */
    private TextView cancelView;
    /**
     * 切换摄像头按钮
     */
    private ImageView switchCameraButton;
    /**
     * 是否是 前置摄像头
     */
    private boolean frontCamera = true;

    private String fileName;
    private String currentFilePath;
    private UploadFilePresenter presenter;
    /**
     * Default type handed to PhotoPicker; the fileType extra can replace it.
     */
    private int fileType = 1;
    private ArrayList<String> selectedImages= new ArrayList<>();
    @Override
    public void initViews() {
        cameraView=findViewById(R.id.cameraSurfaceView);
        takePhotoButton=findViewById(R.id.photograph_img);
        frameView=findViewById(R.id.image_frame);
        selectPhotoButton=findViewById(R.id.select_foto);
        cancelView=findViewById(R.id.cancel_tv);
        switchCameraButton=findViewById(R.id.switch_camera);
        selectPhotoButton.setVisibility(View.GONE);
        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cameraView.takePicture();
            }
        });
        cameraView.setCameraFilePathListener(new CameraSurfaceView.FilePathListener() {
            @Override
            public void onFilePath(String filepath) {
                //显示loading
                loadingDialog.showLoading();
                //把filepath发送到服务器
                presenter.compressAndUpload(fileName,filepath);
                // onSuccess reads this path to build the ImageCaptureEvent.
                currentFilePath=filepath;
            }
        });
        selectPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoPicker.selectPhotos(CameraActivity.this,fileType,selectedImages);
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        switchCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag mirrors what was last passed to the view, starting from true.
                frontCamera= !frontCamera;
                cameraView.setFrontCamera(frontCamera);
            }
        });
    }

    @Override
    public boolean readArguments() {
        if(getIntent().getExtras() != null){
            // Only a non-null filename replaces fileName; otherwise fileName stays null.
            if(getIntent().getExtras().getString("filename")!=null){
                fileName= getIntent().getExtras().getString("filename");
            }
            // Keeps the current value 1 when the extra is missing.
            fileType = getIntent().getExtras().getInt("fileType", fileType);
        }
        return true;
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_camera);
    }

    @Override
    public void initPresenter() {
        // Built with the application context rather than this activity.
        presenter=new UploadFilePresenter(getApplicationContext());
        presenter.setCallback(callback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 相册选择结果
                case PhotoPicker.REQUEST_CODE:
                    // Disables the shutter while the picked image uploads; the activity finishes
                    // afterwards either way.
                    takePhotoButton.setEnabled(false);
                    // Replaces the list passed to the picker, so a later pick starts from this
                    // selection.
                    selectedImages= data.getStringArrayListExtra("select_result");
                    LogUtils.log(" 选择照片后的allImgUrls=="+selectedImages.toString());
                    if(selectedImages!=null && selectedImages.size()>0){
                        // Only the first selected image is uploaded; the rest are ignored.
                        currentFilePath=selectedImages.get(0);
                        presenter.compressAndUpload(fileName,currentFilePath);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Hides the tips overlay when that overlay was the clicked view, then defers to the empty
        // base handler.
        if (view.getId() == R.id.rl_camera_tips_container) {
            findViewById(R.id.rl_camera_tips_container).setVisibility(View.GONE);
        }
        super.onClick(view);
    }

    @Override
    protected void onDestroy() {
        // The null check covers a presenter that was already released.
        if (presenter != null) {
            presenter.setCallback(null);
            presenter = null;
        }
        super.onDestroy();
    }
    UploadFilePresenter.UploadView callback=new UploadFilePresenter.UploadView() {
        @Override
        public void onFailure() {
            // A failed upload also closes the screen, and no event is posted.
            loadingDialog.hideLoading();
            finish();
        }

        @Override
        public void onSuccess(UploadFileBean bean) {
            loadingDialog.hideLoading();
            EventBus.getDefault().post(new ImageCaptureEvent(currentFilePath,bean.getData()));
            finish();
        }
    };
}
