/*
 * Shows one intern's sign-in history on a month calendar. initData requests the current month from
 * service wt0040, method getStuSignHistory, and the calendar's arrow listener calls getWorkTime
 * for other months after clearing mIsInit. onResultReceived stamps each record with the base
 * activity's sign-in rate. It then either builds the calendar, on the first reply, or feeds it the
 * new month. Tapping a day opens the day detail screen with the student id, a zero-padded date and
 * the practice period id taken from the launching intent.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.calendar.ClickDataListener;
import cn.com.fenlatro.sjjx2.bis.tea.calendar.ClickYmDataListener;
import cn.com.fenlatro.sjjx2.bis.tea.calendar.StuCalendarView;
import cn.com.fenlatro.sjjx2.bis.tea.entity.TSchExtPrcWorkTime;
import cn.com.fenlatro.sjjx2.bis.tea.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class AT0042 extends SchBaseActivity implements AT004xConst {

    private TextView mtvTitle;

    private ImageButton mibBackOrMenu;

    // 一览数据
    private List<TSchExtPrcWorkTime> mtPrcWorkTimeList;

    private StuCalendarView mCalendarview;
    private ImageButton mibAddOrEdit;
    private String mStuId;
    /**
     * True until an arrow is tapped; it decides whether results go to the calendar's initView or
     * to getStuWorkTimeList.
     */
    private boolean mIsInit = true;
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // initView must run before setOnClickListener, which attaches listeners to the views that
        // initView looks up.
        setContentView(R.layout.activity_at0042);
        // 初始化画面
        initView(savedInstanceState);
        // 初始化对象
        initData(savedInstanceState);
        // 整个画面的点击事件处理
        setOnClickListener();

    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // 返回Button
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText(getResources().getString(R.string.title_activity_at0042));
        mCalendarview = (StuCalendarView) findViewById(R.id.calendarview);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mStuId = getIntent().getStringExtra("stuId");
        Date d = new Date();
        // The pattern yyyy-M-dd writes the month without a leading zero; splitting on '-' gives
        // the year and month strings, which are parsed to numbers and sent as plain values.
        String strDate = new SimpleDateFormat("yyyy-M-dd").format(d);
        //获取日历要显示的年月
        int year = Integer.parseInt(strDate.split("-")[0]);
        int month = Integer.parseInt(strDate.split("-")[1]);
        // 获取日历月中学生的签到历史,通过wt0040发送到服务器
        JSONObject jsonObject = new JSONObject();
        super.setJSONObjectItem(jsonObject, "workDateMonth", String.valueOf(month));
        super.setJSONObjectItem(jsonObject, "workDateYear", String.valueOf(year));
        super.setJSONObjectItem(jsonObject, "stuId", mStuId);
        super.setJSONObjectItem(jsonObject, "prcPeriodId", getIntent().getStringExtra("prcPeriodId"));
        // 初始化一览数据
        mtPrcWorkTimeList = new ArrayList<>();
        WebServiceTool webServiceTool = new WebServiceTool(this,jsonObject,"wt0040","getStuSignHistory");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }


    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mCalendarview.setClickDataListener(new ClickDataListener() {
            @Override
            public void clickData(String year, String month, String day) {
                // 数据点击事件，传递具体的学生ID和日期导入AT004A
                String workDate = StringUtil.getJoinString(year,Integer.valueOf(month)/10 == 0 ? "0" + month : month,Integer.valueOf(day)/10 == 0 ? "0" + day : day);
                // workDate joins year, month and day, padding a one-digit month or day with a
                // leading zero. Integer division by 10 gives 0 only for values below 10, so month
                // 3 becomes 03 while 12 stays 12.
                Intent intent = new Intent(AT0042.this, AT004A.class);
                intent.putExtra("stuId", mStuId);
                intent.putExtra("workDate", workDate);
                intent.putExtra("prcPeriodId", getIntent().getStringExtra("prcPeriodId"));
                startActivity(intent);
            }
        });
        mCalendarview.setClickYmDataListener(new ClickYmDataListener() {
            @Override
            public void clickYmData(String year, String month) {
                // 点击箭头事件，重新获取数据
                mIsInit = false;
                // Clearing mIsInit first makes the reply update the existing calendar rather than
                // rebuild it.
                getWorkTime(year,month);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // 返回按钮(一览页面)
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        }
    }
    /**
     * Sends the same request as initData, but for the year and month strings passed back by the
     * calendar, unchanged.
     */
    public void getWorkTime(String year,String month){
        JSONObject jsonObject = new JSONObject();
        // 初始化一览数据
        mtPrcWorkTimeList = new ArrayList<>();
        super.setJSONObjectItem(jsonObject, "stuId", mStuId);
        super.setJSONObjectItem(jsonObject, "workDateMonth", month);
        super.setJSONObjectItem(jsonObject, "workDateYear", year);
        super.setJSONObjectItem(jsonObject, "prcPeriodId", getIntent().getStringExtra("prcPeriodId"));

        WebServiceTool webServiceTool = new WebServiceTool(this,jsonObject,"wt0040","getStuSignHistory");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    @Override
    public void onResultReceived(String result, String method) {
        if (method != null) {
            switch (method) {
                case "getStuSignHistory":
                    // A SYSTEM_ERR reply leaves the calendar as it was.
                    if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                        Type t = new TypeToken<List<TSchExtPrcWorkTime>>() {
                        }.getType();
                        mtPrcWorkTimeList = WSHelper
                                .getResData(result, t);
                        List<TSchExtPrcWorkTime> list = new ArrayList<TSchExtPrcWorkTime>();
                        // A null parse result becomes an empty list, so the calendar is still
                        // updated and shows no records for the month.
                        if (mtPrcWorkTimeList == null) {
                            mtPrcWorkTimeList = new ArrayList<TSchExtPrcWorkTime>();
                        }
                        for (int m = 0; m < mtPrcWorkTimeList.size(); m++) {
                            TSchExtPrcWorkTime data = mtPrcWorkTimeList.get(m);
                            // Every record gets the same sign-in rate from the base activity
                            // before being handed to the calendar.
                            data.signInRate = super.getSignInRate();
                            list.add(data);
                        }
                        if (mIsInit) {
                            mCalendarview.initView(list);
                        } else {
                            mCalendarview.getStuWorkTimeList(list);
                        }
                    }
                    break;

                default:

                    break;
            }
        }
    }

}
