/*
 * Lets the user pick a from-month and a to-month within the term's dates and hands the pair back
 * to the calling screen. onIcCreate runs initView, initData and setOnClickListener in that order,
 * because initData writes into the labels that initView looks up and the listeners need those
 * views too. Two month-only CustomDatePicker instances write their choice into the from and to
 * labels. The confirm button converts both labels, checks their order and returns them under
 * result code 2, while reset clears both labels. The term dates read from the intent are the
 * shared bounds of both pickers.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.constants.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.FixedHoloDatePickerDialog;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.widget.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 月报筛选
 */
public class AT0045FilterMonthly extends SchBaseActivity implements AT004xConst {
    private ImageButton mibAddOrEdit;
    private ImageButton mibBackOrMenu;
    private TextView    mtvTitle;
    private TextView    mtvReportMonthlyF;
    private TextView    mtvReportMonthlyT;
    private TextView    mtvReportMonthlyOk;
    private TextView    mtvReportMonthlyReset;
    /**
     * Term bounds in compact year-month-day form, like the fallbacks set in initData; both pickers
     * take their range from these two fields.
     */
    private String      mTermBeginDate;
    private String      mTermEndDate;
    /**
     * customDatePicker1 fills the from-month label and customDatePicker2 the to-month label; both
     * are created in initData, so the label clicks in onClick rely on initData having run first.
     */
    private CustomDatePicker customDatePicker1, customDatePicker2;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // 设置显示内容
        setContentView(R.layout.activity_at0045_filter_monthly);

        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    public void initView(Bundle savedInstanceState) {
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvReportMonthlyF = (TextView) findViewById(R.id.tvReportMonthlyF);
        mtvReportMonthlyT = (TextView) findViewById(R.id.tvReportMonthlyT);
        mtvReportMonthlyOk = (TextView) findViewById(R.id.tvReportMonthlyOk);
        mtvReportMonthlyReset = (TextView) findViewById(R.id.tvReportMonthlyReset);
    }

