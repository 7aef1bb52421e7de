/*
 * Drives an identity-verification form. It first loads the user's record, then lets the user
 * photograph the ID card front and back, take qualification and insurance-policy photos, and
 * finally save all of it through SaveUserInfoPresenter. A card capture comes back through
 * onNewIntent as image bytes; it is written to a file and uploaded, then pickingBackSide decides
 * which URL field is set and which OCR presenter fills the name, ID number, address or validity
 * date. Qualification and policy photos arrive as ImageCaptureEvent on the EventBus and are routed
 * by pendingImageType. The engineer status in the loaded record decides whether the form is
 * editable or filled in read-only.
 */
package jbo.DTMaintain.view.activitys;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import java.io.File;

import jbo.DTMaintain.R;
import jbo.DTMaintain.utils.EditTextUtils;
import jbo.DTMaintain.utils.ImageFileUtils;
import jbo.DTMaintain.utils.JsonUtils;
import jbo.DTMaintain.utils.LogUtils;
import jbo.DTMaintain.utils.ToastUtils;
import jbo.DTMaintain.model.GetUserInfoBean;
import jbo.DTMaintain.model.placeanorder.SaveUserInfoBean;
import jbo.DTMaintain.model.upload.OcrValidateBean;
import jbo.DTMaintain.model.upload.UploadFileBean;
import jbo.DTMaintain.network2.OcrIdCardPresenter;
import jbo.DTMaintain.network2.OcrValidDatePresenter;
import jbo.DTMaintain.network2.SaveUserInfoPresenter;
import jbo.DTMaintain.network2.UploadFilePresenter;
import jbo.DTMaintain.network2.UserInfoPresenter;
import jbo.DTMaintain.presenter.PostParams.SaveUserInfoParams;
import jbo.DTMaintain.view.BaseNewActivity;
import jbo.DTMaintain.view.activitys.ocrSdk.SampleIdcardCaptorMainActivity;
import jbo.DTMaintain.view.event.ImageCaptureEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import common.base.log.LogUtil;

public class IDAuthenticationActivity extends BaseNewActivity{
    private LinearLayout frontCardLayout;
    private ImageView frontCardImage;
    private LinearLayout backCardLayout;
    private ImageView backCardImage;
    private ImageView backButton;
    private TextView titleText;
    private Button uploadButton;
    /**
     * Set by the front and back click listeners just before the captor opens, and read in
     * uploadCallback to decide which side the returned image belongs to.
     */
    boolean pickingBackSide = false;
    private Intent intent;
    /**
     * Written in onNewIntent and reused after the upload succeeds, both for the local preview and
     * as the file sent to OCR.
     */
    private File capturedFile;
    private OcrIdCardPresenter frontOcrPresenter;
    private OcrValidDatePresenter backOcrPresenter;
    /**
     * Stay empty until an upload succeeds for that side, and the upload button refuses to save
     * while either is empty.
     */
    private String frontImageUrl = "";
    private String backImageUrl = "";
    private EditText nameEdit;
    private EditText idNumberEdit;
    private EditText addressEdit;
    private EditText validDateEdit;
    private SaveUserInfoPresenter saveInfoPresenter;
    private UploadFilePresenter uploadPresenter;
    private UserInfoPresenter userInfoPresenter;
    /**
     * Filled only from ImageCaptureEvent in onEvent.
     */
    private String qualificationUrl = "";
    private String policyUrl = "";
    // 1 = qualification photo, 2 = insurance policy photo
    private int pendingImageType = 1;
    private LinearLayout qualificationLayout;
    private LinearLayout policyLayout;
    private ImageView qualificationImage;
    private ImageView policyImage;

