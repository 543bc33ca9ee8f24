/*
 * Lets the user edit a begin/end date range and returns it to the caller. initData shows the
 * incoming "beginDate" and "endDate" extras in hyphenated display form. Tapping either date view
 * opens a DayPickerDialog that is seeded from that view's current text. Reset clears both views.
 * OK converts both texts back with DateUtil.fromHyphenToYmd and checks their order when both are
 * set. It then returns the two values with the KBN_DATE result code. The screen makes no server
 * request, so onResultReceived is empty.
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
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT009xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * AT0090_100过滤按日期筛选日报列表.
 */
public class AT0090_100FilterDate extends SchBaseActivity implements AT009xConst {

    /** 右上角按钮(隐藏). */
    private ImageButton mibAddOrEdit;
    /** 处理和返回选择按钮. */
    private ImageButton mibBackOrMenu;
    /** 标题栏. */
    private TextView mtvTitle;
    /** 筛选开始日期. */
    private TextView mtvReportDailyF;
    /** 筛选结束日期. */
    private TextView mtvReportDailyT;
    /** 筛选确认. */
    private TextView mtvReportDailyOk;
    /** 筛选重置. */
    private TextView mtvReportDailyReset;

    /** 时间. */
    private String mYear;
    /**
     * Scratch fields written by the picker callback in selectDate, holding the zero-padded parts
     * of the last picked date.
     */
    private String mMonth;
    private String mDay;

    /**
     * initView runs first, because initData and setOnClickListener both use the views it looks up.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_at0030_filter_daily);
        // 画面迁移对象的初始化
        initView(savedInstanceState);
        // 初始化
        initData(savedInstanceState);
        // 事件设定
        setOnClickListener();

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibAddOrEdit = (ImageButton)findViewById(R.id.ibAddOrEdit);
        // INVISIBLE hides the button but still reserves its space in the title bar.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mibBackOrMenu = (ImageButton)findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView)findViewById(R.id.tvTitle);
        mtvReportDailyF = (TextView)findViewById(R.id.tvReportDailyF);
        mtvReportDailyT = (TextView)findViewById(R.id.tvReportDailyT);
        mtvReportDailyOk = (TextView)findViewById(R.id.tvReportDailyOk);
        mtvReportDailyReset = (TextView)findViewById(R.id.tvReportDailyReset);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 设置中央的文字.
        mtvTitle.setText(getResources().getString(R.string.title_activity_at0043_filter_daily));

        Intent intent = getIntent();
        String beginDate = intent.getStringExtra("beginDate");
        String endDate = intent.getStringExtra("endDate");

        // A missing or empty extra leaves the view blank. Later, this makes OK send an empty value
        // for that end of the range.
        if (!StringUtil.isEmpty(beginDate)) {
            mtvReportDailyF.setText(DateUtil.changeDisplayDate(beginDate, "-"));
        }
        if (!StringUtil.isEmpty(endDate)) {
            mtvReportDailyT.setText(DateUtil.changeDisplayDate(endDate, "-"));
        }

    }

    /**
     * The screen issues no web request, so there is no reply to handle.
     */
    @Override
    public void onResultReceived(String result, String callBackId) {

    }

    @Override
    public void setOnClickListener() {
        // 返回事件
        mibBackOrMenu.setOnClickListener(this);
        mtvReportDailyF.setOnClickListener(this);
        mtvReportDailyT.setOnClickListener(this);
        mtvReportDailyOk.setOnClickListener(this);
        mtvReportDailyReset.setOnClickListener(this);
    }