    public void initData(Bundle savedInstanceState) {
        mtvTitle.setText(getResources().getString(R.string.title_activity_at0045_filter_monthly));
        Intent intent = getIntent();
        String beginTime = intent.getStringExtra("beginTime");
        String endTime = intent.getStringExtra("endTime");
        mTermBeginDate = intent.getStringExtra("termBeginDate");
        mTermEndDate = intent.getStringExtra("termEndDate");
        super.getSharedPreferences(this);
        // A blank term begin falls back to a fixed date and a blank term end to today, so both
        // pickers always get two bounds.
        if (StringUtil.isBlank(mTermBeginDate)) {
            mTermBeginDate = "20160101";
        }
        if (StringUtil.isBlank(mTermEndDate)) {
            mTermEndDate = DateUtil.getNowYYYYMMDD();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

        String date = sdf.format(new Date());
        // Each bound is a term date with " 00:00" appended, to meet the yyyy-MM-dd HH:mm format
        // the picker's own comment demands.
        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // The picker returns yyyy-MM-dd HH:mm text; the part before the space is
                // yyyy-MM-dd (ten characters), and substring(0, 7) keeps only yyyy-MM.
                mtvReportMonthlyF.setText(time.split(" ")[0].substring(0, 7));
            }
        }, StringUtil.getJoinString(DateUtil.changeDisplayDate(mTermBeginDate, "-"), " ", "00:00"),
                StringUtil.getJoinString(DateUtil.changeDisplayDate(mTermEndDate, "-"), " ", "00:00")
        ); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行
        // Hiding hours, minutes and days makes this a year-month chooser; the day still comes back
        // in the result text and is cut off in handle.
        customDatePicker1.showSpecificTime(false); // 不显示时和分
        customDatePicker1.showSpecificDay(false);
        customDatePicker1.setIsLoop(false); // 不允许循环滚动
        // Built the same way with the same term bounds, but its result goes to the to-month label.
        customDatePicker2 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                mtvReportMonthlyT.setText(time.split(" ")[0].substring(0, 7));
            }
        }, StringUtil.getJoinString(DateUtil.changeDisplayDate(mTermBeginDate, "-"), " ", "00:00"),
                StringUtil.getJoinString(DateUtil.changeDisplayDate(mTermEndDate, "-"), " ", "00:00")
        ); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行
        customDatePicker2.showSpecificTime(false); // 不显示时和分
        customDatePicker2.showSpecificDay(false);
        customDatePicker2.setIsLoop(false); // 不允许循环滚动

        // Prefills the labels with the range the caller passed in, so an earlier choice shows
        // again; an empty extra leaves its label as laid out.
        if (!StringUtil.isEmpty(beginTime)) {
            mtvReportMonthlyF.setText(DateUtil.changeDisplayDate(beginTime, "-"));
        }
        if (!StringUtil.isEmpty(endTime)) {
            mtvReportMonthlyT.setText(DateUtil.changeDisplayDate(endTime, "-"));
        }
    }

    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mtvReportMonthlyF.setOnClickListener(this);
        mtvReportMonthlyT.setOnClickListener(this);
        mtvReportMonthlyOk.setOnClickListener(this);
        mtvReportMonthlyReset.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent returnIntent = new Intent();
        if (view.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        } else if (view.getId() == R.id.tvReportMonthlyF) {
            // The picker opens seeded with the label's current text, which is yyyy-MM after a
            // pick, or whatever initData or reset left there.
            customDatePicker1.show(mtvReportMonthlyF.getText().toString());
        } else if (view.getId() == R.id.tvReportMonthlyT) {
            customDatePicker2.show(mtvReportMonthlyT.getText().toString());
        } else if (view.getId() == R.id.tvReportMonthlyOk) {
            // Both labels are turned back into the compact date form before the order check and
            // before being returned.
            String beginTime = DateUtil.fromHyphenToYmd(mtvReportMonthlyF.getText().toString());
            String endTime = DateUtil.fromHyphenToYmd(mtvReportMonthlyT.getText().toString());
            // The order check runs only when both values are non-empty, so an open-ended or
            // cleared range is returned without it. A true result from compareToDateString is
            // treated as the start month being later than the end month; the screen then stays
            // open and shows the error.
            if (!StringUtil.isEmpty(endTime) && !StringUtil.isEmpty(beginTime) && DateUtil.compareToDateString(beginTime, endTime)) {
                super.showErrorMsg("开始月不能晚于结束月");
            } else {
                returnIntent.putExtra("beginTime", beginTime);
                returnIntent.putExtra("endTime", endTime);
                // The caller receives result code 2 with beginTime and endTime extras; finish
                // closes this screen right after.
                setResult(2, returnIntent);
                finish();
            }
        } else if (view.getId() == R.id.tvReportMonthlyReset) {
            // Reset only empties the labels; nothing goes back to the caller until the confirm
            // button is pressed.
            mtvReportMonthlyF.setText(null);
            mtvReportMonthlyT.setText(null);
        }
    }

    @Override
    public void onResultReceived(String responseString, String method) {
    }

    private void selectDate(final TextView tv) {
        final Calendar localCalendar = Calendar.getInstance();
        String dateString = tv.getText().toString();
        localCalendar.setTime(strToDate("yyyy-MM-dd", dateString));

        FixedHoloDatePickerDialog dlg = null;
        dlg = new FixedHoloDatePickerDialog(AT0045FilterMonthly.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                localCalendar.set(Calendar.YEAR, year);
                localCalendar.set(Calendar.MONTH, monthOfYear);

                monthOfYear++;// 月从零开始
                String month = monthOfYear / 10 == 0 ? "0" + monthOfYear : String.valueOf(monthOfYear);
                String termB = mTermBeginDate.substring(0, 6);
                String termE = mTermEndDate.substring(0, 6);

                String yyyymm = year + month;
                String dateString = StringUtil.getJoinString(yyyymm.substring(0, 4), "-", yyyymm.substring(4, 6));
                tv.setText(dateString);
            }
        }, localCalendar.get(Calendar.YEAR), localCalendar.get(Calendar.MONTH), localCalendar.get(Calendar.DAY_OF_MONTH));
        Calendar calendar = Calendar.getInstance();
        dlg.getDatePicker().setMaxDate(calendar.getTime().getTime());
        dlg.show();
    }

    private class MonPickerDialog extends DatePickerDialog {
        public MonPickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);

            setTitle(year + "年" + (monthOfYear + 1) + "月");

            // 隐藏日的选择列
            ViewGroup mSpinners = (ViewGroup) getDatePicker().getChildAt(0);
            ViewGroup mLinearLayout = (ViewGroup) mSpinners.getChildAt(0);
            mLinearLayout.getChildAt(2).setVisibility(View.GONE);

        }
        @Override
        public void onDateChanged(DatePicker view, int year, int month, int day) {
            super.onDateChanged(view, year, month, day);
            setTitle(year + "年" + (month + 1) + "月");

        }
    }
    /**
     * 字符串转时间
     *
     * @param dateFormat
     * @param date
     * @return
     */
    public static Date strToDate(String dateFormat, String date) {
        // Parsing uses the default locale. On an unparsable string, or a null one, the stack trace
        // is printed and the Date made at call time is returned, so the result falls back to the
        // current moment.
        SimpleDateFormat mFormat = new SimpleDateFormat(dateFormat);
        Date mDate = new Date();
        try {
            mDate = mFormat.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mDate;
    }
}
