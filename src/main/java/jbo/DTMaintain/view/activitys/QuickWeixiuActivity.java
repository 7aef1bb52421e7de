/*
 * Edits the item list of a quick-repair order and submits it. The order's details and current
 * items load on start. The user then picks an item category in one wheel picker and an item in a
 * second picker, which needs the category id stored by the first. `maintainItems` is shared by the
 * adapter, the second picker (which appends), the row-remove callback and the order-info callback
 * (which replaces it). After each change updateTotal recomputes the total label and rebuilds
 * `itemIds`. The pay button sends those ids with the order number, and the screen closes once the
 * submit succeeds.
 */
package jbo.DTMaintain.view.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import wheel.picker.base.listener.OnItemSelectListener;
import wheel.picker.base.model.WheelItemBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import jbo.DTMaintain.R;
import jbo.DTMaintain.utils.JsonUtils;
import jbo.DTMaintain.utils.ToastUtils;
import jbo.DTMaintain.network2.MaintainItemDetailPresenter;
import jbo.DTMaintain.network2.MaintainItemPresenter;
import jbo.DTMaintain.network2.OrderInfosPresenter;
import jbo.DTMaintain.network2.SubmitMaintainItemsPresenter;
import jbo.DTMaintain.model.GetMaintainItemBean;
import jbo.DTMaintain.model.GetMaintainItemDetailBean;
import jbo.DTMaintain.model.SubmitMaintainItemsBean;
import jbo.DTMaintain.model.user.GetOrderInfosBean;
import jbo.DTMaintain.presenter.PostParams.SubmitMaintainItemsParams;
import jbo.DTMaintain.view.BaseNewActivity;
import jbo.DTMaintain.view.adapter.ItemEditAdapter;
import jbo.DTMaintain.view.widget.MyListView;
import jbo.DTMaintain.view.widget.WheelPickerDialog;
import jbo.chuck.wheelpackerview.library.model.WheelItem;

public class QuickWeixiuActivity extends BaseNewActivity  {

    ImageView titleLeftImage;
    TextView titleCenterView;
    private TextView totalAmountView;
    private MyListView serviceListView;
    private TextView orderNoView;
    private TextView brandView;
    private TextView timeView;
    private TextView itemOneView;
    private TextView itemTwoView;
    private Button payButton;

    private String orderNo;
    private OrderInfosPresenter orderInfoPresenter;
    private MaintainItemPresenter maintainItemPresenter;
    private MaintainItemDetailPresenter detailPresenter;
    private SubmitMaintainItemsPresenter submitPresenter;
    /**
     * Null until a category is chosen in the first picker. It gates the second picker and is the
     * id sent to loadItemDetail.
     */
    private String selectedItemId;
    private ItemEditAdapter itemAdapter;

    /**
     * The items shown in the list and summed into the total. A successful order load replaces this
     * list, a pick in the second picker adds to it, and the row-remove callback removes from it.
     */
    private List<GetMaintainItemDetailBean.ResultBean> maintainItems = new ArrayList<>();
    /**
     * Rebuilt only by updateTotal from maintainItems, in the same order, so it mirrors the list
     * after every change and is what gets submitted.
     */
    private List<Integer> itemIds = new ArrayList<>();

