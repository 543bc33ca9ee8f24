/*
 * Lets the user pick a from/to day range for the daily report filter and hands it back to the
 * calling screen. onIcCreate runs initView, initData and setOnClickListener in that order, because
 * initData writes into the text views that initView looks up. initData reads the beginTime,
 * endTime, termBeginDate and termEndDate extras and builds two pickers bounded by the term range.
 * onClick opens a picker for each day field. OK checks the pair and returns it under result code
 * 2, and Reset only clears the two labels.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.constants.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.widget.CustomDatePicker;
import cn.com.fenlatro.sjjx2.bis.tea.widget.NormalCustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AT0043FilterDaily extends SchBaseActivity implements AT004xConst {

    private ImageButton mibAddOrEdit;

    private ImageButton mibBackOrMenu;

    private TextView mtvTitle;

    /**
     * Labels for the chosen start day (F) and end day (T); their text is the only place the
     * selection is kept until OK is pressed.
     */
    private TextView      mtvReportDailyF;
    private TextView      mtvReportDailyT;
    private TextView      mtvReportDailyOk;
    private TextView      mtvReportDailyReset;
    /**
     * Only one pair of pickers is ever built, chosen in initData by the term begin value, and
     * onClick repeats the same test to pick which pair to show.
     */
    private CustomDatePicker customDatePicker1,customDatePicker2;
    private NormalCustomDatePicker normalCustomDatePicker1,normalCustomDatePicker2;
    /**
     * Term bounds in the compact form that DateUtil.changeDisplayDate takes; now is the current
     * time as yyyy-MM-dd HH:mm, used to open the normal pickers.
     */
    private String mTermBeginDate, mTermEndDate,
        now;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_at0030_filter_daily);
        this.initView(savedInstanceState);
        this.initData(savedInstanceState);
        this.setOnClickListener();
    }

    @Override
    public void initView(Bundle state) {
        mibAddOrEdit = (ImageButton) this.findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mibBackOrMenu = (ImageButton) this.findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) this.findViewById(R.id.tvTitle);
        mtvReportDailyF = (TextView) this.findViewById(R.id.tvReportDailyF);
        mtvReportDailyT = (TextView) this.findViewById(R.id.tvReportDailyT);
        mtvReportDailyOk = (TextView) this.findViewById(R.id.tvReportDailyOk);
        mtvReportDailyReset = (TextView) this.findViewById(R.id.tvReportDailyReset);
    }

    @Override
    public void initData(Bundle state) {
        Intent intent = getIntent();
        mtvTitle.setText(getResources().getString(R.string.title_activity_at0043_filter_daily));
        String strBeginDay = intent.getStringExtra("beginTime");
        String strEndDay = intent.getStringExtra("endTime");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // Taken once when the screen opens, so a picker shown later still starts at the opening
        // time.
        now = sdf.format(new Date());

        mTermBeginDate = intent.getStringExtra("termBeginDate");
        mTermEndDate = intent.getStringExtra("termEndDate");
        super.getSharedPreferences(this);

        if (StringUtil.isBlank(mTermBeginDate)) {
            // A missing term start falls back to a fixed begin string, and this same string then
            // selects the NormalCustomDatePicker branch below.
            mTermBeginDate = "20160101";

        }

        if (StringUtil.isBlank(mTermEndDate)) {
            // A missing term end falls back to today from DateUtil.getNowYYYYMMDD.
            mTermEndDate = DateUtil.getNowYYYYMMDD();
        }
        // Both branches use the same bounds and callbacks; only the picker class differs.
        if (mTermBeginDate.equals("20160101")) {
            normalCustomDatePicker1 = new NormalCustomDatePicker(this, new NormalCustomDatePicker.ResultHandler() {

                @Override
                public void handle(String time) { // 回调接口，获得选中的时间
                    // The picker returns date and time separated by a space, so only the part
                    // before the first space is kept and the label holds a day only.
                    mtvReportDailyF.setText(time.split(" ")[0]);
                }
            }, StringUtil.getJoinString(DateUtil.changeDisplayDate(mTermBeginDate, "-"), " ", "00:00"), StringUtil.getJoinString(DateUtil.changeDisplayDate(mTermEndDate, "-"), " ", "00:00"));
            normalCustomDatePicker1.showSpecificTime(false); // 不显示时和分
            normalCustomDatePicker1.setIsLoop(false); // 不允许循环滚动

            normalCustomDatePicker2 = new NormalCustomDatePicker(this, new NormalCustomDatePicker.ResultHandler() {

                @Override
                public void handle(String time) { // 回调接口，获得选中的时间
                    mtvReportDailyT.setText(time.split(" ")[0]);
                }
            }, StringUtil.getJoinString(DateUtil.changeDisplayDate(mTermBeginDate, "-"), " ", "00:00"), StringUtil.getJoinString(DateUtil.changeDisplayDate(mTermEndDate, "-"), " ", "00:00"));
            normalCustomDatePicker2.showSpecificTime(false); // 不显示时和分
            normalCustomDatePicker2.setIsLoop(false); // 不允许循环滚动

        }else {
            // Term-specific pickers; onClick opens them at the day currently shown in the label
            // rather than at now.
            customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {

                @Override
                public void handle(String time) { // 回调接口，获得选中的时间
                    mtvReportDailyF.setText(time.split(" ")[0]);
                }
            }, StringUtil.getJoinString(DateUtil.changeDisplayDate(mTermBeginDate, "-"), " ", "00:00"), StringUtil.getJoinString(DateUtil.changeDisplayDate(mTermEndDate, "-"), " ", "00:00"));
            customDatePicker1.showSpecificTime(false); // 不显示时和分
            customDatePicker1.setIsLoop(false); // 不允许循环滚动

           customDatePicker2 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {

                @Override
                public void handle(String time) { // 回调接口，获得选中的时间
                    mtvReportDailyT.setText(time.split(" ")[0]);
                }
            }, StringUtil.getJoinString(DateUtil.changeDisplayDate(mTermBeginDate, "-"), " ", "00:00"), StringUtil.getJoinString(DateUtil.changeDisplayDate(mTermEndDate, "-"), " ", "00:00"));
            customDatePicker2.showSpecificTime(false); // 不显示时和分
            customDatePicker2.setIsLoop(false); // 不允许循环滚动
        }

        // Days passed in by the caller are shown in hyphenated form, and blank extras leave the
        // labels empty.
        if (!StringUtil.isEmpty(strBeginDay)) {

            mtvReportDailyF.setText(DateUtil.changeDisplayDate(strBeginDay, "-"));
        }
        if (!StringUtil.isEmpty(strEndDay)) {
            mtvReportDailyT.setText(DateUtil.changeDisplayDate(strEndDay, "-"));
        }
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mtvReportDailyF.setOnClickListener(this);
        mtvReportDailyT.setOnClickListener(this);
        mtvReportDailyOk.setOnClickListener(this);
        mtvReportDailyReset.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        if (v.getId() == R.id.ibBackOrMenu) {
            this.onBackPressed();
        } else if (v.getId() == R.id.tvReportDailyF) {
            // The normal picker always opens at now. The custom picker opens at the label's
            // current text, which is empty after Reset or when no day was passed in.
            if (mTermBeginDate.equals("20160101")) {
                normalCustomDatePicker1.show(now);
            } else {
                customDatePicker1.show(mtvReportDailyF.getText().toString());
            }

        } else if (v.getId() == R.id.tvReportDailyT) {
            if (mTermBeginDate.equals("20160101")) {
                normalCustomDatePicker2.show(now);
            } else {
                customDatePicker2.show(mtvReportDailyT.getText().toString());
            }
        } else if (v.getId() == R.id.tvReportDailyOk) {

            // Labels hold hyphenated days and the result is converted back to compact form, the
            // same form the caller sent.
            String beginTime = DateUtil.fromHyphenToYmd((mtvReportDailyF.getText().toString()));
            String endTime = DateUtil.fromHyphenToYmd((mtvReportDailyT.getText().toString()));

            // If either day is empty the range is returned without comparison, so an open-ended or
            // fully cleared filter is accepted. Otherwise it is returned only when
            // compareToDateString gives false; when it gives true, an error is shown and the
            // screen stays open.
            if (StringUtil.isEmpty(endTime) || StringUtil.isEmpty(beginTime)
                || !DateUtil.compareToDateString(beginTime, endTime)) {
                intent.putExtra("beginTime", beginTime);
                intent.putExtra("endTime", endTime);
                // Result code 2 with beginTime and endTime extras is what the caller receives;
                // Back finishes without setting a result.
                setResult(2, intent);
                this.finish();
            } else {
                super.showErrorMsg("开始日不能晚于结束日");
                return;
            }

        } else if (v.getId() == R.id.tvReportDailyReset) {

            // Reset only clears the labels, so pressing OK afterwards returns an empty range.
            mtvReportDailyF.setText(null);
            mtvReportDailyT.setText(null);
        }
    }

    /**
     * DatePickerDialog whose title shows the chosen year, month and day with Chinese unit
     * characters. The month is shown plus one because the platform passes months zero-based.
     */
    public class DayPickerDialog extends DatePickerDialog {

        public DayPickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear,
                int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);
            setTitle(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");
        }

        @Override
        public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
            super.onDateChanged(view, year, month, dayOfMonth);
            setTitle(year + "年" + (month + 1) + "月" + dayOfMonth + "日");
        }
    }

    /**
     * Parses with the given pattern in the default locale; any parse failure prints the stack
     * trace and returns the current time instead of null.
     */
    public static Date strToDate(String pattern, String strDate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        Date date = null;
        try {
            date = dateFormat.parse(strDate);
        } catch (Exception e) {
            e.printStackTrace();
            date = new Date();
        }
        return date;
    }

    @Override
    public void onResultReceived(String result, String method) {

    }
}
