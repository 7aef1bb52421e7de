/*
 * Screen for binding a bank card. The bank name is not typed: tapping the field opens
 * ChooseCardBankActivity, and the choice comes back as a BankSelectEvent handled by onEvent.
 * Saving checks that the name, card number and phone are all non-empty. It then shows the loading
 * dialog, serializes SaveUserBankParams to JSON and passes it to AddBankCardPresenter. That
 * presenter's callback hides the dialog, and closes the screen only on success.
 */
package jbo.DTMaintain.view.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import jbo.DTMaintain.R;
import jbo.DTMaintain.model.bank.SaveUserBankBean;
import jbo.DTMaintain.network2.AddBankCardPresenter;
import jbo.DTMaintain.utils.EditTextUtils;
import jbo.DTMaintain.utils.JsonUtils;
import jbo.DTMaintain.utils.ToastUtils;
import jbo.DTMaintain.presenter.PostParams.SaveUserBankParams;
import jbo.DTMaintain.view.BaseNewActivity;
import jbo.DTMaintain.view.event.BankSelectEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddBankCardActivity extends BaseNewActivity {

    ImageView backButton;
    TextView titleView;
    private EditText bankNameEdit;
    private TextView saveButton;
    private EditText cardNumberEdit, phoneEdit;
    private AddBankCardPresenter presenter;

    @Override
    public void initViews() {
        backButton = findViewById(R.id.title_left);
        backButton.setVisibility(View.VISIBLE);
        titleView = findViewById(R.id.title_center);
        titleView.setText("绑卡");
        bankNameEdit = findViewById(R.id.bankCardName);
        saveButton = findViewById(R.id.saveBankCard);
        cardNumberEdit = findViewById(R.id.bankCardNumber);
        phoneEdit = findViewById(R.id.phone);
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        // Not focusable, so the keyboard never opens for this field. The click opens the bank
        // picker instead, and only onEvent sets the text.
        bankNameEdit.setFocusable(false);
        bankNameEdit.setOnClickListener(this);
    }

    @Override
    public boolean readArguments() {
        return true;
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_add_bankcard);
    }

    @Override
    public void initPresenter() {
        presenter = new AddBankCardPresenter(context);
        presenter.setCallback(bankCallback);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly; the title back button also routes here.
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.title_left:
                    onBackPressed();
                    break;
                case R.id.bankCardName:
                    startActivity(new Intent(context, ChooseCardBankActivity.class));
                    break;
                case R.id.saveBankCard:
                    // Checks run in field order and stop at the first empty field, so only that
                    // field's message is shown.
                    if (EditTextUtils.isEmpty(bankNameEdit)) {
                        ToastUtils.showToast(context, "请填写银行名字");
                        break;
                    }
                    if (EditTextUtils.isEmpty(cardNumberEdit)) {
                        ToastUtils.showToast(context, "请填写银行卡号");
                        break;
                    }
                    if (EditTextUtils.isEmpty(phoneEdit)) {
                        ToastUtils.showToast(context, "请填写手机号");
                        break;
                    }
                    // Stays visible until the presenter callback hides it on success or on
                    // failure.
                    loadingDialog.showLoading();
                    SaveUserBankParams params = new SaveUserBankParams();
                    params.setBankName(EditTextUtils.getText(bankNameEdit));
                    params.setBankAccNo(EditTextUtils.getText(cardNumberEdit));
                    params.setBankAccTel(EditTextUtils.getText(phoneEdit));
                    presenter.save(JsonUtils.toJson(params));
                    break;

            }
        }
    }

    AddBankCardPresenter.AddBankCardCallback bankCallback = new AddBankCardPresenter.AddBankCardCallback() {
        @Override
        public void onFailure() {
            // On failure the screen stays open with the entered values, so the user can save
            // again.
            loadingDialog.hideLoading();
        }

        @Override
        public void onSuccess(SaveUserBankBean bean) {
            loadingDialog.hideLoading();
            finish();
        }
    };


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BankSelectEvent event) {
        // Runs on the main thread, so the EditText can be updated directly.
        bankNameEdit.setText(event.getBankName());
    }
}
