/*
 * Lets a technician build and submit the list of maintenance items for the order number passed in
 * the Intent. initPresenter starts the order-info load, whose callback fills the header views and
 * seeds selectedItems. Tapping the first field loads top-level items into a wheel picker; tapping
 * the second loads the details of the chosen top-level item into another picker. Each detail
 * picked is appended to selectedItems and shown by serviceAdapter, and updateTotalAmount
 * recomputes the total and rebuilds selectedItemIds. The pay button submits those ids with the
 * order number. Every network call shows loadingDialog, and its callback dismisses it on success
 * or failure.
 */
package jbo.DTMaintain.view.activitys;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import jbo.DTMaintain.R;
import jbo.DTMaintain.model.GetMaintainItemBean;
import jbo.DTMaintain.model.GetMaintainItemDetailBean;
import jbo.DTMaintain.model.SubmitMaintainItemsBean;
import jbo.DTMaintain.model.user.GetOrderInfosBean;
import jbo.DTMaintain.network2.MaintainItemDetailPresenter;
import jbo.DTMaintain.network2.MaintainItemPresenter;
import jbo.DTMaintain.network2.OrderInfosPresenter;
import jbo.DTMaintain.network2.SubmitMaintainItemsPresenter;
import jbo.DTMaintain.presenter.PostParams.SubmitMaintainItemsParams;
import jbo.DTMaintain.utils.JsonUtils;
import jbo.DTMaintain.utils.ToastUtils;
import jbo.DTMaintain.view.BaseNewActivity;
import jbo.DTMaintain.view.adapter.ItemEditAdapter;
import jbo.DTMaintain.view.widget.MyListView;
import jbo.DTMaintain.view.widget.WheelPickerDialog;
import jbo.chuck.wheelpackerview.library.model.WheelItem;
import wheel.picker.base.listener.OnItemSelectListener;
import wheel.picker.base.model.WheelItemBean;

public class WeixiuActivity extends BaseNewActivity {

    ImageView titleLeftView;
    TextView titleCenterView;

    private TextView totalAmountView;
    private TextView weixiuOneView;
    private TextView weixiuTwoView;
    private Button payButton;
    private MyListView serviceListView;
    private ItemEditAdapter serviceAdapter;

    private String orderNo;
    private TextView orderNoView;
    private TextView brandView;
    private TextView orderTimeView;
    private TextView errorLevelView;
    private TextView errorLevelDetailView;
    private TextView errorDesView;
    private TextView orderStatusView;

    /**
     * Id of the top-level item chosen in the first picker; while it is null, the detail picker
     * cannot be opened.
     */
    private String selectedItemId;
    /**
     * Detail items currently on the order, shown by the adapter and summed by updateTotalAmount.
     * The order-info callback may replace the whole list, so listeners read the field rather than
     * holding their own reference.
     */
    private List<GetMaintainItemDetailBean.ResultBean> selectedItems = new ArrayList<>();
    /**
     * Integer ids rebuilt from selectedItems on every total update; this list, not selectedItems,
     * is what gets submitted.
     */
    private List<Integer> selectedItemIds = new ArrayList<>();

    private OrderInfosPresenter orderInfoPresenter;
    private MaintainItemPresenter itemListPresenter;
    private MaintainItemDetailPresenter itemDetailPresenter;
    private SubmitMaintainItemsPresenter submitPresenter;

    /**
     * Replaces the selection with the order's saved item list when the server returns one, and
     * otherwise shows a zero total. It uses serviceAdapter and the views, so initViews must have
     * run before this response arrives; getData() is assumed non-null.
     */
    OrderInfosPresenter.OrderInfosCallback orderInfoCallback = new OrderInfosPresenter.OrderInfosCallback() {
        @Override
        public void onSuccess(GetOrderInfosBean orderInfosBean) {
            loadingDialog.dismissLoading();
            if (orderInfosBean.getData().getMaintainItemList() != null) {
                selectedItems = orderInfosBean.getData().getMaintainItemList();
                serviceAdapter.setItems(selectedItems);
                updateTotalAmount(selectedItems);
            } else {
                totalAmountView.setText("0");
            }
            orderTimeView.setText(orderInfosBean.getData().getOrderTime());
            brandView.setText(orderInfosBean.getData().getElevatorBrand());
            errorLevelView.setText(orderInfosBean.getData().getErrorLevel());
            errorLevelDetailView.setText(orderInfosBean.getData().getErrorLevelDetail());
            errorDesView.setText(orderInfosBean.getData().getErrorDes());
        }

        @Override
        public void onFailure() {
            loadingDialog.dismissLoading();
        }
    };

    MaintainItemPresenter.MaintainItemCallback itemListCallback = new MaintainItemPresenter.MaintainItemCallback() {
        @Override
        public void onFailure() {
            loadingDialog.dismissLoading();
        }

        @Override
        public void onSuccess(GetMaintainItemBean getMaintainItemBean) {
            loadingDialog.dismissLoading();
            showItemPicker(getMaintainItemBean.getData());
        }
    };