    @Override
    public void initViews() {
        titleLeftImage = findViewById(R.id.title_left);
        titleLeftImage.setVisibility(View.VISIBLE);
        titleCenterView = findViewById(R.id.title_center);
        titleCenterView.setText("快速维修单");
        totalAmountView = findViewById(R.id.totalAmount);
        serviceListView = findViewById(R.id.weixiuServiceListView);
        orderNoView = findViewById(R.id.orderNoTV);
        timeView = findViewById(R.id.orderTimeTV);
        brandView = findViewById(R.id.pinpaiTV);
        orderNoView.setText(orderNo);
        itemOneView = findViewById(R.id.weixiuOne);
        itemTwoView = findViewById(R.id.weixiuTwo);
        payButton = findViewById(R.id.payBtn);
        totalAmountView.setText("0");

        titleLeftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because itemIds mirrors maintainItems, this rejects an empty item list with a
                // toast and sends no request.
                if (itemIds.size() < 1) {
                    ToastUtils.showToast(context, "请选择维修项");
                } else {
                    loadingDialog.showLoading();
                    SubmitMaintainItemsParams params = new SubmitMaintainItemsParams();
                    params.setOrderNo(orderNo);
                    params.setItemsIdList(itemIds);
                    // The order number and id list are serialized to JSON. submitCallback finishes
                    // the activity on success and only closes the dialog on failure.
                    submitPresenter.submitItems(JsonUtils.toJson(params));
                }
            }
        });
        itemOneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.showLoading();
                // The category list is fetched again on every tap. The picker opens from
                // maintainItemCallback once the data arrives.
                maintainItemPresenter.loadMaintainItems();
            }
        });
        itemTwoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until the first picker has chosen an item.
                if (selectedItemId == null) return;
                loadingDialog.showLoading();
                // The picker opens in detailCallback with the items for the chosen category.
                detailPresenter.loadItemDetail(selectedItemId);
            }
        });
        // After a row is removed, setItems refreshes the adapter and updateTotal drops that item's
        // price from the total and its id from itemIds.
        itemAdapter = new ItemEditAdapter(context, maintainItems, new ItemEditAdapter.OnItemRemoveListener() {
            @Override
            public void onItemRemove(int pos) {
                // pos is an int, so this is List.remove(int index), which removes by position
                // rather than by value.
                maintainItems.remove(pos);
                itemAdapter.setItems(maintainItems);
                updateTotal(maintainItems);
            }
        });
        serviceListView.setAdapter(itemAdapter);
    }

    @Override
    public boolean readArguments() {
        if (getIntent().getExtras() != null) {
            // orderNo stays null when there are no extras. It is used for loadOrderInfos, the
            // submit parameters and the order number label.
            orderNo = getIntent().getExtras().getString("orderNo");
        }
        return true;
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_quick_weixiu);
    }

    OrderInfosPresenter.OrderInfosCallback orderInfoCallback = new OrderInfosPresenter.OrderInfosCallback() {
        @Override
        public void onSuccess(GetOrderInfosBean bean) {
            loadingDialog.dismissLoading();
            if (bean.getData().getMaintainItemList() != null) {
                // The returned list replaces the local one, so later picks and removals act on
                // this object. setItems points the adapter at it.
                maintainItems = bean.getData().getMaintainItemList();
                itemAdapter.setItems(maintainItems);
                updateTotal(maintainItems);
            } else {
                // A null list changes only the total label. maintainItems and itemIds keep their
                // current contents.
                totalAmountView.setText("0");
            }
            // Time and brand are set whether or not the item list came back.
            timeView.setText(bean.getData().getOrderTime());
            brandView.setText(bean.getData().getElevatorBrand());

        }

        @Override
        public void onFailure() {
            loadingDialog.dismissLoading();
        }
    };

    MaintainItemPresenter.MaintainItemCallback maintainItemCallback = new MaintainItemPresenter.MaintainItemCallback() {
        @Override
        public void onFailure() {
            loadingDialog.dismissLoading();
        }

        @Override
        public void onSuccess(GetMaintainItemBean bean) {
            loadingDialog.dismissLoading();
            showItemPicker(bean.getData());
        }
    };
    /**
     * Like the other callbacks, both outcomes dismiss the loading dialog that was shown before the
     * request.
     */
    MaintainItemDetailPresenter.MaintainItemDetailCallback detailCallback = new MaintainItemDetailPresenter.MaintainItemDetailCallback() {
        @Override
        public void onFailure() {
            loadingDialog.dismissLoading();
        }

        @Override
        public void onSuccess(GetMaintainItemDetailBean bean) {
            loadingDialog.dismissLoading();
            showDetailPicker(bean.getData());
        }
    };
    SubmitMaintainItemsPresenter.SubmitMaintainItemsView submitCallback = new SubmitMaintainItemsPresenter.SubmitMaintainItemsView() {
        @Override
        public void onSuccess(SubmitMaintainItemsBean bean) {
            loadingDialog.dismissLoading();
            finish();
        }

        @Override
        public void onFailure() {
            loadingDialog.dismissLoading();
        }
    };

    @Override
    public void initPresenter() {
        // Only the order info is requested here. The other three presenters only get their
        // callbacks now, and their requests start from user clicks.
        loadingDialog.showLoading();
        orderInfoPresenter = new OrderInfosPresenter(context);
        orderInfoPresenter.setCallback(orderInfoCallback);
        orderInfoPresenter.loadOrderInfos(orderNo);
        maintainItemPresenter = new MaintainItemPresenter(context);
        maintainItemPresenter.setCallback(maintainItemCallback);
        detailPresenter = new MaintainItemDetailPresenter(context);
        detailPresenter.setCallback(detailCallback);
        submitPresenter = new SubmitMaintainItemsPresenter(context);
        submitPresenter.setCallback(submitCallback);
    }

    /**
     * Each category becomes a WheelItemBean holding its name and id. A null list gives an empty
     * picker. Choosing a category only updates the first label and selectedItemId, and items
     * already added stay in the list.
     */
    private void showItemPicker(List<GetMaintainItemBean.ResultBean> beans) {
        final List<WheelItem> items = new ArrayList<>();
        if (beans != null) {
            for (GetMaintainItemBean.ResultBean bean : beans) {
                WheelItemBean item = new WheelItemBean();
                item.text = bean.getItemName();
                item.id = bean.getItemId();
                items.add(item);
            }
        }
        WheelPickerDialog dialog = new WheelPickerDialog(context);
        dialog.setTitle("");
        dialog.setTitleColor(R.color.selectWheelViewColor333333);
        dialog.setTitleSize(R.dimen.textSize_20);
        dialog.setItemColor(R.color.selectWheelViewColor999999);
        dialog.setItemSize(R.dimen.textSize_20);
        dialog.setItems(items);
        dialog.setOnSelectListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                itemOneView.setText(items.get(position).getText());
                // items is final so this listener can read it. position indexes the same list
                // passed to setItems.
                selectedItemId = items.get(position).getId();
            }
        });
        dialog.show();
    }

    /**
     * Works like showItemPicker but also carries each item's price. A selection builds a new
     * ResultBean from the wheel item and appends it, so picking the same item twice adds two rows
     * and counts its price and id twice.
     */
    private void showDetailPicker(List<GetMaintainItemDetailBean.ResultBean> beans) {
        final List<WheelItem> items = new ArrayList<>();
        if (beans != null) {
            for (GetMaintainItemDetailBean.ResultBean bean : beans) {
                WheelItemBean item = new WheelItemBean();
                item.text = bean.getItemContent();
                item.id = bean.getItemId();
                item.price = bean.getItemPrice();
                items.add(item);
            }
        }
        WheelPickerDialog dialog = new WheelPickerDialog(context);
        dialog.setTitle("");
        dialog.setTitleColor(R.color.selectWheelViewColor333333);
        dialog.setTitleSize(R.dimen.textSize_20);
        dialog.setItemColor(R.color.selectWheelViewColor999999);
        dialog.setItemSize(R.dimen.textSize_20);
        dialog.setItems(items);
        dialog.setOnSelectListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                itemTwoView.setText(items.get(position).getText());
                GetMaintainItemDetailBean.ResultBean bean = new GetMaintainItemDetailBean.ResultBean();
                bean.setItemContent(items.get(position).getText());
                bean.setItemPrice(items.get(position).getPrice());
                bean.setItemId(items.get(position).getId());
                maintainItems.add(bean);
                itemAdapter.setItems(maintainItems);
                updateTotal(maintainItems);
            }
        });
        dialog.show();
    }

    /**
     * Prices are added as BigDecimal parsed from their strings, so no float rounding occurs. For
     * example, "120" and "35.5" give 0.00 + 120 = 120.00, then 155.50, shown as "155.50". An empty
     * list shows "0.00". A null price or an id that isn't an integer throws here.
     */
    private void updateTotal(List<GetMaintainItemDetailBean.ResultBean> beans) {
        BigDecimal total = new BigDecimal("0.00");
        itemIds.clear();
        for (GetMaintainItemDetailBean.ResultBean bean : beans) {
            total = total.add(new BigDecimal(bean.getItemPrice()));
            itemIds.add(Integer.parseInt(bean.getItemId()));
        }
        totalAmountView.setText(total.toString());
    }
}
