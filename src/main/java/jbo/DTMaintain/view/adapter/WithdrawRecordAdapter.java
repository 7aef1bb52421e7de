/*
 * Withdrawal history rows. Each shows the amount in the shared ui_price format, the application
 * time, and the bank name joined by a space to the card number masked by
 * BankCardAdapter.maskCardNo, e.g. a bank name, a space, then the four-star groups and the last
 * four digits.
 */
package jbo.DTMaintain.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import jbo.DTMaintain.R;
import jbo.DTMaintain.model.GetWithdrawOrderListBean;

/**
 * 提现记录：金额、申请时间、银行与卡号尾号
 */
public class WithdrawRecordAdapter extends RowAdapter<GetWithdrawOrderListBean.ResultBean> {

    public WithdrawRecordAdapter(Context context, List<GetWithdrawOrderListBean.ResultBean> records) {
        super(context, records, R.layout.item_withdraw_record);
    }

    @Override
    protected void bind(View view, GetWithdrawOrderListBean.ResultBean record, int position) {
        ((TextView) view.findViewById(R.id.item_withdraw_amount)).setText(context.getString(R.string.ui_price, record.getAmount()));
        ((TextView) view.findViewById(R.id.item_withdraw_time)).setText(record.getApplyTime());
        ((TextView) view.findViewById(R.id.item_withdraw_bank)).setText(record.getBankName() + " " + BankCardAdapter.maskCardNo(record.getBankCardAcc()));
    }
}
