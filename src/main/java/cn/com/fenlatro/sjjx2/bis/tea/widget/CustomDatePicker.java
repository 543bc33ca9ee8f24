/*
 * Builds a full-width dialog anchored at the bottom that holds a DatePicker and a 24-hour
 * TimePicker; the date range is fixed from two strings at construction. show(time) parses the
 * initial value against three patterns, positions both pickers, optionally turns off wheel
 * wrapping, then shows the dialog. OK reads both pickers into a Calendar, dismisses the dialog and
 * passes the formatted result to the handler; Cancel only dismisses. setIsLoop takes effect at the
 * next show or date change.
 */
package cn.com.fenlatro.sjjx2.bis.tea.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import cn.com.fenlatro.sjjx2.bis.tea.R;

/**
 * 日期（时间）选择对话框。可选范围为 startDate ~ endDate，两者格式都是 yyyy-MM-dd HH:mm；
 * 点“确定”后把选中的时间以 yyyy-MM-dd HH:mm 交给 ResultHandler。
 */
public class CustomDatePicker {

    /** 选中时间的回调，time 格式为 yyyy-MM-dd HH:mm */
    public interface ResultHandler {
        void handle(String time);
    }

    /**
     * One pattern is shared by range parsing, initial parsing and output, and each
     * SimpleDateFormat uses Locale.CHINA.
     */
    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final Dialog mDialog;
    private final View mContentView;
    private final DatePicker mDatePicker;
    private final TimePicker mTimePicker;
    /**
     * Defaults to true, which leaves the platform's wheel wrapping untouched unless
     * setIsLoop(false) is called.
     */
    private boolean mIsLoop = true;

    public CustomDatePicker(Context context, final ResultHandler handler, String startDate, String endDate) {
        mContentView = LayoutInflater.from(context).inflate(R.layout.dialog_custom_date_picker, null);
        mDatePicker = (DatePicker) mContentView.findViewById(R.id.dpCustomDatePicker);
        mTimePicker = (TimePicker) mContentView.findViewById(R.id.tpCustomDatePicker);
        mTimePicker.setIs24HourView(true);
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(FORMAT, Locale.CHINA);
            // The range bounds only the DatePicker; hours and minutes are not clamped by it.
            mDatePicker.setMinDate(sdf.parse(startDate).getTime());
            mDatePicker.setMaxDate(sdf.parse(endDate).getTime());
        } catch (ParseException e) {
            // A malformed bound makes construction fail with IllegalArgumentException, which wraps
            // the ParseException.
            throw new IllegalArgumentException("日期格式应为 " + FORMAT + "：" + startDate + "，" + endDate, e);
        }

        mDialog = new Dialog(context, R.style.CustomDialogStyle);
        mContentView.findViewById(R.id.tvCustomDatePickerCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mContentView.findViewById(R.id.tvCustomDatePickerOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                // Month is 0-based in both DatePicker and Calendar, so it passes through
                // unchanged. Seconds keep the current time's value but are dropped by the
                // minute-level format.
                calendar.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(),
                        mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute());
                // Dismissing before the callback means the dialog is already closed even if the
                // handler throws.
                mDialog.dismiss();
                handler.handle(new SimpleDateFormat(FORMAT, Locale.CHINA).format(calendar.getTime()));
            }
        });
        mDialog.setContentView(mContentView, new ViewGroup.LayoutParams(
                context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Together with the full-screen-width params above, this makes the dialog a bottom sheet.
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    /** 是否显示时和分 */
    public void showSpecificTime(boolean show) {
        mTimePicker.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** 是否显示日（不显示时只选年月） */
    public void showSpecificDay(boolean show) {
        // 系统滚轮样式 DatePicker 中“日”那一列的 id
        View day = mDatePicker.findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
        // If the platform has no such id, getIdentifier returns 0 and the lookup finds nothing, so
        // the null check skips hiding instead of failing.
        if (day != null) {
            day.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** 是否允许滚轮循环滚动 */
    public void setIsLoop(boolean isLoop) {
        // The value is only stored; applyLoop reads it at the next show or date change.
        mIsLoop = isLoop;
    }

    /**
     * 打开对话框，停在 time 上。time 可为 yyyy-MM-dd HH:mm、yyyy-MM-dd 或 yyyy-MM，
     * 其他（如空字符串）停在当前时间；超出范围时停在最近的一端。
     */
    public void show(String time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parse(time));
        // init replaces any earlier date-change listener, so repeated show calls do not stack
        // listeners.
        mDatePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker 每次换日期都会重设滚轮是否循环
                        applyLoop(mContentView);
                    }
                });
        mTimePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        mTimePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        // Applied here once because the listener fires only on later changes.
        applyLoop(mContentView);
        mDialog.show();
    }

    private static Date parse(String time) {
        // Patterns are tried longest first because parse(String) accepts a matching prefix; trying
        // yyyy-MM first would silently drop the day and time. Text with only year and month fails
        // the first two patterns and lands on day 1 at 00:00.
        for (String pattern : new String[] {FORMAT, "yyyy-MM-dd", "yyyy-MM"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
            } catch (ParseException e) {
                // 换下一种格式
            }
        }
        // Reached for empty or unparseable text; a null time is not caught and surfaces as
        // NullPointerException.
        return new Date();
    }

    // 不允许循环时关掉所有滚轮的循环；允许时保持系统默认
    private void applyLoop(View view) {
        // When looping is allowed nothing is touched, so passing true never turns wrapping back on
        // for wheels it was already disabled on.
        if (mIsLoop) {
            return;
        }
        // Recurses through the whole tree from the dialog content, so every NumberPicker inside
        // both pickers is reached.
        if (view instanceof NumberPicker) {
            ((NumberPicker) view).setWrapSelectorWheel(false);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyLoop(group.getChildAt(i));
            }
        }
    }
}
