/*
 * Wraps an AMap map for a bike-finding screen: it gets one location fix, draws an accuracy circle
 * and a rotating location marker, pins a marker to the map centre, and shows nearby bikes loaded
 * from a server. While the camera moves, the centre pin follows the camera target. When a move
 * ends, the target is reverse-geocoded on a worker thread; back on the main thread, through the
 * shared Handler, a new 300 m zone is drawn and bikes are fetched again if the target has left the
 * previous zone. setUpMap must run after construction to attach the location source and listeners,
 * which leads to activate and the single fix. Fields such as circle, MarkerData, locationLatLng
 * and bikeEntity carry state between these callbacks.
 */
package com.example.Util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.example.Entity.BikeEntity;
import com.example.administrator.beiqing.R;
import com.example.administrator.beiqing.base.BaseActivity;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

public class MapUtil extends BaseActivity implements LocationSource, AMap.OnMapLoadedListener {

    public AMap map;
    public LatLng locationLatLng;
    /**
     * Pin created by the two-argument addMarker; moveChange keeps it at the screen point of the
     * camera target.
     */
    public Marker locationMarker;
    /**
     * Location marker created by the one-argument addMarker; the sensor helper rotates it, and
     * later fixes move it.
     */
    public Marker mLocMarker;
    public Marker pinMarker;
    /**
     * Created on the thread that builds this object; moveMarker posts map and bike work through it
     * so that this work leaves the worker thread.
     */
    private Handler handler = new Handler();
    MapView mapView;
    private OnLocationChangedListener mListener;
    public AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    AMapLocation aMapLocation;
    /**
     * Camera target from the last finished move; moveMarker sets it, and setRimPoi and getBikeData
     * use it.
     */
    public LatLng MarkerData;
    Context mcontext;
    /**
     * The 300 m zone from drawCircle; it is created invisible and only used for contains checks in
     * moveMarker.
     */
    Circle circle;
    BikeEntity bikeEntity;
    private PoiSearch.Query PoiQuery;
    private ImageView imagedialog;
    /**
     * True after setUpMap; selects which branch the location listener takes after a fix.
     */
    Boolean state;
    /**
     * False until the first successful fix; onPause resets it, so the next fix is handled as a
     * first fix again.
     */
    private boolean mFirstFix = false;
    private Boolean statecircle = true;
    public double latitude;
    public double longitude;
    /**
     * Accuracy circle drawn by addCircle; later fixes re-centre it and resize it to the new
     * accuracy.
     */
    private Circle mCircle;
    private LatLng cameraTarget;
    LatLng lastLng;
    public SensorEventHelper mSensorHelper;

    /**
     * When aMap is null, the map is taken from mapView. The sensor helper starts listening at
     * once, before any marker exists for it to rotate.
     */
    public MapUtil(AMap aMap, MapView mapView, Context context) {
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
        this.map = aMap;
        this.mapView = mapView;
        this.mcontext = context;
        mSensorHelper = new SensorEventHelper(context);
        if (mSensorHelper != null) {
            mSensorHelper.registerSensorListener();
        }
    }

    /**
     * Must run before location can start: setMyLocationEnabled(true) makes the map call activate
     * on this LocationSource.
     */
    public void setUpMap(ImageView dialog) {
        imagedialog=dialog;
        state = true;
        //地图拖动监听
        map.setLocationSource(this);
        map.setOnCameraChangeListener(cameraChangeListener);
        map.setInfoWindowAdapter(infoWindowAdapter);
        //更改放大缩小图标
        map.getUiSettings().setZoomControlsEnabled(false);
        //开启行为模式
        map.setMyLocationEnabled(true);
        map.setMyLocationType(2);
    }
    //设置标记
    public void addMarker(LatLng latLng, String desc) {
        LatLng target = this.map.getCameraPosition().target;
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(target);
        markerOptions.draggable(true);
        markerOptions.icon(locationIcon());
        locationMarker = this.map.addMarker(markerOptions);
        locationMarker.setClickable(false);
    }

