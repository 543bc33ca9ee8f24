/*
 * Shows one student's check-in for a chosen date and check-in slot as a marker on a 2D map.
 * onIcCreate sets the layout and map view, then initView builds the filter popup and initData
 * reads the intent and starts the getChkNum request. Its answer picks the first slot into
 * dailyChkSeqNo and chains getStuSignInfo. That answer is read at index dailyChkSeqNo-1 to set the
 * camera and a status text, and a reverse-geocode callback then draws the marker. The popup edits
 * mdateString and dailyChkSeqNo, and its confirm button repeats the getStuSignInfo query with
 * them.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.constants.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.widget.NormalCustomDatePicker;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.MSchExtPrcWorkTime;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040WorkTimeInfoDto;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.github.library.bubbleview.BubbleTextView;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/** 考勤状况一览.
 */
public class AttendanceListActivity extends SchBaseActivity implements AT004xConst {
    /**
     * Must be found and given onCreate before initData runs, because initData takes the map from
     * it.
     */
    private MapView       mapView;
    private AMap          mAMap;                     //地图
    private TextView      mtvTitle;                  //标题
    private TextView      mtvSubmit;                 //提交
    private ImageButton   mibBackOrMenu;
    /**
     * Latitude of the last parsed check-in point; it stays at 0 until a non-blank checkinPos
     * arrives, and it keeps its old value when a later slot has none.
     */
    private double        mLatitude;
    private double        mLongitude;                //经度
    private String        stuName;
    /**
     * Slot label inside the filter popup, set from the first slot on load and from the slot
     * chooser's result.
     */
    private TextView      tvTime;
    private int           radiusOfSignIn;
    /**
     * Point the camera and marker use; replaced only when a record carries a non-blank checkinPos.
     */
    private LatLng        signLatLng;
    /**
     * One-based slot number kept as a string; it is sent as the query's dailyChkSeqNo and, minus
     * one, indexes the getStuSignInfo list.
     */
    private String        dailyChkSeqNo;
    private String        dailyChkSeqNoCtg;
    private LatLng        applyLa;
    private double        mApplyLatitude;
    private double        mApplyLongitude;
    private String[]      checkPos;
    private String[]      applyPos;
    /**
     * Query date without dashes; the date picker handler strips them so it can be compared with
     * DateUtil.getNowYYYYMMDD() when the status is chosen.
     */
    private String        mdateString;
    private ImageView     mtvMark;
    private String        checkinPosNm;
    private String        checkoutTime;
    /**
     * Status text for the bubble; a record whose abnormalPosFlg is neither "1" nor "0" leaves the
     * previous value in place.
     */
    private String        checkInStatus;
    private LinearLayout  mhead;                     //头部
    private PopupWindow   mPopupFilter;
    private List<LatLng>  markers;
    private Marker        mMarker;
    /**
     * The single marker now shown; it is removed before a new one is added, so at most one marker
     * from this code is on the map.
     */
    private Marker        marker;
    private MarkerOptions mMarkerOptions;
    private LinearLayout  mllInternship;             //筛选
    private TextView      mtvInternship;
    private LinearLayout  mllDate;
    private TextView      mtvDate;
    private TextView      mtvSureBtn;
    private LinearLayout  llTime;
    private NormalCustomDatePicker customDatePicker; //时间选择器

    private final int             REQ_LOCATION      = 18;

    private String                mprcPeriodId;
    private String                indexFlg;

    /**
     * Slot list from getChkNum; its first entry is the default slot and the whole list is handed
     * to the slot chooser.
     */
    private List<MSchExtPrcWorkTime>     extPrcWorkTimeList;
    /**
     * Per-slot records from getStuSignInfo, read by position rather than searched by slot number.
     */
    private List<Wt0040WorkTimeInfoDto>  workTimeCheckInfoList;