    MaintainItemDetailPresenter.MaintainItemDetailCallback itemDetailCallback = new MaintainItemDetailPresenter.MaintainItemDetailCallback() {
        @Override
        public void onFailure() {
            loadingDialog.dismissLoading();
        }

        @Override
        public void onSuccess(GetMaintainItemDetailBean getMaintainItemDetailBean) {
            loadingDialog.dismissLoading();
            showItemDetailPicker(getMaintainItemDetailBean.getData());
        }
    };

    SubmitMaintainItemsPresenter.SubmitMaintainItemsView submitCallback = new SubmitMaintainItemsPresenter.SubmitMaintainItemsView() {
        @Override
        public void onFailure() {
            loadingDialog.dismissLoading();
        }

        @Override
        public void onSuccess(SubmitMaintainItemsBean submitMaintainItemsBean) {
            loadingDialog.dismissLoading();
            showSubmitSuccessDialog();
        }
    };

    @Override
    public boolean readArguments() {
        if (getIntent().getExtras() != null)
            orderNo = getIntent().getExtras().getString("orderNo");
        return true;
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_weixiu);
    }

    /**
     * 显示维修项选择器（一级）
     *
     * @param results 维修项数据列表
     */
    private void showItemPicker(List<GetMaintainItemBean.ResultBean> results) {
        // Each result becomes a WheelItemBean carrying name and id; a null list gives an empty
        // picker.
        final List<WheelItem> currentItems = new ArrayList<>();
        if (results != null) {
            for (GetMaintainItemBean.ResultBean resultBean : results) {
                WheelItemBean bean = new WheelItemBean();
                bean.text = resultBean.getItemName();
                bean.id = resultBean.getItemId();
                currentItems.add(bean);
            }
        }

        WheelPickerDialog selectWheelDialog = new WheelPickerDialog(context);
        selectWheelDialog.setTitle("");
        selectWheelDialog.setTitleColor(R.color.selectWheelViewColor333333);
        selectWheelDialog.setTitleSize(R.dimen.textSize_20);
        selectWheelDialog.setItemColor(R.color.selectWheelViewColor999999);
        selectWheelDialog.setItemSize(R.dimen.textSize_20);
        selectWheelDialog.setItems(currentItems);
        selectWheelDialog.setOnSelectListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // Shows the chosen name and stores its id for the detail picker. Picking another
                // top-level item later replaces the id but keeps the details already added.
                weixiuOneView.setText(currentItems.get(position).getText());
                selectedItemId = currentItems.get(position).getId();
            }
        });
        selectWheelDialog.show();
    }

    /**
     * 显示维修项明细选择器（二级）
     *
     * @param results 维修项明细数据列表
     */
    private void showItemDetailPicker(List<GetMaintainItemDetailBean.ResultBean> results) {
        final List<WheelItem> currentItems = new ArrayList<>();
        if (results != null) {
            for (GetMaintainItemDetailBean.ResultBean resultBean : results) {
                // Each bean also carries the price string, which updateTotalAmount later parses.
                WheelItemBean bean = new WheelItemBean();
                bean.text = resultBean.getItemContent();
                bean.id = resultBean.getItemId();
                bean.price = resultBean.getItemPrice();
                currentItems.add(bean);
            }
        }

        WheelPickerDialog selectWheelDialog = new WheelPickerDialog(context);
        selectWheelDialog.setTitle("");
        selectWheelDialog.setTitleColor(R.color.selectWheelViewColor333333);
        selectWheelDialog.setTitleSize(R.dimen.textSize_20);
        selectWheelDialog.setItemColor(R.color.selectWheelViewColor999999);
        selectWheelDialog.setItemSize(R.dimen.textSize_20);
        selectWheelDialog.setItems(currentItems);
        selectWheelDialog.setOnSelectListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                weixiuTwoView.setText(currentItems.get(position).getText());

                // Each selection appends a fresh ResultBean copy, so picking the same detail twice
                // adds it twice, counts its price twice and submits its id twice.
                GetMaintainItemDetailBean.ResultBean resultBean = new GetMaintainItemDetailBean.ResultBean();
                resultBean.setItemContent(currentItems.get(position).getText());
                resultBean.setItemPrice(currentItems.get(position).getPrice());
                resultBean.setItemId(currentItems.get(position).getId());

                selectedItems.add(resultBean);
                serviceAdapter.setItems(selectedItems);
                updateTotalAmount(selectedItems);
            }
        });
        selectWheelDialog.show();
    }

    private void showSubmitSuccessDialog() {
        // Builds a result dialog that cannot be cancelled by back or an outside touch. Only the
        // confirm text closes it, and that also finishes the activity.
        final Dialog dialog = new Dialog(context, R.style.style_dialog);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_result, null);
        ImageView imageIV = dialogView.findViewById(R.id.image);
        TextView contentTV = dialogView.findViewById(R.id.contentTV);
        TextView yseTV = dialogView.findViewById(R.id.yseTV);
        imageIV.setImageResource(R.mipmap.o_submit_sucess_img);
        contentTV.setText("提交成功，请提示业主打开App，完成支付后，再进行检修");
        yseTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {//弹出层消失监听
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        Window dialogWindow = dialog.getWindow();
        Display display = dialogWindow.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is 80% of the display width, e.g. 1080 px gives 864 px; height stays as the layout
        // defines it.
        lp.width = (int) (display.getWidth() * 0.8F);
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * 更新总金额
     *
     * @param selectedItems 已选择的维修项明细列表
     */
    private void updateTotalAmount(List<GetMaintainItemDetailBean.ResultBean> selectedItems) {
        // Sums prices as BigDecimal built from their string form, which avoids floating-point
        // rounding. Example: prices "12.50" and "30" give 0.00 + 12.50 + 30 = 42.50, shown as
        // "42.50"; an empty list shows "0.00". Every id must parse as an integer, or
        // Integer.parseInt throws NumberFormatException.
        BigDecimal total = new BigDecimal("0.00");
        BigDecimal current;

        // Cleared first so the id list always mirrors the items just summed, including after a
        // removal.
        selectedItemIds.clear();
        for (GetMaintainItemDetailBean.ResultBean resultBean : selectedItems) {
            current = new BigDecimal(resultBean.getItemPrice());
            total = total.add(current);

            selectedItemIds.add(Integer.parseInt(resultBean.getItemId()));
        }

        totalAmountView.setText(total.toString());
    }

    @Override
    public void initViews() {
        titleLeftView = findViewById(R.id.title_left);
        titleLeftView.setVisibility(View.VISIBLE);
        titleCenterView = findViewById(R.id.title_center);
        titleCenterView.setText("维修单");

        // 设置维修项界面
        totalAmountView = findViewById(R.id.totalAmount);
        serviceListView = findViewById(R.id.weixiuServiceListView);

        orderNoView = findViewById(R.id.orderNoTV);
        orderTimeView = findViewById(R.id.orderTimeTV);
        brandView = findViewById(R.id.pinpaiTV);
        orderStatusView = findViewById(R.id.orderStatus);
        orderStatusView.setText("提交维修项");

        orderNoView.setText(orderNo);
        errorLevelView = findViewById(R.id.errorLevelTV);
        errorLevelDetailView = findViewById(R.id.errorLevelDetailTV);
        errorDesView = findViewById(R.id.errorDesTV);

        weixiuOneView = findViewById(R.id.weixiuOne);
        weixiuTwoView = findViewById(R.id.weixiuTwo);
        payButton = findViewById(R.id.payBtn);

        // 默认总金额为0
        totalAmountView.setText("0");

        titleLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting needs at least one item id; the request body is the JSON that
                // JsonUtils builds from the order number and the id list.
                if (selectedItemIds.size() < 1) {
                    ToastUtils.show(context, "请选择维修项");
                } else {
                    loadingDialog.showLoading();
                    SubmitMaintainItemsParams params = new SubmitMaintainItemsParams();
                    params.setOrderNo(orderNo);
                    params.setItemsIdList(selectedItemIds);
                    submitPresenter.submitItems(JsonUtils.toJson(params));
                }
            }
        });

        weixiuOneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.showLoading();
                itemListPresenter.loadMaintainItems();
            }
        });

        weixiuTwoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until a top-level item has been chosen.
                if (selectedItemId == null) return;
                loadingDialog.showLoading();
                itemDetailPresenter.loadItemDetail(selectedItemId);
            }
        });

        serviceAdapter = new ItemEditAdapter(context, selectedItems, new ItemEditAdapter.OnItemRemoveListener() {
            @Override
            public void onItemRemove(int position) {
                // Removes the item at the adapter position, then refreshes the list, the total and
                // the id list together, so the submitted ids match what is shown.
                selectedItems.remove(position);
                serviceAdapter.setItems(selectedItems);
                updateTotalAmount(selectedItems);
            }
        });
        serviceListView.setAdapter(serviceAdapter);

    }

    @Override
    public void initPresenter() {
        // Only the order-info load starts here, so orderInfoCallback closes the loading dialog
        // shown first; the other presenters just get their callbacks and run on taps.
        loadingDialog.showLoading();

        orderInfoPresenter = new OrderInfosPresenter(context);
        orderInfoPresenter.setCallback(orderInfoCallback);
        orderInfoPresenter.loadOrderInfos(orderNo);

        itemListPresenter = new MaintainItemPresenter(context);
        itemListPresenter.setCallback(itemListCallback);

        itemDetailPresenter = new MaintainItemDetailPresenter(context);
        itemDetailPresenter.setCallback(itemDetailCallback);

        submitPresenter = new SubmitMaintainItemsPresenter(context);
        submitPresenter.setCallback(submitCallback);
    }
}
