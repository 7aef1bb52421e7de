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
 * 已选维修项：名称、价格、删除。点删除只把位置交给 OnItemRemoveListener，由页面删行后再 setItems
 */
public class ItemEditAdapter extends BaseAdapter {

    public interface OnItemRemoveListener {
        void onItemRemove(int position);
    }

    private final Context context;
    private List<GetMaintainItemDetailBean.ResultBean> items;
    private final OnItemRemoveListener removeListener;

    public ItemEditAdapter(Context context, List<GetMaintainItemDetailBean.ResultBean> items, OnItemRemoveListener removeListener) {
        this.context = context;
        this.items = items;
        this.removeListener = removeListener;
    }

    public void setItems(List<GetMaintainItemDetailBean.ResultBean> items) {
        this.items = items;
        notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_maintain_edit, parent, false);
        }
        GetMaintainItemDetailBean.ResultBean item = getItem(position);
        ((TextView) convertView.findViewById(R.id.item_name)).setText(item.getItemContent());
        ((TextView) convertView.findViewById(R.id.item_price)).setText(context.getString(R.string.ui_price, item.getItemPrice()));
        convertView.findViewById(R.id.item_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (removeListener != null) {
                    removeListener.onItemRemove(position);
                }
            }
        });
        return convertView;
    }
}
