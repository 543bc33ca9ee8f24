// Replacement for the TagFlowLayout of a tag-layout library that Maven Central does not serve.
// Own code, written from the app's calls: a FlowLayout that shows the views of a TagAdapter.
// Tapping a tag toggles it in the selected set (reported to OnSelectListener) and is reported
// to OnTagClickListener.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    private final Set<Integer> mSelected = new HashSet<Integer>();
    private OnTagClickListener mOnTagClickListener;
    private OnSelectListener mOnSelectListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 换上 adapter 的全部标签, 清空已选 */
    public <T> void setAdapter(TagAdapter<T> adapter) {
        removeAllViews();
        mSelected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagTapped(v, position);
                }
            });
            addView(tagView);
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    private void onTagTapped(View tagView, int position) {
        if (!mSelected.remove(position)) {
            mSelected.add(position);
        }
        tagView.setSelected(mSelected.contains(position));
        if (mOnSelectListener != null) {
            mOnSelectListener.onSelected(new HashSet<Integer>(mSelected));
        }
        if (mOnTagClickListener != null) {
            mOnTagClickListener.onTagClick(tagView, position, this);
        }
    }
}
