/*
 * Fills one item_bank_name row per ChooseCardBankBean.ResultBean with the bank's name. RowAdapter
 * does the counting, the inflating and the view reuse.
 */
package jbo.DTMaintain.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import jbo.DTMaintain.R;
import jbo.DTMaintain.model.bank.ChooseCardBankBean;

/**
 * 可选银行列表：银行名
 */
public class BankNameAdapter extends RowAdapter<ChooseCardBankBean.ResultBean> {

    public BankNameAdapter(Context context, List<ChooseCardBankBean.ResultBean> banks) {
        super(context, banks, R.layout.item_bank_name);
    }

    @Override
    protected void bind(View view, ChooseCardBankBean.ResultBean bank, int position) {
        ((TextView) view.findViewById(R.id.item_bank_name)).setText(bank.getBankName());
    }
}
