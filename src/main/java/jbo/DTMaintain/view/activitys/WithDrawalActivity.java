/*
 * Lets the user withdraw part of their account balance to a bound bank card and lists past
 * withdrawals. Loading runs as a chain: initPresenter requests the withdrawal record list and the
 * balance. A successful balance reply then requests the bank card list, and that reply hides the
 * loading dialog and either picks the card to use or asks the user to bind one. A successful
 * withdrawal clears the amount and reruns the balance and record requests, and onRestart does the
 * same, so both are current after returning from another screen such as adding a card. The
 * withdraw button checks the amount against the balance text on screen before sending.
 */
package jbo.DTMaintain.view.activitys;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jbo.DTMaintain.R;
import jbo.DTMaintain.network2.UserBankListPresenter;
import jbo.DTMaintain.network2.WithdrawPresenter;
import jbo.DTMaintain.network2.WithdrawOrderListPresenter;
import jbo.DTMaintain.network2.InitBalancePresenter;
import jbo.DTMaintain.utils.DialogHelper;
import jbo.DTMaintain.utils.EditTextUtils;
import jbo.DTMaintain.utils.JsonUtils;
import jbo.DTMaintain.utils.ToastUtils;
import jbo.DTMaintain.model.GetWithdrawOrderListBean;
import jbo.DTMaintain.model.bank.UserBankListBean;
import jbo.DTMaintain.model.user.InitBalanceBean;
import jbo.DTMaintain.model.user.WithdrawBean;
import jbo.DTMaintain.presenter.PostParams.WithdrawParams;
import jbo.DTMaintain.view.BaseNewActivity;
import jbo.DTMaintain.view.adapter.WithdrawRecordAdapter;
import jbo.DTMaintain.view.widget.MyListView;

public class WithDrawalActivity extends BaseNewActivity {
    private ImageView backButton;
    private TextView titleText;
    private TextView balanceText;
    private EditText amountEdit;
    private TextView accountLockText;
    private Button withdrawButton;
    private MyListView withdrawRecordList;
    /**
     * Empty until the bank list loads, then holds the first card's id, which each withdrawal
     * request sends.
     */
    private String bankUuid="";

    private UserBankListPresenter bankListRequest;
    private WithdrawPresenter withdrawRequest;
    private WithdrawOrderListPresenter withdrawOrderListRequest;

