/*
 * Shared BaseAdapter that holds the context, the list and the row layout. getView inflates a row
 * only when no recycled view is passed in, then hands the row, its item and its position to the
 * subclass's bind.
 */
package jbo.DTMaintain.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器的公共部分：一行一个元素，空列表不显示行，每行由 bind 填写
 */
public abstract class RowAdapter<T> extends BaseAdapter {

    protected final Context context;
    /**
     * Not final, so ItemEditAdapter.setItems can replace it. Null is allowed and counts as zero
     * rows.
     */
    protected List<T> items;
    private final int layoutId;

    protected RowAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false because the ListView adds the returned row itself.
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        bind(convertView, getItem(position), position);
        return convertView;
    }

    protected abstract void bind(View view, T item, int position);
}
