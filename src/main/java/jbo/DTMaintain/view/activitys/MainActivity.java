/*
 * Runs the engineer's home screen: a map that follows the device's position and heading, a button
 * that switches order taking on and off, and menu rows that open other screens. setContentLayout
 * sets the layout, connects the shared socket, prepares the map, orientation sensor and sounds,
 * and starts location updates; initViews then binds the views, and initPresenter creates the
 * network presenters whose callbacks feed results back into the fields. The location listener and
 * onSensorChanged share currentLat, currentLon, accuracy and direction, and each rebuilds the
 * map's location marker from all four. A socket order notice fills orderNo and orderType, and once
 * the order is accepted pickOrderCallback reads them to choose the detail screen.
 */
package jbo.DTMaintain.view.activitys;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.Date;

import jbo.DTMaintain.R;
import jbo.DTMaintain.OkSocket.data.PulseBean;
import jbo.DTMaintain.OkSocket.listener.SocketLoginListener;
import jbo.DTMaintain.OkSocket.listener.SocketNoticeOrderListener;
import jbo.DTMaintain.OkSocket.listener.SocketNoticeZDEveEvent;
import jbo.DTMaintain.config.AppConfig;
import jbo.DTMaintain.common.AppExitHelper;
import jbo.DTMaintain.common.SocketClient;
import jbo.DTMaintain.utils.CountDownHelper;
import jbo.DTMaintain.util.CryptoUtil;
import jbo.DTMaintain.utils.DialogHelper;
import jbo.DTMaintain.utils.JsonUtils;
import jbo.DTMaintain.utils.LogUtils;
import jbo.DTMaintain.utils.ToastUtils;
import jbo.DTMaintain.utils.UpdateDialog;
import jbo.DTMaintain.model.DicBean;
import jbo.DTMaintain.model.GetUserInfoBean;
import jbo.DTMaintain.model.home.InitHomeBean;
import jbo.DTMaintain.model.home.IsUpdateBean;
import jbo.DTMaintain.model.pickOrder.PickOrderBean;
import jbo.DTMaintain.model.pickOrder.StartPickOrderBean;
import jbo.DTMaintain.model.pickOrder.StopPickOrderBean;
import jbo.DTMaintain.model.user.InitBalanceBean;
import jbo.DTMaintain.model.user.LoginBean;
import jbo.DTMaintain.model.user.LogoutBean;
import jbo.DTMaintain.network2.DicPresenter;
import jbo.DTMaintain.network2.InitBalancePresenter;
import jbo.DTMaintain.network2.InitHomePresenter;
import jbo.DTMaintain.network2.IsUpdatePresenter;
import jbo.DTMaintain.network2.LogoutPresenter;
import jbo.DTMaintain.network2.PickOrderPresenter;
import jbo.DTMaintain.network2.StartPickOrderPresenter;
import jbo.DTMaintain.network2.StopPickOrderPresenter;
import jbo.DTMaintain.network2.UserInfoPresenter;
import jbo.DTMaintain.presenter.PostParams.DicParams;
import jbo.DTMaintain.view.BaseNewActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SensorEventListener itself so it can be registered for orientation updates in
 * initMapAndSensor; onDestroy unregisters that same instance.
 */
public class MainActivity extends BaseNewActivity implements View.OnClickListener, SensorEventListener {


    private LinearLayout orderIngList;
    private LinearLayout orderEdList;
    private LinearLayout comeInLayout;
    private LinearLayout qualificationLayout;

    private LinearLayout aboutUsLayout;
    private LinearLayout updateVersionLayout;
    private LinearLayout feedbackLayout;
    private LinearLayout logoutLayout;
    private Button startPickButton;


    private LinearLayout balanceLayout;
    private LinearLayout bankLayout;
    private TextView accountAmountView;
    private TextView bankCardNumView;

    private LinearLayout shoppingLayout;
    private LinearLayout insuranceLayout;
    private LinearLayout techSupportLayout;
    private LinearLayout customerServiceLayout;


    /**
     * Used only by onBackPressed, so the back key goes through AppExitHelper instead of closing
     * the activity directly.
     */
    private AppExitHelper exitHelper = new AppExitHelper();


    /**
     * 底部弹框
     */
    BottomSheetBehavior bottomSheetBehavior;
    private LinearLayout bottomSheet;

