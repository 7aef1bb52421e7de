package jbo.DTMaintain.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jbo.DTMaintain.R;
import jbo.DTMaintain.model.GetMaintainItemDetailBean;

/**
 * 订单里的维修项（只读）：名称、价格。列表为 null 时没有行
 */
public class MaintainItemAdapter extends BaseAdapter {

    private final Context context;
    private final List<GetMaintainItemDetailBean.ResultBean> items;

    public MaintainItemAdapter(Context context, List<GetMaintainItemDetailBean.ResultBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public GetMaintainItemDetailBean.ResultBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_maintain, parent, false);
        }
        GetMaintainItemDetailBean.ResultBean item = getItem(position);
        ((TextView) convertView.findViewById(R.id.item_name)).setText(item.getItemContent());
        ((TextView) convertView.findViewById(R.id.item_price)).setText(context.getString(R.string.ui_price, item.getItemPrice()));
        return convertView;
    }
}