    @Override
    public void initViews() {
        backButton = findViewById(R.id.title_left);
        backButton.setVisibility(View.VISIBLE);
        titleText= findViewById(R.id.title_center);
        titleText.setText("提现");
        withdrawRecordList=findViewById(R.id.WithdrawalRecordListView);
        accountLockText=findViewById(R.id.accountLockNumTV);
        balanceText=findViewById(R.id.banlance_tv);
        amountEdit=findViewById(R.id.WithdrawalAmount);
        withdrawButton=findViewById(R.id.WithdrawalBTN);

        amountEdit.addTextChangedListener(amountWatcher);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EditTextUtils.isEmpty(amountEdit)) {
                    ToastUtils.showToast(context, "请输入提现金额");
                    return;
                }
                // The balance is read back from balanceText, so this check uses whatever the last
                // balance reply displayed. For example, entering 150 while 100.00 is shown stops
                // here with the "amount greater than balance" toast.
                if (Double.parseDouble(EditTextUtils.getInputText(amountEdit))>Double.parseDouble(EditTextUtils.getText(balanceText))) {
                    ToastUtils.showToast(context, "提现金额大于余额");
                    return;
                }
                // The dialog shown here is hidden through the withdraw callback. On success, the
                // balance reloads, which reloads the bank list, which hides the dialog. On failure
                // it is hidden directly.
                loadingDialog.showLoading();
                WithdrawParams params = new WithdrawParams();
                params.setAmount(EditTextUtils.getInputText(amountEdit));
                params.setUserBankUuid(bankUuid);
                withdrawRequest.withdraw(JsonUtils.toJson(params));
            }
        });
    }

    @Override
    public boolean readArguments() {
        return true;
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_withdrawal);
    }

    @Override
    public void initPresenter() {
        loadingDialog.showLoading();
        bankListRequest=new UserBankListPresenter(context);
        bankListRequest.setCallback(bankListCallback);

        withdrawRequest=new WithdrawPresenter(context);
        withdrawRequest.setCallback(withdrawCallback);

        withdrawOrderListRequest=new WithdrawOrderListPresenter(context);
        withdrawOrderListRequest.setCallback(withdrawOrderCallback);
        withdrawOrderListRequest.loadWithdrawOrders();

        // Created after the other three presenters; the balance callback and onRestart both rely
        // on it existing.
        balanceRequest=new InitBalancePresenter(context);
        balanceRequest.setCallback(balanceCallback);
        balanceRequest.loadInitBalance();
    }

    // 获取用户余额
    private InitBalancePresenter balanceRequest;
    InitBalancePresenter.InitBalanceCallback balanceCallback =new InitBalancePresenter.InitBalanceCallback() {
        @Override
        public void onSuccess(InitBalanceBean rsp) {
            balanceText.setText(rsp.getData().getAccountNum());
            accountLockText.setText("锁定金额："+rsp.getData().getAccountLockNum());
            // The bank list is fetched only after the balance arrives, and its callbacks are what
            // hide the loading dialog on this path.
            bankListRequest.loadUserBanks();
        }

        @Override
        public void onFailure() {
            loadingDialog.hideLoading();
        }
    };

    TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any text starting with "0" is wiped, so typing 0 as the first digit empties the
            // field. The setText call triggers this watcher again with empty text, which does not
            // start with "0", so the recursion stops there.
            if (EditTextUtils.getInputText(amountEdit).startsWith("0")){
                amountEdit.setText("");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    UserBankListPresenter.UserBankListView bankListCallback=new UserBankListPresenter.UserBankListView() {
        @Override
        public void onSuccess(UserBankListBean rsp) {
            loadingDialog.hideLoading();
              List<UserBankListBean.ResultBean> data = rsp.getData();
            // Only the first bound card is used; there is no choice of card on this screen.
            if (data.size()>0){
                bankUuid=data.get(0).getBankUuid();
            }else {
                DialogHelper.showDialog(context, "请先绑定银行卡");
                // The dialog cannot be dismissed without confirming, and confirming opens
                // AddBankCardActivity. On return, onRestart reloads the balance and then the bank
                // list, which picks up the new card.
                DialogHelper.setCancelable(false);
                DialogHelper.setCallback(new DialogHelper.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(WithDrawalActivity.this, AddBankCardActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }

        @Override
        public void onError(Throwable e) {
            loadingDialog.hideLoading();
        }

        @Override
        public void onFailure(UserBankListBean rsp) {
            loadingDialog.hideLoading();
        }
    };
    WithdrawPresenter.WithdrawView withdrawCallback=new WithdrawPresenter.WithdrawView() {
        @Override
        public void onSuccess(WithdrawBean rsp) {
            // The balance reload below leads to a new bank list request, so bankUuid is picked
            // again from the fresh list.
            amountEdit.setText("");
            balanceRequest.loadInitBalance();
            withdrawOrderListRequest.loadWithdrawOrders();
        }

        @Override
        public void onFailure() {
            loadingDialog.hideLoading();
        }
    };
    WithdrawOrderListPresenter.WithdrawOrderListCallback withdrawOrderCallback=new WithdrawOrderListPresenter.WithdrawOrderListCallback() {
        @Override
        public void onSuccess(GetWithdrawOrderListBean rsp) {
            // The adapter is rebuilt from each reply, replacing the rows shown before.
            WithdrawRecordAdapter adapter = new WithdrawRecordAdapter(context, rsp.getData());
            withdrawRecordList.setAdapter(adapter);
        }

        // A failed record request leaves the previous list in place and does not touch the loading
        // dialog.
        @Override
        public void onFailure() {

        }
    };
    @Override
    protected void onRestart() {
        // Runs when the user comes back from another activity. The dialog shown here closes when
        // the balance-then-bank-list chain finishes, or on a balance failure.
        super.onRestart();
        loadingDialog.showLoading();
        balanceRequest.loadInitBalance();
        withdrawOrderListRequest.loadWithdrawOrders();
    }
}
