/*
 * Camera page for ID card photos. readArguments loads the card side and the timing from the
 * intent, and initViews switches CameraSurfaceView to the back camera and may schedule an
 * automatic shot. capture then starts takePicture at most once. The view reports the saved file
 * path to returnImage, which reads the bytes, deletes the file, shrinks the JPEG when needed and
 * sends it back before finishing. The captured flag and the posted autoCapture runnable are the
 * state that the button, the timer and onDestroy share.
 */
package jbo.DTMaintain.view.activitys.ocrSdk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import jbo.DTMaintain.R;
import jbo.DTMaintain.utils.LogUtils;
import jbo.DTMaintain.view.BaseNewActivity;
import jbo.DTMaintain.view.activitys.IDAuthenticationActivity;
import jbo.DTMaintain.view.widget.CameraSurfaceView;

/**
 * 身份证拍摄页。extras：card_type（0x110 人像面，0x111 国徽面）、capture_mode（0x10 点按钮拍，
 * 到 duration_time 秒仍未拍时自动拍）、duration_time。拍到的 JPEG 字节以 "image" 交回
 * IDAuthenticationActivity（走它的 onNewIntent），然后关闭
 */
public class SampleIdcardCaptorMainActivity extends BaseNewActivity {

    public static final int CARD_FRONT = 0x110;
    public static final int MODE_MANUAL_TIMED = 0x10;
    /**
     * 交回的图片最长边不超过这个像素，免得 Intent 过大
     */
    private static final int MAX_SIDE = 1600;

    private CameraSurfaceView cameraView;
    private int cardType = CARD_FRONT;
    private int captureMode = MODE_MANUAL_TIMED;
    private int durationTime = 10;
    /**
     * Set on the first capture and never cleared, so a button tap and the timer together take only
     * one picture.
     */
    private boolean captured;

    /**
     * Posted on cameraView so it runs on the UI thread. capture and onDestroy both remove it.
     */
    private final Runnable autoCapture = new Runnable() {
        @Override
        public void run() {
            capture();
        }
    };

    @Override
    public boolean readArguments() {
        cardType = getIntent().getIntExtra("card_type", CARD_FRONT);
        captureMode = getIntent().getIntExtra("capture_mode", MODE_MANUAL_TIMED);
        // Any card_type other than CARD_FRONT shows the back-side tip. A duration_time of 0 or
        // less turns the timer off.
        durationTime = getIntent().getIntExtra("duration_time", 10);
        return true;
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_idcard_captor);
    }

    @Override
    public void initViews() {
        cameraView = findViewById(R.id.captor_surface);
        // CameraSurfaceView starts on the front camera, so this call switches it to the back one.
        cameraView.setFrontCamera(false);
        ((TextView) findViewById(R.id.captor_tip)).setText(cardType == CARD_FRONT ? R.string.ui_idcard_front_tip : R.string.ui_idcard_back_tip);
        findViewById(R.id.captor_capture).setOnClickListener(this);
        findViewById(R.id.captor_cancel).setOnClickListener(this);
        cameraView.setCameraFilePathListener(new CameraSurfaceView.FilePathListener() {
            @Override
            public void onFilePath(String filepath) {
                returnImage(filepath);
            }
        });
        if (captureMode == MODE_MANUAL_TIMED && durationTime > 0) {
            // Seconds become milliseconds as a long, e.g. 10 gives 10000.
            cameraView.postDelayed(autoCapture, durationTime * 1000L);
        }
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.captor_capture) {
            capture();
        } else if (v.getId() == R.id.captor_cancel) {
            finish();
        }
    }

    private void capture() {
        if (!captured) {
            captured = true;
            // Cancels the pending timer when the button wins, so the timer never calls capture a
            // second time.
            cameraView.removeCallbacks(autoCapture);
            cameraView.takePicture();
        }
    }

    private void returnImage(String filepath) {
        File file = new File(filepath);
        // The buffer is sized to the file length. readFully either fills it exactly or throws.
        byte[] jpeg = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(jpeg);
            // The file is deleted only after a full read. On an IOException it stays on disk.
            file.delete();
            Intent intent = new Intent(this, IDAuthenticationActivity.class);
            // SINGLE_TOP together with CLEAR_TOP hands the image to the running
            // IDAuthenticationActivity instead of stacking a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("image", scaleDown(jpeg));
            startActivity(intent);
        } catch (IOException e) {
            LogUtils.log("idcard captor " + e);
        }
        // Runs whether or not the read worked, so a failed read closes the page without sending
        // anything back.
        finish();
    }

    /**
     * 最长边超过 MAX_SIDE 时按 2 的倍数缩小后重新压成 JPEG，否则原样返回
     */
    private byte[] scaleDown(byte[] jpeg) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the width and height and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
        int sample = 1;
        // The sample doubles until the longest side fits. For 4000x3000, 4000/1 and 4000/2 are
        // both over 1600, and 4000/4 = 1000 fits, so the sample is 4.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        if (sample == 1) {
            return jpeg;
        }
        // A fresh Options object, so inJustDecodeBounds is off for the real decode.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Re-encodes at quality 90. The bitmap is recycled once its bytes are in the stream.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        bitmap.recycle();
        return out.toByteArray();
    }

    @Override
    protected void onDestroy() {
        // Removes a pending timer so it cannot fire after the page is gone.
        cameraView.removeCallbacks(autoCapture);
        super.onDestroy();
    }
}
