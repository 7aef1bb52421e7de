/*
 * Shows a map that guides the user to an order's location and lets them confirm arrival. Intent
 * extras give the order number and a starting position. The first usable fix from the periodic
 * location client loads the order, and the reply sets the order fields, clears the map and asks
 * for a cycling route from the current position to the order point. The route result draws the
 * route and an info window with the address and an elapsed-time clock, ticked by a one-second
 * timer through a handler. Later location fixes and orientation changes redraw the user's dot and
 * decide whether the arrival button shows, and confirming arrival opens a screen chosen by order
 * type and closes this one.
 */
package jbo.DTMaintain.view.activitys;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jbo.DTMaintain.R;
import jbo.DTMaintain.utils.DateUtils;
import jbo.DTMaintain.utils.ToastUtils;
import jbo.DTMaintain.model.user.ConfirmArrivalBean;
import jbo.DTMaintain.model.user.GetOrderInfosBean;
import jbo.DTMaintain.network2.ConfirmArrivalPresenter;
import jbo.DTMaintain.network2.OrderInfosPresenter;
import jbo.DTMaintain.view.BaseNewActivity;

public class JieDanActivity extends BaseNewActivity implements View.OnClickListener ,OnGetRoutePlanResultListener, SensorEventListener {

    /**
     * Order number read from the intent in readArguments; sent both to the order-info load and to
     * the arrival confirmation.
     */
    private String orderNo;
    /**
     * Order creation time as text in yyyy-MM-dd HH:mm:ss form, set from the order reply and parsed
     * again on every clock tick.
     */
    private String orderTime;
    private String orderAddress;
    /**
     * Order type from the reply; the values "1" and "2" pick the screen opened after arrival is
     * confirmed.
     */
    private String orderType;
    private String orderTel;
    private MapView mapView;


    private BaiduMap baiduMap;
    private LocationClient locationClient;
    /**
     * True until the first GPS, network or offline fix, which alone loads the order and centres
     * the map.
     */
    private boolean firstLocate = true;
    private ImageView myLocationBtn;
    /**
     * Holds the last orientation reading that was drawn, so several small steps add up to a
     * redraw.
     */
    private Double lastAzimuth = 0.0;
    /**
     * Latest orientation reading in degrees, reused when a location fix rebuilds the location data
     * so the dot keeps its heading.
     */
    private float direction = 0;
    private MyLocationData locationData;
    /**
     * Accuracy radius of the last fix, reused when an orientation change rebuilds the location
     * data.
     */
    private float accuracy;
    private SensorManager sensorManager;


    /**
     * Current position; it starts from the intent extras, or 0 if they are absent, and every
     * location fix overwrites it.
     */
    private double myLat = 0;
    private double myLng = 0;
    private ImageView backImg;
    private Button callPhoneBtn;
    private Button haveReachedBtn;
    /**
     * Order point, null until the order reply arrives; the location listener skips the
     * arrival-distance check while it is null.
     */
    private LatLng orderLatLng;
    private LinearLayout bottomSheet;
    BottomSheetBehavior bottomSheetBehavior;

    /**
     *规划线路相关初始化
     */
    private RouteLine routeLine = null;
    private RoutePlanSearch routePlanSearch = null;

    /**
     * Fires once per second after a route is drawn; cancelled in onDestroy.
     */
    private Timer clockTimer;
    /**
     * Receives the timer's empty messages and updates the clock text on the thread that built it
     * in initViews, because the timer callback runs on its own thread.
     */
    private Handler timeHandler;
    private TextView addressText;
    private TextView timeText;
    /**
     * Inflated layout shown as the order info window, holding the address and clock text views.
     */
    private View markerView;
    private OrderInfosPresenter orderInfoPresenter;
    /**
     * Dismisses the loading dialog either way. On success it stores the order's time, address,
     * type and phone before calling showOrder, because drawRoute and the arrival callback read
     * those fields later.
     */
    OrderInfosPresenter.OrderInfosCallback orderInfoCallback = new OrderInfosPresenter.OrderInfosCallback() {
        @Override
        public void onSuccess(GetOrderInfosBean bean) {
            loadingDialog.dismiss();
            orderTime = bean.getData().getOrderTime();
            orderAddress = bean.getData().getOrderAddress();
            orderType = bean.getData().getOrderType();
            orderTel = bean.getData().getOrderTel();
            showOrder(bean);
        }

        @Override
        public void onFailure() {
            loadingDialog.dismiss();
        }

    };

