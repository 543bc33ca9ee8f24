/*
 * Shows check-in warning statistics: the user picks filters, the app requests figures from the
 * "wt0110" web service, and the reply is drawn as a three-slice pie chart plus a count of students
 * flagged as abnormal. Filter rows open chooser activities with startActivityForResult, and
 * onActivityResult stores each choice in a field, updates the row label and calls
 * getExtprcStuStats again. The role from the base class decides which filter rows are shown and
 * whether deptId starts preset. The signInRate value switches the request between a single-date
 * mode (date plus consecutive days) and a period mode (period plus week).
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.CommonSelectWeekActivity;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.constants.ZjyRole;
import cn.com.fenlatro.sjjx2.bis.tea.entity.PieDataEntity;
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT0110Const;
import cn.com.fenlatro.sjjx2.bis.tea.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.widget.NormalCustomDatePicker;
import cn.com.fenlatro.sjjx2.bis.tea.widget.PieChart;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0110.ExtprcCheckinStatsDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0110.Wt0110ExtprcStatsDto;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 签到预警Activity.
 */
public class AT0140 extends SchBaseActivity implements AT0110Const {
    /**
     * Set only from the period chooser result; the value "1" selects period/week mode, and any
     * other value, including the initial null, selects date mode.
     */
    private String              signInRate;
    private String              weekNo;
    private ImageButton         ibBackOrMenu;
    private TextView            tvTitle;
    private PieChart            pieChart;
    private TextView            tvUnSignStu;
    private RelativeLayout      llUnSignStu;
    /**
     * Pie slice colours by index: 0 for not signed in after timeout, 1 for normal check-in, 2 for
     * location anomaly, matching the order the slices are built in onResultReceived.
     */
    private int[]               mColors              = { 0xffd8d8d8, 0xff588eee, 0xfffc5454 };
    /**
     * Target date in compact form with the hyphens removed, as sent under "target_date"; tvDate
     * shows the hyphenated form.
     */
    private String              mdateString;
    private TextView            tvDate;
    private TextView            tvDate1;
    private RelativeLayout      llDate;
    private RelativeLayout      llDate1;
    private RelativeLayout      llWeek;
    private TextView            tvWeek;
    private RelativeLayout      llDepartment;
    private TextView            tvDepartment;
    private RelativeLayout      llMajor;
    private TextView            tvMajor;
    private RelativeLayout      llGrades;
    private TextView            tvGrades;
    private RelativeLayout      llUnSignDay;
    private TextView            tvDay;
    private String              deptId;
    private String              majorId;
    private String              classId;
    private String              mprcPeriodId;
    private NormalCustomDatePicker     customDatePicker;
    /**
     * Day options taken from the last response and handed unchanged to the day chooser.
     */
    private ArrayList<String>   dayList              = new ArrayList<>();
    /**
     * Value sent as "days": "0" for no limit, "" for today, or the number of consecutive unsigned
     * days as text.
     */
    private String              days;
    /**
     * These four counts come from the last response and are reset to 0 when null, so the pie
     * arithmetic never unboxes a null.
     */
    public Integer              shouldBeCheckInCnt;
    public Integer              checkedInCnt;
    public Integer              abnormalPosCnt;
    public Integer              abnormalTimeCnt;
    public long                 abnormalcnt   = 0;
    private LinearLayout        dateLine;
    private LinearLayout        deptLine;
    private LinearLayout        majorLine;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views, and initData uses those views
        // before the listeners are attached.
        setContentView(R.layout.activity_at0140);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    /**
     * 初始化View
     *
     * @param savedInstanceState
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        ibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("签到预警");
        pieChart = (PieChart) findViewById(R.id.chart);
        llUnSignStu = (RelativeLayout) findViewById(R.id.llUnSignStu);
        tvUnSignStu = (TextView) findViewById(R.id.tvUnSignStu);
        llDate = (RelativeLayout) findViewById(R.id.llDate);
        llDate1 = (RelativeLayout) findViewById(R.id.llDate1);
        llWeek = (RelativeLayout) findViewById(R.id.llWeek);
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvDate1 = (TextView) findViewById(R.id.tvDate1);
        tvWeek = (TextView) findViewById(R.id.tvWeek);
        llDepartment = (RelativeLayout) findViewById(R.id.llDepartment);
        tvDepartment = (TextView) findViewById(R.id.tvDepartment);
        llMajor = (RelativeLayout) findViewById(R.id.llMajor);
        tvMajor = (TextView) findViewById(R.id.tvMajor);
        llGrades = (RelativeLayout) findViewById(R.id.llGrades);
        tvGrades = (TextView) findViewById(R.id.tvGrades);
        llUnSignDay = (RelativeLayout) findViewById(R.id.llUnSignDay);
        tvDay = (TextView) findViewById(R.id.tvDay);
        dateLine = (LinearLayout) findViewById(R.id.dateLine);
        deptLine = (LinearLayout) findViewById(R.id.deptLine);
        majorLine = (LinearLayout) findViewById(R.id.majorLine);

    }

    /**
     * 初始化数据
     *
     * @param savedInstanceState
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // Starts empty so the period and week choosers receive a value before any period has been
        // chosen.
        mprcPeriodId = "";
        // signInRate is still null here, so the screen opens in date mode and the week row stays
        // hidden until the period chooser selects mode "1".
        llWeek.setVisibility(View.GONE);
        // XNZDJS hides both the department and major rows; EJXYGL and JYS hide only the department
        // row.
        if (StringUtil.isEquals(super.getRoleId(), ZjyRole.XNZDJS.getRoleId())) {
            llDepartment.setVisibility(View.GONE);
            deptLine.setVisibility(View.GONE);
            llMajor.setVisibility(View.GONE);
            majorLine.setVisibility(View.GONE);
        } else if (StringUtil.isEquals(super.getRoleId(), ZjyRole.EJXYGL.getRoleId())) {
            llDepartment.setVisibility(View.GONE);
            deptLine.setVisibility(View.GONE);
        } else if (StringUtil.isEquals(super.getRoleId(), ZjyRole.JYS.getRoleId())) {
            llDepartment.setVisibility(View.GONE);
            deptLine.setVisibility(View.GONE);
        }
        // For these three roles the department is fixed to the user's own, so it is preset from
        // the base class instead of being chosen.
        if (StringUtil.isEquals(super.getRoleId(), ZjyRole.XNZDJS.getRoleId())
            || StringUtil.isEquals(super.getRoleId(), ZjyRole.EJXYGL.getRoleId())
            || StringUtil.isEquals(super.getRoleId(), ZjyRole.JYS.getRoleId())) {
            deptId  = super.getDeptId();
        }
        // The first request runs after deptId may have been preset, so the initial figures are
        // already filtered by the role's department.
        getExtprcStuStats();
    }

    /**
     * 为控件加监听
     */
    @Override
    public void setOnClickListener() {
        ibBackOrMenu.setOnClickListener(this);
        llWeek.setOnClickListener(this);
        llDate1.setOnClickListener(this);
        llDate.setOnClickListener(this);
        llDepartment.setOnClickListener(this);
        llMajor.setOnClickListener(this);
        llGrades.setOnClickListener(this);
        llUnSignDay.setOnClickListener(this);
    }

