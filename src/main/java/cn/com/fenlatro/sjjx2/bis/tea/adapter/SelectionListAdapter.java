/*
 * Flattens several list adapters into one ListView list, with a header row above each section's
 * rows, in the order sections were added. Each section takes 1 + its getCount() rows. getItem,
 * getItemViewType and getView walk the sections and subtract each section's size from the position
 * until it lands inside one. For example, sections of 2 and 3 rows put header A at 0, A's items at
 * 1–2, header B at 3 and B's items at 4–6.
 */
package cn.com.fenlatro.sjjx2.bis.tea.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.com.fenlatro.sjjx2.bis.tea.R;

/**
 * 分段列表：每段一个标题行，其下是该段 Adapter 的各行，按 addSection 的顺序显示
 */
public class SelectionListAdapter extends BaseAdapter {

    private static final int TYPE_HEADER = 0;

    private Context mContext;
    private List<String> mHeaders = new ArrayList<>();
    private List<Adapter> mSections = new ArrayList<>();

    public SelectionListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Headers and adapters are kept in two parallel lists at the same index.
     */
    public void addSection(String section, Adapter adapter) {
        mHeaders.add(section);
        mSections.add(adapter);
    }

    @Override
    public int getCount() {
        int count = 0;
        for (Adapter adapter : mSections) {
            count += adapter.getCount() + 1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        for (int i = 0; i < mSections.size(); i++) {
            int size = mSections.get(i).getCount() + 1;
            if (position == 0) {
                return mHeaders.get(i);
            }
            if (position < size) {
                return mSections.get(i).getItem(position - 1);
            }
            position -= size;
        }
        // Reached only when the position is past the last row.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The ID is the flat position, not the section adapter's ID.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is reserved for headers. Each section's types are then shifted by the type counts
        // of the sections before it. For example, sections with 1 and 2 types give 1 + 1 + 2 = 4
        // types.
        int count = 1;
        for (Adapter adapter : mSections) {
            count += adapter.getViewTypeCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 1;
        for (Adapter adapter : mSections) {
            int size = adapter.getCount() + 1;
            if (position == 0) {
                return TYPE_HEADER;
            }
            if (position < size) {
                // For the example above, section A's type 0 maps to 1, and section B's types 0 and
                // 1 map to 2 and 3. This keeps recycled views from crossing between sections.
                return type + adapter.getItemViewType(position - 1);
            }
            position -= size;
            type += adapter.getViewTypeCount();
        }
        return -1;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows cannot be clicked.
        return getItemViewType(position) != TYPE_HEADER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        for (int i = 0; i < mSections.size(); i++) {
            int size = mSections.get(i).getCount() + 1;
            if (position == 0) {
                // A recycled view is reused as a header without a check, because the header type
                // is kept separate from every section type.
                TextView header = (TextView) (convertView != null ? convertView
                        : LayoutInflater.from(mContext).inflate(R.layout.item_selection_header, parent, false));
                header.setText(mHeaders.get(i));
                return header;
            }
            if (position < size) {
                // The section builds its own row, using its local index and a convertView of its
                // own (shifted) type.
                return mSections.get(i).getView(position - 1, convertView, parent);
            }
            position -= size;
        }
        return null;
    }
}
