/*
 * Shows a check-in position on an AMap 2D map, read from the launching Intent as "lat,lng"
 * strings. onIcCreate creates the map view and looks up the title bar widgets. It then calls
 * initData, which parses the positions and calls setUpMap. setUpMap frames the camera and, when
 * indexFlg is "1", draws the sign-in radius around the applied position and adds a second marker
 * once its reverse-geocoded address arrives. Both markers are built from one MarkerOptions object
 * that setUpMap creates last, and the activity's lifecycle calls are forwarded to the MapView.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.List;

/**
 * 功能描述：考勤一览
 */
public class CheckInfoActivity extends SchBaseActivity implements AT004xConst {

    private ImageButton ibBackOrMenu;
    private TextView    tvTitle;
    private ImageButton ibAddOrEdit;
    private TextView    tvSubmit;
    /**
     * Split from "lat,lng": index 0 is latitude and index 1 is longitude; for "31.23,121.47" that
     * gives 31.23 and 121.47.
     */
    private String[]    checkPos;
    // 地图布局对象
    private MapView     mapView;
    // 地图操作对象
    private AMap        mAMap;

    /**
     * Shared by every marker; it stays null until setUpMap has finished.
     */
    private MarkerOptions mMarkerOptions;
    private double        mLatitude;
    private double        mLongitude;

    /**
     * "1" adds the applied position and radius, while "2" and "3" only change the title; any other
     * value keeps the default title and centers on the check-in point alone.
     */
    private String indexFlg;

    /**
     * Parsed only when indexFlg is "1"; otherwise the applied latitude and longitude stay 0.
     */
    private String[] applyPos;
    private double   mApplyLatitude;
    private double   mApplyLongitude;

    private Marker mMarker;

    /**
     * Request code sent with the fine-location permission request in initData.
     */
    private final int REQ_LOCATION = 18;

    private LatLng signLatLng;

    private LatLng applyLa;
    /**
     * Radius in meters, used both for the circle and for choosing the zoom in setUpMap.
     */
    private int radiusOfSignIn;
    private String checkPosNm;

    private Marker marker;

    private List<LatLng> markers;

    @Override
    public void onIcCreate(Bundle bundle) {
        setContentView(R.layout.activity_checkinfo);
        mapView = (MapView) findViewById(R.id.map);
        // The MapView must receive onCreate with the saved state before initData calls getMap.
        mapView.onCreate(bundle);
        // initView must run before initData, because initData writes to tvTitle.
        initView(bundle);
        initData(bundle);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle bundle) {
        Intent intent = getIntent();
        // A value without a comma leaves a single element, and reading index 1 below then throws.
        checkPos = intent.getStringExtra("checkinPos").split(",");
        indexFlg = intent.getStringExtra("indexFlg");
        checkPosNm = intent.getStringExtra("checkinPosNm");

        if (StringUtil.isEquals(indexFlg, "1")) {
            applyPos = intent.getStringExtra("applyPos").split(",");
            mApplyLatitude = Double.parseDouble(applyPos[0]);
            mApplyLongitude = Double.parseDouble(applyPos[1]);
            radiusOfSignIn = Integer.parseInt(intent.getStringExtra("radiusOfSignIn"));
        } else if (StringUtil.isEquals(indexFlg, "3")) {
            tvTitle.setText("走访位置");
        } else if (StringUtil.isEquals(indexFlg, "2")) {
            tvTitle.setText("考勤状况一览");
        }

        mLatitude = Double.parseDouble(checkPos[0]);
        mLongitude = Double.parseDouble(checkPos[1]);
        // 签到点
        signLatLng = new LatLng(mLatitude, mLongitude);
        // The permission request is asynchronous, so the rest of the setup goes on without waiting
        // for the answer.
        ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, REQ_LOCATION);
        // Only the first call gets the map and builds the markers, so the markers are not added
        // twice.
        if (mAMap == null) {
            mAMap = mapView.getMap();
            // setUpMap has to run before the marker lines below, because it is what creates
            // mMarkerOptions.
            setUpMap();

            // 逆向地理编码 将经纬度转换成文字描述的地址
            GeocodeSearch geocoderSearch = new GeocodeSearch(this);
            geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                }

