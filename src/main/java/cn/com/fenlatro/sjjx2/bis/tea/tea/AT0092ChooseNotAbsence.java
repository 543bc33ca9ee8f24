/*
 * Lets the user tick students, grouped by class, and hands the ticked ones back to the calling
 * screen as a list grouped by class. The full class and student tree arrives in the "inStu" extra
 * and feeds StuAdapter. An earlier selection may arrive in "outStu". Each child click flips that
 * row's check icon and copies the change into one of two selection lists: the passed-in one when
 * it is non-empty, otherwise a list built here along with a list of its class ids. getChildView
 * redraws the icons from the same list, and submit returns the active list under "outStu" with
 * result code KBN_OUT.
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
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT009xConst.StartActivityForResult;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.view.CircleImageView;
import cn.com.fenlatro.sjjx2.bis.tea.wt0090.Wt0090AttendanceDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0090.Wt0090StuDto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AT0092ChooseNotAbsence extends SchBaseActivity{

    private ImageButton        mibBackOrMenu;
    private ImageButton        mibAddOrEdit;
    private TextView           mtvSubmit;
    private TextView           mtvTitle;
    private ExpandableListView mlvOutstu;
    /**
     * Created once with the activity and filled only on submit, so it carries nothing but the
     * "outStu" extra back to the caller.
     */
    Intent                     mIntent             = new Intent();
    /**
     * Selection passed in as "outStu". While it holds at least one entry it is edited in place and
     * is the list returned on submit.
     */
    private List<Wt0090AttendanceDto> mOldChooseStuList;
    /**
     * Full tree read from "inStu" and never changed here. Group and child positions from the list
     * view index straight into it, because the adapter is built on this same list.
     */
    private List<Wt0090AttendanceDto> mStuList;
    /**
     * Selection built from scratch when no non-empty earlier selection exists. It holds one entry
     * per class, each with a non-empty classStuList.
     */
    private List<Wt0090AttendanceDto> mChooseStuList  = new ArrayList<Wt0090AttendanceDto>();
    /**
     * Class ids of the entries in mChooseStuList, kept in step with it. An id is added when a
     * class entry is created and removed when that entry's last student is unticked. This lets the
     * click handler decide whether to create an entry or extend one.
     */
    private List<String>              mclassIdList    = new ArrayList<String>();

    /**
     * initView must run first, because initData and setOnClickListener both use the views it looks
     * up.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_at0092_choose_not_absence);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mtvTitle.setText("缺席人");
        // The caller must supply "inStu": the adapter calls size() on this list and on each
        // classStuList inside it.
        mStuList = (List<Wt0090AttendanceDto>) getIntent().getSerializableExtra("inStu");
        // May be null or empty. The click handler, getChildView and submit all treat both cases
        // the same way and fall back to mChooseStuList.
        mOldChooseStuList = (List<Wt0090AttendanceDto>) getIntent().getSerializableExtra("outStu");
        // The adapter shares the mStuList reference, so positions reported to the click handler
        // match the rows it drew.
        StuAdapter adapter = new StuAdapter(this, mStuList);
        mlvOutstu.setAdapter(adapter);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mtvSubmit = (TextView) findViewById(R.id.tvSubmit);
        mtvSubmit.setText("确定");
        mtvSubmit.setVisibility(View.VISIBLE);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // This screen only picks students, so the add/edit button in the title bar is hidden while
        // submit is shown.
        mibAddOrEdit.setVisibility(View.GONE);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mlvOutstu = (ExpandableListView) findViewById(R.id.lvOutStu);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mtvSubmit.setOnClickListener(this);
        // Each click toggles one student. The check icon's current visibility decides whether the
        // student is added to or removed from the selection.
        mlvOutstu.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The icon state was set by getChildView from the active selection, so GONE means
                // the student is not in it yet.
                ImageView ivAT009xCheck = (ImageView) v.findViewById(R.id.ivAT009xCheck);
                // This test is repeated on every click rather than fixed at start. If unticking
                // empties the passed-in list, later clicks, redraws and submit all move over to
                // mChooseStuList.
                if(mOldChooseStuList != null&&mOldChooseStuList.size()!=0){
                    if (ivAT009xCheck.getVisibility() == View.GONE) {
                        ivAT009xCheck.setVisibility(View.VISIBLE);
                        boolean classFound = false;
                        int gr = 0;
                        // The loop scans every entry without breaking, so if several entries
                        // shared a classId, gr would end at the last match.
                        for (int i = 0; i < mOldChooseStuList.size(); i++) {
                            if (StringUtil.isEquals(mOldChooseStuList.get(i).classId, mStuList.get(groupPosition).classId)) {
                                classFound = true;
                                gr = i;
                            }
                        }
                        // Example: the list holds one entry for class "A" and the clicked student
                        // is in "A", so the student is appended to that entry. For class "B", a
                        // new "B" entry with just this student is added.
                        if (classFound) {
                            Wt0090StuDto wt0090StuDto = new Wt0090StuDto();
                            wt0090StuDto.name = mStuList.get(groupPosition).classStuList.get(childPosition).name;
                            wt0090StuDto.stuId = mStuList.get(groupPosition).classStuList.get(childPosition).stuId;
                            mOldChooseStuList.get(gr).classStuList.add(wt0090StuDto);
                        } else {
                            // Only majorNm, classId and classNm are copied from the group, plus
                            // name and stuId for the student. Other fields, such as photoPathS,
                            // stay unset in the returned list.
                            Wt0090AttendanceDto wt0090AttendanceDto = new Wt0090AttendanceDto();
                            wt0090AttendanceDto.majorNm = mStuList.get(groupPosition).majorNm;
                            wt0090AttendanceDto.classId = mStuList.get(groupPosition).classId;
                            wt0090AttendanceDto.classNm = mStuList.get(groupPosition).classNm;
                            wt0090AttendanceDto.classStuList = new ArrayList<Wt0090StuDto>();
                            Wt0090StuDto wt0090StuDto = new Wt0090StuDto();
                            wt0090StuDto.name = mStuList.get(groupPosition).classStuList.get(childPosition).name;
                            wt0090StuDto.stuId = mStuList.get(groupPosition).classStuList.get(childPosition).stuId;
                            wt0090AttendanceDto.classStuList.add(wt0090StuDto);
                            mOldChooseStuList.add(wt0090AttendanceDto);
                        }
                    } else if (ivAT009xCheck.getVisibility() == View.VISIBLE) {
                        ivAT009xCheck.setVisibility(View.GONE);
                        for (int i = 0; i < mOldChooseStuList.size(); i++) {
                            if (StringUtil.isEquals(mOldChooseStuList.get(i).classId, mStuList.get(groupPosition).classId)) {
                                for (int j = 0; j < mOldChooseStuList.get(i).classStuList.size(); j++) {
                                    if (StringUtil.isEquals(mOldChooseStuList.get(i).classStuList.get(j).stuId, mStuList.get(groupPosition).classStuList.get(childPosition).stuId)) {
                                        mOldChooseStuList.get(i).classStuList.remove(j);
                                        // A class entry is dropped as soon as its student list is
                                        // empty, so the returned list never carries classes with
                                        // no students.
                                        if (mOldChooseStuList.get(i).classStuList.size() == 0) {
                                            mOldChooseStuList.remove(i);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }else {
                    // Created on every click but filled and added only when a new class entry is
                    // needed. Otherwise it is simply discarded.
                    Wt0090AttendanceDto wt090AttendanceDto = new Wt0090AttendanceDto();
                    if (ivAT009xCheck.getVisibility() == View.GONE) {
                        ivAT009xCheck.setVisibility(View.VISIBLE);
                        // mclassIdList is set at declaration, so in practice only the size test
                        // matters. When it is empty, the else branch builds the first class entry
                        // exactly as the new-class path does.
                        if (mclassIdList != null && mclassIdList.size() != 0) {
                            // contains uses String.equals, while every other comparison here goes
                            // through StringUtil.isEquals.
                            if (!mclassIdList.contains(mStuList.get(groupPosition).classId)) {
                                mclassIdList.add(mStuList.get(groupPosition).classId);
                                wt090AttendanceDto.majorNm = mStuList.get(groupPosition).majorNm;
                                wt090AttendanceDto.classId = mStuList.get(groupPosition).classId;
                                wt090AttendanceDto.classNm = mStuList.get(groupPosition).classNm;
                                wt090AttendanceDto.classStuList = new ArrayList<Wt0090StuDto>();
                                Wt0090StuDto wt0090StuDto = new Wt0090StuDto();
                                wt0090StuDto.name = mStuList.get(groupPosition).classStuList.get(childPosition).name;
                                wt0090StuDto.stuId = mStuList.get(groupPosition).classStuList.get(childPosition).stuId;
                                wt090AttendanceDto.classStuList.add(wt0090StuDto);
                                mChooseStuList.add(wt090AttendanceDto);
                            } else {
                                // Since mclassIdList stops a second entry for the same class from
                                // being created, at most one entry matches and receives the
                                // student.
                                for (Wt0090AttendanceDto sw : mChooseStuList) {
                                    if (StringUtil.isEquals(sw.classId, mStuList.get(groupPosition).classId)) {
                                        Wt0090StuDto wt0090StuDto = new Wt0090StuDto();
                                        wt0090StuDto.name = mStuList.get(groupPosition).classStuList.get(childPosition).name;
                                        wt0090StuDto.stuId = mStuList.get(groupPosition).classStuList.get(childPosition).stuId;
                                        sw.classStuList.add(wt0090StuDto);
                                    }
                                }
                            }
                        } else {
                            mclassIdList.add(mStuList.get(groupPosition).classId);
                            wt090AttendanceDto.majorNm = mStuList.get(groupPosition).majorNm;
                            wt090AttendanceDto.classId = mStuList.get(groupPosition).classId;
                            wt090AttendanceDto.classNm = mStuList.get(groupPosition).classNm;
                            wt090AttendanceDto.classStuList = new ArrayList<Wt0090StuDto>();
                            Wt0090StuDto wt0090StuDto = new Wt0090StuDto();
                            wt0090StuDto.name = mStuList.get(groupPosition).classStuList.get(childPosition).name;
                            wt0090StuDto.stuId = mStuList.get(groupPosition).classStuList.get(childPosition).stuId;
                            wt090AttendanceDto.classStuList.add(wt0090StuDto);
                            mChooseStuList.add(wt090AttendanceDto);
                        }
                    } else if (ivAT009xCheck.getVisibility() == View.VISIBLE) {
                        ivAT009xCheck.setVisibility(View.GONE);
                        // Mirrors the removal on the passed-in list. It also drops the class id
                        // when the entry empties, so the next tick in that class creates a fresh
                        // entry.
                        for (int i = 0; i < mChooseStuList.size(); i++) {
                            if (StringUtil.isEquals(mChooseStuList.get(i).classId, mStuList.get(groupPosition).classId)) {
                                for (int j = 0; j < mChooseStuList.get(i).classStuList.size(); j++) {
                                    if (StringUtil.isEquals(mChooseStuList.get(i).classStuList.get(j).stuId, mStuList.get(groupPosition).classStuList.get(childPosition).stuId)) {
                                        mChooseStuList.get(i).classStuList.remove(j);
                                        if (mChooseStuList.get(i).classStuList.size() == 0) {
                                            mclassIdList.remove(mChooseStuList.get(i).classId);
                                            mChooseStuList.remove(i);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Returning true tells the list view the click was handled.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        }else if (v.getId() == R.id.tvSubmit) {
            // Same test as the click handler, so the list returned is the one the clicks were
            // editing. A non-empty earlier selection goes back as the updated whole.
            if(mOldChooseStuList != null&&mOldChooseStuList.size()!=0){
                mIntent.putExtra("outStu", (Serializable) mOldChooseStuList);
            }else{
                mIntent.putExtra("outStu", (Serializable) mChooseStuList);
            }
            // The caller reads the result under the same "outStu" key it used to pass the earlier
            // selection in.
            setResult(StartActivityForResult.KBN_OUT, mIntent);
            finish();
        }
    }

    /**
     * Groups are classes and children are their students, read straight from the list given to the
     * constructor without copying.
     */
    private class StuAdapter extends BaseExpandableListAdapter {

        List<Wt0090AttendanceDto> stuList;
        LayoutInflater         layoutInflater;

        private StuAdapter(BaseActivity act, List<Wt0090AttendanceDto> stuList) {
            this.stuList = stuList;
            this.layoutInflater = act.getLayoutInflater();
        }

        @Override
        public int getGroupCount() {
            return stuList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A class with a null classStuList would fail here, so every group needs a list, even
            // an empty one.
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
            // Ids are plain positions. Together with hasStableIds returning true, this assumes the
            // tree does not change while shown, which holds because mStuList is never edited.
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
            ParentHolder parentHolder;
            if (convertView == null) {
                // Rows are inflated once and then reused through the view holder stored in the
                // tag. The null parent means the layout's root parameters are not applied.
                convertView = layoutInflater.inflate(R.layout.item_at0081_parent, null);
                parentHolder = new ParentHolder();
                parentHolder.tvClass = (TextView) convertView.findViewById(R.id.tvClass);
                parentHolder.tvMajor = (TextView) convertView.findViewById(R.id.tvMajor);
                convertView.setTag(parentHolder);
            } else {
                parentHolder = (ParentHolder) convertView.getTag();
            }
            // Builds the class label from the class name and the child count. Example: classNm
            // "C1" with 3 students gives "C1 （3人）".
            String cls = new StringBuilder(stuList.get(groupPosition).classNm).append(" ").append("（").append(getChildrenCount(groupPosition)).append("人").append("）").toString();
            parentHolder.tvClass.setText(cls);
            parentHolder.tvMajor.setText(stuList.get(groupPosition).majorNm);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder childHolder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_at0092_out_stu_child, null);
                childHolder = new ChildHolder();
                childHolder.civUserThum = (CircleImageView) convertView.findViewById(R.id.civUserThum);
                childHolder.tvNm = (TextView) convertView.findViewById(R.id.tvNm);
                childHolder.ivAT009xCheck = (ImageView) convertView.findViewById(R.id.ivAT009xCheck);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildHolder) convertView.getTag();
            }
            Wt0090StuDto wt0090StuDto = (Wt0090StuDto) (getChild(groupPosition, childPosition));
            // Declared final so the image callbacks below can set the recycled view's picture.
            final ImageView thum = childHolder.civUserThum;
            if (!StringUtil.isBlank(wt0090StuDto.photoPathS)) {
                // The default picture is shown at once, so a reused row does not keep the previous
                // student's photo while the new one loads.
                thum.setImageResource(R.drawable.common_default_head_pic);
                // The cache file name is the text after the last "/". Example: "x/y/p1.jpg" gives
                // "p1.jpg". With no "/", lastIndexOf returns -1 and the whole path is used.
                ImageUtil.AsyncBitMap asyncBitMap = new ImageUtil.AsyncBitMap(getActivity(), wt0090StuDto.photoPathS, FileUtil.getTempImagePath("wt0090"), wt0090StuDto.photoPathS.substring(wt0090StuDto.photoPathS.lastIndexOf("/") + 1));
                asyncBitMap.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
                    @Override
                    public void onLoadBmpFailed() {
                        thum.setImageResource(R.drawable.common_default_head_pic);
                    }

                    @Override
                    public void onBmpGot(Bitmap bmp) {
                        ImageUtil.setScaledImg(thum, bmp);
                    }
                });
                // The view is bound before the task is queued on the shared thread pool, so the
                // load knows which view it belongs to.
                asyncBitMap.bindTo(thum);
                BaseActivity.asyncThreadPool.execute(asyncBitMap);
            } else {
                // With no photo path, the view is unbound before the default picture is set, so a
                // load started for an earlier student shown in this reused row is tied no longer
                // to it.
                ImageUtil.AsyncBitMap.unbind(thum);
                thum.setImageResource(R.drawable.common_default_head_pic);
            }
            childHolder.tvNm.setText(wt0090StuDto.name);
            // Reset first because rows are recycled. The loop below turns the icon back on only if
            // this student's class and stuId appear in the active selection.
            childHolder.ivAT009xCheck.setVisibility(View.GONE);
            //班级相同，id相同，判断是否已被选中
            // Check marks are drawn from the selection being edited, making the same choice as the
            // click handler.
            List<Wt0090AttendanceDto> chooseList = (mOldChooseStuList != null && mOldChooseStuList.size() != 0)
                    ? mOldChooseStuList : mChooseStuList;
            for (Wt0090AttendanceDto sw : chooseList) {
                if (StringUtil.isEquals(sw.classId, stuList.get(groupPosition).classId)) {
                    for (Wt0090StuDto st : sw.classStuList) {
                        if (StringUtil.isEquals(st.stuId, wt0090StuDto.stuId)) {
                            childHolder.ivAT009xCheck.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Must return true, or the list view does not deliver child clicks to the listener set
            // in setOnClickListener.
            return true;
        }

        /**
         * Caches the child row's views in its tag, so findViewById runs only when a row is first
         * inflated.
         */
        private class ChildHolder {
            CircleImageView civUserThum;
            TextView        tvNm;
            ImageView       ivAT009xCheck;
        }

        /**
         * Same caching for the class header row, holding its class label and major text.
         */
        private class ParentHolder {
            TextView tvClass;
            TextView tvMajor;
        }
    }
}
