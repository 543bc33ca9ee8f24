/*
 * A plain View subclass that has only the layout-inflation constructor and adds no drawing or
 * measuring of its own.
 */
package cn.com.fenlatro.sjjx2.bis.tea.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 图表View（AT0191只声明了这个类型的字段，图表由TEChartWebView画）
 */
public class ChartView extends View {

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
