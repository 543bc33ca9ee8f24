/*
 * Shows the incoming classes as groups and their students as children of an expandable list, lets
 * each student row be ticked or unticked, and hands the resulting per-class selection back to the
 * calling activity. The class list arrives in the intent extra "inStu" and an earlier selection in
 * "outStu". When that earlier selection is non-null and non-empty, clicks edit it in place;
 * otherwise they build a fresh selection in mChooseStuList, with mClassIdList recording which
 * class IDs it already holds. StuAdapter reads whichever selection is in use to draw each row's
 * tick, while the click listener flips the tick view directly and updates the same list. Pressing
 * the submit text puts the list in use back into "outStu" and finishes with result code
 * StartActivityForResult.KBN_OUT.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Intent;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener for the back button and the submit text, and both are
 * routed through onClick below.
 */
public class AT0102ChooseNotAbsence extends SchBaseActivity implements AT010xConst {
    /* 布局部分 */
    // back键
    private ImageButton mibBackOrMenu;
    // 业务名称
    private TextView mtvTitle;
    // submit
    private TextView mtvSubmit;
    // 新增或编辑按钮
    private ImageButton mibAddOrEdit;
    // listview
    private ExpandableListView mlvOutstu;

    /* 数据部分 */
    // 返回结果
    private Intent mIntent = new Intent();
    // 传入params
    private List<Wt0100AttendanceDto> mStuList;
    // 以前选择params
    private List<Wt0100AttendanceDto> mOldChooseStuList;
    // 用来存选中的params
    private List<Wt0100AttendanceDto> mChooseStuList = new ArrayList<Wt0100AttendanceDto>();
    // 班级Id集合
    private List<String> mClassIdList = new ArrayList<String>();

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_at0102_choose_not_absence);
        // initView must run first, because initData writes the title and sets the adapter, and
        // setOnClickListener attaches listeners, both through the view fields that initView fills.
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    /**
     * A missing "outStu" extra leaves mOldChooseStuList null, which the click listener and adapter
     * treat the same as an empty earlier selection. The adapter is given mStuList itself, so the
     * group and child positions reported by clicks index directly into mStuList.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // 标题
        mtvTitle.setText("缺席人");
        // 传入params
        mStuList = (List<Wt0100AttendanceDto>) getIntent().getSerializableExtra("inStu");
        // 以前选择params
        mOldChooseStuList = (List<Wt0100AttendanceDto>) getIntent().getSerializableExtra("outStu");
        // 学生列表适配器
        StuAdapter mStuAdapter = new StuAdapter(this, mStuList);
        mlvOutstu.setAdapter(mStuAdapter);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // back键
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        // 标题
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        // submit
        mtvSubmit = (TextView) findViewById(R.id.tvSubmit);
        // The submit text is relabelled and made visible here, and its clicks reach onClick.
        mtvSubmit.setText("确定");
        mtvSubmit.setVisibility(View.VISIBLE);
        // 新增或编辑按钮
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // The add/edit button from the shared title bar is hidden on this screen.
        mibAddOrEdit.setVisibility(View.GONE);
        // listview
        mlvOutstu = (ExpandableListView) findViewById(R.id.lvOutStu);
        // A null group indicator removes the default expand arrow from the class headers.
        mlvOutstu.setGroupIndicator(null);

    }

    /**
     * Back and submit clicks go to onClick, while row clicks go to the anonymous child listener,
     * which is the only place the selection is edited.
     */
    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mtvSubmit.setOnClickListener(this);
        mlvOutstu.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            // The clicked row's tick view serves as the toggle state: GONE means this click
            // selects the student and VISIBLE means it deselects. Which list gets edited is
            // decided on every click by whether mOldChooseStuList is non-null and non-empty.
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // expand里面的勾选
                ImageView mivCheck = (ImageView) v.findViewById(R.id.ivAT010xCheck);
                // 以前选定的
                if (mOldChooseStuList != null && mOldChooseStuList.size() != 0) {
                    // 选择
                    if (mivCheck.getVisibility() == View.GONE) {
                        mivCheck.setVisibility(View.VISIBLE);
                        // The scan does not stop at a match, so index ends at the last matching
                        // entry: if entries 0 and 2 both carry the clicked class ID, index ends as
                        // 2.
                        boolean classFound = false;
                        int index = 0;
                        // 判定班级存不存在
                        for (int i = 0; i < mOldChooseStuList.size(); i++) {
                            // 有原来的班级
                            if (StringUtil.isEquals(mOldChooseStuList.get(i).classId, mStuList.get(groupPosition).classId)) {
                                index = i;
                                classFound = true;
                            }
                        }
                        // 有相同的班级
                        if (classFound) {
                            // Only name and stuId are copied into the new student entry, so other
                            // fields of the source student, such as photoPathS, are left at their
                            // defaults.
                            Wt0100StuDto stuDto = new Wt0100StuDto();
                            stuDto.name = mStuList.get(groupPosition).classStuList.get(childPosition).name;
                            stuDto.stuId = mStuList.get(groupPosition).classStuList.get(childPosition).stuId;
                            mOldChooseStuList.get(index).classStuList.add(stuDto);
                        } else {
                            // 没有相同的班级
                            Wt0100AttendanceDto attendanceDto = new Wt0100AttendanceDto();
                            // With no entry for this class yet, a new class entry is built from
                            // the group's majorNm, classId and classNm, holding just the clicked
                            // student, and is appended to the earlier selection.
                            attendanceDto.majorNm = mStuList.get(groupPosition).majorNm;
                            attendanceDto.classId = mStuList.get(groupPosition).classId;
                            attendanceDto.classNm = mStuList.get(groupPosition).classNm;
                            attendanceDto.classStuList = new ArrayList<Wt0100StuDto>();
                            Wt0100StuDto stuDto = new Wt0100StuDto();
                            stuDto.name = mStuList.get(groupPosition).classStuList.get(childPosition).name;
                            stuDto.stuId = mStuList.get(groupPosition).classStuList.get(childPosition).stuId;
                            attendanceDto.classStuList.add(stuDto);
                            mOldChooseStuList.add(attendanceDto);
                        }
                    } else if (mivCheck.getVisibility() == View.VISIBLE) {
                        // 去除勾选
                        mivCheck.setVisibility(View.GONE);

                        // Deselecting searches each entry with the group's class ID for the
                        // clicked stuId and removes that student. If this leaves the class entry
                        // with no students, the entry itself is removed and the inner loop exits.
                        for (int i = 0; i < mOldChooseStuList.size(); i++) {
                            // 班级一样，去除勾选
                            if (StringUtil.isEquals(mOldChooseStuList.get(i).classId, mStuList.get(groupPosition).classId)) {

                                // For example, if a class entry holds s1 and s2, clicking s2
                                // removes only s2; clicking s1 afterwards empties the entry, so
                                // the whole class leaves mOldChooseStuList.
                                for (int j = 0; j < mOldChooseStuList.get(i).classStuList.size(); j++) {
                                    if (StringUtil.isEquals(mOldChooseStuList.get(i).classStuList.get(j).stuId, mStuList.get(groupPosition).classStuList
                                            .get(childPosition).stuId)) {
                                        // 去除该学生
                                        mOldChooseStuList.get(i).classStuList.remove(j);
                                        // 该班级没有学生时，班级整体移除
                                        if (mOldChooseStuList.get(i).classStuList.size() == 0) {
                                            mOldChooseStuList.remove(i);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // 没有原来选中的班级信息，新的勾选
                    if (mivCheck.getVisibility() == View.GONE) {
                        mivCheck.setVisibility(View.VISIBLE);
                        // mClassIdList mirrors the class IDs present in mChooseStuList. An ID is
                        // added when a new class entry is appended and removed when that entry is
                        // dropped, so contains() stands in for scanning mChooseStuList.
                        if (mClassIdList != null && mClassIdList.size() != 0) {
                            // 判定班级存不存在
                            if (!mClassIdList.contains(mStuList.get(groupPosition).classId)) {
                                // 不存在
                                mClassIdList.add(mStuList.get(groupPosition).classId);
                                Wt0100AttendanceDto attendanceDto = new Wt0100AttendanceDto();
                                attendanceDto.majorNm = mStuList.get(groupPosition).majorNm;
                                attendanceDto.classId = mStuList.get(groupPosition).classId;
                                attendanceDto.classNm = mStuList.get(groupPosition).classNm;
                                attendanceDto.classStuList = new ArrayList<Wt0100StuDto>();
                                Wt0100StuDto stuDto = new Wt0100StuDto();
                                stuDto.name = mStuList.get(groupPosition).classStuList.get(childPosition).name;
                                stuDto.stuId = mStuList.get(groupPosition).classStuList.get(childPosition).stuId;
                                attendanceDto.classStuList.add(stuDto);
                                mChooseStuList.add(attendanceDto);
                            } else {
                                // 存在
                                for (Wt0100AttendanceDto attendanceDto : mChooseStuList) {
                                    if (StringUtil.isEquals(attendanceDto.classId, mStuList.get(groupPosition).classId)) {
                                        Wt0100StuDto stuDto = new Wt0100StuDto();
                                        stuDto.name = mStuList.get(groupPosition).classStuList.get(childPosition).name;
                                        stuDto.stuId = mStuList.get(groupPosition).classStuList.get(childPosition).stuId;
                                        attendanceDto.classStuList.add(stuDto);
                                    }
                                }
                            }
                        } else {
                            // 第一次新增，选中
                            mClassIdList.add(mStuList.get(groupPosition).classId);
                            Wt0100AttendanceDto attendanceDto = new Wt0100AttendanceDto();
                            attendanceDto.majorNm = mStuList.get(groupPosition).majorNm;
                            attendanceDto.classId = mStuList.get(groupPosition).classId;
                            attendanceDto.classNm = mStuList.get(groupPosition).classNm;
                            attendanceDto.classStuList = new ArrayList<Wt0100StuDto>();
                            Wt0100StuDto stuDto = new Wt0100StuDto();
                            stuDto.name = mStuList.get(groupPosition).classStuList.get(childPosition).name;
                            stuDto.stuId = mStuList.get(groupPosition).classStuList.get(childPosition).stuId;
                            attendanceDto.classStuList.add(stuDto);
                            mChooseStuList.add(attendanceDto);
                        }

                    } else if (mivCheck.getVisibility() == View.VISIBLE) {
                        // 去除勾选
                        mivCheck.setVisibility(View.GONE);

                        // This mirrors the deselect path on the earlier selection, with one extra
                        // step: when a class entry empties, its class ID also leaves mClassIdList,
                        // so a later tick in that class creates a fresh entry.
                        for (int i = 0; i < mChooseStuList.size(); i++) {
                            // 班级一样，去除勾选
                            if (StringUtil.isEquals(mChooseStuList.get(i).classId, mStuList.get(groupPosition).classId)) {

                                for (int j = 0; j < mChooseStuList.get(i).classStuList.size(); j++) {
                                    if (StringUtil.isEquals(mChooseStuList.get(i).classStuList.get(j).stuId, mStuList.get(groupPosition).classStuList
                                            .get(childPosition).stuId)) {
                                        // 去除该学生
                                        mChooseStuList.get(i).classStuList.remove(j);
                                        // 该班级没有学生时，班级整体移除
                                        if (mChooseStuList.get(i).classStuList.size() == 0) {
                                            // The ID is removed before the entry because it is
                                            // read from mChooseStuList.get(i), which would point
                                            // at a different entry, or none, after the removal.
                                            mClassIdList.remove(mChooseStuList.get(i).classId);
                                            mChooseStuList.remove(i);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Returning true tells the ExpandableListView that the click was handled.
                return true;
            }
        });
    }

    /**
     * The back path calls onBackPressed without setting any result here.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        } else if (v.getId() == R.id.tvSubmit) {
            // submit
            if (mOldChooseStuList != null && mOldChooseStuList.size() != 0) {
                mIntent.putExtra("outStu", (Serializable) mOldChooseStuList);
            } else {
                mIntent.putExtra("outStu", (Serializable) mChooseStuList);
            }
            // The caller receives result code StartActivityForResult.KBN_OUT together with the
            // "outStu" extra, and finish() then closes this screen.
            setResult(StartActivityForResult.KBN_OUT, mIntent);
            finish();
        }
    }

    /**
     * StuAdapter
     */
    private class StuAdapter extends BaseExpandableListAdapter {

        /* 布局部分 */
        private LayoutInflater layoutInflater;
        /**
         * This holds the same list object as mStuList, so positions here match those that
         * onChildClick receives.
         */
        List<Wt0100AttendanceDto> stuList;

        /**
         * 構造函数
         * 
         * @param activity
         * @param stuLists
         */
        private StuAdapter(BaseActivity activity, List<Wt0100AttendanceDto> stuLists) {
            this.stuList = stuLists;
            this.layoutInflater = activity.getLayoutInflater();
        }

        @Override
        public int getGroupCount() {

            // There is one group per class entry.
            return stuList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {

            // There is one child per student in that class entry's classStuList.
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

        @Override
        public long getGroupId(int groupPosition) {

            // Group and child IDs are simply their positions.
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

            // convertView is reused when supplied, with its holder read back from the tag;
            // item_at0081_parent is inflated with a new holder only when no view is supplied.
            ParentHolder holder = null;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_at0081_parent, null);
                holder = new ParentHolder();

                // 班级
                holder.tvClass = (TextView) convertView.findViewById(R.id.tvClass);
                // 专业
                holder.tvMajor = (TextView) convertView.findViewById(R.id.tvMajor);

                convertView.setTag(holder);
            } else {
                holder = (ParentHolder) convertView.getTag();
            }
            // The header shows the class name followed by the student count, so classNm "Class 1"
            // with 3 students gives "Class 1 （3人）".
            StringBuilder classStr = new StringBuilder(stuList.get(groupPosition).classNm);
            classStr.append(" ").append("（").append(getChildrenCount(groupPosition)).append("人").append("）");
            // 班级
            holder.tvClass.setText(classStr.toString());
            // 专业
            holder.tvMajor.setText(stuList.get(groupPosition).majorNm);
            return convertView;
        }
        /**
         * Caches the header's two text views on the row's tag so that recycled rows skip
         * findViewById.
         */
        private class ParentHolder {

            /** 班级 */
            TextView tvClass;
            /** 专业 */
            TextView tvMajor;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            // Uses the same reuse pattern as getGroupView, inflating item_at0102_out_stu_child
            // only when no view is supplied.
            ChildHolder holder = null;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_at0102_out_stu_child, null);
                holder = new ChildHolder();
                // 用户头像
                holder.civUserThum = (CircleImageView) convertView.findViewById(R.id.civUserThum);
                // 姓名
                holder.tvNm = (TextView) convertView.findViewById(R.id.tvNm);
                // 选中标记
                holder.ivAT010xCheck = (ImageView) convertView.findViewById(R.id.ivAT010xCheck);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }

            Wt0100StuDto stuInfo = (Wt0100StuDto) getChild(groupPosition, childPosition);
            // 头像
            final ImageView iv = holder.civUserThum;
            // With a photo path, the picture is loaded asynchronously and cached under the path's
            // last segment, so "a/b/p1.jpg" is stored as "p1.jpg". A failed load shows the default
            // head picture, and a successful one shows the scaled bitmap.
            if (!StringUtil.isBlank(stuInfo.photoPathS)) {
                ImageUtil.AsyncBitMap mab = new ImageUtil.AsyncBitMap(getActivity(), stuInfo.photoPathS, FileUtil.getTempImagePath("wt0100"),
                        stuInfo.photoPathS.substring(stuInfo.photoPathS.lastIndexOf("/") + 1));
                mab.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {

                    @Override
                    public void onLoadBmpFailed() {
                        iv.setImageResource(R.drawable.common_default_head_pic);
                    }

                    @Override
                    public void onBmpGot(Bitmap btp) {
                        ImageUtil.setScaledImg(iv, btp);
                    }
                });
                // The loader is bound to this row's image view and then queued on
                // BaseActivity.asyncThreadPool.
                mab.bindTo(iv);
                BaseActivity.asyncThreadPool.execute(mab);
            } else {
                // Without a photo path, any loader binding left on a recycled view is cleared
                // before the default head picture is set.
                ImageUtil.AsyncBitMap.unbind(iv);
                iv.setImageResource(R.drawable.common_default_head_pic);
            }

            holder.tvNm.setText(stuInfo.name);

            // When a row is drawn, it is ticked if its stuId is found under the same class ID in
            // the selection being edited: the earlier selection when not empty, else mChooseStuList.
            holder.ivAT010xCheck.setVisibility(View.GONE);
            List<Wt0100AttendanceDto> chooseList = (mOldChooseStuList != null && mOldChooseStuList.size() != 0) ? mOldChooseStuList
                    : mChooseStuList;
            // Every matching class entry is scanned, and this loop only ever turns the tick on, so
            // the GONE reset above is needed to clear a tick left on a recycled row.
            for (int i = 0; i < chooseList.size(); i++) {
                if (StringUtil.isEquals(chooseList.get(i).classId, stuList.get(groupPosition).classId)) {
                    for (int j = 0; j < chooseList.get(i).classStuList.size(); j++) {
                        if (StringUtil.isEquals(chooseList.get(i).classStuList.get(j).stuId, stuInfo.stuId)) {
                            holder.ivAT010xCheck.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children must report as selectable for the child click listener to receive their
            // clicks.
            return true;
        }
        /**
         * Student rows use the same holder pattern. ivAT010xCheck is the view id that onChildClick
         * looks up on the clicked row to toggle its tick.
         */
        private class ChildHolder {

            /** 用户头像 */
            CircleImageView civUserThum;
            /** 姓名 */
            TextView tvNm;
            /** 勾选 */
            ImageView ivAT010xCheck;
        }
    }

}
