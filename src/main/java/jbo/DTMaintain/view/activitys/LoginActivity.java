/*
 * Phone-and-SMS-code login screen. Tapping the get-code text or the login button first checks the
 * agreement box and the fields, then asks for a set of runtime permissions. The permission result
 * resumes the action chosen by the request code, either sending an SMS or logging in. A sent SMS
 * starts a 60-second countdown that hides the get-code text, and a successful login starts
 * analytics, records a login event, opens MainActivity and closes this screen. The presenters
 * report back to this activity, and each callback dismisses the loading dialog.
 */
package jbo.DTMaintain.view.activitys;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import jbo.DTMaintain.R;
import jbo.DTMaintain.config.AppConfig;
import jbo.DTMaintain.common.AppExitHelper;
import jbo.DTMaintain.utils.CountDownHelper;
import jbo.DTMaintain.utils.EditTextUtils;
import jbo.DTMaintain.utils.LogUtils;
import jbo.DTMaintain.utils.ToastUtils;
import jbo.DTMaintain.model.user.LoginBean;
import jbo.DTMaintain.model.user.SmsCodeBean;
import jbo.DTMaintain.network2.LoginPresenter;
import jbo.DTMaintain.network2.SmsPresenter;
import jbo.DTMaintain.view.BaseNewActivity;
import jbo.DTMaintain.view.widget.ClearEditText;

public class LoginActivity extends BaseNewActivity implements LoginPresenter.LoginCallback, SmsPresenter.SmsCallback {

    private ClearEditText phoneEt;
    private EditText codeEt;
    private TextView getCodeTv;
    private Button loginBtn;
    private View line1;
    private View line2;
    private LoginPresenter loginPresenter;
    private SmsPresenter smsPresenter;
    private TextView countDownTv;
    /**
     * Running countdown, kept so onDestroy can cancel it.
     */
    private CountDownTimer countDownTimer;
    private TextView registAgreementTv;
    private TextView privacyTv;
    private CheckBox agreeCheck;


    private AppExitHelper exitHelper = new AppExitHelper();

    @Override
    public void onFailure() {
        loadingDialog.dismiss();
    }

    @Override
    public void onSuccess(LoginBean loginBean) {
        // Analytics are initialised only after a successful login, and a login_count event is
        // recorded before moving on.
        loadingDialog.dismiss();
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE,"");
        MobclickAgent.onEvent(context,"login_count");
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onSmsError() {
        loadingDialog.dismiss();
    }

    @Override
    public void onSmsSent(SmsCodeBean bean) {
        loadingDialog.dismiss();
        startCountDown();
    }

    private void startCountDown(){
        // Runs 60000 ms in 1000 ms steps. Each tick shows the whole seconds left, truncated, so
        // 59500 ms shows "59S", and onFinish brings the get-code text back.
        countDownTimer = new CountDownHelper(60*1000, 1000) {

            @Override
            public void onFinish() {
                resetCountDown();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (countDownTv != null) {
                    getCodeTv.setVisibility(View.GONE);
                    countDownTv.setVisibility(View.VISIBLE);
                    countDownTv.setText(millisUntilFinished / 1000 + "S");
                }
            }
        }.start();
    }