    /**
     * 地图
     */
    private MapView mapView;
    private BaiduMap baiduMap;
    private LocationClient locationClient;
    /**
     * Starts true so the first onResume checks for an update. Every update result clears it except
     * a forced update, which sets it back to true so each later onResume asks again.
     */
    private boolean shouldCheckUpdate = true;
    /**
     * Becomes true only when the user info reports statusEngineer 2. While it is false, the start
     * button shows the real-name dialog and sends no request.
     */
    private boolean isEngineerVerified = false;
    /**
     * Whether the engineer is currently taking orders. It is synced from the home data and flipped
     * by the start and stop callbacks, and it decides which of the two requests the button sends.
     */
    private boolean isInOrder = false;
    // 是否首次定位
    private boolean isFirstLocation = true;
    // 定位数据
    private MyLocationData myLocationData;
    // 当前精度
    private float accuracy;
    // 方向传感器数值
    private Double lastSensorValue = 0d;
    //当前方向
    private float direction = 0;
    //当前经纬度
    private double currentLat = 0.0;
    private double currentLon = 0.0;

    private SensorManager sensorManager;

    /**
     * Filled from the home data; the join row ignores clicks while it is empty.
     */
    private String appLink = "";
    private String province;
    private String city;
    private String district;
    /**
     * Written when an order notice is parsed and restored when that notice is accepted.
     * pickOrderCallback reads orderNo and orderType to build its intent, so they must describe the
     * accepted order.
     */
    private String orderNo = "";
    private int orderType = 0;

    private IsUpdatePresenter updatePresenter;
    private UserInfoPresenter userInfoPresenter;
    private InitHomePresenter homePresenter;
    private StartPickOrderPresenter startPickOrderPresenter;
    private StopPickOrderPresenter stopPickOrderPresenter;
    private PickOrderPresenter pickOrderPresenter;
    private DicPresenter dicPresenter;
    private LogoutPresenter logoutPresenter;

    private InitBalancePresenter balancePresenter;


    /**
     * Created in initSoundPool and released in onDestroy; the three ids below are the handles that
     * load returned for its clips.
     */
    private SoundPool soundPool;
    private int newOrderSoundId;
    private int startSoundId;
    private int stopSoundId;

    SocketClient socketClient;

    private Intent lastIntent;

    /**
     * 是否手动检查更新
     */
    private boolean manualUpdateCheck = false;


