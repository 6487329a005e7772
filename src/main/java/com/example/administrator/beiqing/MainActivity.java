/*
 * Drives the main map screen of a bike-sharing app: it shows bikes on an AMap map, draws a walking
 * route to a tapped bike, reserves a bike with a countdown, scans a code to unlock, and tracks the
 * ride from push broadcasts until it ends. Startup runs onCreate, then initCreate, then
 * testingPower, and testingPower calls init once permissions allow. The base class later calls
 * misMac, which loads the drawer header and user data. Marker taps store tappedMarker and route
 * through isZhuPay, which picks a panel layout from the account state. Reservation, cancel,
 * find-lamp and routing all read the shared fields tappedMarker, mapClickable, needPinMarker,
 * startPoint, endPoint, routeBounds and addressName. Server calls go through OkhttpManager
 * callbacks, and Gson parses each response into an entity bean.
 */
package com.example.administrator.beiqing;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.example.Entity.BikeEntity;
import com.example.Entity.LockCloseEntity;
import com.example.Entity.LockEntity;
import com.example.Entity.TimeEntity;
import com.example.Entity.TimeYUEntity;
import com.example.JiGuang.ExampleUtil;
import com.example.Util.DialogUtil;
import com.example.Util.ImageLoaderManager;
import com.example.Util.IntentUtil;
import com.example.Util.JsonUtils;
import com.example.Util.MapUtil;
import com.example.Util.MyApplication;
import com.example.Util.OkhttpManager;
import com.example.Util.PhotoUtils;
import com.example.Util.PictureUtils;
import com.example.Util.SocketUtil;
import com.example.Util.TimeUtil;
import com.example.Util.ToastUtil;
import com.example.administrator.beiqing.Activity.BikeProblemActivity;
import com.example.administrator.beiqing.Activity.CreditActivity;
import com.example.administrator.beiqing.Activity.FareRechargeActivity;
import com.example.administrator.beiqing.Activity.FriendsActivity;
import com.example.administrator.beiqing.Activity.LoginActivity;
import com.example.administrator.beiqing.Activity.MyMessageActivity;
import com.example.administrator.beiqing.Activity.MyTripActivity;
import com.example.administrator.beiqing.Activity.MyWalletActivity;
import com.example.administrator.beiqing.Activity.NameCertificationActivity;
import com.example.administrator.beiqing.Activity.PersonInfoActivity;
import com.example.administrator.beiqing.Activity.RechargeActivity;
import com.example.administrator.beiqing.Activity.RideOverActivity;
import com.example.administrator.beiqing.Activity.SettingActivity;
import com.example.administrator.beiqing.Activity.UserGuideActivity;
import com.example.administrator.beiqing.Activity.WebViewActivity;
import com.example.administrator.beiqing.Model.HomeBean;
import com.example.administrator.beiqing.Model.WebViewBean;
import com.example.administrator.beiqing.View.AlertDialogFragment;
import com.example.administrator.beiqing.View.CustomProgerssDialog;
import com.example.administrator.beiqing.View.RouteTool;
import com.example.administrator.beiqing.View.SharedPreferencesUtils;
import com.example.administrator.beiqing.base.LocationActity;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

import zxing.activity.CaptureActivity;

/**
 * Extends LocationActity, which calls back into misMac and invokeCity. Implements
 * OnConfirmListener so the cancel-reservation dialog reports its answer through onConfirm with an
 * id.
 */