    /**
     * Swaps the countdown text back for the get-code text so that another code can be requested.
     */
    private void resetCountDown() {
        if (countDownTv != null) {
            countDownTv.setVisibility(View.GONE);
            getCodeTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean readArguments() {
        return true;
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initViews() {
        phoneEt = findViewById(R.id.login_userphone);
        codeEt = findViewById(R.id.login_phone_code);
        getCodeTv = findViewById(R.id.phone_code_tv);
        loginBtn = findViewById(R.id.login_btn);
        line1 = findViewById(R.id.view1);
        // Kept final so the focus listener can change the underline height in place; line2Params
        // is used the same way for the code field.
        final LinearLayout.LayoutParams line1Params = (LinearLayout.LayoutParams) line1.getLayoutParams();
        line2 = findViewById(R.id.view2);
        final LinearLayout.LayoutParams line2Params = (LinearLayout.LayoutParams) line2.getLayoutParams();
        countDownTv = findViewById(R.id.CountDownTV);
        registAgreementTv = findViewById(R.id.registAgreement);
        privacyTv = findViewById(R.id.privacy);
        agreeCheck = findViewById(R.id.agree);
        loginBtn.setOnClickListener(this);
        getCodeTv.setOnClickListener(this);
        phoneEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The focused field gets a 4 px opaque dark underline and the unfocused one a 2 px
                // half-transparent lighter one; codeEt's listener does the same for line2.
                if (hasFocus) {
                    line1.setBackgroundColor(Color.argb(255, 83, 88, 127));
                    line1Params.height = 4;
                    line1.setLayoutParams(line1Params);
                } else {
                    line1.setBackgroundColor(Color.argb(125, 152, 169, 188));
                    line1Params.height = 2;
                    line1.setLayoutParams(line1Params);
                }
            }
        });


        codeEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    line2.setBackgroundColor(Color.argb(255, 83, 88, 127));
                    line2Params.height = 4;
                    line2.setLayoutParams(line2Params);
                } else {
                    line2.setBackgroundColor(Color.argb(125, 152, 169, 188));
                    line2Params.height = 2;
                    line2.setLayoutParams(line2Params);
                }
            }
        });
        // Both links open WebViewActivity with a URL from AppConfig and a page title.
        registAgreementTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                intent.putExtra("webUrl", AppConfig.registerUrl);
                intent.putExtra("title", "注册协议");
                startActivity(intent);
            }
        });
        privacyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                intent.putExtra("webUrl", AppConfig.privacyUrl);
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
            }
        });
    }

    /**
     * Trimmed text, read when the permission result arrives rather than when the button was
     * tapped.
     */
    private String getPhone(){
        return phoneEt.getText().toString().trim();
    }

    private String getCode(){
        return codeEt.getText().toString().trim();
    }

    @Override
    public void initPresenter() {
        loginPresenter = new LoginPresenter(context);
        loginPresenter.setCallback(this);
        smsPresenter = new SmsPresenter(context);
        smsPresenter.setCallback(this);
    }
    /**
     * Request codes that tell onRequestPermissionsResult whether to log in or to send an SMS.
     */
    private final static int LOGIN_REQUEST_CODE = 201;
    private final static int LOGIN_REQUEST_GETCODE = 202;



    @Override
    public void onBackPressed() {
        exitHelper.exit(this);
    }

    @Override
    public void onClick(View v) {
        // Both actions need the agreement box ticked and a phone number, and login also needs the
        // code. The permission request starts only after these checks pass.
        boolean agreementSelected = agreeCheck.isChecked();
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.login_btn:
                if(!agreementSelected){
                    ToastUtils.showToast(context,"请先阅读并同意注册协议和隐私协议");
                    return;
                }
                if (EditTextUtils.isEmpty(phoneEt)) {
                    ToastUtils.showToast(context, "请填写手机号码");
                    return;
                }
                if (EditTextUtils.isEmpty(codeEt)) {
                    ToastUtils.showToast(context, "请填写验证码");
                    return;
                }
                requestPermissions(LOGIN_REQUEST_CODE);
                break;
            case R.id.phone_code_tv:
                if(!agreementSelected){
                    ToastUtils.showToast(context,"请先阅读并同意注册协议和隐私协议");
                    return;
                }
                if (EditTextUtils.isEmpty(phoneEt)) {
                    ToastUtils.showToast(context, "请填写手机号码");
                    return;
                }
                requestPermissions(LOGIN_REQUEST_GETCODE);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Stops later ticks and onFinish from touching the views after the screen is gone.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Asks for phone state, location, camera and storage access in one request; the request code
     * comes back unchanged in onRequestPermissionsResult.
     */
    private void requestPermissions(final int requestCode){
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,}, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The action goes ahead whatever grantResults holds. Any exception while starting it is
        // logged and not rethrown.
        switch (requestCode){
            case LOGIN_REQUEST_CODE:
                try {
                    loadingDialog.show();
                    loginPresenter.login(getPhone(), getCode());
                }catch (Exception e){
                    LogUtils.error("Failed to request permission" + e);
                }
                break;
            case LOGIN_REQUEST_GETCODE:
                try {
                    loadingDialog.show();
                    smsPresenter.sendSms(getPhone());
                }catch (Exception e){
                    LogUtils.error("Failed to request permission" + e);
                }
                break;
        }
    }
}
