/*
 * Shows the students passed in by the launching screen as an expandable list: each group is a
 * Wt0100AttendanceDto with a class name, a major and a classStuList, and each child is a
 * Wt0100StuDto drawn with its name and avatar. onIcCreate sets the layout and binds the views,
 * then hands the intent's "inStu" list to StuAdapter, which the ExpandableListView asks for counts
 * and rows. Each child row starts an avatar download on the shared asyncThreadPool and fills the
 * row's image when the download ends. The only action on this screen is the back button.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT010xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.view.CircleImageView;
import cn.com.fenlatro.sjjx2.bis.tea.wt0100.Wt0100AttendanceDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0100.Wt0100StuDto;

import java.util.List;

/**
 * 出勤的学生一览（按班级分组）
 */
public class AT010xChooseAttendance extends SchBaseActivity implements AT010xConst {
    private ImageButton mIbAddOrEdit;
    private ImageButton mIbBackOrMenu;
    private TextView mTvTitle;
    private ExpandableListView mLvInstu;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The layout must be in place before initView looks up views, and initView must run before
        // initData and setOnClickListener because both use the fields it fills.
        this.setContentView(R.layout.activity_at010x_choose_attendance);
        this.initView(savedInstanceState);
        this.initData(savedInstanceState);
        this.setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        this.mTvTitle.setText(this.getString(R.string.at010x_in));
        // The unchecked cast expects the sender to have put a List of Wt0100AttendanceDto under
        // "inStu"; the adapter keeps this same list reference, so its size and order decide the
        // groups.
        List<Wt0100AttendanceDto> inStu = (List<Wt0100AttendanceDto>) this.getIntent().getSerializableExtra
                ("inStu");
        StuAdapter adapter = new StuAdapter(this, inStu);
        this.mLvInstu.setAdapter(adapter);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        this.mIbAddOrEdit = (ImageButton) this.findViewById(R.id.ibAddOrEdit);
        // INVISIBLE rather than GONE hides the add/edit button but keeps its space in the title
        // bar.
        this.mIbAddOrEdit.setVisibility(View.INVISIBLE);
        this.mIbBackOrMenu = (ImageButton) this.findViewById(R.id.ibBackOrMenu);
        this.mTvTitle = (TextView) this.findViewById(R.id.tvTitle);
        this.mLvInstu = (ExpandableListView) this.findViewById(R.id.lvInStu);
        // Passing null removes the default expand/collapse arrow from each group row.
        this.mLvInstu.setGroupIndicator(null);
    }

    @Override
    public void setOnClickListener() {
        // The activity itself is the listener; onClick tells the sources apart by view id.
        this.mIbBackOrMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            this.onBackPressed();
        }
    }

    /**
     * 班级列表
     */
    private class StuAdapter extends BaseExpandableListAdapter {

        /**
         * Each element is one group row, and its classStuList supplies that group's child rows.
         */
        List<Wt0100AttendanceDto> stuList;
        LayoutInflater layoutInflater;

        private StuAdapter(BaseActivity activity, List<Wt0100AttendanceDto> classList) {
            this.stuList = classList;
            this.layoutInflater = activity.getLayoutInflater();
        }

        @Override
        public int getGroupCount() {
            return this.stuList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // The child count is the size of the group's classStuList; the group header text also
            // uses it.
            return this.stuList.get(groupPosition).classStuList.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return this.stuList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return this.stuList.get(groupPosition).classStuList.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, so child ids repeat across groups.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            ParentHolder holder;
            // The row is inflated and its two TextViews looked up only for a new row; a recycled
            // row carries its ParentHolder in the tag, so findViewById runs once per row view.
            if (convertView == null) {
                convertView = this.layoutInflater.inflate(R.layout.item_at0081_parent, null);
                holder = new ParentHolder();
                holder.tvClass = (TextView) convertView.findViewById(R.id.tvClass);
                holder.tvMajor = (TextView) convertView.findViewById(R.id.tvMajor);
                convertView.setTag(holder);
            } else {
                holder = (ParentHolder) convertView.getTag();
            }

            // The header text is the class name, a space, then the child count in full-width
            // parentheses with 人; a class named "3A" with 28 students shows "3A （28人）".
            String className = stuList.get(groupPosition).classNm + " " + "（" + getChildrenCount(groupPosition) +
                    "人" + "）";
            holder.tvClass.setText(className);
            holder.tvMajor.setText(stuList.get(groupPosition).majorNm);

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
            ChildHolder holder;
            if (convertView == null) {
                convertView = this.layoutInflater.inflate(R.layout.item_at0102_in_stu_child, null);
                holder = new ChildHolder();
                holder.civUserThum = (CircleImageView) convertView.findViewById(R.id.civUserThum);
                holder.tvNm = (TextView) convertView.findViewById(R.id.tvNm);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }

            // The cast relies on classStuList holding Wt0100StuDto entries.
            Wt0100StuDto stuDto = (Wt0100StuDto) this.getChild(groupPosition,childPosition);
            // Final local so the load callbacks can capture it; they fill the row view only if it
            // is still bound to this load when the load finishes.
            final ImageView imageView = holder.civUserThum;
            if (!StringUtil.isBlank(stuDto.photoPathS)) {
                // The row is reset to the default head picture before loading, so a recycled row
                // does not keep showing the previous student's photo while this one downloads.
                imageView.setImageResource(R.drawable.common_default_head_pic);
                // Besides the URL, the loader gets the temp image path for "wt0100" and, as its
                // fourth argument, the text after the last '/'; for "img/u/p7.png" that is
                // "p7.png", and a path with no '/' gives index -1, so the whole string is used.
                final ImageUtil.AsyncBitMap asyncBitMap = new ImageUtil.AsyncBitMap(getActivity(), stuDto.photoPathS,
                        FileUtil.getTempImagePath("wt0100"),
                        stuDto.photoPathS.substring(stuDto.photoPathS.lastIndexOf("/") + 1));
                // On failure the default picture is set again; on success ImageUtil.setScaledImg
                // puts the bitmap into the captured view.
                asyncBitMap.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
                    @Override
                    public void onLoadBmpFailed() {
                        imageView.setImageResource(R.drawable.common_default_head_pic);
                    }

                    @Override
                    public void onBmpGot(Bitmap bmp) {
                        ImageUtil.setScaledImg(imageView, bmp);
                    }
                });
                asyncBitMap.bindTo(imageView);
                // The load runs on the inherited asyncThreadPool, so getChildView returns before
                // the image arrives.
                asyncThreadPool.execute(asyncBitMap);
            } else {
                // With no photo path, unbinding keeps a load that was started earlier for this
                // recycled view from filling it later.
                ImageUtil.AsyncBitMap.unbind(imageView);
                imageView.setImageResource(R.drawable.common_default_head_pic);
            }
            holder.tvNm.setText(stuDto.name);
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Student rows cannot be selected, so taps on them do nothing.
            return false;
        }

        /**
         * 班级
         */
        private class ParentHolder {
            TextView tvClass;
            TextView tvMajor;
        }

        /**
         * 学生
         */
        private class ChildHolder {
            CircleImageView civUserThum;
            TextView tvNm;
        }
    }
}
