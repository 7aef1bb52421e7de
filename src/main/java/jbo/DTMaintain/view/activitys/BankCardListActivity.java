/*
 * Reloads the user's cards through UserBankListPresenter on every resume, so a card added in
 * AddBankCardActivity appears on return. Each load shows the loading dialog, and every callback
 * hides it. A successful load stores the list for item clicks, then either binds the adapter or
 * shows the add entry when the list is empty. The base onCreate runs readArguments before
 * initViews, so the picker flag is already set when the views are configured.
 */
package jbo.DTMaintain.view.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import jbo.DTMaintain.R;
import jbo.DTMaintain.model.bank.UserBankListBean;
import jbo.DTMaintain.network2.UserBankListPresenter;
import jbo.DTMaintain.view.BaseNewActivity;
import jbo.DTMaintain.view.adapter.BankCardAdapter;
import jbo.DTMaintain.view.widget.MyListView;

/**
 * Lists the user's bank cards. Opened with isWithDrawal true, it acts as a picker: tapping a card
 * closes it with the card as the "bankCard" result extra, and the add entry starts hidden.
 */
public class BankCardListActivity extends BaseNewActivity {
    ImageView backButton;
    TextView titleView;
    MyListView listView;
    LinearLayout addCardLayout;
    List<UserBankListBean.ResultBean> cards;
    private UserBankListPresenter presenter;
    private boolean isWithdrawal = false;

    @Override
    public void initViews() {
        backButton = findViewById(R.id.title_left);
        backButton.setVisibility(View.VISIBLE);
        titleView = findViewById(R.id.title_center);
        titleView.setText("银行卡");
        listView = findViewById(R.id.bankCard_listview);
        addCardLayout = findViewById(R.id.addbankCard_ll);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Sets only the initial visibility. onSuccess later shows or hides the entry by list size,
        // whatever the mode.
        addCardLayout.setVisibility(isWithdrawal ? View.GONE : View.VISIBLE);
        addCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(BankCardListActivity.this, AddBankCardActivity.class));
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Outside picker mode, tapping a card does nothing.
                if (isWithdrawal) {
                    // cards and the adapter come from the same getData list, so position indexes
                    // the tapped card. putExtra requires ResultBean to be Serializable or
                    // Parcelable.
                    setResult(RESULT_OK, new Intent().putExtra("bankCard", cards.get(position)));
                    finish();
                }
            }
        });
    }

    @Override
    public boolean readArguments() {
        if (getIntent().getExtras() != null) {
            // Stays false when the extra is absent, which gives the plain list mode.
            isWithdrawal = getIntent().getExtras().getBoolean("isWithDrawal", false);
        }
        return true;
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_bank_card_list);
    }

    @Override
    public void initPresenter() {
        presenter = new UserBankListPresenter(this);
        presenter.setCallback(callback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on first display, right after onCreate. presenter exists by then because
        // readArguments always returns true.
        loadingDialog.showLoading();
        presenter.loadUserBanks();
    }

    UserBankListPresenter.UserBankListView callback = new UserBankListPresenter.UserBankListView() {
        @Override
        public void onError(Throwable error) {
            // Errors only hide the dialog; whatever list was shown before stays on screen.
            loadingDialog.hideLoading();
        }

        @Override
        public void onSuccess(UserBankListBean bean) {
            loadingDialog.hideLoading();
            List<UserBankListBean.ResultBean> cardlist = bean.getData();
            cards = bean.getData();
            // With at least one card, the add entry is hidden and the list bound. With none, the
            // entry is shown so the user can add a card.
            if (cardlist.size() > 0) {
                addCardLayout.setVisibility(View.GONE);
                BankCardAdapter adapter = new BankCardAdapter(context, cardlist);
                listView.setAdapter(adapter);
            } else {
                addCardLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFailure(UserBankListBean bean) {
            // Same as onError: the dialog is hidden and the view is left as it was.
            loadingDialog.hideLoading();
        }
    };

}
