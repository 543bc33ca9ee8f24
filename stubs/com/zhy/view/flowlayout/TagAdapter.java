// Replacement for the TagAdapter of a tag-layout library that Maven Central does not serve.
// Own code, written from the app's calls: gives TagFlowLayout one view per item of a list.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {

    private final List<T> mDatas;

    public TagAdapter(List<T> datas) {
        mDatas = datas;
    }

    /** 没有列表时为 0 */
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    /** 第 position 项的标签视图 */
    public abstract View getView(FlowLayout parent, int position, T t);
}
