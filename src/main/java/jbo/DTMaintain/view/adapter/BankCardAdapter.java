package jbo.DTMaintain.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jbo.DTMaintain.R;
import jbo.DTMaintain.model.bank.UserBankListBean;

/**
 * 银行卡列表：银行名、隐去中间位的卡号
 */
public class BankCardAdapter extends BaseAdapter {

    private final Context context;
    private final List<UserBankListBean.ResultBean> cards;

    public BankCardAdapter(Context context, List<UserBankListBean.ResultBean> cards) {
        this.context = context;
        this.cards = cards;
    }

    @Override
    public int getCount() {
        return cards == null ? 0 : cards.size();
    }

    @Override
    public UserBankListBean.ResultBean getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bank_card, parent, false);
        }
        UserBankListBean.ResultBean card = getItem(position);
        ((TextView) convertView.findViewById(R.id.item_bank_name)).setText(card.getBankName());
        ((TextView) convertView.findViewById(R.id.item_bank_card_no)).setText(maskCardNo(card.getBankAccNo()));
        return convertView;
    }

    /**
     * "6222020012345678" -> "**** **** **** 5678"
     */
    static String maskCardNo(String cardNo) {
        if (cardNo == null || cardNo.length() <= 4) {
            return cardNo;
        }
        return "**** **** **** " + cardNo.substring(cardNo.length() - 4);
    }
}
