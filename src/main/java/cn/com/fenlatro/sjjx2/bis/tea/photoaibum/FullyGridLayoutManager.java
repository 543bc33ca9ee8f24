/*
 * Grid layout manager for a RecyclerView placed inside a ScrollView; it refuses vertical
 * scrolling, so vertical drags go to the outer scroll container.
 */
package cn.com.fenlatro.sjjx2.bis.tea.photoaibum;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * ScrollView 中 RecyclerView 用的网格布局：高度不限时自动测量会排出全部行，
 * 列表自身不滚动，由外面的 ScrollView 滚动
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
