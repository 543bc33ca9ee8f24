/*
 * Gives ListView a huge AT_MOST height bound at measure time, so its reported height covers every
 * row instead of a scrolling window.
 */
package cn.com.fenlatro.sjjx2.bis.tea.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的 ListView：高度包住所有行，放在 ScrollView / ListView 里用。
 */
public class NonScrollableListView extends ListView {

    public NonScrollableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The >> 2 keeps the value clear of the two mode bits that MeasureSpec packs above the
        // size.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
