/*
 * Plain list dialog that takes WheelItem entries and reports a pick to OnItemSelectListener by
 * position. The constructor builds one ArrayAdapter over the texts list. setItems refills that
 * list in place and notifies the adapter, so the adapter and the click handler are never rebuilt.
 * The item style setters only store a resolved color or pixel size, which getView applies as each
 * row is drawn.
 */
package jbo.DTMaintain.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jbo.DTMaintain.R;
import jbo.chuck.wheelpackerview.library.model.WheelItem;
import wheel.picker.base.listener.OnItemSelectListener;

/**
 * 选择框：列出各项文字，点一项把它的位置交给监听并关闭
 */
public class WheelPickerDialog extends Dialog {

    private final TextView titleView;
    private final ListView listView;
    /**
     * The adapter's backing list. setItems changes it in place and never reassigns it.
     */
    private final List<String> texts = new ArrayList<>();
    /**
     * 0 means no color was set, and the layout's own color is kept.
     */
    private int itemColor;
    /**
     * Size in pixels. 0 keeps the layout's size.
     */
    private float itemSize;
    private OnItemSelectListener listener;

    public WheelPickerDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_list);
        titleView = findViewById(R.id.dialog_list_title);
        listView = findViewById(R.id.dialog_list_view);
        listView.setAdapter(new ArrayAdapter<String>(context, R.layout.item_dialog_text, R.id.item_text, texts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                // Applied on every getView, so a style set after the rows appear reaches each row
                // as it is redrawn.
                if (itemColor != 0) {
                    view.setTextColor(itemColor);
                }
                if (itemSize > 0) {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemSize);
                }
                return view;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes before the listener runs, so the listener acts with it already
                // gone.
                dismiss();
                if (listener != null) {
                    listener.onItemSelected(position);
                }
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
        // A null or empty title hides the title view entirely.
        titleView.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void setTitleColor(int colorRes) {
        // Takes a color resource id, not a color value.
        titleView.setTextColor(getContext().getResources().getColor(colorRes));
    }

    public void setTitleSize(int dimenRes) {
        // getDimension already returns pixels, which is why the size is set with COMPLEX_UNIT_PX.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(dimenRes));
    }

    public void setItemColor(int colorRes) {
        itemColor = getContext().getResources().getColor(colorRes);
    }

    public void setItemSize(int dimenRes) {
        itemSize = getContext().getResources().getDimension(dimenRes);
    }

    public void setItems(List<WheelItem> items) {
        // Clearing and refilling keeps the list that the adapter holds valid.
        texts.clear();
        for (WheelItem item : items) {
            texts.add(item.getText());
        }
        ((ArrayAdapter<?>) listView.getAdapter()).notifyDataSetChanged();
    }

    public void setOnSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }
}
