/*
 * Month calendar of a student's check-in records, laid out as a fixed 6×7 grid of TextViews built
 * once in the constructor. getStuWorkTimeList loads the records into a map keyed by compact date,
 * then showMonth redraws the grid for mYear/mMonth. It marks each day as leave, checked in or not
 * checked in, or plain when the day has no record. Prev/next buttons change the month and redraw
 * before calling the year-month listener, which is expected to supply that month's records. Day
 * taps report the year, month and day of any cell that holds a date.
 */
package cn.com.fenlatro.sjjx2.bis.tea.calendar;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.entity.TSchExtPrcWorkTime;

/**
 * 学生签到日历：按月显示日期，在有签到记录的日子下标出“请假”、“已签”或“未签”。
 * 点某一天回调 ClickDataListener，点“上月/下月”换月后回调 ClickYmDataListener（画面再取该月记录）；
 * 年、月、日都以不补零的字符串回传，如 "2024"、"3"、"5"。
 */
public class StuCalendarView extends LinearLayout implements View.OnClickListener {

    /**
     * Seven header characters, one per column, with Sunday as the first column.
     */
    private static final String WEEK_DAYS = "日一二三四五六";

    private final TextView mTvMonth;
    /** 6 行 7 列的日期格，tag 为当月的日（不属于当月的格为 null） */
    private final TextView[] mDayViews = new TextView[42];
    /** 签到记录，key 为 yyyyMMdd */
    private final Map<String, TSchExtPrcWorkTime> mWorkTimeMap = new HashMap<>();
    private int mYear;
    /** 1 ~ 12 */
    private int mMonth;
    /**
     * Both listeners are called without a null check, so they must be set before the user taps.
     */
    private ClickDataListener mClickDataListener;
    private ClickYmDataListener mClickYmDataListener;

    public StuCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_stu_calendar, this);
        mTvMonth = (TextView) findViewById(R.id.tvCalendarMonth);
        findViewById(R.id.tvCalendarPrev).setOnClickListener(this);
        findViewById(R.id.tvCalendarNext).setOnClickListener(this);

        // A 48dp cell height converted to pixels. At a density of 3 this is 144 px.
        int cellHeight = (int) (48 * getResources().getDisplayMetrics().density);
        LinearLayout llWeek = (LinearLayout) findViewById(R.id.llCalendarWeek);
        for (int i = 0; i < 7; i++) {
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setText(WEEK_DAYS.substring(i, i + 1));
            tv.setTextColor(ContextCompat.getColor(context, R.color.gray_text));
            llWeek.addView(tv, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        LinearLayout llDays = (LinearLayout) findViewById(R.id.llCalendarDays);
        for (int row = 0; row < 6; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int col = 0; col < 7; col++) {
                TextView tv = new TextView(context);
                tv.setGravity(Gravity.CENTER);
                tv.setOnClickListener(this);
                line.addView(tv, new LinearLayout.LayoutParams(0, cellHeight, 1));
                // Cells are stored row-major, so the index is row*7 + col.
                mDayViews[row * 7 + col] = tv;
            }
            llDays.addView(line);
        }
        // The current month must be set first, because showMonth reads mYear and mMonth.
        setToday();
        showMonth();
    }

    public void setClickDataListener(ClickDataListener listener) {
        mClickDataListener = listener;
    }

    public void setClickYmDataListener(ClickYmDataListener listener) {
        mClickYmDataListener = listener;
    }

    /** 首次取得数据：显示本月及其签到记录 */
    public void initView(List<TSchExtPrcWorkTime> list) {
        // Jumps back to the current month even if the user had moved to another month.
        setToday();
        getStuWorkTimeList(list);
    }

    /** 换月后取得数据：用 list 替换签到记录并重画当前月 */
    public void getStuWorkTimeList(List<TSchExtPrcWorkTime> list) {
        // Records from the previous load are dropped. If the list has two records for the same
        // date, the later one wins.
        mWorkTimeMap.clear();
        for (TSchExtPrcWorkTime item : list) {
            // date 为 yyyyMMdd 或 yyyy-MM-dd
            mWorkTimeMap.put(item.date.replace("-", ""), item);
        }
        showMonth();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvCalendarPrev || v.getId() == R.id.tvCalendarNext) {
            // Moves back or forward one month and wraps across years. Prev from January 2024 gives
            // December 2023.
            mMonth += v.getId() == R.id.tvCalendarPrev ? -1 : 1;
            if (mMonth < 1) {
                mMonth = 12;
                mYear--;
            } else if (mMonth > 12) {
                mMonth = 1;
                mYear++;
            }
            // Redraws with the old records still in the map. Because keys hold the full date, none
            // of them match the new month.
            showMonth();
            mClickYmDataListener.clickYmData(String.valueOf(mYear), String.valueOf(mMonth));
        } else if (v.getTag() != null) {
            // Only in-month cells carry a tag, so blank cells are ignored. The day is sent
            // unpadded, e.g. "5".
            mClickDataListener.clickData(String.valueOf(mYear), String.valueOf(mMonth), String.valueOf(v.getTag()));
        }
    }

    private void setToday() {
        Calendar today = Calendar.getInstance();
        mYear = today.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to get 1–12.
        mMonth = today.get(Calendar.MONTH) + 1;
    }

    private void showMonth() {
        mTvMonth.setText(mYear + "年" + mMonth + "月");
        Calendar calendar = Calendar.getInstance();
        // Clearing first leaves only the set year, month and day in use.
        calendar.clear();
        calendar.set(mYear, mMonth - 1, 1);
        // 1 号前面空出的格数（周日为第一列）
        int offset = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < mDayViews.length; i++) {
            TextView tv = mDayViews[i];
            // For a month whose 1st is a Wednesday, DAY_OF_WEEK is 4 and the offset is 3. Cell 3
            // is day 1, and in a 31-day month cells 34–41 stay blank. At most 6 + 31 = 37 cells
            // are used.
            int day = i - offset + 1;
            if (day < 1 || day > days) {
                tv.setText(null);
                tv.setTag(null);
                continue;
            }
            tv.setTag(day);
            // The key is zero-padded to match the map's keys. Year 2024, month 3, day 5 gives
            // "20240305".
            TSchExtPrcWorkTime item = mWorkTimeMap.get(String.format(Locale.CHINA, "%04d%02d%02d", mYear, mMonth, day));
            if (item == null) {
                tv.setText(String.valueOf(day));
                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            } else if ("1".equals(item.leaveFlg)) {
                tv.setText(day + "\n请假");
                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));
            } else if ("1".equals(item.chkinStatusFlg)) {
                tv.setText(day + "\n已签");
                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.blue));
            } else {
                tv.setText(day + "\n未签");
                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
            }
        }
    }
}
