/*
 * Lists the user's orders from OrderListPresenter and shows one of two groups: orders whose status
 * is not "9", or only those whose status is "9". The "isOrderIng" extra picks the group and
 * defaults to the first. The orderCallback splits each response and replaces the shared `orders`
 * list, and the row click listener reads that same list by position. A tap picks a target screen
 * from the order's status and type and passes it the order number. Orders load once in
 * initPresenter and again in onRestart, so the list is refreshed when the user comes back from a
 * target screen.
 */
package jbo.DTMaintain.view.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jbo.DTMaintain.R;
import jbo.DTMaintain.network2.OrderListPresenter;
import jbo.DTMaintain.model.MyOrderListBean;
import jbo.DTMaintain.view.BaseNewActivity;
import jbo.DTMaintain.view.adapter.OrderListAdapter;

/**
 * 我的订单列表
 */
public class MyOrderListActivity extends BaseNewActivity {

    private OrderListPresenter orderPresenter;

    /**
     * Starts empty and is swapped for a new list on each successful load. Positions passed to the
     * click listener index this list, which is the one handed to the current adapter.
     */
    private List<MyOrderListBean.ResultBean> orders = new ArrayList<>();

    /**
     * True shows orders whose status is not "9". False shows only status "9" orders.
     */
    private boolean showOngoing = true;

    ImageView titleLeftImage;
    TextView titleCenterView;
    ListView orderListView;

    @Override
    public void initViews() {
        titleLeftImage = findViewById(R.id.title_left);
        titleLeftImage.setVisibility(View.VISIBLE);
        titleCenterView = findViewById(R.id.title_center);
        titleCenterView.setText("我的订单");
        orderListView = findViewById(R.id.lv_myOrderList);


        titleLeftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each branch below either assigns `intent` or returns. That keeps `intent` definitely
        // assigned at the putExtra call, and it means status/type pairs with no route simply do
        // nothing when tapped.
        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 根据订单类型和订单状态跳转到不同界面
                Intent intent;
                String orderType = orders.get(position).getOrderType();
                // Statuses other than "4"–"9" fall to default and are ignored. For example, status
                // "5" with type "2" opens WeixiuActivity, while status "5" with type "3" returns
                // without navigating.
                switch (orders.get(position).getOrderStatus()) {
                    // Type "3" goes to BaoyangOrderDetailActivity, and every other type goes to
                    // JieDanActivity, so this case never returns early.
                    case "4":
                        if (orderType.equals("3")) {
                            // 保养
                            intent = new Intent(MyOrderListActivity.this, BaoyangOrderDetailActivity.class);
                        } else {
                            intent = new Intent(MyOrderListActivity.this, JieDanActivity.class);
                        }
                        break;

                    case "5":
                        if (orderType.equals("1")) {
                            // 硬急修
                            intent = new Intent(MyOrderListActivity.this, YingJiOrderDetailActivity.class);
                        } else if (orderType.equals("2")) {
                            // 维修
                            intent = new Intent(MyOrderListActivity.this, WeixiuActivity.class);
                        } else {
                            return;
                        }
                        break;

                    case "6":
                    // "6" has no break, so it falls through and shares the routing of "7".
                    case "7":
                        if (orderType.equals("2")) {
                            // 维修
                            intent = new Intent(MyOrderListActivity.this, WeixiuActivity.class);
                        } else if (orderType.equals("4")) {
                            // 快修单
                            intent = new Intent(MyOrderListActivity.this, QuickWeixiuActivity.class);
                        } else {
                            return;
                        }
                        break;

                    case "8":
                        if (orderType.equals("2")) {
                            // 维修
                            intent = new Intent(MyOrderListActivity.this, WeixiuOrderDetailActivity.class);
                        } else if (orderType.equals("4")) {
                            // 快修单
                            intent = new Intent(MyOrderListActivity.this, QuickWeixiuOrderDetailActivity.class);
                        } else {
                            return;
                        }
                        break;

                    // Status "9" is the only status that routes all four types "1"–"4".
                    case "9":
                        if (orderType.equals("1")) {
                            // 硬急修
                            intent = new Intent(MyOrderListActivity.this, YingJiOrderDetailActivity.class);
                        } else if (orderType.equals("2")) {
                            // 维修
                            intent = new Intent(MyOrderListActivity.this, WeixiuOrderDetailActivity.class);
                        } else if (orderType.equals("3")) {
                            // 保养
                            intent = new Intent(MyOrderListActivity.this, BaoyangOrderDetailActivity.class);
                        } else if (orderType.equals("4")) {
                            // 快修单
                            intent = new Intent(MyOrderListActivity.this, QuickWeixiuOrderDetailActivity.class);
                        } else {
                            return;
                        }
                        break;

                    default:
                        return;
                }

                // The target screens read this "orderNo" extra in their readArguments.
                intent.putExtra("orderNo", orders.get(position).getOrderNo());
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean readArguments() {
        if (getIntent().getExtras() != null) {
            // Without extras the default true is kept. The method returns true in every case.
            showOngoing = getIntent().getExtras().getBoolean("isOrderIng", true);
        }
        return true;
    }

    @Override
    public void setContentLayout() {setContentView(R.layout.activity_my_orderlist);
    }

    OrderListPresenter.OrderListCallback orderCallback = new OrderListPresenter.OrderListCallback() {
        @Override
        public void onSuccess(MyOrderListBean bean) {
            loadingDialog.dismissLoading();
            List<MyOrderListBean.ResultBean> finishedOrders = new ArrayList<>();
            List<MyOrderListBean.ResultBean> ongoingOrders = new ArrayList<>();
            // An empty response hides the list and leaves `orders` and the old adapter as they
            // were. Because the list is hidden, those old rows can't be tapped.
            if (bean.getData().size() == 0) {
                orderListView.setVisibility(View.GONE);
            } else {
                // Status "9" goes to finishedOrders and every other status goes to ongoingOrders.
                // For example, statuses 4, 9, 6 give ongoing [4, 6] and finished [9].
                for (MyOrderListBean.ResultBean item : bean.getData()) {
                    if (item.getOrderStatus().equals("9")) {
                        finishedOrders.add(item);
                    } else {
                        ongoingOrders.add(item);
                    }
                }
                if (showOngoing) {
                    orders = ongoingOrders;
                } else {
                    orders = finishedOrders;
                }
                // This is needed even after a non-empty response, because the chosen group can be
                // empty, for example when every order is "9" and showOngoing is true.
                if (orders.size() == 0) {
                    orderListView.setVisibility(View.GONE);
                } else {
                    orderListView.setVisibility(View.VISIBLE);
                    // A new adapter is built on each load because `orders` now points to a new
                    // list object.
                    orderListView.setAdapter(new OrderListAdapter(context, orders));
                }
            }
        }

        @Override
        public void onFailure() {
            // On failure the dialog closes and the list keeps whatever it showed before.
            loadingDialog.dismissLoading();
        }
    };

    @Override
    public void initPresenter() {
        loadingDialog.showLoading();
        orderPresenter = new OrderListPresenter(context);
        // The callback is set before loadOrders so the response is delivered to orderCallback.
        orderPresenter.setCallback(orderCallback);
        orderPresenter.loadOrders();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads without showing the loading dialog. onSuccess still dismisses it.
        orderPresenter.loadOrders();
    }
}