    private ConfirmArrivalPresenter arrivalPresenter;
    /**
     * On success opens the detail screen for the order type, passing orderNo, then finishes; a
     * type other than "1" or "2" opens nothing but still finishes.
     */
    ConfirmArrivalPresenter.ConfirmArrivalView arrivalCallback = new ConfirmArrivalPresenter.ConfirmArrivalView() {
        @Override
        public void onFailure() {
            loadingDialog.dismiss();
        }

        @Override
        public void onSuccess(ConfirmArrivalBean bean) {
            loadingDialog.dismiss();
            Intent intent;
            if(orderType.equals("1")){
                intent = new Intent(JieDanActivity.this,YingJiOrderDetailActivity.class);
                intent.putExtra("orderNo",orderNo);
                startActivity(intent);
            }else if(orderType.equals("2")){
                intent = new Intent(JieDanActivity.this, WeixiuActivity.class);
                intent.putExtra("orderNo",orderNo);
                startActivity(intent);
            }

            finish();
        }
    };
    /**
     * 显示最新订单相关信息
     *
     */
    public void showOrder(GetOrderInfosBean bean) {
        // Removes earlier overlays and info windows so that a reload does not stack a second
        // route.
        baiduMap.clear();
        //定位的点
        LatLng myLatLng = new LatLng(myLat, myLng);
        //订单地点
        orderLatLng = new LatLng(Double.parseDouble(bean.getData().getOrderLbsY()), Double.parseDouble(bean.getData().getOrderLbsX()));

        PlanNode stNode = PlanNode.withLocation(myLatLng);
        PlanNode enNode = PlanNode.withLocation(orderLatLng);
        // The result arrives asynchronously in onGetBikingRouteResult, which draws the route.
        BikingRoutePlanOption option = new BikingRoutePlanOption().from(stNode).to(enNode);
        option.ridingType(0);
        routePlanSearch.bikingSearch(option);


        // DistanceUtil returns metres, so the arrival button shows only within 100 m of the order;
        // a distance of 80 shows it and 120 hides it.
        double juli = DistanceUtil.getDistance(myLatLng, orderLatLng);
        if (juli < 100) {
            haveReachedBtn.setVisibility(View.VISIBLE);
        } else {
            haveReachedBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Route overlay that uses the icon_start drawable for the start marker; the rest of its
     * drawing comes from RouteOverlay.
     */
    private class StartMarkerOverlay extends RouteOverlay {
        private StartMarkerOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartIcon() {
            return BitmapDescriptorFactory.fromResource(R.drawable.icon_start);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops each source that writes to the map (route search, orientation sensor, location
        // client) before the map view itself is destroyed.
        if (routePlanSearch != null) {
            routePlanSearch.destroy();
        }
        sensorManager.unregisterListener(this);
        locationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();

        // The timer exists only once a route has been drawn, hence the null check.
        if(clockTimer!=null){
            clockTimer.cancel();
        }
        super.onDestroy();
    }


    @Override
    public void onGetBikingRouteResult(BikingRouteResult result) {
        // An ambiguous-address result is dropped silently, and a null or not-found result shows a
        // toast; other error codes besides NO_ERROR fall through with nothing drawn.
        if(result!=null&&result.error== SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){
            return;
        }
        if (result ==null||result.error==SearchResult.ERRORNO.RESULT_NOT_FOUND){
            Toast.makeText(context,"抱歉，未找到结果",Toast.LENGTH_SHORT).show();
            return;
        }
        if(result.error == SearchResult.ERRORNO.NO_ERROR){
            List<BikingRouteLine> routeLines = result.getRouteLines();
            if(routeLines ==null||routeLines.size()<=0){
                return;
            }

            // Only the first of the returned routes is drawn.
            routeLine = routeLines.get(0);
            drawRoute();
        }


    }

    /**
     * Called from setContentLayout. Requests Baidu bd09ll coordinates every 5000 ms with GPS on,
     * and delivers each fix to locationListener, which is registered before start.
     */
    private void initLocation() {
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(5000);
        option.setOpenGps(true);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationPoiList(true);
        locationClient.setLocOption(option);
        locationClient.start();
    }
    /**
     * 从路线中取出耗时和距离并格式化
     * */
    private void formatRouteSummary(RouteLine routeLine) {
        String time;
        String distance;
        int timeValue = routeLine.getDuration();
        int distanceValue = routeLine.getDistance();
        if(timeValue/3600 == 0){
            time = timeValue/60+"分钟";
        }else{
            time = timeValue/3600+"小时"+timeValue%3600/60+"分钟";
        }
        if(distanceValue/1000 == 0){
            distance = distanceValue+"米";
        }else{
            distance = String.format("%.1f",(float) distanceValue/1000)+"公里";
        }
    }
    /**
     * 绘制线路到地图
     * */
    private void drawRoute() {
        formatRouteSummary(routeLine);
        StartMarkerOverlay routeOverlay = new StartMarkerOverlay(baiduMap);
        baiduMap.setOnMarkerClickListener(routeOverlay);
        routeOverlay.setData((BikingRouteLine)routeLine);
        routeOverlay.addToMap();
        routeOverlay.zoomToSpan(100,500,100,500);

        String startTime = orderTime;

        // Initial clock value is the milliseconds since the order time; an order at 10:00:00 with
        // the time now 10:05:30 gives 330000 ms to format.
        String passTime = DateUtils.formatElapsed(new Date().getTime()-DateUtils.parseDate(startTime,"yyyy-MM-dd HH:mm:ss").getTime(), "HH:mm:ss");
        addressText.setText(orderAddress);
        timeText.setText(passTime);
        // Anchors the address and clock view at the order point with no vertical offset.
        InfoWindow infoWindow = new InfoWindow(markerView,orderLatLng,0);

        baiduMap.showInfoWindow(infoWindow);

        clockTimer = new Timer("开机计时器");//创建计时器
        // Delay 0 and period 1000 ms; each tick only posts an empty message and leaves the view
        // update to timeHandler.
        clockTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                timeHandler.sendMessage(msg);
            }
        },0,1000);
    }
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }




