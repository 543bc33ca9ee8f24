/*
 * Shows a read-only, two-level list in which each group is a class from the attendance list passed
 * in the intent extra "inStu", and each child is one student of that class. onIcCreate calls
 * initView, then initData, then setOnClickListener; initData uses the views that initView looks
 * up, so that order must hold. StuAdapter reads groups and their classStuList children directly
 * from the passed list. Child rows load each student's thumbnail on asyncThreadPool and show the
 * default head picture until it arrives. Only the back button reacts to clicks, and rows cannot be
 * selected.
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
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.view.CircleImageView;
import cn.com.fenlatro.sjjx2.bis.tea.wt0090.Wt0090AttendanceDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0090.Wt0090StuDto;

import java.util.List;

public class AT009xChooseAttendance extends SchBaseActivity {

    private ImageButton mibAddOrEdit;
    private ImageButton mibBackOrMenu;
    private TextView    mtvTitle;

    private ExpandableListView mlvInstu;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_at0090_choose_absence);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mtvTitle.setText(getString(R.string.at009x_in));

        // Unchecked cast of the serialized extra; every entry's classStuList must hold
        // Wt0090StuDto items, because getChildView casts each child to that type.
        List<Wt0090AttendanceDto> inStu = (List<Wt0090AttendanceDto>) getIntent().getSerializableExtra("inStu");
        StuAdapter adapter = new StuAdapter(this, inStu);
        mlvInstu.setAdapter(adapter);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // INVISIBLE hides the add/edit button but keeps its space in the layout.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mlvInstu = (ExpandableListView)findViewById(R.id.lvInStu);
        // A null indicator removes the default expand/collapse arrow from group rows.
        mlvInstu.setGroupIndicator(null);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only ibBackOrMenu is registered in setOnClickListener, so no other id reaches this
        // switch.
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
            break;
        }
    }

    /**
     * Group positions index stuList, and child positions index that group's classStuList.
     */
    private class StuAdapter extends BaseExpandableListAdapter {

        List<Wt0090AttendanceDto> stuList;
        LayoutInflater layoutInflater;

        private StuAdapter(BaseActivity activity, List<Wt0090AttendanceDto> stuList) {
            this.stuList = stuList;
            layoutInflater = activity.getLayoutInflater();
        }

        @Override
        public int getGroupCount() {
            return stuList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return stuList.get(groupPosition).classStuList.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return stuList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return stuList.get(groupPosition).classStuList.get(childPosition);
        }

        /**
         * Ids are plain positions; getChildId returns the child index alone, without the group
         * position.
         */
        @Override
        public long getGroupId(int groupPosition) {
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
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            ParentHolder holder;

            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_at0081_parent, null);
                holder = new ParentHolder();
                holder.tvClass = (TextView) convertView.findViewById(R.id.tvClass);
                holder.tvMajor = (TextView) convertView.findViewById(R.id.tvMajor);
                convertView.setTag(holder);
            } else {
                holder = (ParentHolder) convertView.getTag();
            }

            // The header is the class name, a space, and the child count in full-width brackets
            // followed by 人. For classNm "A1" with 3 students it reads "A1 （3人）". The count comes
            // from getChildrenCount, so it matches the rows listed under the group.
            final StringBuilder stringBuilder = new StringBuilder(stuList.get(groupPosition).classNm).append(" ").append("（").append(getChildrenCount(groupPosition)).append("人").append("）");

            holder.tvClass.setText(stringBuilder.toString());
            // 设置专业名称
            holder.tvMajor.setText(stuList.get(groupPosition).majorNm);

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            ChildHolder holder;

            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_at0092_in_stu_child, null);
                holder = new ChildHolder();
                holder.civUserThum = (CircleImageView) convertView.findViewById(R.id.civUserThum);
                holder.tvNm = (TextView) convertView.findViewById(R.id.tvNm);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }

            final Wt0090StuDto wt0090StuDto = (Wt0090StuDto) getChild(groupPosition, childPosition);
            final ImageView thumb = holder.civUserThum;
            // 显示缩略图
            if (!StringUtil.isBlank(wt0090StuDto.photoPathS)) {
                // The default picture goes in first so a recycled row does not keep the previous
                // student's photo while the new one loads.
                thumb.setImageResource(R.drawable.common_default_head_pic);
                // The cache file name is the part of photoPathS after its last '/', so "p/q/s.jpg"
                // gives "s.jpg". A path with no '/' gives lastIndexOf -1, and substring(0) keeps
                // the whole path.
                ImageUtil.AsyncBitMap tmpTask = new ImageUtil.AsyncBitMap(getActivity(), wt0090StuDto.photoPathS, FileUtil.getTempImagePath("wt0090"), wt0090StuDto.photoPathS.substring(wt0090StuDto.photoPathS.lastIndexOf("/") + 1));
                tmpTask.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
                    @Override
                    public void onLoadBmpFailed() {
                        // On failure the row keeps the default head picture.
                        thumb.setImageResource(R.drawable.common_default_head_pic);
                    }

                    @Override
                    public void onBmpGot(Bitmap bm) {
                        ImageUtil.setScaledImg(thumb, bm);
                    }
                });
                // The task is bound to the view, so a late result for a reused row is ignored.
                tmpTask.bindTo(thumb);
                asyncThreadPool.execute(tmpTask);
            } else {
                // A row with no photo path clears any task that an earlier use of this recycled
                // view bound to the thumbnail, so another student's photo is not shown here.
                ImageUtil.AsyncBitMap.unbind(thumb);
                thumb.setImageResource(R.drawable.common_default_head_pic);
            }

            // 显示昵称
            holder.tvNm.setText(wt0090StuDto.name);

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Student rows cannot be selected, so tapping one does nothing.
            return false;
        }

        /**
         * Holds the group row's two text views in the row tag so recycled rows skip findViewById.
         */
        private class ParentHolder {

            TextView tvClass;
            TextView tvMajor;
        }

        private class ChildHolder {

            CircleImageView civUserThum;
            TextView        tvNm;
        }
    }

}