public class MainActivity extends LocationActity
        implements  AlertDialogFragment.OnConfirmListener,View.OnClickListener {



    private final String TAG = MainActivity.class.getSimpleName();
    @BindView(R.id.back_img)
    ImageView backImg;
    @BindView(R.id.Sweep)
    RelativeLayout Sweep;
    @BindView(R.id.Location)
    Button Location;
    @BindView(R.id.map)
    MapView map;
    @BindView(R.id.markerAddress)
    TextView markerAddress;
    @BindView(R.id.markerInter)
    LinearLayout markerInter;
    @BindView(R.id.addressLayout)
    LinearLayout addressLayout;
    @BindView(R.id.minute)
    TextView minute;
    @BindView(R.id.meter)
    TextView meter;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.zhuCeAndYuyue)
    Button zhuCeAndYuyue;
    @BindView(R.id.freely_but)
    Button freelyBut;
    @BindView(R.id.call_linear)
    LinearLayout callLinear;
    @BindView(R.id.beingRice)
    TextView beingRice;
    @BindView(R.id.beingBean)
    TextView beingBean;
    @BindView(R.id.beingTime)
    TextView beingTime;
    @BindView(R.id.beingMoney)
    TextView beingMoney;
    @BindView(R.id.beingBike_No)
    TextView beingBikeNo;
    @BindView(R.id.beingLayout)
    LinearLayout beingLayout;
    @BindView(R.id.data_linear)
    LinearLayout dataLinear;
    @BindView(R.id.dialog)
    ImageView dialog;

    /**
     * Looked up again in onCreate from the same view id as the bound field map. Every map
     * lifecycle call and the getMap call in init go through this reference.
     */
    MapView mapView;
    /**
     * Stays null until init runs. init uses that null check to create the map controller, MapUtil
     * and the listeners only once.
     */
    AMap aMap;


    private Intent mPhone;
    /**
     * The marker the current walk route leads to. After a route is found, onWalkRouteSearched
     * reverse-geocodes this marker's position.
     */
    private Marker clickMarker;
    /**
     * The last marker the user tapped. tappedBike reads this marker's attached object as the bike,
     * so the reservation, cancel and find-lamp requests all target this marker's bike.
     */
    private Marker tappedMarker;
    /**
     * walkRoute shows this dialog before the async route query. onWalkRouteSearched dismisses it
     * first, before checking the error code, so it closes whatever the outcome.
     */
    private CustomProgerssDialog routeDialog;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;


    //自定义RouteOverly
    RouteTool walkRouteOverlay;
    private WalkRouteResult mWalkRouteResult;
    /**
     * Request code for the scan screen. onActivityResult only handles results that carry this
     * code.
     */
    private final int SCANNIN_GREQUEST_CODE = 200;

    JsonUtils jsonUtils = new JsonUtils();//判断用户当前状态
    /**
     * Gates onMapClick. It is false while a bike is reserved, unlocked or ridden, so a tap on the
     * map does not collapse the panel or clear the route. A marker tap or the end of a ride sets
     * it back to true.
     */
    private Boolean mapClickable = true;
    private boolean isNeedCheck = true;

    private SensorManager mSensorManager;
    @BindView(R.id.qidata)
    LinearLayout qidata;
    @BindView(R.id.tiemdata)
    TextView tiemdata;
    @BindView(R.id.yuqnasd)
    TextView yuqnasd;
    @BindView(R.id.my_money)
    TextView myMoney;
    @BindView(R.id.findLamp)
    TextView findLamp;
    @BindView(R.id.guanyu)
    TextView guanyu;


    // 定义结果变量
    private Boolean needPinMarker = true;
    private final int ROUTE_TYPE_WALK = 3;
    private TextView mLogin;

    /**
     * Created on the first cancel tap and reused after that. It is shown with tag "4", and
     * onConfirm only acts when mid is 4.
     */
    private AlertDialogFragment cancelDialogFragment;
    /**
     * Created anew for each reservation in the freely_but branch. onConfirm calls closeThend on
     * the instance from the latest reservation.
     */
    TimeUtil timeUtil;
    @BindView(R.id.callla_but)
    Button calllaBut;

    private SocketUtil socketThread;
    private MessageReceiver mMessageReceiver;
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /**
     * Static flag, set true in onResume and false in onPause, so other classes can read whether
     * this screen is in the foreground.
     */
    public static boolean isForeground = false;
    MapUtil mapUtil;


    private ImageView photo_login;
    /**
     * Deposit from the last HomePage response. It starts as "0" until the callback in initData
     * replaces it. The Sweep click passes this field to jsonUtils.Register, while the other
     * account checks read the stored "deposit" preference instead.
     */
    private  String mDeposit="0";
    /**
     * Filled in initCreate from the stored key shou. When it equals 手动开锁, the ride panels show at
     * startup.
     */
    private String shou="首页";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects window features requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.drawer_activiyt);
        ButterKnife.bind(this);
        mapView = (MapView) findViewById(R.id.map);
        // MapView needs every Activity lifecycle call forwarded. This activity also forwards
        // onResume, onPause, onSaveInstanceState and onDestroy.
        mapView.onCreate(savedInstanceState);// 此方法必须调用

        initCreate();
    }

    /**
     * With no network it only shows a toast and the settings dialog. The receiver, drawer,
     * permission check and map init are then all skipped until the activity is created again.
     */
    private void initCreate() {

        mPhone = getIntent();//通讯的intent消息
        routeDialog = new CustomProgerssDialog(this, "路线规划中......", R.drawable.frame);
        markerInter.setVisibility(View.GONE);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏

        /* * * * * *初始化获取网络判断用户登陆状态 * * * * * */
        if (!IntentUtil.isConnect(this)) {
            ToastUtil.show(this, "网络无法访问，请检查网络连接！！");
            setNetwork();
        } else {
            // Registered only on this path, which is why onDestroy checks mMessageReceiver for
            // null before unregistering.
            registerMessageReceiver();
            bindData();
            initDrawer();
            /* * * * * *获取方向传感器 * * * * * */
            mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            // init reads this: non-null means the map centers on a searched place from the City
            // and name extras; null means the default setup.
            ident = getIntent().getStringExtra("Search");
            // Either calls init at once or defers it until onRequestPermissionsResult. Any code
            // that uses aMap or mapUtil depends on init having run.
            testingPower();
            setResult(101,null);
            // The stored flag is read and then overwritten with 首页 right away. So the
            // manual-unlock layout returns only on the first creation after another screen writes
            // 手动开锁.
            shou = SharedPreferencesUtils.getString(this,"shou","");
            SharedPreferencesUtils.saveString(this,"shou","首页");
            if(shou.equals("手动开锁")){
                mapClickable = false;
                markerInter.setVisibility(View.VISIBLE);
                beingLayout.setVisibility(View.VISIBLE);
            }else {
                markerInter.setVisibility(View.GONE);
                beingLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void isMac() {
        super.isMac();
    }


    /* * 校验通过后初始化界面 * */
    @Override
    protected void misMac(Boolean result) {
        super.misMac(result);
        if (result) {
            initView();
        }
    }

    /**
     * Statuses "1" and "4" show the masked phone number and the default avatar. Statuses "3" and
     * "5" leave the header to initData. Any other status loads nothing. It relies on initDrawer
     * having assigned mLogin and photo_login.
     */
    private void initView() {
        if (SharedPreferencesUtils.getString(this,"user_status","").equals("1")) {//登陆了
            mLogin.setText(phoneNumber(SharedPreferencesUtils.getString(this,"phone","")));
            photo_login.setBackgroundResource(R.drawable.avatar_default_login);
            initData();
            initDataUrl();
        } else if (SharedPreferencesUtils.getString(this,"user_status","").equals("3") || SharedPreferencesUtils.getString(this,"user_status","").equals("5")) {
            initData();
            initDataUrl();
        } else if (SharedPreferencesUtils.getString(this,"user_status","").equals("4")) {
            mLogin.setText(phoneNumber(SharedPreferencesUtils.getString(this,"phone","")));
            photo_login.setBackgroundResource(R.drawable.avatar_default_login);
            initData();
            initDataUrl();
        }
    }

    /**
     * Posts memberID to the HomePage action. A parsed response stores the deposit and avatar url,
     * fills in the name and balance, and loads the rounded avatar. It then clears the image
     * loader's memory and disk caches so a later load fetches the avatar again. A null result only
     * shows a toast. onResume calls this again each time the screen returns.
     */
    private void initData() {
        HashMap<String,String> map = new HashMap<>();
        map.put("memberID", SharedPreferencesUtils.getMemberID(this, "memberID", ""));
        OkhttpManager.getInstance().sendComplexForm("http://www.rideshare.example/HomePage.action", map, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                if(result ==null){
                    Toast.makeText(MainActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
                }else {
                    HomeBean bean = new Gson().fromJson(result,HomeBean.class);
                    if(bean !=null && bean.getData() !=null){
                        mDeposit = bean.getData().getDeposit();
                        mLogin.setText( bean.getData().getName());
                        myMoney.setText(bean.getData().getMoney());
                        url = bean.getData().getUrl();
                        ImageLoaderManager.loadRoundedUrlImage(PictureUtils.getImageUrl(bean.getData().getUrl()), photo_login);
                        ImageLoader.getInstance().clearMemoryCache();
                        ImageLoader.getInstance().clearDiskCache();
                    }
                }
            }
        });
    }
    private final static int FAIL_STATUS = 0;
    private final static int SUCCESS_STATUS = 1;
    private String url;

    /**
     * Created as a field on the main thread, so its messages run there. The what codes FAIL_STATUS
     * and SUCCESS_STATUS choose between a failure toast and setting the bitmap in msg.obj on
     * photo_login.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FAIL_STATUS:
                    ToastUtil.show(MainActivity.this,"头像下载失败");
                    break;
                case SUCCESS_STATUS:
                    Bitmap bitmap = (Bitmap) msg.obj;
                    photo_login.setImageBitmap(bitmap);
                    break;
            }
        }
    };
    private void loadPhoto(String url) {
        OkhttpManager.getInstance().loadImage(url, new OkhttpManager.Func3() {

            @Override
            public void onFailure(IOException e) {
                Toast.makeText(MainActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Response response) {
                if(response !=null && response.isSuccessful()){
                    try {
                        byte[] data = response.body().bytes();
                        Bitmap bitmap = BitmapFactory.decodeByteArray(data,0,data.length);
                        bitmap =  new PictureUtils().transform(bitmap);
                        bitmap = PhotoUtils.toRoundBitmap(bitmap);
                        Message message = handler.obtainMessage();
                        message.what = SUCCESS_STATUS;
                        message.obj = bitmap;
                        handler.sendMessage(message);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else {
                    ToastUtil.show(MainActivity.this,"网络异常");
                }
            }
        });
    }

    /**
     * Masks indices 3 to 6 with '*'. For example, 13812345678 becomes 138****5678, and 1234567
     * becomes 123****. Input that is empty or has six characters or fewer returns null rather than
     * the original string.
     */
    private String phoneNumber(String phone){
        String s = null;
        if (!TextUtils.isEmpty(phone)&&phone.length()>6){
            StringBuilder sb = new StringBuilder();
            for (int i =0;i<phone.length();i++){
                char c = phone.charAt(i);
                if (i>=3 && i<=6){
                    sb.append('*');
                }else {
                    sb.append(c);
                }
            }
            s = sb.toString();
        }
        return s;

    }
    /**
     * The toggle links the toolbar's navigation icon to the drawer, and syncState sets its initial
     * state. mLogin and photo_login are found in header view 0 here, and initView and initData
     * write to them later.
     */
    private void initDrawer() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Alpha 0 makes the drawer's scrim fully transparent, so the map behind an open drawer is
        // not dimmed.
        drawer.setScrimColor(Color.argb(0, 0, 0, 0));

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.app_name, R.string.Zxing);

        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        View headView = navigationView.getHeaderView(0);
        photo_login = (ImageView) headView.findViewById(R.id.photo_login);
        mLogin = (TextView) headView.findViewById(R.id.login);
        photo_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Statuses 1, 3, 4 and 5 count as logged in and open the profile screen. Every
                // other value, including an empty preference, opens login.
                if (SharedPreferencesUtils.getString(MainActivity.this,"user_status","").equals("1") || SharedPreferencesUtils.getString(MainActivity.this,"user_status","").equals("3")|| SharedPreferencesUtils.getString(MainActivity.this,"user_status","").equals("4") || SharedPreferencesUtils.getString(MainActivity.this,"user_status","").equals("5")) {
                    Intent intent_photo_login = new Intent(MainActivity.this, PersonInfoActivity.class);
                    startActivity(intent_photo_login);
                } else {
                    Intent intent_photo_login = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent_photo_login);
                }
            }
        });

        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For the logged-in statuses the click does nothing. Only the other statuses open
                // login.
                if (SharedPreferencesUtils.getString(MainActivity.this,"user_status","").equals("1") || SharedPreferencesUtils.getString(MainActivity.this,"user_status","").equals("3")|| SharedPreferencesUtils.getString(MainActivity.this,"user_status","").equals("4") || SharedPreferencesUtils.getString(MainActivity.this,"user_status","").equals("5")) {
                } else {
                    Intent intent_login = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent_login);
                }
            }
        });

    }

    /**
     * 重写返回方法
     */
    @Override
    public void onBackPressed() {
        // When the drawer is open, Back only closes it and stays on this screen.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override //扫码返回结果
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful scan first hides the reservation and info panels. The scanned text must
        // contain '='. For example, abc=1001 gives bike number 1001, and with two '=' signs only
        // the part between them is used. Text without '=' throws inside the try, which shows the
        // no-such-bike toast. Before any location fix, LatLng(0,0) and an empty address are sent
        // instead.
        if (requestCode == SCANNIN_GREQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                zhuCeAndYuyue.setVisibility(View.GONE);
                addressLayout.setVisibility(View.GONE);
                qidata.setVisibility(View.GONE);
                freelyBut.setVisibility(View.GONE);
                dataLinear.setVisibility(View.GONE);
                callLinear.setVisibility(View.GONE);
                //    显示扫描到的内容
                String result = data.getExtras().getString("result");
                Log.e("ressdf", result);
                try {
                    String bikeNo = result.split("=")[1];
                    unlockDialog = new Unlocking_Dialog(this);
                    unlockDialog.SaoLocking(bikeNo, markerInter,beingLayout,
                            mapUtil.locationLatLng == null ? new LatLng(0, 0) : mapUtil.locationLatLng, locationAddress == null ? "" : locationAddress);
                    unlockDialog.setCanceledOnTouchOutside(false);
                    unlockDialog.show();
                    // Starts the single four-second check of the unlock answer that unlockDialog
                    // collected.
                    checkUnlockResult();
                }catch (Exception e1){
                    ToastUtil.show(this,"没有此车，请换二维码再扫...");
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        int IntTest = savedInstanceState.getInt("IntTest");
        String StrTest = savedInstanceState.getString("StrTest");
        Log.e(TAG, "onRestoreInstanceState+IntTest=" + IntTest + "+StrTest=" + StrTest);
    }

    /**
     * 初始化AMap对象
     */
    private void init(String ident) {
        if (aMap == null) {
            aMap = mapView.getMap();
            mapUtil = new MapUtil(aMap, mapView, MyApplication.getContext());
            aMap.setOnMarkerClickListener(markerClickListener);// 注册监听函数
            aMap.setOnMapClickListener(mapClickListener);
            if (ident != null) {
                String City = getIntent().getStringExtra("City");
                String Name = getIntent().getStringExtra("name");
                mapUtil.setPoiMap(City, Name,dialog);
            } else {
                mapUtil.setUpMap(dialog);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        isForeground = true;
        // Refreshes the user data and the about-us url each time the screen returns, so changes
        // made on other screens, such as a recharge, show up.
        initData();
        initDataUrl();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        isForeground = false;
        // Stops and releases the location client whenever the screen leaves the foreground.
        this.deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        if (mMessageReceiver != null) {
            unregisterReceiver(mMessageReceiver);
        }
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
    }

    /**
     * Clears the location listener, stops the client and destroys it. Afterwards mlocationClient
     * is null, so a second call, as from onDestroy, does no more.
     */
    public void deactivate() {
        mListener = null;

        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    @OnClick({R.id.Location, R.id.zhuCeAndYuyue, R.id.Sweep, R.id.back_img, R.id.callla_but, R.id.dialog, R.id.findLamp, R.id.guanyu, R.id.freely_but})
    public void onClick(View view) {
        switch (view.getId()) {
            /* * * * * *弹出底部操作对话框 * * * * * */
            case R.id.Location:
                // Builds a bottom sheet each time. Its two entries call back into this method:
                // choosePhoto opens fare recharge and takePhoto opens the bike-problem screen.
                // lp.y lifts the sheet 20 pixels above the bottom edge.
                Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
                //填充对话框的布局
                View inflate = LayoutInflater.from(this).inflate(R.layout.appear_activity, null);
                //初始化控件
                TextView choosePhoto = (TextView) inflate.findViewById(R.id.choosePhoto);
                TextView takePhoto = (TextView) inflate.findViewById(R.id.takePhoto);
                choosePhoto.setOnClickListener(this);
                takePhoto.setOnClickListener(this);
                //将布局设置给Dialog
                dialog.setContentView(inflate);
                //获取Dialog所在的窗体
                Window dialogWindow = dialog.getWindow();
                //设置Dialog从窗体底部弹出
                dialogWindow.setGravity(Gravity.BOTTOM);
                //获得窗体的属性
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.y = 20;//设置Dialog距离底部的距离
                //将属性设置给窗体
                dialogWindow.setAttributes(lp);
                dialog.show();//显示对话框
                break;
            case R.id.Sweep://点击扫一扫按钮
                // Register turns user_status and mDeposit into a state label, and each label
                // routes to login, recharge, certification or a review toast. Only 免费预约 may open
                // the scanner, and only when the balance is above zero. Double.valueOf needs
                // myMoney to hold a number, as initData sets it. A label with no branch does
                // nothing.
                String jiegou = jsonUtils.Register(
                        SharedPreferencesUtils.getString(this,"user_status",""), mDeposit);
                if (jiegou.equals("未登录")) {
                    Intent intent_login = new Intent(this, LoginActivity.class);
                    startActivity(intent_login);
                } else if (jiegou.equals("登录成功但是未交押金")) {
                    Intent intent_login = new Intent(this, RechargeActivity.class);
                    startActivity(intent_login);
                } else if (jiegou.equals("实名认证没有交押金")) {
                    Intent intent_login = new Intent(this, RechargeActivity.class);
                    startActivity(intent_login);
                } else if (jiegou.equals("登录成功交过押金但是没有实名认证")) {
                    Intent intent_login = new Intent(this, NameCertificationActivity.class);
                    startActivity(intent_login);
                } else if (jiegou.equals("外籍认证正在审核")) {
                    ToastUtil.show(this,"你的个人信息正在审核请耐心等待！");
                } else if (jiegou.equals("免费预约")) {
                  if(Double.valueOf(myMoney.getText().toString())>0){
                      startActivityForResult(new Intent(this, CaptureActivity.class), SCANNIN_GREQUEST_CODE);
                  }else {
                      ToastUtil.show(this,"车费没钱，快去充值吧...");
                      Intent intent_login = new Intent(this, FareRechargeActivity.class);
                      startActivity(intent_login);
                  }
                }
                break;
            case R.id.dialog://回到当前位置
                /**骑车的状态下去找车调点击事件*/
                if(SharedPreferencesUtils.getString(this,"user_status","").equals("3") && !mapClickable ){
                    aMap.animateCamera(routeBounds != null ? CameraUpdateFactory.newLatLngBounds(routeBounds, 300)
                            : CameraUpdateFactory.newLatLngZoom(mapUtil.locationLatLng, 17));
                    return;
                }
                if (!IntentUtil.isConnect(this)) {
                    ToastUtil.show(this, "网络无法访问，请检查网络连接！！");
                }else {

                    // Otherwise it resets to browsing: collapses the panel, clears the map,
                    // re-adds the location markers and zooms to level 17. It also installs a
                    // camera listener that moves the pin, starting a new thread for moveMarker
                    // each time the camera stops.
                    DialogUtil.getInstance(this).collapse(this, markerInter);
                    mapUtil.map.clear();
                    mapUtil.addMarker(mapUtil.locationLatLng);// 添加定位图标
                    mapUtil.addMarker(mapUtil.locationLatLng, "ff");
                    mapUtil.map.animateCamera(CameraUpdateFactory.newLatLngZoom(mapUtil.locationLatLng, 17));

                    aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                        @Override
                        public void onCameraChange(CameraPosition cameraPosition) {
                            mapUtil.moveChange(cameraPosition);
                        }
                        @Override
                        public void onCameraChangeFinish(final CameraPosition position) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    mapUtil.moveMarker(position);

                                }
                            }).start();
                        }
                    });
                }
                break;
            case R.id.zhuCeAndYuyue://没有注册和 预约逻辑
                // Reads the stored "deposit" preference, not mDeposit. Only the not-logged-in and
                // no-deposit labels lead anywhere.
                String gou = jsonUtils.Register(
                        SharedPreferencesUtils.getString(this,"user_status",""),
                        SharedPreferencesUtils.getString(this,"deposit",""));
                if (gou.equals("未登录")) {
                    Intent intent_login = new Intent(this, LoginActivity.class);
                    startActivity(intent_login);
                } else if (gou.equals("登录成功但是未交押金")) {
                    Intent intent = new Intent(this, RechargeActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.freely_but: //预约方式
                // Locks map taps and clears the other bike markers. It then redraws the route to
                // the tapped bike and starts the reservation with the first two characters of the
                // geocoded address.
                mapClickable = false;
                aMap.clear();
                mapUtil.addMarker(mapUtil.locationLatLng);
                routeToMarker(tappedMarker);
                timeUtil = new TimeUtil(this, markerInter, addressName == null ? "" : addressName.substring(0, 2), mapUtil);
                reserveBike(timeUtil);
                break;
            case R.id.findLamp:
                HashMap<String,String> map = new HashMap<>();
                // With no tapped marker, tappedBike gives an empty bean, so its default deviceid
                // is sent. Any non-null response counts as started.
                map.put("deviceid",tappedBike().getDeviceid());
                OkhttpManager.getInstance().sendComplexForm("http://www.rideshare.example/findBeep.action", map, new OkhttpManager.Func1() {
                    @Override
                    public void onResponse(String result) {
                        if(result !=null){
                            ToastUtil.show(MainActivity.this,"启动");
                        }else {
                            ToastUtil.show(MainActivity.this,"启动异常...");
                        }
                    }
                });

                break;
            case R.id.callla_but://取消预约
                if (cancelDialogFragment == null) {
                    cancelDialogFragment = new AlertDialogFragment();
                    cancelDialogFragment.setOnConfirmMapListener(this, calllaBut);
                    cancelDialogFragment.setData("提示", "确认取消预约？");
                }
                cancelDialogFragment.show(getFragmentManager(), "4");
                break;
            /* * * * * *左边侧拉栏点击事件 * * * * * */
            case R.id.my_trip://我的行程
                Intent intent_my_trip = new Intent(this, MyTripActivity.class);
                startActivity(intent_my_trip);
                break;
            case R.id.my_wallet://我的钱包
                Intent intent_my_wallet = new Intent(this, MyWalletActivity.class);
                // The wallet screen always receives user_status "3", whatever the stored status
                // is.
                intent_my_wallet.putExtra("user_status","3");
                startActivity(intent_my_wallet);
                break;
            case R.id.Mesage:
                Intent intent_Mesage = new Intent(this, MyMessageActivity.class);
                startActivity(intent_Mesage);
                break;
            case R.id.seek:
                Intent intent_seek = new Intent(this, SearchAtivity.class);
                startActivity(intent_seek);
                break;
            case R.id.takePhoto:
                Intent intent_takePhoto = new Intent(this, BikeProblemActivity.class);
                startActivity(intent_takePhoto);
                break;
            case R.id.choosePhoto:
                Intent intent_pay_money = new Intent(this, FareRechargeActivity.class);
                startActivity(intent_pay_money);
                break;
            case R.id.my_credit://我的信用
                Intent intent_my_credit = new Intent(this, CreditActivity.class);
                startActivity(intent_my_credit);
                break;
            case R.id.my_friend://分享给朋友
                Intent intent_my_friend = new Intent(this, FriendsActivity.class);
                startActivity(intent_my_friend);
                break;
            case R.id.user_guide://使用指南
                Intent intent_user_guide = new Intent(this, UserGuideActivity.class);
                startActivity(intent_user_guide);
                break;
            case R.id.setting://设置
                Intent intent_setting = new Intent(this, SettingActivity.class);
                startActivity(intent_setting);
                break;
            case R.id.guanyu://关于我们
            startWebview(aboutUsUrl,"关于我们");
                break;
            default:
                break;
        }
    }

    private void startWebview(String url, String title) {
        // aboutUsUrl stays null until the initDataUrl response arrives, so an early tap does
        // nothing.
        if (url == null) {//地址还没有取到
            return;
        }
        // The url travels as the intent data and the title under KEY_TITLE. setClass sends the
        // intent to WebViewActivity instead of resolving ACTION_VIEW to another app.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setClass(this, WebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_TITLE, title);
        startActivity(intent);
    }

    private String aboutUsUrl;
    /**
     * Requests the page for the key connect_us and keeps only its url. On a null or unparsable
     * response aboutUsUrl keeps its old value.
     */
    private void initDataUrl() {
        HashMap<String,String> map = new HashMap<>();
        map.put("str","connect_us");
        OkhttpManager.getInstance().sendComplexForm("http://www.rideshare.example/findH5.action", map, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                if(result !=null){
                    WebViewBean bean = new Gson().fromJson(result,WebViewBean.class);
                    if(bean !=null && bean.getData() !=null){
                        aboutUsUrl = bean.getData().getUrl();
                    }
                }
            }
        });
    }

    /**
     * Switches to the countdown layout before the request returns. It then asks the server to hold
     * tappedBike for 200 seconds. The same 200 is used below to compute the time left, so both
     * must change together.
     */
    private void reserveBike(final TimeUtil timeUtil) {
        zhuCeAndYuyue.setVisibility(View.GONE);
        freelyBut.setVisibility(View.GONE);
        qidata.setVisibility(View.GONE);
        dataLinear.setVisibility(View.VISIBLE);
        callLinear.setVisibility(View.VISIBLE);
        HashMap<String,String> map = new HashMap<>();
        map.put("memberID",SharedPreferencesUtils.getMemberID(this,"memberID",""));
        map.put("bikeNo",tappedBike().getBikeNo());
        map.put("second",String.valueOf(200));
        OkhttpManager.getInstance().sendComplexForm("http://www.rideshare.example/Appointment.action", map, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                if(result !=null){
                    TimeEntity timeEntity=new Gson().fromJson(result,TimeEntity.class);
                    if (timeEntity.getData().getStatus().equals("Y")) {
                        Long serverTime = Long.valueOf(timeEntity.getData().getNewtime().toString());
                        Long reserveTime = Long.valueOf(timeEntity.getData().getTime());
                        // Seconds left equal the hold length minus the time since booking. For
                        // example, time 1000 and newtime 1050 give 200 - 50 = 150, which secToTime
                        // then formats.
                        int remaining= 200 - (int) (serverTime - reserveTime);
                        timeUtil.startTime(tiemdata, TimeUtil.secToTime(remaining));
                    } else {
                        ToastUtil.show(MainActivity.this,"倒计时完毕");
                    }
                }else {
                    ToastUtil.show(MainActivity.this,"网络异常!!");
                }
            }
        });
    }

    /**
     * Time of the last Back press that showed the exit toast, in milliseconds. It starts at 0, so
     * the first press always shows the toast.
     */
    long firstTime = 0;
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // 如果两次按键时间间隔大于1000毫秒，则不退出
            long secondTime = System.currentTimeMillis();
            // A gap over 1000 ms shows the toast and restarts the window. For example, presses at
            // 5000 and 6200 only toast again, while presses at 5000 and 5600 exit. Exiting also
            // broadcasts the exit action, finishes the activity and ends the process.
            if (secondTime - firstTime > 1000) {
                Toast.makeText(this, "再按一次退出程序...", Toast.LENGTH_SHORT).show();
                firstTime = secondTime;// 更新firstTime
                return true;
            } else { // 两次按键间隔不大于1000毫秒时，退出应用
                onBackPressed();
                Intent intent = new Intent();
                intent.setAction("GlobalVarable.EXIT_ACTION");
                sendBroadcast(intent);
                super.finish();
                System.exit(0);
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * marker点击监听
     */
    AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // Stores the marker before isZhuPay runs, since routeToMarker and the later requests
            // read it through tappedBike.
            tappedMarker = marker;
            SharedPreferencesUtils.getMemberID(MainActivity.this,"user_status","");
            mapClickable = true;
            isZhuPay(marker);
            // Returning false keeps AMap's own marker-click handling as well as this code.
            return false;
        }
    };

    // 点击的单车, 没有点击时为空
    private BikeEntity.DataBean.BikeBean tappedBike() {
        // Returns a fresh empty bean only when no marker was tapped. A tapped marker whose object
        // is null gives null, and any other object type fails the cast.
        return tappedMarker == null ? new BikeEntity.DataBean.BikeBean() : (BikeEntity.DataBean.BikeBean) tappedMarker.getObject();
    }

    /**
     * Adds the pin at MarkerData only once, until clickMap sets needPinMarker back to true. It
     * hides the location marker and installs a no-op camera listener, so framing the route does
     * not drag the pin. The route runs from MarkerData to the tapped marker.
     */
    private void routeToMarker(Marker marker) {
        if (needPinMarker) {
            needPinMarker = false;
            mapUtil.addPinMarker(new LatLng(mapUtil.MarkerData.latitude, mapUtil.MarkerData.longitude));
        }
        clickMarker = marker;
        mapUtil.locationMarker.setVisible(false);
        // 注册监听函数
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
            }
        });
        // marker计算逻辑
        LatLng markerLatLng = marker.getPosition();// 点击到了地图的那个点把那个点赋值给walket路线
        endPoint = new LatLonPoint(markerLatLng.latitude, markerLatLng.longitude);
        startPoint = new LatLonPoint(mapUtil.MarkerData.latitude, mapUtil.MarkerData.longitude);

        walkRoute(startPoint,endPoint);
    }

    /**
     * 点击marker路线走的方法
     *
     * @param mStartPoint            开始点
     * @param mEndPoint              结束点
     */
    private void walkRoute(LatLonPoint mStartPoint, LatLonPoint mEndPoint) {
        if (mStartPoint == null || mEndPoint == null) {
            return;
        }
        routeDialog.show();
        RouteSearch routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(routeSearchListener);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                mStartPoint, mEndPoint);

        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(
                fromAndTo, 0);
        routeSearch.calculateWalkRouteAsyn(query);// 开始算路

        if(walkRouteOverlay !=null){
            walkRouteOverlay.removeFromMap();
        }
    }

    /**
     * 路线规划结果的回调函数 路线规划结果回调
     */
    RouteSearch.OnRouteSearchListener routeSearchListener  =new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
            }

            /**
             * 步行 返回结果
             * @param result
             *                  结果类
             * @param errorCode
             *                  返回码，1000为成功
             */
            @Override
            public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
                // Only the first path is drawn. routeBounds, built from the stored start and end
                // points, is kept for the locate button during a ride. Duration is in seconds and
                // becomes friendly text, and the distance is shown as a raw number.
                routeDialog.dismiss();
                if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (result != null && result.getPaths() != null) {
                        if (result.getPaths().size() > 0) {
                            mWalkRouteResult = result;
                            final WalkPath walkPath = mWalkRouteResult.getPaths().get(0);
                            LatLng start = new LatLng(startPoint.getLatitude(), startPoint.getLongitude());
                            LatLng end = new LatLng(endPoint.getLatitude(), endPoint.getLongitude());
                            walkRouteOverlay = new RouteTool(
                                    MainActivity.this, aMap, walkPath,
                                    mWalkRouteResult.getStartPos(),
                                    mWalkRouteResult.getTargetPos());
                            walkRouteOverlay.zoomToSpan();
                            walkRouteOverlay.addToMap();
                            walkRouteOverlay.setNodeIconVisibility(false);
                            routeBounds = new LatLngBounds.Builder().include(start).include(end).build();
                            // Animates the camera over 1000 ms to fit both ends with 300 px
                            // padding, replacing the camera move that zoomToSpan started.
                            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(routeBounds, 300,0,0), 1000, null);
                            // Starts the async reverse geocode of the tapped marker. The value
                            // getAddress returns is not used here; addressName is filled in later
                            // by geocodeSearchListener.
                            getAddress(new LatLonPoint(clickMarker.getPosition().latitude,clickMarker.getPosition().longitude));

                            walkTime =mapUtil.getFriendlyTime((int) walkPath.getDuration());
                            minute.setText(walkTime);
                            meter.setText(String.valueOf(walkPath.getDistance()));
                        } else {
                            ToastUtil.show(MainActivity.this, "对不起，没有搜索到相关数据！");
                        }
                    } else {
                        ToastUtil.show(MainActivity.this, "对不起，没有搜索到相关数据！");
                    }
                } else {
                    ToastUtil.showError(MainActivity.this, errorCode);
                }
            }
        };

    private String walkTime;
    private String locationAddress ;
    /**
     * Stays null until the first successful route, and the locate button falls back to the current
     * location until then.
     */
    private LatLngBounds routeBounds;
    LatLonPoint endPoint;
    LatLonPoint startPoint;

    /**
     * On success it stores the formatted address in addressName and puts it in the panel. Any
     * other code shows the library's error toast for that code.
     */
    GeocodeSearch.OnGeocodeSearchListener geocodeSearchListener =new GeocodeSearch.OnGeocodeSearchListener() {
        @Override
        public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
            if (rCode == AMapException.CODE_AMAP_SUCCESS){
                if (result != null && result.getRegeocodeAddress() != null
                        && result.getRegeocodeAddress().getFormatAddress() != null) {
                    addressName = result.getRegeocodeAddress().getFormatAddress();
                    markerAddress.setText(addressName);
                }else {
                    ToastUtil.show(MainActivity.this, "对不起，没有搜索到相关数据！");
                }
            }else {
                ToastUtil.showError(MainActivity.this,rCode);
            }
        }

        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

        }
    };


    /**
     * Stays null until the first reverse geocode succeeds. Reservation and cancel then pass its
     * first two characters, or an empty string while it is null.
     */
    private String addressName;
    /**
     * 逆地理编码：经纬度转为地址，结果在回调中写入addressName
     * （查询点的经纬度、查询范围、坐标类型）
     *
     * @return 当前已知的addressName
     */
    private String getAddress(LatLonPoint point) {
        // 逆地理编码查询条件：逆地理编码查询的地理坐标点、查询范围、坐标类型。
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(geocodeSearchListener);
        RegeocodeQuery query = new RegeocodeQuery(point, 200,
                GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);// 设置完成监听器后，调用getFromLocationAsyn(query)方法发起请求
        return addressName;
    }

    /**  点击地图
     * 收起marker信息栏，将地图画面重置到最初状态*/
    AMap.OnMapClickListener mapClickListener = new AMap.OnMapClickListener() {

        @Override
        public void onMapClick(LatLng latLng) {
            if(mapClickable){
                clickMap();
            }
        }
    };
    /**
     * Acts only while the info panel is visible. It resets needPinMarker so the next route adds a
     * fresh pin, and removes the pin and the route. It then shows the location marker, recenters
     * at MarkerData and restores the camera listener that moves the pin. pinMarker must already
     * exist from routeToMarker.
     */
    private void clickMap() {
        if (markerInter.getVisibility() == View.VISIBLE) {
            needPinMarker = true;// 还原标识
            mapUtil.pinMarker.setVisible(false);
            mapUtil.pinMarker.remove();
            if (walkRouteOverlay != null) {
                walkRouteOverlay.removeFromMap();
            }
            mapUtil.locationMarker.setVisible(true);
            mapUtil.map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mapUtil.MarkerData.latitude, mapUtil.MarkerData.longitude), 17));
            aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                    mapUtil.moveChange(cameraPosition);
                }
                @Override
                public void onCameraChangeFinish(final CameraPosition position) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            mapUtil.moveMarker(position);
                        }
                    }).start();
                }
            });
            DialogUtil.getInstance(this).collapse(this, markerInter);
        }
    }