    /**
     * The bean's data is parsed as a JSON string holding a result object. All three keys are read
     * before any field is set, so if address, cardId or name is missing, the JSONException is
     * printed and none of the three edits change.
     */
    OcrIdCardPresenter.OcrIdCardCallback frontOcrCallback = new OcrIdCardPresenter.OcrIdCardCallback() {
        @Override
        public void onFailure() {
            loadingDialog.dismiss();
        }

        @Override
        public void onSuccess(OcrValidateBean bean) {
            loadingDialog.dismiss();

            try {
                JSONObject json = new JSONObject(bean.getData());
                JSONObject jResult = json.getJSONObject("result");
                String address = jResult.getString("address");
                String cardId = jResult.getString("cardId");
                String name = jResult.getString("name");
                nameEdit.setText(name);
                idNumberEdit.setText(cardId);
                addressEdit.setText(address);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Same parsing as the front, but only validDate is taken from the result object.
     */
    OcrValidDatePresenter.OcrValidDateCallback backOcrCallback = new OcrValidDatePresenter.OcrValidDateCallback() {
        @Override
        public void onFailure() {
            loadingDialog.dismiss();
        }

        @Override
        public void onSuccess(OcrValidateBean bean) {
            loadingDialog.dismiss();

            try {
                JSONObject json = new JSONObject(bean.getData());
                JSONObject jResult = json.getJSONObject("result");
                String validDate = jResult.getString("validDate");
                validDateEdit.setText(validDate);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    SaveUserInfoPresenter.SaveUserInfoCallback saveInfoCallback = new SaveUserInfoPresenter.SaveUserInfoCallback() {
        @Override
        public void onFailure() {
            loadingDialog.dismiss();
        }

        @Override
        public void onSuccess(SaveUserInfoBean bean) {
            loadingDialog.dismiss();
            // A successful save closes the screen.
            finish();
        }
    };

    UploadFilePresenter.UploadView uploadCallback = new UploadFilePresenter.UploadView() {
        @Override
        public void onFailure() {
            loadingDialog.dismiss();
        }

        @Override
        public void onSuccess(UploadFileBean bean) {
            // The loading dialog is left showing here; the OCR callback started on this branch
            // dismisses it. For example, with pickingBackSide false the server value goes to
            // frontImageUrl, the local file is previewed, and OCR runs on it under the name
            // ID_FRONT.jpg.
            if (pickingBackSide) {
                backImageUrl = bean.getData();
                loadImage(capturedFile.getPath(), backCardImage);
                backOcrPresenter.recognize("ID_BACK.jpg", capturedFile);
            } else {
                frontImageUrl = bean.getData();
                loadImage(capturedFile.getPath(), frontCardImage);
                frontOcrPresenter.recognize("ID_FRONT.jpg", capturedFile);
            }
        }
    };

    UserInfoPresenter.UserInfoCallback userInfoCallback = new UserInfoPresenter.UserInfoCallback() {
        @Override
        public void onSuccess(GetUserInfoBean bean) {
            loadingDialog.dismiss();
            // Status 1 or 2 sets a review-state title, hides the upload button, fills the form
            // from the record and locks it. Any other value leaves the form editable with the
            // button visible, and the return skips filling.
            if (bean.getData().getStatusEngineer() == 1) {
                titleText.setText("审核中...");
            } else if (bean.getData().getStatusEngineer() == 2) {
                titleText.setText("审核通过");
            } else {
                titleText.setText("个人信息认证");
                uploadButton.setVisibility(View.VISIBLE);
                setFormEnabled(true);
                return;
            }

            uploadButton.setVisibility(View.GONE);

            fillUserInfo(bean);
            setFormEnabled(false);
        }

        @Override
        public void onFailure() {
            loadingDialog.dismiss();
        }
    };

    /**
     * Only the views are filled; the URL fields checked by the upload button keep their values.
     */
    private void fillUserInfo(GetUserInfoBean info) {
        loadImage(info.getData().getIdFrontImage(), frontCardImage);
        loadImage(info.getData().getIdBackImage(), backCardImage);
        loadImage(info.getData().getInsurancePolicy(), policyImage);
        loadImage(info.getData().getQualification(), qualificationImage);
        nameEdit.setText(info.getData().getUserName());
        idNumberEdit.setText(info.getData().getIdNumber());
        addressEdit.setText(info.getData().getIdAddress());
        validDateEdit.setText(info.getData().getIdPeriod());
    }

    private void setFormEnabled(boolean enabled) {
        // Disabling the four photo layouts keeps their click listeners from opening the camera
        // while the record is locked.
        frontCardLayout.setEnabled(enabled);
        backCardLayout.setEnabled(enabled);
        qualificationLayout.setEnabled(enabled);
        policyLayout.setEnabled(enabled);

        nameEdit.setEnabled(enabled);
        idNumberEdit.setEnabled(enabled);
        addressEdit.setEnabled(enabled);
        validDateEdit.setEnabled(enabled);
    }

    /**
     * Checks storage write, storage read, then camera, and requests only the first one missing
     * before returning false, so the user must tap again after each grant. Request codes 102, 101
     * and 103 are the cases handled in onRequestPermissionsResult.
     */
    private boolean checkPermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
            return false;
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
            return false;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 103);
            return false;
        }
        return true;
    }

    private void loadImage(String path, ImageView target) {
        // A path starting with http, which also covers https, is loaded as a remote URI; anything
        // else is treated as a local file. This lets the same helper show server images from
        // fillUserInfo and freshly captured files.
        Uri uri = path.startsWith("http") ? Uri.parse(path) : Uri.fromFile(new File(path));
        Glide.with(getApplicationContext()).load(uri).into(target);
    }

    @Override
    public boolean readArguments() {
        return true;
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_id_auth);
    }

    @Override
    public void initViews() {
        // Registered here so onEvent receives the ImageCaptureEvent posted after a qualification
        // or policy photo is taken.
        EventBus.getDefault().register(this);

        backButton = findViewById(R.id.title_left);
        backButton.setVisibility(View.VISIBLE);

        titleText = findViewById(R.id.title_center);
        frontCardLayout = findViewById(R.id.IDcardFrontLin);
        frontCardImage = findViewById(R.id.IDcardFrontIMG);
        backCardLayout = findViewById(R.id.IDcardBackLin);
        backCardImage = findViewById(R.id.IDcardBackIMG);
        qualificationLayout = findViewById(R.id.zizhiLin);
        qualificationImage = findViewById(R.id.zizhiIMG);
        policyLayout = findViewById(R.id.baodanLin);
        policyImage = findViewById(R.id.baodanIMG);
        nameEdit = findViewById(R.id.userNameEt);
        idNumberEdit = findViewById(R.id.userIdEt);
        addressEdit = findViewById(R.id.userAddressET);
        validDateEdit = findViewById(R.id.userValidDateET);
        uploadButton = findViewById(R.id.uploadInfo);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        frontCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkPermissions()) {
                    return;
                }

                // Must be set before the captor starts, because the later upload callback reads it
                // to route the image to the front fields.
                pickingBackSide = false;

                Intent intent = new Intent(IDAuthenticationActivity.this, SampleIdcardCaptorMainActivity.class);
                intent.putExtra("card_type", SampleIdcardCaptorMainActivity.CARD_FRONT);
                intent.putExtra("capture_mode", SampleIdcardCaptorMainActivity.MODE_MANUAL_TIMED);
                intent.putExtra("duration_time", 10);
                startActivity(intent);
            }
        });

        backCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkPermissions()) {
                    return;
                }

                pickingBackSide = true;
                Intent intent = new Intent(IDAuthenticationActivity.this, SampleIdcardCaptorMainActivity.class);
                intent.putExtra("card_type", 0x111);
                intent.putExtra("capture_mode", SampleIdcardCaptorMainActivity.MODE_MANUAL_TIMED);
                intent.putExtra("duration_time", 10);
                startActivity(intent);
            }
        });

        qualificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the permission check, so onEvent routes the next captured image to
                // the qualification fields.
                pendingImageType = 1;

                if (checkPermissions()) {
                    Intent intent = new Intent(IDAuthenticationActivity.this, CameraActivity.class);
                    // The filename extra is the only data handed to CameraActivity; its result
                    // comes back through the EventBus, not as an activity result.
                    intent.putExtra("filename", "zizhi.jpg");
                    startActivity(intent);
                }

            }
        });

        policyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingImageType = 2;

                if (checkPermissions()) {
                    Intent intent = new Intent(IDAuthenticationActivity.this, CameraActivity.class);
                    intent.putExtra("filename", "baodan.jpg");
                    startActivity(intent);
                }

            }
        });

        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order: card images, the four text fields, then
                // qualification and policy, and the first failure shows its toast and stops. For
                // example, with everything filled except the policy photo, only the
                // insurance-policy prompt appears.
                if (EditTextUtils.isEmpty(frontImageUrl)) {
                    ToastUtils.showToast(context, "请上传身份证正面照");
                    return;
                }

                if (EditTextUtils.isEmpty(backImageUrl)) {
                    ToastUtils.showToast(context, "请上传身份证背面照");
                    return;
                }

                if (EditTextUtils.isEmpty(nameEdit)) {
                    ToastUtils.showToast(context, "请填写姓名");
                    return;
                }

                if (EditTextUtils.isEmpty(idNumberEdit)) {
                    ToastUtils.showToast(context, "请填写身份证号");
                    return;
                }

                if (EditTextUtils.isEmpty(addressEdit)) {
                    ToastUtils.showToast(context, "请填写户籍地址");
                    return;
                }

                if (EditTextUtils.isEmpty(validDateEdit)) {
                    ToastUtils.showToast(context, "请填写有效期");
                    return;
                }

                if (EditTextUtils.isNullOrEmpty(qualificationUrl)) {
                    ToastUtils.showToast(context, "请上传维修资质证");
                    return;
                }

                if (EditTextUtils.isEmpty(policyUrl)) {
                    ToastUtils.showToast(context, "请上传保险单");
                    return;
                }

                loadingDialog.show();
                // The request carries the uploaded server URLs for the images, not the local file
                // paths.
                SaveUserInfoParams params = new SaveUserInfoParams();
                params.setIdFrontImage(frontImageUrl);
                params.setIdBackImage(backImageUrl);
                params.setUserName(EditTextUtils.getText(nameEdit));
                params.setIdNumber(EditTextUtils.getText(idNumberEdit));
                params.setIdAddress(EditTextUtils.getText(addressEdit));
                params.setIdPeriod(EditTextUtils.getText(validDateEdit));

                params.setQualification(qualificationUrl);
                params.setInsurancePolicy(policyUrl);

                // The params are serialised to JSON, and saveInfoCallback dismisses the loading
                // dialog and finishes on success.
                saveInfoPresenter.save(JsonUtils.toJson(params));
            }
        });
    }

    @Override
    public void initPresenter() {
        // Shown before the presenters exist and dismissed by userInfoCallback once the record
        // decides whether the form is editable.
        loadingDialog.show();

        frontOcrPresenter = new OcrIdCardPresenter(context);
        frontOcrPresenter.setCallback(frontOcrCallback);

        backOcrPresenter = new OcrValidDatePresenter(context);
        backOcrPresenter.setCallback(backOcrCallback);

        saveInfoPresenter = new SaveUserInfoPresenter(context);
        saveInfoPresenter.setCallback(saveInfoCallback);

        // Built with the application context, unlike the other presenters, which get the activity
        // context.
        uploadPresenter = new UploadFilePresenter(getApplicationContext());
        uploadPresenter.setCallback(uploadCallback);

        userInfoPresenter = new UserInfoPresenter(context);
        userInfoPresenter.setCallback(userInfoCallback);
        // The load starts only after every callback is attached, so its reply always has a
        // handler.
        userInfoPresenter.loadUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImageCaptureEvent event) {
        // Values other than 1 or 2 leave both photos unchanged, although the path is still logged.
        if (pendingImageType == 1) {
            qualificationUrl = event.getUrl();
            loadImage(event.getPath(), qualificationImage);
        } else if (pendingImageType == 2) {
            policyUrl = event.getUrl();
            loadImage(event.getPath(), policyImage);
        }

        LogUtils.log(event.getPath());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The captor returns to this activity with a new intent carrying the image bytes under the
        // image key.
        this.intent = intent;

        // The ID card captor returns the captured image bytes through a new intent
        if (intent != null && this.intent.getExtras() != null) {
            capturedFile = ImageFileUtils.saveImage(this.intent.getByteArrayExtra("image"), context);

            // The dialog stays up through the upload and the following OCR request until an OCR
            // callback or the upload failure dismisses it.
            loadingDialog.show();
            uploadPresenter.upload(capturedFile.getName(), capturedFile);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant needs no action here, so the user taps the photo area again. A denial or empty
        // result only shows a long toast, and any exception is logged.
        switch (requestCode) {
            case 101:
                try {
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    } else {
                        Toast.makeText(this,
                                "请打开存储读写权限，确保APP正常运行", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    LogUtil.e("请求相机权限", "Failed to request Permission", e);
                }
                break;
            case 102:
                try {
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    } else {
                        Toast.makeText(this,
                                "请打开存储读写权限，确保APP正常运行", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    LogUtil.e("请求相机权限", "Failed to request Permission", e);
                }
                break;
            case 103:
                try {
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    } else {
                        Toast.makeText(this,
                                "没有摄像头权限我什么都做不了哦!", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    LogUtil.e("请求相机权限", "Failed to request Permission", e);
                }
                break;
            default:
                break;
        }
    }
}
