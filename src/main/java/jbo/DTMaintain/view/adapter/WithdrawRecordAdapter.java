package jbo.DTMaintain.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jbo.DTMaintain.R;
import jbo.DTMaintain.model.GetWithdrawOrderListBean;

/**
 * 提现记录：金额、申请时间、银行与卡号尾号
 */
public class WithdrawRecordAdapter extends BaseAdapter {

    private final Context context;
    private final List<GetWithdrawOrderListBean.ResultBean> records;

    public WithdrawRecordAdapter(Context context, List<GetWithdrawOrderListBean.ResultBean> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public GetWithdrawOrderListBean.ResultBean getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_withdraw_record, parent, false);
        }
        GetWithdrawOrderListBean.ResultBean record = getItem(position);
        ((TextView) convertView.findViewById(R.id.item_withdraw_amount)).setText(context.getString(R.string.ui_price, record.getAmount()));
        ((TextView) convertView.findViewById(R.id.item_withdraw_time)).setText(record.getApplyTime());
        ((TextView) convertView.findViewById(R.id.item_withdraw_bank)).setText(record.getBankName() + " " + BankCardAdapter.maskCardNo(record.getBankCardAcc()));
        return convertView;
    }
}