    @Override
    public void initData(Bundle savedInstanceState) {
        // initView has already set mprcPeriodId from the base class, so this intent value wins
        // because initData runs after initView.
        mprcPeriodId = getIntent().getStringExtra("prcPeriodId");
        // signLatLng stays at (0,0) until checkinPos is parsed from getStuSignInfo's answer,
        // which rebuilds it and moves the camera there.
        signLatLng = new LatLng(mLatitude, mLongitude);
        mdateString = DateUtil.getNowYYYYMMDD();
        stuName = getIntent().getStringExtra("stuNm");
        // Only starts the slot request; the student's status is fetched once its answer arrives.
        getChkNum();
        // The grant is not used here, since setUpMap switches off the map's own location layer.
        ActivityCompat.requestPermissions(AttendanceListActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQ_LOCATION);
        // Guard so the map is fetched and styled once, even if initData runs again.
        if (mAMap == null) {
            mAMap = mapView.getMap();
            setUpMap();
        }
    }

    /**
     * 设置地图
     */
    private void setUpMap(){
        // Zoom level 14 is the same one used when a parsed check-in point moves the camera later.
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(signLatLng,14));
        //定位设置
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_point_pre));                                            //自定义定位蓝点图标
        myLocationStyle.strokeColor(Color.BLACK);                                                    //自定义精度圈边框颜色
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));                                 //自定义精度圈填充颜色
        myLocationStyle.strokeWidth(1.0f);                                                           //自定义精度圈边框宽度
        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);
        // The style above is configured but the blue location dot stays off, so the check-in
        // marker is the only point drawn.
        mAMap.setMyLocationEnabled(false);
        mAMap.getUiSettings().setCompassEnabled(true);
        mAMap.getUiSettings().setScaleControlsEnabled(true);                                       //显示缩放
        mMarkerOptions = new MarkerOptions();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) this.findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) this.findViewById(R.id.tvTitle);
        mtvTitle.setText("考勤状况一览");
        mtvSubmit = (TextView) this.findViewById(R.id.tvSubmit);
        mtvSubmit.setVisibility(View.VISIBLE);
        mtvSubmit.setText("筛选");
        mtvMark = (ImageView) findViewById(R.id.tvMark);
        mtvMark.setImageResource(R.drawable.common_down);
        // popup窗口
        View popupView = getLayoutInflater().inflate(R.layout.popup_at0049_attendance_filter, null);
        mllInternship = (LinearLayout) popupView.findViewById(R.id.llInternship);
        // The practice-period row is hidden, so only the date and slot rows in the popup are
        // usable.
        mllInternship.setVisibility(View.GONE);
        mtvInternship = (TextView) popupView.findViewById(R.id.tvInternship);
        mtvInternship.setText(super.getPrcPeriodCtg());
        mllDate = (LinearLayout) popupView.findViewById(R.id.llDate);
        mtvDate = (TextView) popupView.findViewById(R.id.tvDate);
        mtvSureBtn = (TextView) popupView.findViewById(R.id.tvSure);
        mtvDate.setText(DateUtil.changeDisplayDate(DateUtil.getNowYYYYMMDD(), "-"));
        llTime = (LinearLayout) popupView.findViewById(R.id.llTime);
        llTime.setVisibility(View.VISIBLE);
        tvTime = (TextView) popupView.findViewById(R.id.tvTime);
        //PopupWindow
        mPopupFilter = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        //窗口可触摸
        mPopupFilter.setTouchable(true);
        // Outside touch together with a background drawable lets a tap outside close the popup,
        // which runs filterDismissListener.
        mPopupFilter.setOutsideTouchable(true);
        mPopupFilter.setBackgroundDrawable(new ColorDrawable(0));
        //设置窗口谈入动画
        mPopupFilter.setAnimationStyle(R.style.popwindow_drop_down_style);
        //监听关闭
        mPopupFilter.setOnDismissListener(new filterDismissListener());
        mhead = (LinearLayout) findViewById(R.id.head);

        mprcPeriodId = super.getPrcPeriodId();
        mtvInternship.setText(super.getPrcPeriodCtg());
        mdateString = DateUtil.getNowYYYYMMDD();
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mtvSubmit.setOnClickListener(this);
        mllInternship.setOnClickListener(this);
        mtvSureBtn.setOnClickListener(this);
        mllDate.setOnClickListener(this);
        llTime.setOnClickListener(this);
    }

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_attendance_list);
        mapView = (MapView) this.findViewById(R.id.map);
        //在activity执行onCreate时执行mapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mapView.onCreate(savedInstanceState);
        // Views must exist before initData, which fills tvTime through the request chain and needs
        // mapView.
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ibBackOrMenu: // 返回
                onBackPressed();
                break;
            case R.id.tvSubmit: // 筛选 popwindow
                mtvMark.setImageResource(R.drawable.common_down);
                mPopupFilter.showAsDropDown(mhead);
                // Dims only the map while the popup is open; the dismiss listener sets it back to
                // full opacity.
                backgroundAlpha(0.5f);//透明度
                break;
            case R.id.llInternship: // 实习
                intent = new Intent(AttendanceListActivity.this, AT0049CommonFilter.class);
                intent.putExtra("prcPeriodId", mprcPeriodId);
                startActivityForResult(intent, 3);
                break;
            case R.id.llDate: // 日期
                // The last picked value is stored under "time" in "yyyy-MM-dd HH:mm" form.
                // The label shows the date currently used by the query. Only the picker
                // handler changes mdateString, so this label does not change the query date.
                final SharedPreferences mySharedPreferences = super.getSharedPreferences(AttendanceListActivity.this);
                // The picker reads and returns values in this minute-precision form, so the same
                // pattern is used for "now".
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                String now = sdf.format(new Date());
                String startTime = mySharedPreferences.getString("time", null);
                if (startTime != null) {
                    mtvDate.setText(DateUtil.changeDisplayDate(mdateString, "-"));
                } else {
                    // With no stored choice, the label shows today's date part of "now", in
                    // yyyy-MM-dd form.
                    mtvDate.setText(now.split(" ")[0]);
                }
                //监听选择时间.
                NormalCustomDatePicker.ResultHandler handler = new NormalCustomDatePicker.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        new Intent();
                        // A picked "yyyy-MM-dd HH:mm" value gives the label "yyyy-MM-dd", and the
                        // dashes are removed below to give the query value "yyyyMMdd".
                        mdateString = time.split(" ")[0];
                        mtvDate.setText(mdateString);
                        SharedPreferences.Editor editor = mySharedPreferences.edit();
                        // The full picked value is saved so the next opening of the picker starts
                        // on it.
                        editor.putString("time", time);
                        editor.commit();
                        mdateString = mdateString.replace("-", "");
                    }
                };
                // The range ends at the current minute, so no future date can be chosen.
                customDatePicker = new NormalCustomDatePicker(AttendanceListActivity.this, handler, "2016-01-01 00:00", now);
                customDatePicker.showSpecificTime(false); //不显示时和分
                customDatePicker.setIsLoop(false); //不允许循环滚动
                // Opens on the last stored choice if there is one, else on the current time.
                if (startTime != null) {
                    customDatePicker.show(startTime);
                } else {
                    customDatePicker.show(now);
                }
                break;
            case R.id.llTime: // 时间段
                intent = new Intent(this, ATChooseDMG.class);
                // Passes the whole slot list to the chooser; its answer comes back under request
                // code 16.
                intent.putExtra("worklistInfo", (Serializable) extPrcWorkTimeList);
                intent.putExtra("indexFlg", "attendanceTime");
                startActivityForResult(intent, 16);
                break;
            case R.id.tvSure: // 确定
                // Only this button re-queries; changing the date or slot alone does not refresh
                // the marker.
                mPopupFilter.dismiss();
                getStuCheckInStatus();
                break;
            default:
                break;
        }
    }

    /**
     * Changes only the map view's alpha, not the window, so the title bar stays fully visible.
     */
    public void backgroundAlpha(float bgAlpha) {
        View v = findViewById(R.id.map);
        v.setAlpha(bgAlpha);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 16) {
                // The chosen slot number replaces the default one and becomes both the query value
                // and the list index for the next getStuSignInfo answer.
                dailyChkSeqNo = data.getExtras().getString("workTimeId");
                tvTime.setText(data.getExtras().getString("workTimeCtg"));
            }
        }
    }

    class filterDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);//透明度
            // Clears any background on the map view so it shows as before the popup opened.
            findViewById(R.id.map).setBackgroundResource(0);
            mtvMark.setImageResource(R.drawable.common_down);
        }
    }

    /**
     * Requests the slot list for the current practice period; the answer is handled under the
     * "getChkNum" case of onResultReceived.
     */
    private void getChkNum() {
        JSONObject jsonObject = new JSONObject();
        super.setJSONObjectItem(jsonObject, "prcPeriodId", mprcPeriodId);//计划年度
        WebServiceTool webServiceTool = new WebServiceTool(AttendanceListActivity.this, jsonObject, "wt0040", "getChkNum");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * Sends the student id from the intent with the current date, period and slot; the answer is
     * handled under the "getStuSignInfo" case.
     */
    private void getStuCheckInStatus() {
        JSONObject jsonObject = new JSONObject();
        super.setJSONObjectItem(jsonObject, "stuId", getIntent().getStringExtra("stuId"));//学生账号
        super.setJSONObjectItem(jsonObject, "workDate", mdateString);//日期
        super.setJSONObjectItem(jsonObject, "prcPeriodId", mprcPeriodId);//计划年度
        super.setJSONObjectItem(jsonObject, "dailyChkSeqNo", dailyChkSeqNo);//每日签到序号
        WebServiceTool webServiceTool = new WebServiceTool(AttendanceListActivity.this, jsonObject, "wt0040", "getStuSignInfo");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    @Override
    public void onResultReceived(String result, String methodName) {
        // Answers with no method name or the "SYSTEM_ERR" result are dropped, leaving the screen
        // as it was.
        if (methodName != null
                && !StringUtil.isEquals(result, "SYSTEM_ERR")) {
            switch(methodName) {
                case "getChkNum":
                    extPrcWorkTimeList = WSHelper.getResData(result, new TypeToken<List<MSchExtPrcWorkTime>>() {}.getType());
                    // An empty or missing slot list stops here, so no status request is made and
                    // the slot label stays blank.
                    if (extPrcWorkTimeList != null && extPrcWorkTimeList.size() > 0) {
                        dailyChkSeqNo = String.valueOf(extPrcWorkTimeList.get(0).dailyChkSeqNo);//每日签到序号
                        dailyChkSeqNoCtg = StringUtil.getJoinString(extPrcWorkTimeList.get(0).checkoutStartTime, "~" , extPrcWorkTimeList.get(0).checkoutEndTime);
                        tvTime.setText(dailyChkSeqNoCtg);
                        // Chains the status query so the first slot's data loads without any user
                        // action.
                        getStuCheckInStatus();
                    }
                    break;
                case "getStuSignInfo":
                    workTimeCheckInfoList = WSHelper.getResData(result, new TypeToken<List<Wt0040WorkTimeInfoDto>>() {}.getType());
                    // The list must hold at least dailyChkSeqNo entries; with slot "2" it needs
                    // two records and then reads the one at index 1.
                    if (workTimeCheckInfoList == null || workTimeCheckInfoList.size() < Integer.valueOf(dailyChkSeqNo)) {
                        break;
                    }
                    checkinPosNm = workTimeCheckInfoList.get(Integer.valueOf(dailyChkSeqNo)-1).checkinPosNm;//签到地点内容
                    // Only a non-blank "lat,lng" position moves the point, so a missing position
                    // leaves the camera and coordinates where they were.
                    if (!StringUtil.isBlank(workTimeCheckInfoList.get(Integer.valueOf(dailyChkSeqNo)-1).checkinPos)) {
                        checkPos = workTimeCheckInfoList.get(Integer.valueOf(dailyChkSeqNo)-1).checkinPos.split(",");
                        mLatitude = Double.parseDouble(checkPos[0]);
                        mLongitude = Double.parseDouble(checkPos[1]);
                        signLatLng = new LatLng(mLatitude, mLongitude);
                        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(signLatLng, 14));
                    }
                    // A blank place name is shown as empty text in the bubble rather than as the
                    // raw value.
                    if (StringUtil.isBlank(checkinPosNm)) {
                        checkinPosNm = "";
                    }
                    checkoutTime = workTimeCheckInfoList.get(Integer.valueOf(dailyChkSeqNo)-1).checkoutTime;//签到日期时间
                    //签到状态判断
                    if (StringUtil.isBlank(workTimeCheckInfoList.get(Integer.valueOf(dailyChkSeqNo)-1).checkinPos)) { //签到地点内容为空
                        // No position and timeFlg "1" means not yet signed in; otherwise today's
                        // date asks dateFlg whether the slot is overdue or not started, and any
                        // other date counts as overdue.
                        if (StringUtil.isEquals(workTimeCheckInfoList.get(Integer.valueOf(dailyChkSeqNo)-1).timeFlg, "1")) {
                            checkInStatus = "还未签到";
                        } else {
                            if (StringUtil.isEquals(mdateString, DateUtil.getNowYYYYMMDD())) {
                                if (StringUtil.isEquals(workTimeCheckInfoList.get(Integer.valueOf(dailyChkSeqNo)-1).dateFlg, "1")) {
                                    checkInStatus = "超时未签";
                                } else {
                                    checkInStatus = "还未开始";
                                }
                            } else {
                                checkInStatus = "超时未签";
                            }
                        }
                    } else { //签到地点内容不为空
                        // With a position present, abnormalPosFlg "1" marks an abnormal place and
                        // "0" a normal check-in.
                        if (StringUtil.isEquals(workTimeCheckInfoList.get(Integer.valueOf(dailyChkSeqNo)-1).abnormalPosFlg, "1")) {
                            checkInStatus = "地点异常";
                        } else if (StringUtil.isEquals(workTimeCheckInfoList.get(Integer.valueOf(dailyChkSeqNo)-1).abnormalPosFlg, "0")) {
                            checkInStatus = "正常签到";
                        }
                    }

                    // The marker is drawn only inside this callback, so it appears after the
                    // reverse-geocode lookup completes.
                    GeocodeSearch geocoderSearch = new GeocodeSearch(AttendanceListActivity.this);
                    geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                        @Override
                        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resCode){
                            // The marker is placed at signLatLng, the parsed check-in point.
                            mMarkerOptions.position(signLatLng);
                            // 逆地理编码失败时 regeocodeResult 为 null，标记照样放
                            if (regeocodeResult != null) {
                            new StringBuilder(regeocodeResult.getRegeocodeAddress().getProvince())
                                    .append(regeocodeResult.getRegeocodeAddress().getCity())
                                    .append(regeocodeResult.getRegeocodeAddress().getDistrict()).toString();
                            new StringBuilder(regeocodeResult.getRegeocodeAddress().getTownship())
                                    .append(regeocodeResult.getRegeocodeAddress().getNeighborhood()).toString();
                            }

                            // adding marker and info window
                            if (marker != null) {
                                marker.remove();
                            }
                            // The marker stays at signLatLng, which for a record with no position
                            // is the last parsed point or (0,0).
                            marker = mAMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(signLatLng).draggable(true));
                            // The bubble layout is rendered into the marker's icon, so the text is
                            // part of the marker image itself.
                            View markerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_marker, null);
                            BubbleTextView tvMarker = (BubbleTextView) markerView.findViewById(R.id.tvSignInfo);
                            tvMarker.setText("学生：" + stuName + "的考勤信息\n签到地点：" + checkinPosNm + "\n签到时间：" + checkoutTime + "\n签到状态：" + checkInStatus);
                            marker.setIcon(BitmapDescriptorFactory.fromView(markerView));
                            marker.showInfoWindow();
                        }
                        @Override
                        public void onGeocodeSearched(GeocodeResult geocodeResult, int i){
                        }
                    });
                    // Uses the stored coordinates, which match signLatLng whenever a position was
                    // parsed.
                    LatLonPoint latLonPoint = new LatLonPoint(mLatitude, mLongitude);
                    // The query covers a 1000 radius around the point in the AMap coordinate type.
                    RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 1000f, GeocodeSearch.AMAP);
                    geocoderSearch.getFromLocationAsyn(query);//异步获取
                    break;
            }
        }
    }

    /**
     * 下面实现地图生命周期管理，请在对应的生命周期调用
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each lifecycle call is forwarded to the map view so the map saves, resumes, pauses and
        // releases its state along with the activity.
        mapView.onSaveInstanceState(outState);
    }
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

}
