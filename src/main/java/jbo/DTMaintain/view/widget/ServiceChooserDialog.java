/*
 * Shows dictionary entries by dicItemName in the shared dialog_list layout. setData builds the
 * adapter and shows the dialog itself. A tap dismisses the dialog and then passes that entry's
 * name and value to the listener.
 */
package jbo.DTMaintain.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jbo.DTMaintain.R;
import jbo.DTMaintain.model.DicBean;

/**
 * 客服号码选择框：setData 显示号码，点一个把它交给监听并关闭
 */
public class ServiceChooserDialog extends Dialog {

    public interface OnItemSelectedListener {
        /**
         * @param itemValue 号码（dicItemName）
         * @param itemDesc  说明（dicItemValue，可为 null）
         */
        void onItemSelected(String itemValue, String itemDesc);
    }

    private OnItemSelectedListener listener;

    public ServiceChooserDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_list);
        ((TextView) findViewById(R.id.dialog_list_title)).setText(R.string.ui_customer_service);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Each call replaces the adapter and the click handler. data must not be null, and it is kept
     * by reference so the clicked position indexes the same list the rows came from.
     */
    public void setData(final List<DicBean.Data> data) {
        List<String> numbers = new ArrayList<>();
        for (DicBean.Data item : data) {
            numbers.add(item.getDicItemName());
        }
        ListView listView = findViewById(R.id.dialog_list_view);
        listView.setAdapter(new ArrayAdapter<>(getContext(), R.layout.item_dialog_text, R.id.item_text, numbers));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (listener != null) {
                    // position matches data because numbers was built in the same order.
                    listener.onItemSelected(data.get(position).getDicItemName(), data.get(position).getDicItemValue());
                }
            }
        });
        show();
    }
}