    /**
     * Binds the controls and the info window's views, and builds timeHandler, which must exist
     * before drawRoute starts the timer.
     */
    @Override
    public void initViews(){
        myLocationBtn = findViewById(R.id.myLoaction);
        backImg = findViewById(R.id.backImg);
        callPhoneBtn = findViewById(R.id.callPhone);
        haveReachedBtn =findViewById(R.id.HaveReachedBtn);

        markerView = LayoutInflater.from(this).inflate(R.layout.layout_jiedan_mark,null);
        addressText = markerView.findViewById(R.id.addressTV);
        timeText = markerView.findViewById(R.id.timeTV);
        myLocationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recentres the map on the latest fix at zoom 19.
                LatLng latLng = new LatLng(myLat, myLng);
                MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(
                        new MapStatus.Builder().target(latLng).zoom(19).build());
                baiduMap.animateMapStatus(update);
            }
        });


        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });
        callPhoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.callPhone(context,orderTel);
            }
        });
        haveReachedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // arrivalCallback dismisses the dialog on success or failure.
                loadingDialog.show();
                arrivalPresenter.confirmArrival(orderNo);
            }
        });


        bottomSheet = findViewById(R.id.bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);

        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View view, int newState) {

            }

            @Override
            public void onSlide(View view, float slideOffset) {
            }
        });
        // Handler() binds to the looper of the thread running initViews. Each message recomputes
        // the elapsed time from orderTime rather than counting ticks, so a late tick still shows
        // the right time.
        timeHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                long nowTime = new Date().getTime();
                long startTime = DateUtils.parseDate(orderTime,"yyyy-MM-dd HH:mm:ss").getTime();
                String passTime = DateUtils.formatElapsed(nowTime-startTime, "HH:mm:ss");
                timeText.setText(passTime);
            }
        };


    }
    /**
     * Missing extras leave orderNo null and the position at 0, and getDouble returns 0.0 for an
     * absent key. The method always returns true.
     */
    @Override
    public boolean readArguments() {
        if(getIntent().getExtras()!=null){
            orderNo = getIntent().getExtras().getString("orderNo");
            myLat= getIntent().getExtras().getDouble("mCurrentLat");
            myLng = getIntent().getExtras().getDouble("mCurrentLon");
        }
        return true;
    }

    @Override
    public void setContentLayout() {
        // The map and location client are set up right after the layout, because initMap finds the
        // map view in it and the location fixes write to that map.
        setContentView(R.layout.activity_jiedan);
        initMap();
        initLocation();
    }


    /**
     * Creates the route search with this activity as its listener, shows the location dot with the
     * default icon in NORMAL mode with heading enabled, and registers the orientation sensor at UI
     * rate so its readings reach onSensorChanged.
     */
    private void initMap() {
        mapView = findViewById(R.id.bmapView);
        mapView.showZoomControls(false);

        baiduMap = mapView.getMap();

        //初始化线路相关
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(this);

        baiduMap.setMyLocationEnabled(true);
        MyLocationConfiguration configuration = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, null
        );

        baiduMap.setMyLocationConfiguration(configuration);

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        sensorManager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_UI);


    }
    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A null fix, or one that arrives while mapView is null, is ignored.
            if (bdLocation == null || mapView == null) {
                return;
            }
            myLat =bdLocation.getLatitude();
            myLng = bdLocation.getLongitude();
            accuracy = bdLocation.getRadius();

            locationData = new MyLocationData.Builder()
                    .accuracy(accuracy)
                    .direction(direction)
                    .latitude(myLat)
                    .longitude(myLng)
                    .build();

            baiduMap.setMyLocationData(locationData);

            // Re-checks the 100 m arrival distance on every fix once the order point is known.
            if(orderLatLng !=null){
                LatLng myLatLng = new LatLng(myLat, myLng);
                double juli = DistanceUtil.getDistance(myLatLng, orderLatLng);
                if (juli < 100) {
                    haveReachedBtn.setVisibility(View.VISIBLE);
                } else {
                    haveReachedBtn.setVisibility(View.GONE);
                }
            }


            // Only GPS, network or offline fixes count. The first of them loads the order, whose
            // route starts from this fix, and then centres the map at zoom 18.
            if ((bdLocation.getLocType() == BDLocation.TypeGpsLocation
                    || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation
                    ||bdLocation.getLocType() == BDLocation.TypeOffLineLocation)
                    && firstLocate) {

                orderInfoPresenter.loadOrderInfos(orderNo);
                firstLocate = false;

                LatLng latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(latLng).zoom(18.0f);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }
    };
    /**
     * Shows the loading dialog, which orderInfoCallback dismisses, and wires both presenters to
     * their callbacks; the order itself is requested later, from the first location fix.
     */
    @Override
    public void initPresenter() {
        loadingDialog.show();
        orderInfoPresenter = new OrderInfosPresenter(context);
        orderInfoPresenter.setCallback(orderInfoCallback);
        arrivalPresenter = new ConfirmArrivalPresenter(context);
        arrivalPresenter.setCallback(arrivalCallback);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // The map view is paused and resumed along with the activity.
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // For the orientation sensor, values[0] is the azimuth in degrees.
        double value = event.values[0];
        // Redraws only when the reading moves more than 1 degree from the last drawn one. 10.0 then
        // 10.8 then 11.6 redraws at 11.6. A jump from 359 to 0 counts as 359 and redraws.
        if (Math.abs(value - lastAzimuth) > 1) {
            direction = (float) value;
            locationData = new MyLocationData.Builder()
                    .accuracy(accuracy)
                    .direction(direction)
                    .latitude(myLat)
                    .longitude(myLng)
                    .build();
            baiduMap.setMyLocationData(locationData);
            lastAzimuth = value;
        }
    }
}
