/*
 * Bank picker. initPresenter shows the loading dialog and requests the bank list, and the success
 * callback stores the list and binds the adapter. Tapping a row posts a BankSelectEvent with that
 * bank's name and code, then closes the screen. The event is the only result, since no activity
 * result is set.
 */
package jbo.DTMaintain.view.activitys;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import jbo.DTMaintain.R;
import jbo.DTMaintain.model.bank.ChooseCardBankBean;
import jbo.DTMaintain.network2.ChooseCardBankPresenter;
import jbo.DTMaintain.view.BaseNewActivity;
import jbo.DTMaintain.view.adapter.BankNameAdapter;
import jbo.DTMaintain.view.event.BankSelectEvent;

public class ChooseCardBankActivity extends BaseNewActivity {
    ImageView backButton;
    TextView titleView;
    private ListView bankListView;
    private ChooseCardBankPresenter presenter;
    private List<ChooseCardBankBean.ResultBean> banks;
    ChooseCardBankPresenter.ChooseCardBankView callback=new ChooseCardBankPresenter.ChooseCardBankView() {
        @Override
        public void onFailure() {
            // On failure the list stays empty, and only the back button leaves the screen.
            loadingDialog.hideLoading();
        }

        @Override
        public void onSuccess(ChooseCardBankBean bean) {
            loadingDialog.hideLoading();
            banks = bean.getData();
            // The adapter and the click handler share the banks list, so the position maps to the
            // tapped row.
            BankNameAdapter adapter = new BankNameAdapter(context, banks);
            bankListView.setAdapter(adapter);
        }
    };
    @Override
    public void initViews() {
        backButton = findViewById(R.id.title_left);
        backButton.setVisibility(View.VISIBLE);
        titleView = findViewById(R.id.title_center);
        titleView.setText("Pilih Jenis Bank");
        bankListView = findViewById(R.id.BankListLV);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The list has no rows until onSuccess binds the adapter, so banks is always set
                // when a tap arrives.
                String bankName = banks.get(position).getBankName();
                String bankCode = banks.get(position).getBankCode();
                EventBus.getDefault().post(new BankSelectEvent(bankName, bankCode));
                finish();
            }
        });
    }

    @Override
    public boolean readArguments() {
        return true;
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_choose_bank);
    }

    @Override
    public void initPresenter() {
        presenter = new ChooseCardBankPresenter(this);
        presenter.setCallback(callback);
        // The dialog is hidden by whichever callback arrives.
        loadingDialog.showLoading();
        presenter.loadBankCards();
    }
}
