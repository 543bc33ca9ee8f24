/*
 * Draws slices in proportion to each entry's value, starting at 12 o'clock and going clockwise,
 * and maps a touch release to the index of the slice under it. onDraw and onTouchEvent both
 * recompute the integer total and walk the list in the same order, so each slice's drawn arc
 * matches its hit range. Nothing is drawn or reported when the total is zero or negative.
 */
package cn.com.fenlatro.sjjx2.bis.tea.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.com.fenlatro.sjjx2.bis.tea.entity.PieDataEntity;

/**
 * 饼图：按各块数值的比例从 12 点方向顺时针画扇形；点某一块回调 OnItemPieClickListener（块的序号）。
 */
public class PieChart extends View {

    /** 点击某一块 */
    public interface OnItemPieClickListener {
        void onClick(int position);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private List<PieDataEntity> mDataList = new ArrayList<>();
    private OnItemPieClickListener mListener;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataList(List<PieDataEntity> dataList) {
        // The list is kept by reference; a null list makes total() throw on the next draw or
        // touch.
        mDataList = dataList;
        invalidate();
    }

    public void setOnItemPieClickListener(OnItemPieClickListener listener) {
        mListener = listener;
    }

    private int total() {
        int total = 0;
        for (PieDataEntity data : mDataList) {
            total += data.getValue();
        }
        return total;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int total = total();
        if (total <= 0) {
            return;
        }
        // The radius is half the shorter side, which centres a square oval: a 400x300 view gives r
        // = 150 and an oval of (50,0)-(350,300).
        float r = Math.min(getWidth(), getHeight()) / 2f;
        mOval.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
        // Canvas angles start at 3 o'clock and grow clockwise, so -90 is 12 o'clock.
        float start = -90;
        for (PieDataEntity data : mDataList) {
            // The float multiply avoids integer truncation: values 1, 1 and 2 give sweeps of 90,
            // 90 and 180.
            float sweep = 360f * data.getValue() / total;
            mPaint.setColor(data.getColor());
            canvas.drawArc(mOval, start, sweep, true, mPaint);
            start += sweep;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int total = total();
        // Every event is consumed so the view keeps receiving the gesture through ACTION_UP; only
        // the release is hit-tested.
        if (event.getAction() != MotionEvent.ACTION_UP || mListener == null || total <= 0) {
            return true;
        }
        // 触点相对圆心的角度，从 12 点方向顺时针量
        double angle = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f)) + 90;
        // atan2 measures from 3 o'clock with y growing downward, so adding 90 moves zero to 12
        // o'clock. Upper-left touches come out negative and wrap by 360; for example, straight
        // left gives 180 + 90 = 270.
        if (angle < 0) {
            angle += 360;
        }
        // The end angle accumulates, and the first slice whose end exceeds the touch angle is hit:
        // with sweeps 90, 90 and 180, an angle of 100 selects index 1. Only the angle is tested,
        // so touches outside the circle still select a slice.
        float end = 0;
        for (int i = 0; i < mDataList.size(); i++) {
            end += 360f * mDataList.get(i).getValue() / total;
            if (angle < end) {
                mListener.onClick(i);
                break;
            }
        }
        return true;
    }
}
