package jbo.DTMaintain.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jbo.DTMaintain.R;
import jbo.DTMaintain.model.bank.ChooseCardBankBean;

/**
 * 可选银行列表：银行名
 */
public class BankNameAdapter extends BaseAdapter {

    private final Context context;
    private final List<ChooseCardBankBean.ResultBean> banks;

    public BankNameAdapter(Context context, List<ChooseCardBankBean.ResultBean> banks) {
        this.context = context;
        this.banks = banks;
    }

    @Override
    public int getCount() {
        return banks == null ? 0 : banks.size();
    }

    @Override
    public ChooseCardBankBean.ResultBean getItem(int position) {
        return banks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bank_name, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.item_bank_name)).setText(getItem(position).getBankName());
        return convertView;
    }
}
