/*
 * Shows a read-only quick-repair order fetched by the order number from the launching intent.
 * OrderInfosPresenter loads it, and the callback fills the time, item list, order phone and total.
 * The total is the order's tip plus maintenance fee, not a sum of the listed items. One button
 * dials the phone returned with the order and the other dials the app's configured service phone.
 */
package jbo.DTMaintain.view.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.math.BigDecimal;

import jbo.DTMaintain.R;
import jbo.DTMaintain.config.AppConfig;
import jbo.DTMaintain.network2.OrderInfosPresenter;
import jbo.DTMaintain.utils.ToastUtils;
import jbo.DTMaintain.model.user.GetOrderInfosBean;
import jbo.DTMaintain.view.BaseNewActivity;
import jbo.DTMaintain.view.adapter.MaintainItemAdapter;
import jbo.DTMaintain.view.widget.MyListView;

public class QuickWeixiuOrderDetailActivity extends BaseNewActivity {

    ImageView titleLeftImage;
    TextView titleCenterView;
    private MyListView serviceListView;
    private TextView orderNoView;
    private TextView timeView;
    private TextView totalAmountView;
    private Button kefuButton;
    private Button callButton;

    /**
     * Null until the order info loads, and passed unchanged to callPhone before then.
     */
    private String servicePhone;
    private String orderNo;
    private OrderInfosPresenter orderInfoPresenter;

    @Override
    public void initViews() {
        titleLeftImage = findViewById(R.id.title_left);
        titleLeftImage.setVisibility(View.VISIBLE);
        titleCenterView = findViewById(R.id.title_center);
        titleCenterView.setText("快速维修单");
        kefuButton = findViewById(R.id.kefuPhone);
        callButton = findViewById(R.id.callPhone);
        serviceListView = findViewById(R.id.weixiuServiceListView);
        orderNoView = findViewById(R.id.orderNoTV);
        timeView = findViewById(R.id.orderTimeTV);
        totalAmountView = findViewById(R.id.totalAmount);
        orderNoView.setText(orderNo);

        titleLeftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials the phone that came with the order response.
                ToastUtils.callPhone(context, servicePhone);
            }
        });
        kefuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the service phone from AppConfig, so this button does not depend on the
                // order load.
                ToastUtils.callPhone(context, AppConfig.getServicePhone(context));
            }
        });
    }

    @Override
    public boolean readArguments() {
        if (getIntent().getExtras() != null) {
            orderNo = getIntent().getExtras().getString("orderNo");
        }
        return true;
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_quick_weixiu_detail);
    }

    OrderInfosPresenter.OrderInfosCallback orderInfoCallback = new OrderInfosPresenter.OrderInfosCallback() {
        @Override
        public void onSuccess(GetOrderInfosBean bean) {
            loadingDialog.dismissLoading();
            timeView.setText(bean.getData().getOrderTime());
            serviceListView.setAdapter(new MaintainItemAdapter(context, bean.getData().getMaintainItemList()));
            servicePhone = bean.getData().getOrderTel();
            // Each fee is added only when present. For example, tip "5" and fee "100.00" give
            // 105.00, and if both are null the total shows "0.00".
            BigDecimal total = new BigDecimal("0.00");
            if (bean.getData().getTip() != null) {
                total = total.add(new BigDecimal(bean.getData().getTip()));
            }
            if (bean.getData().getMaintainFee() != null) {
                total = total.add(new BigDecimal(bean.getData().getMaintainFee()));
            }
            totalAmountView.setText(total.toString());
        }

        @Override
        public void onFailure() {
            // A failure leaves the screen with only the order number filled in.
            loadingDialog.dismissLoading();
        }
    };

    @Override
    public void initPresenter() {
        loadingDialog.showLoading();
        orderInfoPresenter = new OrderInfosPresenter(context);
        orderInfoPresenter.setCallback(orderInfoCallback);
        // orderNo comes from readArguments and is null if the intent had no extras.
        orderInfoPresenter.loadOrderInfos(orderNo);
    }
}
