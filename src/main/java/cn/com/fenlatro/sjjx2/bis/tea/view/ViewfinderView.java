/*
 * Draws a scan overlay on each frame from the rectangle that CameraManager.get().getFramingRect()
 * returns. Four translucent bands cover everything outside that rectangle, and then a green stroke
 * outlines it. drawViewfinder only invalidates the view, so each redraw reads the framing rect
 * again.
 */
package cn.com.fenlatro.sjjx2.bis.tea.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import cn.com.fenlatro.sjjx2.bis.tea.camera.CameraManager;

/**
 * 扫描框：扫描区域外半透明遮罩，区域四周画边框
 */
public final class ViewfinderView extends View {

    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = 0xFF00C800;
    private static final float FRAME_WIDTH_DP = 2f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mFrameWidth;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts the 2 dp frame width to pixels once; at density 3.0 the stroke is 6 px.
        mFrameWidth = FRAME_WIDTH_DP * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The frame is fetched on every draw and is dereferenced without a null check.
        Rect frame = CameraManager.get().getFramingRect();
        int width = getWidth();
        int height = getHeight();

        // 遮罩
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(MASK_COLOR);
        // The bands are: top at full width, left and right beside the frame, and bottom at full
        // width. Together they tile the area outside frame without overlapping.
        canvas.drawRect(0, 0, width, frame.top, mPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, mPaint);
        canvas.drawRect(0, frame.bottom, width, height, mPaint);

        // 边框
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mFrameWidth);
        mPaint.setColor(FRAME_COLOR);
        // A stroke is centred on the rectangle's edges, so half of its width falls inside the scan
        // area.
        canvas.drawRect(frame, mPaint);
    }

    /**
     * 重画扫描框
     */
    public void drawViewfinder() {
        invalidate();
    }
}
