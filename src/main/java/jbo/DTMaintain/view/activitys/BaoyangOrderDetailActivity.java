/*
 * Shows one order's details, looked up by the orderNo extra. initPresenter shows the loading
 * dialog and asks OrderInfosPresenter for the order. The success callback fills in status, time,
 * address, type and a computed total, and keeps the order's phone number in orderTel for the call
 * button. The second button dials the service number from AppConfig instead.
 */
package jbo.DTMaintain.view.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.math.BigDecimal;

import jbo.DTMaintain.R;
import jbo.DTMaintain.config.AppConfig;
import jbo.DTMaintain.utils.ToastUtils;
import jbo.DTMaintain.model.user.GetOrderInfosBean;
import jbo.DTMaintain.network2.OrderInfosPresenter;
import jbo.DTMaintain.view.BaseNewActivity;

public class BaoyangOrderDetailActivity extends BaseNewActivity implements View.OnClickListener {
    private String orderNo;
    ImageView backButton;
    TextView titleView;
    private Button callPhoneButton,kefuButton;
    private TextView orderNoView, orderTimeView, addressView, statusView,typeView,amountView,totalView;
    private OrderInfosPresenter presenter;
    private String orderTel;

    @Override
    public void initViews() {
        backButton = findViewById(R.id.title_left);
        backButton.setVisibility(View.VISIBLE);
        titleView = findViewById(R.id.title_center);
        titleView.setText("保养单");
        callPhoneButton = findViewById(R.id.callPhone);
        kefuButton = findViewById(R.id.kefuPhone);
        orderNoView=findViewById(R.id.orderNoTV);
        // orderNo is already set, because readArguments runs before initViews. It stays null when
        // the intent has no extras.
        orderNoView.setText(orderNo);
        orderTimeView=findViewById(R.id.orderTimeTV);
        addressView=findViewById(R.id.addressDetail);
        typeView=findViewById(R.id.baoyangType);
        amountView=findViewById(R.id.baoyangAmount);
        totalView=findViewById(R.id.totalAmount);
        statusView=findViewById(R.id.orderStatus);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        callPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // orderTel stays null until onSuccess sets it, so a tap before the load finishes
                // passes null.
                ToastUtils.callPhone(context,orderTel);
            }
        });
        kefuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.callPhone(context, AppConfig.getServicePhone(context));
            }
        });
    }

    @Override
    public boolean readArguments() {
        if(getIntent().getExtras() != null){
            orderNo= getIntent().getExtras().getString("orderNo");
        }
        return true;
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_baoyang_order_detail);
    }

    @Override
    public void initPresenter() {
        // The dialog already exists here, because the base class creates it before any setup step.
        loadingDialog.showLoading();
        presenter =new OrderInfosPresenter(context);
        presenter.setCallback(callback);
        presenter.loadOrderInfos(orderNo);
    }
    OrderInfosPresenter.OrderInfosCallback callback =new OrderInfosPresenter.OrderInfosCallback() {
        @Override
        public void onSuccess(GetOrderInfosBean bean) {
            loadingDialog.hideLoading();
            orderTel = bean.getData().getOrderTel();
            //9：已完成
            if(bean.getData().getOrderStatus().equals("9")){
                // Status "9" is the only value shown as done; every other value gets the
                // in-progress text.
                statusView.setText("已完成");
            }else{
                statusView.setText("保养中");
            }
            orderTimeView.setText(bean.getData().getOrderTime());
            addressView.setText(bean.getData().getOrderAddress());
            typeView.setText(bean.getData().getDefendType());

            // The total is deposit plus tip, each added only when present. Example: deposit
            // "100.00" and tip "5.5" give 105.50, since BigDecimal keeps the larger scale. With
            // neither present, "0.00" is shown.
            BigDecimal fee = new BigDecimal("0.00");
            //押金不为空时计入合计
            if ((bean.getData().getDeposit()) != null){
                // new BigDecimal throws NumberFormatException on text that is not a number.
                fee = fee.add(new BigDecimal(bean.getData().getDeposit()));
            }
            if(bean.getData().getTip()!=null){
                fee = fee.add(new BigDecimal(bean.getData().getTip()));
            }
            totalView.setText(fee.toString());
        }
        @Override
        public void onFailure() {
            // On failure the fields keep their layout defaults and orderTel stays null.
            loadingDialog.hideLoading();
        }
    };

}