    /**
     * 获取签到预警统计
     */
    private void getExtprcStuStats() {
        JSONObject jRequestData = new JSONObject();
        super.setJSONObjectItem(jRequestData, "roleId", super.getRoleId());
        // In period mode the date fields are not sent; in any other mode "days" and "target_date"
        // are sent instead of the period fields.
        if (StringUtil.isEquals(signInRate, "1")) {
            super.setJSONObjectItem(jRequestData, "prcPeriodId", mprcPeriodId);
            super.setJSONObjectItem(jRequestData, "weekNo", weekNo);
            super.setJSONObjectItem(jRequestData, "signInRate", signInRate);
        } else {
            super.setJSONObjectItem(jRequestData, "days", days);
            // On the first date-mode request with no date chosen, today's date is used and shown,
            // so "target_date" is never blank in date mode.
            if (StringUtil.isBlank(mdateString)) {
                mdateString = DateUtil.getNowYYYYMMDD();
                tvDate.setText(DateUtil.changeDisplayDate(mdateString, "-"));
            }
            super.setJSONObjectItem(jRequestData, "target_date", mdateString);
        }
        // Department, major and class are sent in both modes; each holds whatever was last chosen,
        // or the value it was reset to.
        super.setJSONObjectItem(jRequestData, "dept_id", deptId);
        super.setJSONObjectItem(jRequestData, "major_id", majorId);
        super.setJSONObjectItem(jRequestData, "class_id", classId);
        // The reply comes back through onResultReceived, whose switch matches the action name
        // "getExtprcStuStats" given here.
        WebServiceTool task = new WebServiceTool(
            this, jRequestData, "wt0110", "getExtprcStuStats");
        task.setOnResultReceivedListener(this);
        // Runs on the shared pool so the request does not block the UI thread.
        asyncThreadPool.execute(task);
    }

