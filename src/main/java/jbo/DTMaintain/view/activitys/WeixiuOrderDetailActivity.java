/*
 * Shows one repair order: it reads the order number from the launching intent, asks
 * OrderInfosPresenter for the order details, and fills the screen from the callback. initPresenter
 * shows the loading dialog and starts the request, and both onSuccess and onFailure hide it again.
 * The order's own phone number arrives with the response, so the call button has a number only
 * once onSuccess has run. The service-phone button reads its number from AppConfig when it is
 * tapped. The total shown is the tip plus the repair fee.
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

public class WeixiuOrderDetailActivity extends BaseNewActivity {
    ImageView backButton;
    TextView titleText;
    private OrderInfosPresenter orderRequest;
    private String orderNo;
    private TextView orderNoText;
    private TextView orderTimeText;
    private TextView brandText;
    private TextView totalAmountText;
    private TextView statusText;
    private TextView errorLevelText;
    private TextView errorLevelDetailText;
    private TextView errorDesText;
    private MyListView serviceListView;
    private Button kefuButton;
    private Button callButton;
    /**
     * Stays null until onSuccess stores the phone number from the response.
     */
    private String orderTel;

    @Override
    public void initViews() {

        backButton = findViewById(R.id.title_left);
        backButton.setVisibility(View.VISIBLE);
        titleText= findViewById(R.id.title_center);
        titleText.setText("维修单");
        kefuButton=findViewById(R.id.kefuPhone);
        callButton=findViewById(R.id.callPhone);
        totalAmountText=findViewById(R.id.totalAmount);
        serviceListView=findViewById(R.id.weixiuServiceListView);
        orderNoText=findViewById(R.id.orderNoTV);
        orderTimeText=findViewById(R.id.orderTimeTV);
        brandText=findViewById(R.id.pinpaiTV);
        statusText=findViewById(R.id.orderStatus);
        // orderNo comes from readArguments and is null when the intent carried no extras.
        orderNoText.setText(orderNo);
        errorLevelText=findViewById(R.id.errorLevelTV);
        errorLevelDetailText=findViewById(R.id.errorLevelDetailTV);
        errorDesText=findViewById(R.id.errorDesTV);
        // Placeholder total until onSuccess replaces it with the computed sum.
        totalAmountText.setText("0");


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
                ToastUtils.callPhone(context, AppConfig.getServicePhone(context));
            }
        });
    }

    @Override
    public boolean readArguments() {
        if (getIntent().getExtras() != null) {
            // The key "orderNo" must match the extra put by the screen that starts this activity.
            orderNo=getIntent().getExtras().getString("orderNo");
        }
        return true;
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_weixiu_order_detail);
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
            orderTel=rsp.getData().getOrderTel();
            // Only status codes "8" and "9" get a label; any other code leaves the status view
            // showing its layout text.
            if (rsp.getData().getOrderStatus().equals("8")){
                statusText.setText("已支付");
            }else if (rsp.getData().getOrderStatus().equals("9")){
                statusText.setText("已完成");
            }
            // A null item list leaves the list view without an adapter, so it shows no rows.
            if (rsp.getData().getMaintainItemList()!=null){
                MaintainItemAdapter adapter = new MaintainItemAdapter(context, rsp.getData().getMaintainItemList());
                serviceListView.setAdapter(adapter);
            }
            orderTimeText.setText(rsp.getData().getOrderTime());
            brandText.setText(rsp.getData().getElevatorBrand());
            errorLevelText.setText(rsp.getData().getErrorLevel());
            errorLevelDetailText.setText(rsp.getData().getErrorLevelDetail());
            errorDesText.setText(rsp.getData().getErrorDes());
            // Starting at scale 2 keeps two decimals in the result. For example, tip "5.5" and fee
            // "100" give 0.00 + 5.5 = 5.50, then 5.50 + 100 = 105.50. With both null the total
            // shows "0.00". Each value that is present must be a string BigDecimal can parse.
            BigDecimal fee = new BigDecimal("0.00");
            if (rsp.getData().getTip()!=null){
               fee=fee.add(new BigDecimal(rsp.getData().getTip()));
            }
            if (rsp.getData().getMaintainFee()!=null){
                fee=fee.add(new BigDecimal(rsp.getData().getMaintainFee()));
            }
            totalAmountText.setText(fee.toString());
        }

        @Override
        public void onFailure() {
            // Only the dialog is hidden; the fields keep their placeholder values.
            loadingDialog.hideLoading();
        }
    };
}