                @Override
                public void onGeocodeSearched(GeocodeResult result, int rCode) {
                }
            });

            mMarkerOptions.position(signLatLng);
            mMarkerOptions.title("认证地址");
            mMarkerOptions.snippet(checkPosNm);
            mMarker = mAMap.addMarker(mMarkerOptions);
            // The sign-in marker's info window opens at once and shows the position name passed in
            // the Intent.
            mMarker.showInfoWindow();

            LatLonPoint latLonPoint = new LatLonPoint(mLatitude, mLongitude);
            // Looks up the check-in point within 1000 meters using AMap coordinates; the reply
            // comes back through the listener above.
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 1000, GeocodeSearch.AMAP);
            geocoderSearch.getFromLocationAsyn(query);
        }
    }

    @Override
    public void initView(Bundle bundle) {
        ibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        // Default title, kept when indexFlg is "1" or not recognized.
        tvTitle.setText("签到位置");
        ibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // The add and submit controls are hidden, so back is the only action on this screen.
        ibAddOrEdit.setVisibility(View.GONE);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        tvSubmit.setVisibility(View.GONE);
    }

    @Override
    public void setOnClickListener() {
        ibBackOrMenu.setOnClickListener(this);
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        if (StringUtil.isEquals(indexFlg, "1")) {
            // 申请地址
            applyLa = new LatLng(mApplyLatitude, mApplyLongitude);
            // Centers on the applied position first; the step below either keeps that center or
            // replaces it with a view that fits both points.
            mAMap.moveCamera(CameraUpdateFactory.changeLatLng(applyLa));

            // With radius 100, a distance of 150 meters is under 200 and keeps zoom 16, while 300
            // meters fits both points into bounds with 50 pixels of padding.
            if (AMapUtils.calculateLineDistance(applyLa, signLatLng) < radiusOfSignIn * 2) {
                mAMap.moveCamera(CameraUpdateFactory.zoomTo(16));
            } else {
                LatLngBounds bounds = new LatLngBounds.Builder().include(applyLa)
                                                                .include(signLatLng)
                                                                .build();
                mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
            }

            // 外部填充圆
            addCircle(applyLa, radiusOfSignIn);

            // 逆向地理编码 将经纬度转换成文字描述的地址
            GeocodeSearch geocoderSearch = new GeocodeSearch(this);
            geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                    // This callback fires later and reuses the shared options object, so position,
                    // title and snippet are reset before the marker is added.
                    // A failed lookup gives no address, and the marker is placed without one.
                    mMarkerOptions.position(applyLa);
                    mMarkerOptions.title("认证位置");
                    String sStartAddr = result == null || result.getRegeocodeAddress() == null ? ""
                            : result.getRegeocodeAddress().getFormatAddress();
                    mMarkerOptions.snippet(sStartAddr);
                    marker = mAMap.addMarker(mMarkerOptions);
                    // The positon drawable sets this marker apart from the sign-in marker.
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.positon)));
                    marker.showInfoWindow();
                }

                @Override
                public void onGeocodeSearched(GeocodeResult arg0, int arg1) {

                }
            });

            // This lookup targets the applied position, not the check-in point.
            LatLonPoint latLonPoint = new LatLonPoint(mApplyLatitude, mApplyLongitude);
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 1000, GeocodeSearch.AMAP);
            geocoderSearch.getFromLocationAsyn(query);
        } else {
            // Without an applied position, the map centers on the check-in point at zoom 14.
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(signLatLng, 14));
        }

        // 定位蓝点样式
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_point_pre));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.BLACK);
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
        // The style only takes effect if the location layer is turned on, and the call below keeps
        // that layer off.
        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);
        mAMap.setMyLocationEnabled(false); // 隐藏定位层
        mAMap.getUiSettings().setCompassEnabled(true);
        mAMap.getUiSettings().setScaleControlsEnabled(true);
        // Created last, because initData uses it right after this returns and the geocode callback
        // reuses it later.
        mMarkerOptions = new MarkerOptions();
    }

    /**
     * 画圆
     * @param center 圆心
     * @param radius 半径
     */
    public void addCircle(LatLng center, int radius) {
        CircleOptions options = new CircleOptions();
        options.center(center);
        options.radius(radius);
        options.strokeWidth(15.0f);
        // Alpha 0 makes the 15-pixel border invisible, so only the fill shows, at 51 of 255 (about
        // 20 percent) opacity.
        options.strokeColor(Color.argb(0, 1, 1, 1)); // 圆的边框颜色
        options.fillColor(Color.argb(51, 70, 142, 238)); // 圆的填充颜色
        mAMap.addCircle(options);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            // The back button acts like system Back and closes the screen.
            onBackPressed();
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView store its own state so it can restore it when the activity is
        // recreated.
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Resumes map rendering together with the activity.
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Pauses map rendering while the activity is in the background.
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the MapView release its resources when the activity is destroyed.
        mapView.onDestroy();
    }
}