    /**
     * 监听事件.
     *
     * @param v 控件View
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            case R.id.llDate:
                // The current minute, in the same pattern the picker bounds use, serves as both
                // the latest selectable time and the initial selection.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                String now = format.format(new Date());
                customDatePicker = new NormalCustomDatePicker(this, new NormalCustomDatePicker.ResultHandler() {
                    @Override
                    public void handle(String time) { // 回调接口，获得选中的时间
                        Intent intent = new Intent();
                        // Keeps the text before the first space, the date part of the "yyyy-MM-dd
                        // HH:mm" value; the label shows it with hyphens, and the stored value has
                        // them removed before the new request.
                        mdateString = time.split(" ")[0];
                        tvDate.setText(mdateString);
                        mdateString = mdateString.replace("-", "");
                        getExtprcStuStats();
                    }
                }, "2014-01-01 00:00", now);
                customDatePicker.showSpecificTime(false); // 不显示时和分
                customDatePicker.setIsLoop(false); // 不允许循环滚动
                customDatePicker.show(now);
                break;
            case R.id.llDate1:
                // Request code 3 returns the mode flag, the period id and the period label; the
                // current period is passed so the chooser can start from it.
                Intent intent = new Intent(this, ATCommonFilter.class);
                intent.putExtra("prcPeriodId", mprcPeriodId);
                startActivityForResult(intent, 3);
                break;
            case R.id.llDepartment:
                // Major and class depend on the department, so both are cleared before a new
                // department is chosen to avoid sending a stale pair.
                tvMajor.setText("请选择");
                majorId = "";
                tvGrades.setText("请选择");
                classId = "";
                Intent intent1 = new Intent(this, ATChooseDMG.class);
                intent1.putExtra("indexFlg", "1");
                intent1.putExtra("target_date", mdateString);
                startActivityForResult(intent1, 9);
                break;
            case R.id.llMajor:
                tvGrades.setText("请选择");
                classId = "";
                // For JYS and EJXYGL the department is preset from the role, so no check is
                // needed; every other role must have chosen a department first.
                if (StringUtil.isEquals(super.getRoleId(), ZjyRole.JYS.getRoleId())
                    || StringUtil.isEquals(super.getRoleId(), ZjyRole.EJXYGL.getRoleId())) {
                    Intent intent4 = new Intent(this, ATChooseDMG.class);
                    intent4.putExtra("indexFlg", "2");
                    intent4.putExtra("major_id", majorId);
                    intent4.putExtra("dept_id", deptId);
                    intent4.putExtra("target_date", mdateString);
                    startActivityForResult(intent4, 10);

                } else {
                    if(StringUtil.isBlank(deptId)){
                        showErrorMsg("请先选择院系");
                        // Leaves the switch without opening the chooser, so nothing changes until
                        // a department exists.
                        break;
                    }
                    Intent intent2 = new Intent(this, ATChooseDMG.class);
                    intent2.putExtra("indexFlg", "2");
                    intent2.putExtra("major_id", majorId);
                    intent2.putExtra("dept_id", deptId);
                    intent2.putExtra("target_date", mdateString);
                    startActivityForResult(intent2, 10);
                }
                break;
            case R.id.llGrades:
                // XNZDJS has the major row hidden, so the class chooser opens without a major;
                // other roles must pick a major first.
                if (StringUtil.isEquals(super.getRoleId(), ZjyRole.XNZDJS.getRoleId())) {
                    Intent intent3 = new Intent(this, ATChooseDMG.class);
                    intent3.putExtra("indexFlg", "3");
                    intent3.putExtra("major_id", majorId);
                    intent3.putExtra("dept_id", deptId);
                    intent3.putExtra("target_date", mdateString);
                    startActivityForResult(intent3, 11);
                } else {
                    if(StringUtil.isBlank(majorId)){
                        showErrorMsg("请先选择专业");
                        break;
                    }
                    Intent intent3 = new Intent(this, ATChooseDMG.class);
                    intent3.putExtra("indexFlg", "3");
                    intent3.putExtra("major_id", majorId);
                    intent3.putExtra("dept_id", deptId);
                    intent3.putExtra("target_date", mdateString);
                    startActivityForResult(intent3, 11);
                }
                break;
            case R.id.llUnSignDay:
                Intent intent6 = new Intent(this, ATChooseDMG.class);
                intent6.putExtra("indexFlg", "4");
                // dayList is the list from the most recent response, or the initial empty list if
                // no response has arrived yet.
                intent6.putStringArrayListExtra("days", dayList);
                startActivityForResult(intent6, 12);
                break;
            case R.id.llUnSignStu:
                // Opens the detail list with the same filters as the statistics. It is not started
                // for a result, so returning from it does not refresh this screen.
                Intent intent7 = new Intent(this, AT0141.class);
                intent7.putExtra("dept_id", deptId);
                intent7.putExtra("major_id", majorId);
                intent7.putExtra("class_id", classId);
                intent7.putExtra("target_date", mdateString);
                intent7.putExtra("days", days);
                startActivity(intent7);
                break;
            case R.id.llWeek:
                Intent intent5 = new Intent(this, CommonSelectWeekActivity.class);
                intent5.putExtra("prcPeriodId", mprcPeriodId);
                startActivityForResult(intent5, 4);
                break;
            default:
                break;
        }
    }

    /**
     * 调用WebService返回的接口函数
     *
     * @param result 返回的结果
     * @param action 请求的业务名称
     */
    @Override
    public void onResultReceived(String result, String action) {
        // On "SYSTEM_ERR" nothing is updated, so the previous figures and click state stay on
        // screen.
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            // 失败处理
        } else {
            switch (action) {
                case "getExtprcStuStats": // 签到预警
                    Wt0110ExtprcStatsDto res = WSHelper.getResData(result,
                        Wt0110ExtprcStatsDto.class);
                    long abnormalcnts = res.abnormalcnt;
                    PieDataEntity data1;
                    PieDataEntity data2;
                    PieDataEntity data3;
                    abnormalcnt = abnormalcnts;
                    tvUnSignStu.setText("共" + abnormalcnts + "人");
                    // The student row gets its click listener only when the abnormal count is
                    // nonzero; with 0 it is made non-clickable.
                    if (!StringUtil.isEquals(String.valueOf(abnormalcnts), "0")) {
                        llUnSignStu.setOnClickListener(this);
                    } else {
                        llUnSignStu.setClickable(false);
                    }
                    ExtprcCheckinStatsDto dto = res.statsDto;
                    shouldBeCheckInCnt = dto.shouldBeCheckInCnt;
                    checkedInCnt = dto.checkedInCnt;
                    abnormalPosCnt = dto.abnormalPosCnt;
                    abnormalTimeCnt = dto.abnormalTimeCnt;
                    // Replaces the day options that the unsigned-day chooser will offer next.
                    dayList = res.dayList;
                    final List<PieDataEntity> dataEntities = new ArrayList<>();
                    // Only a missing expected count hides the chart; a missing value for the other
                    // counts is treated as 0 and the chart stays visible.
                    if (shouldBeCheckInCnt == null) {
                        shouldBeCheckInCnt = 0;
                        pieChart.setVisibility(View.GONE);
                    } else {
                        pieChart.setVisibility(View.VISIBLE);
                    }
                    if (checkedInCnt == null) {
                        checkedInCnt = 0;
                    }
                    if (abnormalPosCnt == null) {
                        abnormalPosCnt = 0;
                    }
                    if (abnormalTimeCnt == null) {
                        abnormalTimeCnt = 0;
                    }
                    // Slices are derived as expected minus checked-in, checked-in minus location
                    // anomalies, and location anomalies. For example, 50, 42 and 5 give 8, 37 and
                    // 5. abnormalTimeCnt is stored but not used in any slice.
                    data1 = new PieDataEntity("超时未签", shouldBeCheckInCnt - checkedInCnt, mColors[0]);
                    data2 = new PieDataEntity("正常签到", checkedInCnt - abnormalPosCnt, mColors[1]);
                    data3 = new PieDataEntity("地点异常", abnormalPosCnt, mColors[2]);
                    dataEntities.add(data1);
                    dataEntities.add(data2);
                    dataEntities.add(data3);
                    pieChart.setDataList(dataEntities);
                    pieChart.setOnItemPieClickListener(new PieChart.OnItemPieClickListener() {
                        @Override
                        public void onClick(int pos) {
                            // pos indexes dataEntities, so the toast shows the name and value of
                            // the tapped slice in the order the slices were added.
                            Toast.makeText(AT0140.this, "签到考勤" + "\n" + dataEntities.get(pos).getName()
                                + ":" + dataEntities.get(pos).getValue(), Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    /* (非 Javadoc)
     * <p>Title: onActivityResult</p>
     *
     * @param requestCode
     * @param resultCode
     * @param data
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent leaves every filter and label unchanged and sends no new request;
        // resultCode is not checked, so any returned Intent is applied.
        if (data != null) {
            if (requestCode == 3) {
                signInRate = data.getExtras().getString("signInRate");
                mprcPeriodId = data.getExtras().getString("prcPeriodId");
                tvDate1.setText(data.getExtras().getString("prcPeriodCtg"));
                // Mode "1" hides the date and unsigned-day rows and shows the week row; any other
                // value restores date mode.
                if (StringUtil.isEquals(signInRate, "1")) {
                    llDate.setVisibility(View.GONE);
                    llUnSignDay.setVisibility(View.GONE);
                    llWeek.setVisibility(View.VISIBLE);
                } else {
                    llDate.setVisibility(View.VISIBLE);
                    llUnSignDay.setVisibility(View.VISIBLE);
                    llWeek.setVisibility(View.GONE);
                }
                getExtprcStuStats();
            } else if (requestCode == 4) {
                // The week number is read straight from the Intent and shown between "第" and "周".
                weekNo = data.getStringExtra("weekNo");
                tvWeek.setText(StringUtil.getJoinString("第", weekNo, "周"));
                getExtprcStuStats();
            } else if (requestCode == 9) {
                // The new department does not clear major or class here; they were already cleared
                // when the department chooser opened.
                deptId = data.getExtras().getString("dept_id");
                tvDepartment.setText(data.getExtras().getString("deptNm"));
                getExtprcStuStats();
            } else if (requestCode == 10) {
                majorId = data.getExtras().getString("major_id");
                tvMajor.setText(data.getExtras().getString("major_name"));
                getExtprcStuStats();
            } else if (requestCode == 11) {
                classId = data.getExtras().getString("class_id");
                tvGrades.setText(data.getExtras().getString("class_name"));
                getExtprcStuStats();
            } else if (requestCode == 12) {
                days = data.getExtras().getString("days");
                // Maps the chooser's display text to the request value: "不限" becomes "0", "今天"
                // becomes "", and any other value, such as "3", is sent as is and labelled as 3
                // consecutive unsigned days.
                if (StringUtil.isEquals(days, "不限")) {
                    days = "0";
                    tvDay.setText("不限");
                } else if (StringUtil.isEquals(days, "今天")) {
                    days = "";
                    tvDay.setText("今天");
                } else {
                    tvDay.setText("连续" + days + "天未签到");
                }
                // Every handled request code ends with a new request, so the chart always reflects
                // the latest filter.
                getExtprcStuStats();
            }
        }
    }
}
