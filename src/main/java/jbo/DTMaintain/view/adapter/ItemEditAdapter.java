/*
 * Adds a remove button to each row of the read-only MaintainItemAdapter. bind reuses the parent's
 * name and price, then sends clicks to OnItemRemoveListener with the row's position. The adapter
 * never removes anything itself: the page changes its list and calls setItems, which swaps the
 * inherited items field and redraws.
 */
package jbo.DTMaintain.view.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

import jbo.DTMaintain.R;
import jbo.DTMaintain.model.GetMaintainItemDetailBean;

/**
 * 已选维修项：名称、价格、删除。点删除只把位置交给 OnItemRemoveListener，由页面删行后再 setItems
 */
public class ItemEditAdapter extends MaintainItemAdapter {

    public interface OnItemRemoveListener {
        void onItemRemove(int position);
    }

    private final OnItemRemoveListener removeListener;

    public ItemEditAdapter(Context context, List<GetMaintainItemDetailBean.ResultBean> items, OnItemRemoveListener removeListener) {
        super(context, items, R.layout.item_maintain_edit);
        this.removeListener = removeListener;
    }

    public void setItems(List<GetMaintainItemDetailBean.ResultBean> items) {
        // Replaces the reference held by RowAdapter. A null list simply shows no rows.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    protected void bind(View view, GetMaintainItemDetailBean.ResultBean item, final int position) {
        super.bind(view, item, position);
        // A new listener is set on every bind, because a recycled row view still holds the
        // listener for its earlier position. The position captured here is the row's current one.
        view.findViewById(R.id.item_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (removeListener != null) {
                    removeListener.onItemRemove(position);
                }
            }
        });
    }
}
