/*
 * Read-only maintenance item rows showing the name and a price formatted with ui_price. The
 * protected constructor lets ItemEditAdapter reuse this bind with its own layout.
 */
package jbo.DTMaintain.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import jbo.DTMaintain.R;
import jbo.DTMaintain.model.GetMaintainItemDetailBean;

/**
 * 订单里的维修项（只读）：名称、价格。列表为 null 时没有行
 */
public class MaintainItemAdapter extends RowAdapter<GetMaintainItemDetailBean.ResultBean> {

    public MaintainItemAdapter(Context context, List<GetMaintainItemDetailBean.ResultBean> items) {
        this(context, items, R.layout.item_maintain);
    }

    /**
     * A layout passed here must still contain item_name and item_price, because bind looks both of
     * them up.
     */
    protected MaintainItemAdapter(Context context, List<GetMaintainItemDetailBean.ResultBean> items, int layoutId) {
        super(context, items, layoutId);
    }

    @Override
    protected void bind(View view, GetMaintainItemDetailBean.ResultBean item, int position) {
        ((TextView) view.findViewById(R.id.item_name)).setText(item.getItemContent());
        ((TextView) view.findViewById(R.id.item_price)).setText(context.getString(R.string.ui_price, item.getItemPrice()));
    }
}
