/*
 * Binds each bank card row to its bank name and a masked card number through RowAdapter.
 * maskCardNo is package-visible so that WithdrawRecordAdapter can reuse it.
 */
package jbo.DTMaintain.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import jbo.DTMaintain.R;
import jbo.DTMaintain.model.bank.UserBankListBean;

/**
 * 银行卡列表：银行名、隐去中间位的卡号
 */
public class BankCardAdapter extends RowAdapter<UserBankListBean.ResultBean> {

    public BankCardAdapter(Context context, List<UserBankListBean.ResultBean> cards) {
        super(context, cards, R.layout.item_bank_card);
    }

    @Override
    protected void bind(View view, UserBankListBean.ResultBean card, int position) {
        ((TextView) view.findViewById(R.id.item_bank_name)).setText(card.getBankName());
        ((TextView) view.findViewById(R.id.item_bank_card_no)).setText(maskCardNo(card.getBankAccNo()));
    }

    /**
     * "6222020012345678" -> "**** **** **** 5678"
     */
    static String maskCardNo(String cardNo) {
        // A null number, or one of four characters or fewer, is returned unchanged, e.g. "1234"
        // stays "1234". A longer number of any length keeps only its last four characters after a
        // fixed mask.
        if (cardNo == null || cardNo.length() <= 4) {
            return cardNo;
        }
        return "**** **** **** " + cardNo.substring(cardNo.length() - 4);
    }
}