    public void addPinMarker(LatLng latLng) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(locationIcon());
        pinMarker = this.map.addMarker(markerOptions);
        pinMarker.setClickable(false);
    }

    //点击时弹窗
    AMap.InfoWindowAdapter infoWindowAdapter = new AMap.InfoWindowAdapter() {
        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {
            View mContents = LayoutInflater.from(mcontext).inflate(R.layout.custom_info_contents, null);
            render(marker, mContents);
            return mContents;
        }
    };


    /**
     * Copies the marker's title and snippet into the info view, using empty text when either is
     * null. A titled view hides itself 2000 ms after rendering.
     */
    public void render(Marker marker, View view) {
        //拿出marker上的文字标识
        String title = marker.getTitle();
        TextView titleUi = ((TextView) view.findViewById(R.id.title));
        if (title != null) {
            titleUi.setText(title);
            titleUi.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.GONE);
                }
            }, 2000);
        } else {
            titleUi.setText("");
        }
        String snippet = marker.getSnippet();
        TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
        if (snippet != null) {
            snippetUi.setText(snippet);
        } else {
            snippetUi.setText("");
        }
    }

    /**
     * onCameraChange runs on every frame of a move and only repositions the pin. The finish
     * callback starts a thread because moveMarker makes a blocking geocode call.
     */
    AMap.OnCameraChangeListener cameraChangeListener=new AMap.OnCameraChangeListener() {
        @Override
        public void onCameraChangeFinish(final CameraPosition position) {
            if (locationMarker!=null){
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        moveMarker(position);
                    }
                }).start();
            }
        }

        @Override
        public void onCameraChange(CameraPosition position) {
            moveChange(position);
        }
    };


    /**
     * Converts the camera target to screen pixels and pins the marker there, so the pin stays
     * fixed on screen while the map moves under it.
     */
    public void moveChange(CameraPosition position) {
        if (locationMarker != null) {
            cameraTarget = map.getCameraPosition().target;
            Projection projection = map.getProjection();
            Point screenPoint = projection.toScreenLocation(cameraTarget);
            locationMarker.setPositionByPixels(screenPoint.x, screenPoint.y);
        }

    }


    //单车查寻设置
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (mListener != null && amapLocation != null) {
                if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                    // Must be set before addMarker(LatLng), which reads the accuracy from
                    // aMapLocation.
                    aMapLocation = amapLocation;
                    latitude = amapLocation.getLatitude();
                    longitude = amapLocation.getLongitude();
                    locationLatLng = new LatLng(latitude, longitude);
                    addMarker(locationLatLng);
                    LatLng point = new LatLng(latitude, longitude);
                    circle = drawCircle(false, locationLatLng);
                    // On the first fix, the new marker is attached to the sensor helper and bikes
                    // are loaded around the user. On later fixes, the existing circle and marker
                    // are moved instead.
                    if (!mFirstFix) {
                        mFirstFix = true;
                        mSensorHelper.setCurrentMarker(mLocMarker);//定位图标旋转
                        getBikeData(point);
                    } else {
                        mCircle.setCenter(locationLatLng);
                        mCircle.setRadius(amapLocation.getAccuracy());
                        mLocMarker.setPosition(locationLatLng);
                    }
                    String desc = "";
                    Bundle locBundle = amapLocation.getExtras();
                    if (locBundle != null) {
                        desc = locBundle.getString("desc");
                    }
                    // Both branches centre the camera at zoom 17 and stop location; when state is
                    // true, the centre pin is also added and made draggable.
                    if (!state) {
                        map.moveCamera(CameraUpdateFactory.newLatLngZoom(locationLatLng, 17f));
                        deactivate();
                    }else {
                        addMarker(locationLatLng, desc);
                        locationMarker.setDraggable(true);
                        map.moveCamera(CameraUpdateFactory.newLatLngZoom(locationLatLng, 17f));
                        deactivate();

                    }

                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(locationLatLng, 17f));
                } else {
                    String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                    Log.e("AmapErr", errText);
                }
            }
        }


    };

    /**
     * Above 3600 s the result has hours and minutes: 3725 gives hour 1 and minute 2, producing
     * "1小时2分钟". From 60 s to 3600 s only the minute count is returned, so 3600 gives "60" and 90
     * gives "1". Below 60 the seconds are returned as they are.
     */
    public String getFriendlyTime(int second) {
        String s="";
        if(second>3600){//大于1小时
            int hour=second/3600;
            int minute=second%3600/60;
            s=hour+"小时"+minute+"分钟";
        }else if(second>=60){//小于1小时,大于1分
            int minute=second/60;
            s=minute+"";

        }else{//秒
            s=second+"";
        }
        return s;
    }

    //动态移动
    public void moveMarker(CameraPosition position) {
        MarkerData = position.target;
        GeocodeSearch geocodeSearch = new GeocodeSearch(mcontext);
        LatLonPoint latLonPoint = new LatLonPoint(MarkerData.latitude,MarkerData.longitude);
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint,1000.0f,GeocodeSearch.AMAP);
        lastLng = new LatLng(MarkerData.latitude,MarkerData.longitude);
        try {
            address = geocodeSearch.getFromLocation(regeocodeQuery);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        if (address!=null && !address.equals("")){
            // Reached only when a geocode result exists. Inside the current zone nothing happens:
            // after a 200 m pan the target is still inside the 300 m circle. After a 400 m pan the
            // target is outside, so a new zone is centred there and bikes are fetched for the new
            // target.
            handler.post(new Runnable() {// 地图和单车数据在主线程处理
                @Override
                public void run() {
                    if (circle!=null){
                        result = circle.contains(new LatLng(MarkerData.latitude,MarkerData.longitude));
                        if (result==true){
                            result=true;
                        }else {
                            result = false;
                            circle = drawCircle(result,lastLng);
                            getBikeData(MarkerData);
                        }
                    }
                }
            });
        }
    }
    RegeocodeAddress address = null;
    boolean result = false;


    /**
     * Sends the point as "lng" and "lat" strings in a form post. An empty bike list clears the
     * map, shows a toast and redraws the user's markers; a non-empty list is passed to rimSearch.
     */
    private void getBikeData(LatLng latLng) {
        final HashMap<String, String> params = new HashMap<>();
        params.put("lng", String.valueOf(latLng.longitude));
        params.put("lat", String.valueOf(latLng.latitude));
        OkhttpManager.getInstance().sendComplexForm("http://www.rental.example/findBike.action", params, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                if (result != null) {
                    bikeEntity = new Gson().fromJson(result, BikeEntity.class);
                    if (bikeEntity.getData().getBike().size() != 0) {
                        rimSearch();
                    } else {
                        map.clear();
                        ToastUtil.show(mcontext, "当前区域尚未开通服务，敬请期待...");
                        addMarker(locationLatLng);
                        addMarker(locationLatLng,"");
                    }
                } else {
                    ToastUtil.show(mcontext, "当前区域尚未开通服务，敬请期待...");
                }
            }

        });


    }

    /**
     * Returns a new invisible circle with a 300 m radius only when inside is false; otherwise it
     * returns null.
     */
    private Circle drawCircle(Boolean inside, LatLng latLng) {
        Circle circle = null;
        if (inside == false) {
            CircleOptions circleOptions = new CircleOptions();
            circleOptions.center(latLng);
            circleOptions.strokeColor(R.color.possible_result_points);
            circleOptions.fillColor(R.color.possible_result_points);
            circleOptions.radius(300);
            circleOptions.strokeWidth(8.0f);
            circleOptions.visible(false);
            return circle = map.addCircle(circleOptions);
        }
        return circle;
    }

    /**
     * Any exception while drawing the bikes, including a lat or lng string that fails to parse, is
     * caught here and shown as a network toast.
     */
    public void rimSearch() {
        try {
            setRimPoi(bikeEntity.getData().getBike());
        } catch (Exception e) {
            ToastUtil.show(mcontext, "网络异常...");
        }
    }

    /**
     * Waits 500 ms on a new thread, then starts an asynchronous search for the first result (page
     * 0, size 1) for Name in City.
     */
    public void setPoiMap(final String City, final String Name, ImageView dialog) {
        imagedialog=dialog;
        state=false;
        setUpMap(imagedialog);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                    int currentPage = 0;
                    final PoiSearch.Query query = new PoiSearch.Query(Name, "", City);
                    query.setPageSize(1);
                    query.setPageNum(currentPage);
                    final PoiSearch poiSearch = new PoiSearch(mcontext, query);
                    poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                        @Override
                        public void onPoiSearched(PoiResult result, int rCode) {
                            // Only code 1000 continues; any other code shows a failure toast. A
                            // result is used only if its query equals this search's query, so
                            // results from other searches are ignored.
                            if (rCode == 1000) {
                                if (result != null && result.getQuery() != null) {
                                    if (result.getQuery().equals(query)) {
                                        List<PoiItem> poiItems = result.getPois();
                                        List<SuggestionCity> suggestionCities = result.getSearchSuggestionCitys();
                                        if (poiItems != null && poiItems.size() > 0) {
                                            // A hit moves the camera there; with no hits, city
                                            // suggestions are handled instead.
                                            setMarker(poiItems);
                                        } else if (suggestionCities != null && suggestionCities.size() > 0) {
                                            showSuggestCity(suggestionCities);
                                        }
                                    }
                                }
                            } else {
                                Toast.makeText(mcontext, "加载失败！！", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onPoiItemSearched(PoiItem poiItem, int i) {

                        }
                    });
                    poiSearch.searchPOIAsyn();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        this.mListener = onLocationChangedListener;
        if (mlocationClient == null) {
            this.mlocationClient = new AMapLocationClient(mcontext);
            this.mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(locationListener);//定位监听
            mlocationClient.setLocationOption(getDefaultOption());//初始化定位参数
            mlocationClient.startLocation();//启动定位
        }
    }

    // 默认的定位参数
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 可选，设置定位模式
        mOption.setGpsFirst(true);// 可选，设置是否gps优先
        mOption.setHttpTimeOut(30000);// 可选，设置网络请求超时时间
        mOption.setInterval(2000);// 可选，设置定位间隔
        mOption.setNeedAddress(true);// 可选，设置是否返回逆地理地址信息
        // Single-fix mode: one location is delivered, and the listener also calls deactivate after
        // it.
        mOption.setOnceLocation(true);// 可选，设置是否单次定位
        return mOption;
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Clearing mListener makes the location listener ignore any fix that arrives after this
        // point.
        mListener = null;

        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        if (mSensorHelper != null) {
            mSensorHelper.registerSensorListener();
        }
    }

    @Override
    protected void onPause() {
        // Unregisters the sensor helper, drops it, and stops location; resetting mFirstFix makes
        // the next fix count as the first one.
        super.onPause();

        if (mSensorHelper != null) {
            mSensorHelper.unRegisterSensorListener();
            mSensorHelper.setCurrentMarker(null);
            mSensorHelper = null;
        }
        mapView.onPause();
        deactivate();
        mFirstFix = false;
    }

    //地图加载状态回调
    @Override
    public void onMapLoaded() {
        // Centres on the latitude and longitude fields, which are 0,0 until a fix has arrived,
        // then zooms to 16.
        LatLng location = new LatLng(latitude, longitude);
        map.moveCamera(CameraUpdateFactory.changeLatLng(location));
        map.moveCamera(CameraUpdateFactory.zoomTo(16));
    }

    //设置poi标志
    public void setMarker(List<PoiItem> poiItems) {
        // Uses only the first POI: the camera animates to it at zoom 18 with tilt 0 and bearing 0.
        LatLng latLng = new LatLng(poiItems.get(0).getLatLonPoint().getLatitude(), poiItems.get(0).getLatLonPoint().getLongitude());
        CameraUpdate cameraUpdate = CameraUpdateFactory
                .newCameraPosition(new CameraPosition(
                        latLng, 18, 0, 0));
        map.animateCamera(cameraUpdate);
        addMarker(latLng, poiItems.get(0).getCityName());

    }

    /**
     * Inflates poi_view, adds 25 px of bottom padding under the location image and turns the view
     * into a bitmap for a marker icon.
     */
    private BitmapDescriptor locationIcon() {
        View inflate = LayoutInflater.from(mcontext).inflate(R.layout.poi_view, null);
        LinearLayout poplayout = (LinearLayout) inflate.findViewById(R.id.poplayout);
        ImageView markImage = (ImageView) inflate.findViewById(R.id.poi_mark_img);
        markImage.setPadding(0, 0, 0, 25);
        markImage.setBackgroundResource(R.drawable.location);//获取XML中现有图片
        return BitmapDescriptorFactory.fromView(inflate);
    }

    private BitmapDescriptor bikeIcon() {
        View inflate = LayoutInflater.from(mcontext).inflate(R.layout.poi_view, null);
        LinearLayout poplayout = (LinearLayout) inflate.findViewById(R.id.poplayout);
        ImageView markImage = (ImageView) inflate.findViewById(R.id.poi_mark_img);
        markImage.setPadding(0, 0, 0, 25);
        markImage.setBackgroundResource(R.drawable.bikeicon);//获取XML中现有图片
        return BitmapDescriptorFactory.fromView(inflate);
    }

    /**
     * Clears the map, then adds the location marker, the centre pin and one marker per bike. Only
     * the first bike gets a title and an open info window, and each marker carries its bike object
     * through setObject.
     */
    private void setRimPoi(List<BikeEntity.DataBean.BikeBean> poiItems) {
        if (poiItems != null) {
            map.clear();
            addMarker(locationLatLng);
            addMarker(MarkerData,"标记");
            for (int i = 0; i < poiItems.size(); i++) {
                LatLng latLng = new LatLng(Double.valueOf(poiItems.get(i).getLat()), Double.valueOf(poiItems.get(i).getLng()));
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.icon(bikeIcon());
                markerOptions.position(latLng);
                if (i == 0) {
                    markerOptions.title("距离最近");
                }
                Marker bikeMarker = map.addMarker(markerOptions);
                bikeMarker.setObject(poiItems.get(i));// marker 带上它的单车
                if (i == 0) {
                    bikeMarker.showInfoWindow();
                }
                PictureUtils pictureUtils = new PictureUtils();
                pictureUtils.growInto(bikeMarker);

            }
        } else {
            ToastUtil.show(mcontext, "附近没有可用车辆");
        }
    }

    /**
     * Builds one line per city with its name, city code and ad code.
     */
    private void showSuggestCity(List<SuggestionCity> cities) {
        String information = "推荐城市\n";
        for (int i = 0; i < cities.size(); i++) {
            information += "城市名称:" + cities.get(i).getCityName() + "城市区号:"
                    + cities.get(i).getCityCode() + "城市编码:"
                    + cities.get(i).getAdCode() + "\n";
        }

    }

    /**
     * Processes a result only for code 1000 and only when its query equals the PoiQuery field.
     */
    PoiSearch.OnPoiSearchListener poiSear = new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiSearched(PoiResult poiResult, int i) {
            Log.e("code", String.valueOf(i));
            if (i == 1000) {
                if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                    if (poiResult.getQuery().equals(PoiQuery)) {// 是否是同一条
                        List<PoiItem> poiItems = poiResult.getPois();
                        if (poiItems != null && poiItems.size() > 0) {

                        }

                    }

                }

            }
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int i) {

        }
    };

    /**
     * Stroke alpha 180 and fill alpha 10 make the ring visible while the area inside stays almost
     * transparent; the radius is the fix accuracy.
     */
    private void addCircle(LatLng latlng, double radius) {
        int STROKE_COLOR = Color.argb(180, 3, 145, 255);
        int FILL_COLOR = Color.argb(10, 0, 0, 180);

        CircleOptions options = new CircleOptions();
        options.strokeWidth(1f);
        options.fillColor(FILL_COLOR);
        options.strokeColor(STROKE_COLOR);
        options.center(latlng);
        options.radius(radius);
        mCircle = map.addCircle(options);
    }

    /**
     * Draws the accuracy circle around locationLatLng and places a centred, perspective location
     * marker at latlng. It then hands the marker to the sensor helper, so a fix must already be
     * stored.
     */
    public void addMarker(LatLng latlng) {
        addCircle(locationLatLng, aMapLocation.getAccuracy());//添加定位精度圆
        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.locationmarker));
        options.anchor(0.5f, 0.5f);
        options.position(latlng);
        mLocMarker = map.addMarker(options);
        Log.e("tag", mLocMarker.getId());
        mLocMarker.setClickable(false);
        mLocMarker.setPerspective(true);
        mSensorHelper.setCurrentMarker(mLocMarker);//定位图标旋转
    }

}
