/*
 * Ties an android.hardware.Camera to the life of this SurfaceView. surfaceCreated opens the chosen
 * camera and starts the preview, surfaceDestroyed releases it, and setFrontCamera reopens it only
 * while a surface exists. takePicture saves the JPEG through ImageFileUtils, restarts the preview
 * and then reports the path. All of them share the camera field and the surfaceReady flag, so
 * camera is null whenever there is no surface or opening failed.
 */
package jbo.DTMaintain.view.widget;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.IOException;

import jbo.DTMaintain.utils.ImageFileUtils;
import jbo.DTMaintain.utils.LogUtils;

/**
 * 相机预览。默认前置摄像头；takePicture 拍照存成 JPEG 文件，把路径交给 FilePathListener
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    public interface FilePathListener {
        void onFilePath(String filepath);
    }

    private Camera camera;
    private boolean frontCamera = true;
    /**
     * Before surfaceCreated, setFrontCamera only records the choice, and openCamera uses it later.
     */
    private boolean surfaceReady;
    private FilePathListener filePathListener;

    public CameraSurfaceView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setCameraFilePathListener(FilePathListener listener) {
        this.filePathListener = listener;
    }

    public void setFrontCamera(boolean front) {
        frontCamera = front;
        if (surfaceReady) {
            releaseCamera();
            openCamera();
        }
    }

    public void takePicture() {
        // Does nothing when opening failed or the surface is gone. No path is reported in that
        // case.
        if (camera == null) {
            return;
        }
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                File file = ImageFileUtils.saveImage(data, getContext());
                // The preview stops after a still capture, so it is started again here.
                cam.startPreview();
                // When the save fails and the file is null, no callback runs.
                if (file != null && filePathListener != null) {
                    filePathListener.onFilePath(file.getPath());
                }
            }
        });
    }

    private void openCamera() {
        int facing = frontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        // Falls back to camera 0 when no camera faces the requested way.
        int cameraId = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                cameraId = i;
                break;
            }
        }
        try {
            camera = Camera.open(cameraId);
            // Turns only the preview by 90 degrees, for portrait display.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            LogUtils.log("openCamera " + e);
            releaseCamera();
        }
    }

    private void releaseCamera() {
        // The null check lets both the error path and surfaceDestroyed call this.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        releaseCamera();
    }
}
