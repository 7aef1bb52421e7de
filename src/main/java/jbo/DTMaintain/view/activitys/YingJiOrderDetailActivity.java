/*
 * Shows one emergency order: the order number comes from the launching intent, OrderInfosPresenter
 * fetches the details, and the callback fills in the time, address, status and total. The loading
 * dialog shown in initPresenter is hidden by both callbacks. The call button dials the order's own
 * phone number, which is set only after the details arrive, while the service-phone button reads
 * its number from AppConfig.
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

public class YingJiOrderDetailActivity extends BaseNewActivity {
    ImageView backButton;
    TextView titleText;

    private String orderNo;
    private OrderInfosPresenter orderRequest;
    private TextView orderNoText;
    private TextView orderTimeText;
    private TextView addressText;
    private TextView totalAmountText;
    private TextView statusText;
    private Button kefuButton;
    private Button callButton;
    /**
     * Null until onSuccess stores the number from the response.
     */
    private String orderTel;

    @Override
    public void initViews() {

        backButton = findViewById(R.id.title_left);
        backButton.setVisibility(View.VISIBLE);
        titleText= findViewById(R.id.title_center);
        titleText.setText("应急单");
        kefuButton=findViewById(R.id.kefuPhone);
        callButton=findViewById(R.id.callPhone);
        orderNoText=findViewById(R.id.orderNoTV);
        orderTimeText=findViewById(R.id.orderTimeTV);
        addressText=findViewById(R.id.address);
        totalAmountText=findViewById(R.id.totalAmount);
        statusText=findViewById(R.id.orderStatus);
        // orderNo is null when the intent had no extras. Nothing else sets this view, so it keeps
        // the value set here.
        orderNoText.setText(orderNo);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.callPhone(context,orderTel);
            }
        });
        kefuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.callPhone(context,AppConfig.getServicePhone(context));
            }
        });
    }

    @Override
    public boolean readArguments() {
        if (getIntent().getExtras() != null) {
            // Reads the same "orderNo" extra key as the repair order screen.
            orderNo=getIntent().getExtras().getString("orderNo");
        }
        return true;
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_yingji_order_detail);
    }

    @Override
    public void initPresenter() {
        loadingDialog.showLoading();
        orderRequest=new OrderInfosPresenter(context);
        orderRequest.setCallback(orderInfoCallback);
        orderRequest.loadOrderInfos(orderNo);
    }
    OrderInfosPresenter.OrderInfosCallback orderInfoCallback=new OrderInfosPresenter.OrderInfosCallback() {
        @Override
        public void onSuccess(GetOrderInfosBean rsp) {
            loadingDialog.hideLoading();
            orderTimeText.setText(rsp.getData().getOrderTime());
            addressText.setText(rsp.getData().getOrderAddress());
            orderTel=rsp.getData().getOrderTel();
            // Only codes "5" and "9" are mapped; other codes leave the layout's text in place.
            if (rsp.getData().getOrderStatus().equals("5")){
                statusText.setText("待完成");
            }else if (rsp.getData().getOrderStatus().equals("9")){
                statusText.setText("已完成");
            }
            // The total here is deposit plus tip, with no repair fee. For example, deposit "50"
            // and tip "5.5" give 0.00 + 50 = 50.00, then + 5.5 = 55.50. With neither present it
            // shows "0.00".
            BigDecimal fee = new BigDecimal("0.00");
            if (rsp.getData().getDeposit()!=null){
                fee=fee.add(new BigDecimal(rsp.getData().getDeposit()));
            }
            if (rsp.getData().getTip()!=null){
                fee=fee.add(new BigDecimal(rsp.getData().getTip()));
            }
            totalAmountText.setText(fee.toString());
        }

        @Override
        public void onFailure() {
            // Only the dialog is hidden; the other views keep their layout values.
            loadingDialog.hideLoading();
        }
    };
}