    /**
     * Looks up every view in the layout and attaches click handlers. findViewById only finds these
     * views after setContentLayout has called setContentView.
     */
    @Override
    public void initViews() {
        orderIngList = findViewById(R.id.orderIngListLin);
        orderEdList = findViewById(R.id.orderEdListLin);
        comeInLayout = findViewById(R.id.comeInLin);
        qualificationLayout = findViewById(R.id.zizhiLin);
        aboutUsLayout = findViewById(R.id.aboutUsLin);
        updateVersionLayout = findViewById(R.id.updateVersionLin);
        feedbackLayout = findViewById(R.id.feedbackLin);
        logoutLayout = findViewById(R.id.logoutLin);
        startPickButton = findViewById(R.id.startJiedan);

        balanceLayout = findViewById(R.id.balanceLin);
        bankLayout = findViewById(R.id.bankLin);
        accountAmountView = findViewById(R.id.accountAmountTV);
        bankCardNumView = findViewById(R.id.bankCardNumTV);

        shoppingLayout = findViewById(R.id.shopping);
        insuranceLayout = findViewById(R.id.baoxian);
        techSupportLayout = findViewById(R.id.jishuzhichi);
        customerServiceLayout = findViewById(R.id.CustomerService);

        balanceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, WithDrawalActivity.class));
            }
        });
        bankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, BankCardListActivity.class));
            }
        });


        // Runs one of two requests. An unverified engineer gets the auth dialog; otherwise the
        // loading dialog is shown and either a stop request (if taking orders) or a start request
        // is sent. Each callback hides the loading dialog on success and on failure.
        startPickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEngineerVerified) {
                    // 如果没有实名认证，展示弹框引导实名认证
                    showRealNameAuthDialog();
                    return;
                }
                loadingDialog.showLoading();
                if (isInOrder) {
                    stopPickOrderPresenter.loadStopPickOrder();
                } else {
                    // Longitude comes first, then latitude, both as decimal strings taken from the
                    // last location fix.
                    startPickOrderPresenter.startPickOrder(String.valueOf(currentLon), String.valueOf(currentLat));
                }
            }
        });

        orderIngList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, MyOrderListActivity.class);
                // true opens the list of orders in progress, false (below) the list of finished
                // ones.
                intent.putExtra("isOrderIng", true);
                startActivity(intent);
            }
        });
        orderEdList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, MyOrderListActivity.class);
                intent.putExtra("isOrderIng", false);
                startActivity(intent);
            }
        });
        aboutUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                intent.putExtra("webUrl", AppConfig.aboutUrl);
                intent.putExtra("title", "关于我们");
                startActivity(intent);
            }
        });
        updateVersionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks this check as user-started so updateCallback can toast when no update
                // exists.
                manualUpdateCheck = true;
                updatePresenter.checkUpdate();
            }
        });
        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //意见反馈
                startActivity(new Intent(MainActivity.this, FeedBackActivity.class));
            }
        });
        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退出登录
                logoutPresenter.logout();
            }
        });

        comeInLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //加盟
                if (TextUtils.isEmpty(appLink)) return;
                // Hands appLink to whichever app handles ACTION_VIEW for that URI, usually a
                // browser for a web link.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(appLink);
                intent.setData(content_url);
                startActivity(intent);
            }
        });

        qualificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //实名认证
                startActivity(new Intent(MainActivity.this, IDAuthenticationActivity.class));
            }
        });

        shoppingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //配件商城
                LoginBean loginBean = AppConfig.getLoginBean(context);
                // Without a saved login there is nothing to identify the user, so the click does
                // nothing.
                if (loginBean == null) return;
                // Builds JSON by string concatenation: id, name and mobile come from the login
                // data as quoted strings, and ts is the current time in milliseconds as a bare
                // number.
                String param = "{\"id\":\"" + loginBean.getData().getUserUuid() + "\",\"name\":\"" + loginBean.getData().getRealName() + "\",\"mobile\":\"" + loginBean.getData().getMobile() + "\",\"ts\":" + new Date().getTime() + "}";
                // Stays an empty array only if UTF-8 were unsupported, in which case an empty
                // payload is encrypted.
                byte[] jsonBytes = new byte[0];
                try {
                    jsonBytes = param.getBytes("utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // CryptoUtil encrypts the JSON bytes with the constant key string, and the result
                // is then made text-safe in two steps.
                byte[] result = CryptoUtil.encrypt(jsonBytes, "SHOPPING_AES_KEY");
                // Base64.DEFAULT pads with '=' and inserts line breaks. The following URL-encoding
                // turns '+', '/', '=' and those breaks into percent escapes so they survive as a
                // query value.
                String resultStr = new String(Base64.encode(result, Base64.DEFAULT));
                try {
                    resultStr = URLEncoder.encode(resultStr, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                StringBuffer urlStr = new StringBuffer();
                // Produces shopUrl?p=<encoded payload>&module=weixiu&t=<milliseconds>; the
                // trailing timestamp makes each opened URL unique.
                urlStr.append(AppConfig.shopUrl).append("?p=").append(resultStr).append("&module=weixiu").append("&t=").append(new Date().getTime());
                Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                intent.putExtra("webUrl", urlStr.toString());
                intent.putExtra("title", "配件商城");
                startActivity(intent);
            }
        });
        // Shows a fixed contact tip that cannot be cancelled; confirming dials the number through
        // ToastUtils.callPhone. The two rows below repeat the same steps.
        insuranceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保险理赔
                DialogHelper.showTipDialog(context, "确定", "13800000000 李明");
                DialogHelper.setCancelable(false);
                // The callback is registered after the dialog is shown, and only onConfirm is
                // handled.
                DialogHelper.setCallback(new DialogHelper.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        ToastUtils.callPhone(context, "13800000000");
                    }
                });
            }
        });
        techSupportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //技术支持
                DialogHelper.showTipDialog(context, "确定", "13800000000 李明");
                DialogHelper.setCancelable(false);
                DialogHelper.setCallback(new DialogHelper.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        ToastUtils.callPhone(context, "13800000000");
                    }
                });
            }
        });
        customerServiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showTipDialog(context, "确定", "13800000000 李明");
                DialogHelper.setCancelable(false);
                DialogHelper.setCallback(new DialogHelper.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        ToastUtils.callPhone(context, "13800000000");
                    }
                });
            }
        });

        //设置底部弹出View
        // 获取特定视图
        bottomSheet = findViewById(R.id.bottom_sheet);
        // Attaches BottomSheetBehavior to the bottom_sheet view; both callback methods are empty,
        // so slides and state changes have no effect here.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
            }
        });
    }

    @Override
    public boolean readArguments() {
        return true;
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_main);
        initSocketListeners();
        initMapAndSensor();
        initSoundPool();
        startLocation();
    }

    /**
     * Connects the shared SocketClient and registers three handlers. The login handler ignores its
     * log text. A new order notice plays the alert and shows the accept dialog. An assigned order
     * plays the same alert, shows a toast and opens the in-progress order list without asking.
     */
    private void initSocketListeners() {
        socketClient = SocketClient.getInstance(context);
        socketClient.connect();
        socketClient.setLoginListener(new SocketLoginListener() {
            @Override
            public void callBack(String log) {
            }
        });
        socketClient.setNoticeOrderListener(new SocketNoticeOrderListener() {
            @Override
            public void callBack(String orderInfo) {
                LogUtils.i("来单了");
                //收到订单
                playNewOrderSound();
                showNoticeOrderDialog(orderInfo);
            }
        });
        socketClient.setNoticeZDEveListener(new SocketNoticeZDEveEvent() {
            @Override
            public void callBack(String orderInfo) {
                LogUtils.i("指派单");
                playNewOrderSound();
                ToastUtils.show(context, "为您指派了一个订单");
                Intent intent = new Intent(MainActivity.this, MyOrderListActivity.class);
                intent.putExtra("isOrderIng", true);
                startActivity(intent);
            }
        });
    }

    /**
     * The condition is strictly greater than LOLLIPOP, so API 21 itself takes the legacy
     * constructor. Both branches allow five simultaneous streams on the system stream type.
     */
    private void initSoundPool() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            //传入音频数量
            builder.setMaxStreams(5);
            //AudioAttributes是一个封装音频各种属性的方法
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            //设置音频流的合适的属性
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_SYSTEM);
            //加载一个AudioAttributes
            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();
        } else {
            /**
             * @param1 int maxStreams：SoundPool对象的最大并发流数
             * @param2 int streamType：AudioManager中描述的音频流类型
             * @param3 int srcQuality:  point of sample rate conversion的采样率转换点
             * @return SoundPool的包装对象
             */
            soundPool = new SoundPool(5, AudioManager.STREAM_SYSTEM, 0);
        }
        // load returns an id at once while decoding continues in the background, so a play call
        // made before loading finishes may produce no sound.
        newOrderSoundId = soundPool.load(context, R.raw.new_order_sound, 1);
        startSoundId = soundPool.load(context, R.raw.start_pickorder, 1);
        stopSoundId = soundPool.load(context, R.raw.stop_pickorder, 1);
    }

    /**
     * Turns on the map's own location layer in NORMAL mode with direction shown, then registers
     * this activity for orientation updates at UI rate. onSensorChanged receives those updates and
     * turns the heading into the marker direction.
     */
    private void initMapAndSensor() {
        mapView = findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();
        //开启定位图层
        baiduMap.setMyLocationEnabled(true);
        //定位模式
        MyLocationConfiguration myLocationConfiguration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);
        baiduMap.setMyLocationConfiguration(myLocationConfiguration);
        //获取传感器管理服务
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * map相关方法↓
     **/
    // 格式化距离
    private String formatDistance(double distance) {
        // new BigDecimal(double) uses the exact binary value before rounding half up to two
        // decimals. For example, 856.456 gives "856.46米" and 2567.8 gives 2.5678, then "2.57公里". A
        // value such as 999.996 rounds to 1000.0 and so moves into the kilometre branch as
        // "1.0公里".
        BigDecimal distanceBigDecimal = new BigDecimal(distance);
        distance = distanceBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        String distanceString = "";
        if (distance < 1000) {
            distanceString = distance + "米";
        } else {
            distance = distance / 1000;
            distanceBigDecimal = new BigDecimal(distance);
            distance = distanceBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            distanceString = distance + "公里";
        }
        return distanceString;
    }

    /**
     * Parses a pushed order and shows a non-cancellable accept dialog that dismisses itself after
     * a countdown. If any key is missing or mistyped, getString or getDouble throws a
     * JSONException, which the catch below logs, and no dialog appears.
     */
    private void showNoticeOrderDialog(String orderJsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(orderJsonStr);
            orderNo = jsonObject.getString("orderno");
            orderType = Integer.parseInt(jsonObject.getString("ordertype"));
            // A later notice overwrites the fields; accepting this one restores its own order.
            final String noticeOrderNo = orderNo;
            final int noticeOrderType = orderType;
            String brand = jsonObject.getString("brand");
            String address = jsonObject.getString("address");
            String maintainFee = jsonObject.getString("maintainfee");
            double orderLbsX = jsonObject.getDouble("orderLbsX");
            double orderLbsY = jsonObject.getDouble("orderLbsY");
            final Dialog noticeDialog = new Dialog(context, R.style.style_dialog);
            View noticeDialogView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_notice_order, null);
            LinearLayout bgLin = noticeDialogView.findViewById(R.id.bgLin);
            TextView orderNameView = noticeDialogView.findViewById(R.id.orderName);
            TextView pinpaiView = noticeDialogView.findViewById(R.id.orderPinpai);
            TextView addressView = noticeDialogView.findViewById(R.id.orderAddress);
            TextView distanceView = noticeDialogView.findViewById(R.id.orderDistance);
            TextView amountView = noticeDialogView.findViewById(R.id.amount);

            // LatLng takes latitude first, so orderLbsY is the order's latitude and orderLbsX its
            // longitude.
            LatLng orderLatLng = new LatLng(orderLbsY, orderLbsX);
            // Straight-line distance in metres from the last fix to the order. Before any fix it
            // is measured from 0,0.
            double distance = DistanceUtil.getDistance(new LatLng(currentLat, currentLon), orderLatLng);
            distanceView.setText(formatDistance(distance));
            // Types 1 to 4 choose a background and title; type 4 reuses the repair background. Any
            // other type keeps the layout's defaults.
            if (orderType == 1) {
                //应急单
                bgLin.setBackgroundResource(R.mipmap.o_notice_order_yingji_bg);
                orderNameView.setText("应急单");
            } else if (orderType == 2) {
                //维修
                bgLin.setBackgroundResource(R.mipmap.o_notice_order_weixiu_bg);
                orderNameView.setText("维修单");
            } else if (orderType == 3) {
                //保养
                bgLin.setBackgroundResource(R.mipmap.o_notice_order_baoyang_bg);
                orderNameView.setText("保养单");
            } else if (orderType == 4) {
                //应急维修
                bgLin.setBackgroundResource(R.mipmap.o_notice_order_weixiu_bg);
                orderNameView.setText("应急维修单");
            }
            final TextView leftBtn = noticeDialogView.findViewById(R.id.left_btn);
            TextView rightBtn = noticeDialogView.findViewById(R.id.right_btn);

            pinpaiView.setText(brand);
            addressView.setText(address);
            amountView.setText("¥" + maintainFee);

            // Ignoring only closes the dialog; no request is sent.
            leftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noticeDialog.dismiss();
                }
            });
            rightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderNo = noticeOrderNo;
                    orderType = noticeOrderType;
                    // The accept request goes out with this notice's order number. The loading
                    // dialog is not shown here, although pickOrderCallback hides it on return.
                    pickOrderPresenter.pickOrder(orderNo);
                    noticeDialog.dismiss();
                }
            });

            // A window feature has to be requested before content is set on the dialog, so this
            // line has to stay ahead of setContentView.
            noticeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            noticeDialog.setContentView(noticeDialogView);
            noticeDialog.setCancelable(false);
            noticeDialog.setCanceledOnTouchOutside(false);
            noticeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
            Window window = noticeDialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = window.getAttributes();
            //设置宽度，dialog将按照设置的宽度显示（将宽设置为屏幕的0.8比例）
            params.width = (int) (display.getWidth() * 0.8f);
            window.setAttributes(params);
            noticeDialog.show();

            // Counts down 20 seconds in 1-second ticks. Integer division shows whole seconds in
            // the ignore button, so 19500 ms left reads "忽略(19s)". When it finishes, the dialog is
            // dismissed whether or not it was already closed.
            new CountDownHelper(20 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (null != leftBtn) {
                        leftBtn.setText("忽略(" + millisUntilFinished / 1000 + "s)");
                    }
                }

                @Override
                public void onFinish() {
                    noticeDialog.dismiss();
                }
            }.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays once at full left and right volume, priority 0, no loop, normal rate; the two methods
     * below differ only in the clip id.
     */
    private void playNewOrderSound() {
        soundPool.play(newOrderSoundId, 1, 1, 0, 0, 1);
    }

    private void playStartOrderSound() {
        soundPool.play(startSoundId, 1, 1, 0, 0, 1);
    }

    private void playStopOrderSound() {
        soundPool.play(stopSoundId, 1, 1, 0, 0, 1);
    }

    /**
     * Sets up repeated Baidu location fixes in bd09ll coordinates with GPS, address and POI data
     * enabled. The address data supplies the province, city and district read on the first fix.
     */
    private void startLocation() {
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        //可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，默认bd09ll
        option.setCoorType("bd09ll");
        // Asks for a new fix every 5000 ms, so the listener runs again and again, not just once.
        option.setScanSpan(5000);
        //可选，默认false，设置是否使用gps
        option.setOpenGps(true);
        //可选，默认false，设置是否需要地址信息，默认不需要
        option.setIsNeedAddress(true);
        //可选，默认false，设置是否需要附近的POI列表
        option.setIsNeedLocationPoiList(true);
        locationClient.setLocOption(option);
        // 启动定位SDK
        locationClient.start();
    }

    /**
     * Runs on every fix. It stores the coordinates and accuracy, saves them to AppConfig, and
     * pushes a new marker using the current sensor direction. This happens even when the location
     * type is not a successful one. The first GPS, network or offline fix also sends a pulse,
     * records the region and moves the camera to zoom 18.
     */
    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // map
            if (bdLocation == null || mapView == null) {
                return;
            }
            currentLat = bdLocation.getLatitude();
            currentLon = bdLocation.getLongitude();
            accuracy = bdLocation.getRadius();
            // Saved as strings, so screens that read AppConfig get the latest position.
            AppConfig.saveLongitude(context, String.valueOf(currentLon));
            AppConfig.saveLatitude(context, String.valueOf(currentLat));
            myLocationData = new MyLocationData.Builder()
                    .accuracy(accuracy)// 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(direction).latitude(currentLat)
                    .longitude(currentLon).build();
            baiduMap.setMyLocationData(myLocationData);
            if (bdLocation.getLocType() == BDLocation.TypeGpsLocation
                    || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation
                    || bdLocation.getLocType() == BDLocation.TypeOffLineLocation) {
                if (isFirstLocation) {
                    // The pulse goes out only if the socket is connected right now.
                    // isFirstLocation is cleared either way, so a missed pulse is not sent again
                    // on later fixes.
                    if (null != socketClient && socketClient.isConnected()) {
                        socketClient.send(new PulseBean(context));
                    }
                    isFirstLocation = false;
                    province = bdLocation.getProvince();//当前 省份
                    city = bdLocation.getCity();        //当前 城市
                    district = bdLocation.getDistrict();//当前 区县
                    LatLng latLng = new LatLng(bdLocation.getLatitude(),
                            bdLocation.getLongitude());
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(latLng).zoom(18.0f);
                    baiduMap.animateMapStatus(MapStatusUpdateFactory
                            .newMapStatus(builder.build()));
                }
            }
        }
    };

    /**
     * Confirming opens the ID authentication screen; cancelling only closes the dialog.
     */
    private void showRealNameAuthDialog() {
        DialogHelper.showConfirmDialog(context, "取消", "认证", "您还没有实名认证");
        DialogHelper.setCancelable(false);
        DialogHelper.setCallback(new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm() {
                //实名认证
                Intent intent = new Intent(context, IDAuthenticationActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Creates each presenter and attaches its callback, then starts two requests: the csTel
     * dictionary load and the user info load. User info chains into the home load in both
     * outcomes, and the dictionary and home callbacks are where hideLoading is called.
     */
    @Override
    public void initPresenter() {
        loadingDialog.showLoading();
        //app版本更新
        updatePresenter = new IsUpdatePresenter(context);
        updatePresenter.setCallback(updateCallback);
        //接单
        startPickOrderPresenter = new StartPickOrderPresenter(context);
        startPickOrderPresenter.setCallback(startPickOrderCallback);
        //停止接单
        stopPickOrderPresenter = new StopPickOrderPresenter(context);
        stopPickOrderPresenter.setCallback(stopPickOrderCallback);
        //push接单
        pickOrderPresenter = new PickOrderPresenter(context);
        pickOrderPresenter.setCallback(pickOrderCallback);

        homePresenter = new InitHomePresenter(context);
        homePresenter.setCallback(homeCallback);

        balancePresenter = new InitBalancePresenter(context);
        balancePresenter.setCallback(balanceCallback);

        dicPresenter = new DicPresenter(context);
        dicPresenter.setCallback(dicCallback);
        // Asks the dictionary service for the "csTel" entry, which dicCallback saves with
        // AppConfig.saveCsTel.
        DicParams dicParams = new DicParams("csTel");
        dicPresenter.loadDic(JsonUtils.toJson(dicParams));

        userInfoPresenter = new UserInfoPresenter(context);
        userInfoPresenter.setCallback(userInfoCallback);
        userInfoPresenter.loadUserInfo();

        logoutPresenter = new LogoutPresenter(context);
        logoutPresenter.setCallback(logoutCallback);
    }

    /**
     * A successful logout clears the stored login, opens LoginActivity and finishes this screen. A
     * failure leaves everything as it was.
     */
    LogoutPresenter.LogoutCallback logoutCallback = new LogoutPresenter.LogoutCallback() {
        @Override
        public void onSuccess(LogoutBean bean) {
            AppConfig.clearLogin(context);
            startActivity(new Intent(MainActivity.this, LoginActivity.class));
            finish();
        }

        @Override
        public void onFailure() {
        }
    };

    UserInfoPresenter.UserInfoCallback userInfoCallback = new UserInfoPresenter.UserInfoCallback() {
        @Override
        public void onSuccess(GetUserInfoBean data) {
            // Status 2 is the only value that counts as verified; any other value re-locks the
            // start button.
            isEngineerVerified = data.getData().getStatusEngineer() == 2;
            // Home data is loaded only after user info returns, on success or failure, so the
            // verification flag is already current when the button state arrives.
            homePresenter.loadInitHome();
        }

        @Override
        public void onFailure() {
            homePresenter.loadInitHome();
        }
    };

    DicPresenter.DicView dicCallback = new DicPresenter.DicView() {
        @Override
        public void onFailure(DicBean data) {
            loadingDialog.hideLoading();
        }

        @Override
        public void onSuccess(DicBean data) {
            loadingDialog.hideLoading();
            // Only the first returned item is used, and its value becomes the stored
            // customer-service phone.
            String value = data.getData().get(0).getDicItemValue();
            AppConfig.saveCsTel(context, value);
        }

        @Override
        public void onError() {
            loadingDialog.hideLoading();
        }

    };

    /**
     * Reacts to the update check. When isUpdate is "1" and isForce is "1", it shows a
     * non-cancellable dialog with both buttons labelled update; confirming opens the download link
     * but leaves the dialog up. When the update is not forced, the dialog has cancel and update
     * buttons, and update opens the link and closes it. With no update, a toast appears only for a
     * manual check.
     */
    IsUpdatePresenter.IsUpdateCallback updateCallback = new IsUpdatePresenter.IsUpdateCallback() {

        @Override
        public void onFailure() {
            shouldCheckUpdate = false;
        }

        @Override
        public void onSuccess(IsUpdateBean data) {
            if ("1".equals(data.getData().getIsUpdate())) {//需更新
                // Cleared first and then set back to true in the forced branch, so only a forced
                // update is offered again on the next onResume.
                shouldCheckUpdate = false;
                if ("1".equals(data.getData().getIsForce())) {//强制更新下次仍需提示
                    shouldCheckUpdate = true;
                    UpdateDialog updateDialog = new UpdateDialog();
                    updateDialog.show("1", context, data.getData().getUpdateContent(), data.getData().getUpdateTitle(), getString(R.string.update), getString(R.string.update));
                    updateDialog.setCancelable(false);
                    updateDialog.setCallback(new UpdateDialog.UpdateDialogCallback() {
                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onConfirm(Dialog dialog) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri content_url = Uri.parse(data.getData().getDownloadAddress());
                            intent.setData(content_url);
                            startActivity(intent);
                        }
                    });
                } else {
                    shouldCheckUpdate = false;
                    UpdateDialog updateDialog = new UpdateDialog();
                    updateDialog.show("0", context, data.getData().getUpdateContent(), data.getData().getUpdateTitle()
                            , getString(R.string.cancel), getString(R.string.update));
                    updateDialog.setCallback(new UpdateDialog.UpdateDialogCallback() {
                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onConfirm(Dialog dialog) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri content_url = Uri.parse(data.getData().getDownloadAddress());
                            intent.setData(content_url);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                // This is the only place manualUpdateCheck is reset. After a manual check that
                // found an update, the flag stays true until a check reports no update.
                if (manualUpdateCheck)
                    ToastUtils.show(context, getString(R.string.This_is_the_latest_version));
                manualUpdateCheck = false;
                shouldCheckUpdate = false;
            }
        }
    };


    /**
     * On success, switches the UI to taking-orders: plays the start clip, sets isInOrder and turns
     * the button into "stop". On failure, only the loading dialog is hidden and the state stays as
     * it was.
     */
    StartPickOrderPresenter.StartPickOrderCallback startPickOrderCallback = new StartPickOrderPresenter.StartPickOrderCallback() {
        @Override
        public void onSuccess(StartPickOrderBean data) {
            loadingDialog.hideLoading();
            playStartOrderSound();
            isInOrder = true;
            startPickButton.setBackgroundResource(R.drawable.yuanjiao_192f43);
            startPickButton.setText("停止接单");
        }

        @Override
        public void onFailure() {
            loadingDialog.hideLoading();
        }
    };
    /**
     * Mirror of the start callback: success plays the stop clip, clears isInOrder and restores the
     * "start" button look.
     */
    StopPickOrderPresenter.StopPickOrderView stopPickOrderCallback = new StopPickOrderPresenter.StopPickOrderView() {
        @Override
        public void onFailure() {
            loadingDialog.hideLoading();
        }

        @Override
        public void onSuccess(StopPickOrderBean data) {
            loadingDialog.hideLoading();
            playStopOrderSound();
            isInOrder = false;
            startPickButton.setBackgroundResource(R.drawable.yuanjiao_btn);
            startPickButton.setText("开始接单");
        }
    };


    /**
     * After an order is accepted, orderType 3 opens the maintenance detail screen and every other
     * type opens JieDanActivity. Each gets the order number and the last known coordinates.
     */
    PickOrderPresenter.PickOrderCallback pickOrderCallback = new PickOrderPresenter.PickOrderCallback() {
        @Override
        public void onFailure() {
            loadingDialog.hideLoading();
        }

        @Override
        public void onSuccess(PickOrderBean data) {
            loadingDialog.hideLoading();
            //接单成功
            Intent intent;
            if (orderType == 3) {
                intent = new Intent(MainActivity.this, BaoyangOrderDetailActivity.class);
            } else {
                intent = new Intent(MainActivity.this, JieDanActivity.class);
            }
            intent.putExtra("orderNo", orderNo);
            intent.putExtra("mCurrentLat", currentLat);
            intent.putExtra("mCurrentLon", currentLon);
            startActivity(intent);
        }
    };
    /**
     * Syncs the join link and the order-taking state from the server, so the button reflects the
     * server's view after every user info round trip.
     */
    InitHomePresenter.InitHomeCallback homeCallback = new InitHomePresenter.InitHomeCallback() {
        @Override
        public void onFailure() {
            loadingDialog.hideLoading();
        }

        @Override
        public void onSuccess(InitHomeBean data) {
            loadingDialog.hideLoading();
            appLink = data.getData().getAppLink();
            if (data.getData().isInOrder()) {
                isInOrder = true;
                startPickButton.setBackgroundResource(R.drawable.yuanjiao_192f43);
                startPickButton.setText("停止接单");
            } else {
                isInOrder = false;
                startPickButton.setBackgroundResource(R.drawable.yuanjiao_btn);
                startPickButton.setText("开始接单");
            }
        }
    };
    /**
     * Called from onResume, so the balance and card count refresh each time the screen comes back.
     * A failure leaves the old values.
     */
    InitBalancePresenter.InitBalanceCallback balanceCallback = new InitBalancePresenter.InitBalanceCallback() {
        @Override
        public void onSuccess(InitBalanceBean data) {
            accountAmountView.setText(data.getData().getAccountNum());
            bankCardNumView.setText(data.getData().getBankCardNum());
        }

        @Override
        public void onFailure() {
        }
    };

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Back presses are handed to AppExitHelper in place of the default finish.
     */
    @Override
    public void onBackPressed() {
        exitHelper.exit(this);
    }


    /**
     * Releases everything started during setup: the sensor listener, location updates, the map's
     * location layer and view, the socket and the sound pool. The socket and sound pool are
     * checked for null first.
     */
    @Override
    protected void onDestroy() {
        sensorManager.unregisterListener(this);
        // 取消定位
        locationClient.stop();
        // 关闭定位图层
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        if (null != socketClient) {
            socketClient.disconnect();
        }
        if (null != soundPool) {
            soundPool.release();
        }
        super.onDestroy();
    }

    /**
     * Keeps the latest intent delivered to this existing activity; its extras are fetched but not
     * used here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        lastIntent = intent;
        if (intent != null) {
            intent.getExtras();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
        mapView.onPause();
    }

    /**
     * On return from another screen, shows loading and reloads user info, which chains into home
     * data, plus the csTel dictionary. This way verification and order-taking state reflect
     * changes made elsewhere.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        loadingDialog.showLoading();
        userInfoPresenter.loadUserInfo();
        DicParams dicParams = new DicParams("csTel");
        dicPresenter.loadDic(JsonUtils.toJson(dicParams));
    }

    /**
     * The map view follows the activity lifecycle. The balance reloads on every resume, and the
     * update check runs only while shouldCheckUpdate is true.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
        mapView.onResume();
        balancePresenter.loadInitBalance();
        if (shouldCheckUpdate) {
            updatePresenter.checkUpdate();
        }
    }

    /**
     * Uses the first orientation value as the heading and redraws the marker only when it differs
     * from the last applied value by more than 1.0. Because lastSensorValue changes only on a
     * redraw, small changes add up. For example, from 90.0, a reading of 90.6 is skipped, but 91.2
     * is compared with 90.0 and triggers a redraw.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        double x = event.values[SensorManager.DATA_X];
        // 传感器值变化超过1.0后更新图标
        if (Math.abs(x - lastSensorValue) > 1.0) {
            direction = (float) x;
            myLocationData = new MyLocationData.Builder()
                    .accuracy(accuracy)// 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(direction).latitude(currentLat)
                    .longitude(currentLon).build();
            baiduMap.setMyLocationData(myLocationData);
            lastSensorValue = x;
        }
    }
}
