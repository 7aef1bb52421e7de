/*
 * Binds order rows. The type code is mapped to a name from the ui_order_types array, and the
 * status to one of two labels: "9" gives finished, and anything else, null included, gives
 * ongoing.
 */
package jbo.DTMaintain.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import jbo.DTMaintain.R;
import jbo.DTMaintain.model.MyOrderListBean;

/**
 * 我的订单：类型、状态（"9" 已完成，其它进行中）、单号、时间、地址
 */
public class OrderListAdapter extends RowAdapter<MyOrderListBean.ResultBean> {

    public OrderListAdapter(Context context, List<MyOrderListBean.ResultBean> orders) {
        super(context, orders, R.layout.item_order);
    }

    @Override
    protected void bind(View view, MyOrderListBean.ResultBean order, int position) {
        ((TextView) view.findViewById(R.id.item_order_type)).setText(typeName(order.getOrderType()));
        ((TextView) view.findViewById(R.id.item_order_status)).setText("9".equals(order.getOrderStatus()) ? R.string.ui_order_finished : R.string.ui_order_ongoing);
        ((TextView) view.findViewById(R.id.item_order_no)).setText(order.getOrderNo());
        ((TextView) view.findViewById(R.id.item_order_time)).setText(order.getOrderTime());
        ((TextView) view.findViewById(R.id.item_order_address)).setText(order.getOrderAddress());
    }

    /**
     * 1 急修，2 维修，3 保养，4 快修
     */
    private String typeName(String type) {
        String[] names = context.getResources().getStringArray(R.array.ui_order_types);
        // Codes "1" to "4" map to indexes 0 to 3. Any other value, null included, gives -1.
        int index = "1".equals(type) ? 0 : "2".equals(type) ? 1 : "3".equals(type) ? 2 : "4".equals(type) ? 3 : -1;
        // An unknown code is returned as the raw code, e.g. "7" shows as "7". This keeps the array
        // index in range.
        return index < 0 ? type : names[index];
    }
}
