/*
 * Adds nothing to CustomDatePicker; it forwards the same handler and range strings, so both bounds
 * must still be yyyy-MM-dd HH:mm.
 */
package cn.com.fenlatro.sjjx2.bis.tea.widget;

import android.content.Context;

/**
 * 普通日期选择对话框：用法与 CustomDatePicker 相同（回调接口 NormalCustomDatePicker.ResultHandler
 * 即 CustomDatePicker.ResultHandler），没有学期范围时画面用它。
 */
public class NormalCustomDatePicker extends CustomDatePicker {

    public NormalCustomDatePicker(Context context, ResultHandler handler, String startDate, String endDate) {
        super(context, handler, startDate, endDate);
    }
}