    /**
     * 点击事件处理.
     */
    @Override
    public void onClick(View v) {
        // A fresh intent is made on each click, but only the OK branch fills it and passes it to
        // setResult.
        Intent intent = new Intent();
        if (v.getId() == R.id.ibBackOrMenu) {
            // 返回键
            onBackPressed();
        } else if (v.getId() == R.id.tvReportDailyF) {
            selectDate(mtvReportDailyF);
        } else if (v.getId() == R.id.tvReportDailyT) {
            selectDate(mtvReportDailyT);
        } else if (v.getId() == R.id.tvReportDailyOk) {
            // 筛选日期,传回查询.
            String beginDate = DateUtil.fromHyphenToYmd(mtvReportDailyF.getText().toString());
            String endDate = DateUtil.fromHyphenToYmd(mtvReportDailyT.getText().toString());
            // Order is checked only when both dates are set, so an open-ended range with one blank
            // side is accepted as is.
            if (!StringUtil.isEmpty(endDate) && !StringUtil.isEmpty(beginDate)) {
                if (DateUtil.compareToDateString(beginDate, endDate)) {
                    // When compareToDateString reports the pair as out of order, the error is
                    // shown and the screen stays open without a result.
                    super.showErrorMsg("开始时间不能晚于结束时间");
                    return;
                }
            }
            intent.putExtra("beginDate", beginDate);
            intent.putExtra("endDate", endDate);
            setResult(StartActivityForResult.KBN_DATE, intent);
            this.finish();
        } else if (v.getId() == R.id.tvReportDailyReset) {
            // 清空日期.
            mtvReportDailyF.setText(null);
            // Clearing to null means the next selectDate parse of this view fails, so the picker
            // opens on the current date.
            mtvReportDailyT.setText(null);
        }
    }

    // 弹出日期选择框，并且产生相应的日期处理，我们弹出年月日
    private void selectDate(final TextView tv) {
        final Calendar localCalendar = Calendar.getInstance();
        // The view's text is parsed as yyyy-MM-dd. When it is empty or unparsable, strToDate
        // returns the current date, so the dialog starts there.
        localCalendar.setTime(strToDate("yyyy-MM-dd", tv.getText().toString()));
        DatePickerDialog.OnDateSetListener localOnDateSetListener;
        DatePickerDialog localDatePickerDialog;
        localOnDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker paramAnonymousDatePicker, int year, int monthOfYear, int dayOfMonth) {
                localCalendar.set(Calendar.YEAR, year);
                localCalendar.set(Calendar.MONTH, monthOfYear);
                localCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                mYear = String.valueOf(year);
                // The picker's month is 0-based. For example, a monthOfYear of 2 becomes 3, and
                // since 3 / 10 is 0 it is padded to "03". A day of 15 gives 1, so it stays "15".
                monthOfYear += 1;
                if (monthOfYear / 10 == 0) {
                    mMonth = "0" + monthOfYear;
                } else {
                    mMonth = String.valueOf(monthOfYear);
                }
                if (dayOfMonth / 10 == 0) {
                    mDay = "0" + dayOfMonth;
                } else {
                    mDay = String.valueOf(dayOfMonth);
                }
                // Writes the date back in the same yyyy-MM-dd form that strToDate parses and that
                // OK converts.
                tv.setText(mYear + "-" + mMonth + "-" + mDay);
            }
        };

        // The month passed here is the Calendar's 0-based month, which matches what
        // DatePickerDialog expects.
        localDatePickerDialog = new DayPickerDialog(this, localOnDateSetListener, localCalendar.get(Calendar.YEAR), localCalendar.get(Calendar.MONTH),
                localCalendar.get(Calendar.DAY_OF_MONTH));

        localDatePickerDialog.show();
    }

    /**
     * On a parse failure it prints the stack trace and falls back to new Date(), the current
     * moment, instead of returning null.
     */
    public static Date strToDate(String format, String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            return sdf.parse(dateStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Date();
    }

    /**
     * Keeps the dialog title in step with the spinner, showing the year, the 1-based month and the
     * day.
     */
    public class DayPickerDialog extends DatePickerDialog {
        public DayPickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);
            setTitle(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");
        }

        @Override
        public void onDateChanged(DatePicker view, int year, int month, int day) {
            super.onDateChanged(view, year, month, day);
            // Called on every wheel change. The month is incremented because DatePicker months are
            // 0-based.
            setTitle(year + "年" + (month + 1) + "月" + day + "日");
        }
    }
}
