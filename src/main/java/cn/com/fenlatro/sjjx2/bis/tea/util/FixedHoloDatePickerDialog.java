package cn.com.fenlatro.sjjx2.bis.tea.util;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * 固定使用 Holo 主题（滚轮样式）的日期对话框；用法同 DatePickerDialog。
 */
public class FixedHoloDatePickerDialog extends DatePickerDialog {

    public FixedHoloDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear,
            int dayOfMonth) {
        super(context, android.R.style.Theme_Holo_Light_Dialog, callBack, year, monthOfYear, dayOfMonth);
    }
}