//锁
    Unlocking_Dialog unlockDialog;
    @SuppressLint("HandlerLeak")
    private Handler unlockHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mapClickable = false;
                    ToastUtil.show(MainActivity.this, "开锁成功...");
                    aMap.clear();
                    aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                        @Override
                        public void onCameraChange(CameraPosition cameraPosition) {

                        }
                        @Override
                        public void onCameraChangeFinish(CameraPosition cameraPosition) {

                        }
                    });
                    break;
                case 1:
                    ToastUtil.show(MainActivity.this, "小红车正在使用中...");
                    break;
                case 2:
                    ToastUtil.show(MainActivity.this, "预约中...");
                    break;
                case 3:
                    ToastUtil.show(MainActivity.this, "休眠中...");
                    break;
                case 4:
                    ToastUtil.show(MainActivity.this, "开锁失败...");

                    break;

            }
        }
    };
    // 判断是否开锁成功
    private void checkUnlockResult() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(4000);
                    LockEntity lock = unlockDialog.lockReturnObject();
                    if (lock != null && lock.getData() != null) {
                        if (lock.getData().getStatus().equals("SUCCESS")) {
                            unlockHandler.sendEmptyMessage(0);
                        } else if (lock.getData().getStatus().equals("using")) {
                            unlockHandler.sendEmptyMessage(1);
                        } else if (lock.getData().getStatus().equals("appointment")) {
                            unlockHandler.sendEmptyMessage(2);
                        } else if (lock.getData().getStatus().equals("sleeping")) {
                            unlockHandler.sendEmptyMessage(3);
                        } else if (lock.getData().getStatus().equals("ERROR")) {
                            unlockHandler.sendEmptyMessage(4);
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Stores the latest address from the base class, which a scan result uses when it starts
     * unlocking.
     */
    @Override
    protected void invokeCity(String City, String Adderss) {
        locationAddress = Adderss;
        super.invokeCity(City, Adderss);
    }

    // 判断是否注册付宝款，机车预约状态
    private void isZhuPay(Marker marker) {
        String result = jsonUtils.Register(
                SharedPreferencesUtils.getString(this,"user_status",""),
                SharedPreferencesUtils.getString(this,"deposit","")
        );
        if (result.equals("未登录")) {
            routeToMarker(marker);
            DialogUtil.getInstance(MainActivity.this).showExpand(MainActivity.this, markerInter);
            zhuCeAndYuyue.setText("完成注册即可骑单车");
            addressLayout.setVisibility(View.VISIBLE);
            beingLayout.setVisibility(View.GONE);
            zhuCeAndYuyue.setVisibility(View.VISIBLE);
            qidata.setVisibility(View.VISIBLE);
            freelyBut.setVisibility(View.GONE);
            dataLinear.setVisibility(View.GONE);
            callLinear.setVisibility(View.GONE);
            addressLayout.setVisibility(View.VISIBLE);
        } else if (result.equals("登录成功交过押金但是没有实名认证")) {
            Intent intent = new Intent(this, NameCertificationActivity.class);
            intent.putExtra("user_status","2");
            startActivity(intent);
        } else if (result.equals("免费预约")) {
            routeToMarker(marker);
            addressLayout.setVisibility(View.VISIBLE);
            markerInter.setVisibility(View.VISIBLE);
            DialogUtil.getInstance(MainActivity.this).showExpand(MainActivity.this, markerInter);
            zhuCeAndYuyue.setVisibility(View.GONE);
            beingLayout.setVisibility(View.GONE);
            dataLinear.setVisibility(View.GONE);
            callLinear.setVisibility(View.GONE);
            qidata.setVisibility(View.VISIBLE);
            freelyBut.setVisibility(View.VISIBLE);
        } else if (result.equals("登录成功但是未交押金")) {
            routeToMarker(marker);
            DialogUtil.getInstance(MainActivity.this).showExpand(MainActivity.this, markerInter);
            zhuCeAndYuyue.setText("押金充值");
            addressLayout.setVisibility(View.VISIBLE);
            beingLayout.setVisibility(View.GONE);
            zhuCeAndYuyue.setVisibility(View.VISIBLE);
            qidata.setVisibility(View.VISIBLE);
            freelyBut.setVisibility(View.GONE);
            dataLinear.setVisibility(View.GONE);
            callLinear.setVisibility(View.GONE);
            addressLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onConfirm(boolean confirmed, int mid) {
        if (confirmed && mid == 4) {
            HashMap<String,String> map = new HashMap<>();
            map.put("memberID",SharedPreferencesUtils.getMemberID(this,"memberID",""));
            map.put("bikeNo",tappedBike().getBikeNo());
            OkhttpManager.getInstance().sendComplexForm("http://www.rideshare.example/CancelBooking.action", map, new OkhttpManager.Func1() {
                @Override
                public void onResponse(String result) {
                    if(result !=null){
                        TimeYUEntity timeEntity=new Gson().fromJson(result,TimeYUEntity.class);
                        if (timeEntity.getData().getStatus().equals("O") ){
                            if (walkRouteOverlay != null) {
                                walkRouteOverlay.removeFromMap();
                            }
                            DialogUtil.getInstance(MainActivity.this).collapse(MainActivity.this, markerInter);
                            timeUtil.closeThend(3);
                            addMap(addressName == null ? "" : addressName.substring(0, 2));
                        }
                    }else {
                        ToastUtil.show(MainActivity.this,"网络异常!!");
                    }
                }
            });
        }
    }

    @Override
    public void onCancel(boolean cancel, int mid) {
    }

    /**
     * sta is only logged. The map recenters at MarkerData at zoom 17, re-adds the marker and calls
     * rimSearch. It also restores the camera listener that moves the pin.
     */
    private void addMap(String sta) {
        Log.e(TAG,sta);
        mapUtil.map.animateCamera(CameraUpdateFactory.newLatLngZoom(mapUtil.MarkerData, 17));
        new LatLonPoint(mapUtil.MarkerData.latitude, mapUtil.MarkerData.longitude);
        mapUtil.addMarker(mapUtil.MarkerData, "ff");
        mapUtil.rimSearch();
        // 注册监听函数
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                mapUtil.moveChange(cameraPosition);
            }
            @Override
            public void onCameraChangeFinish(final CameraPosition position) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mapUtil.moveMarker(position);
                    }
                }).start();
            }
        });
    }

    /**
     *     处理JPush自定义消息
     */
    private  void  setCustomMsg(String  msg){
        final int distance = 250;
        final int daka = 40;
        if  (null  !=  msg){
            Log.e("msg",msg);
            LockCloseEntity closeEntity=new Gson().fromJson(msg,LockCloseEntity.class);
            if(closeEntity.getData().getCmd().equals("normal")){
                int minutes = Integer.valueOf(closeEntity.getData().getTime().trim());
                beingTime.setText(String.valueOf(minutes));
                beingRice.setText(String.valueOf(minutes*distance));
                beingBean.setText(String.valueOf(minutes*daka));
                beingBikeNo.setText(SharedPreferencesUtils.getString(this,"bikeNO",""));
                beingMoney.setText(closeEntity.getData().getMoney().trim());
            }else {
                mapClickable = true;
                Intent intent=new Intent(this,RideOverActivity.class);
                intent.putExtra("closeData",msg);
                startActivity(intent);
                finish();
            }
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        Log.e(TAG, "start onStart~~~");
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e(TAG, "start onRestart~~~");
    }
    @Override
    protected void onPostResume() {
        super.onPostResume();
        mapView.onResume();
    }



    //定义接收消息类
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            String message = intent.getStringExtra(KEY_MESSAGE);
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append(message);
                if (!ExampleUtil.isEmpty(extras)) {
                    showMsg.append("extras : " + extras + "\n");
                }
                setCustomMsg(showMsg.toString());
            }
        }
    }
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    //注册消息接受类
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    /**
     * 网络不可用时提示前往设置
     */
    private void setNetwork() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("网络提示信息");
        builder.setMessage("网络不可用，如果继续，请先设置网络！");
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent;
                if (Build.VERSION.SDK_INT > 10) {
                    intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                } else {
                    intent = new Intent();
                    ComponentName component = new ComponentName("com.android.settings",
                            "com.android.settings.WirelessSettings");
                    intent.setComponent(component);
                    intent.setAction(Intent.ACTION_VIEW);
                }
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create();
        builder.show();
    }



    /**
     * Android6.0之后需要动态申请权限
     */
    private String ident;
    /**
     * From API 23 it asks PermissionUtils for the permissions still denied. With none, it calls
     * init at once; otherwise it requests them with code 100, and onRequestPermissionsResult
     * continues. Below 23, init runs directly.
     */
    private void testingPower() {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            List<String> needRequestPermissonList = PhotoUtils.PermissionUtils.getInstance(this).getDeniedPermissions();
            if (null == needRequestPermissonList || needRequestPermissonList.size() <= 0) {
                // 所有的权限都授予了
                init(ident);
                return;
            }
            ActivityCompat.requestPermissions(this, needRequestPermissonList.toArray(
                    new String[needRequestPermissonList.size()]), 100);
        } else {
            init(ident);
        }
    }

    /**
     * 请求权限后回调的方法
     *
     * @param requestCode  是我们自己定义的权限请求码
     * @param permissions  是我们请求的权限名称数组
     * @param grantResults 是我们在弹出页面后是否允许权限的标识数组，数组的长度对应的是权限名称数组的长度，数组的数据0表示允许权限，-1表示我们点击了禁止权限
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // init runs whether or not the permissions were granted, so the map always gets set up. A
        // refusal also shows a toast and the tips dialog.
        if (requestCode == 100) {
            if (PhotoUtils.PermissionUtils.getInstance(this).verifyPermissions(grantResults)) {
                init(ident);
            } else {
                ToastUtil.show(this,"授权失败了!!!!");
                showTipsDialog();
                init(ident);
            }
        }
    }
    /**
     * 权限缺失提示Dialog
     */
    protected void showTipsDialog() {
        new android.app.AlertDialog.Builder(this)
                .setTitle("提示信息")
                .setMessage("当前应用缺少" + getDialogTipsPart()
                        + "权限，该功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心进行权限授权。")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startAppSettings();
                    }
                }).show();
    }

    /**
     * 启动应用授权
     */
    private void startAppSettings() {
        // The package: URI points the details screen at this app by its own package name.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * Returns the fixed text that showTipsDialog puts into its message. It is protected, so a
     * subclass can supply its own text.
     */
    protected String getDialogTipsPart() {
        return "必要";
    }
}
