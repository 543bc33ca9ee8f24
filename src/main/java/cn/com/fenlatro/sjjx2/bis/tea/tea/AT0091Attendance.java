/*
 * Shows the students attending one or more classes, grouped by class. initData reads the class id
 * list from the launching intent and sends it to the "wt0090"/"getInStuInfo" web service on
 * asyncThreadPool. The reply comes back through onResultReceived. There it is parsed into a list
 * of Wt0090AttendanceDto, one per class, each holding its classStuList of students. StuAdapter
 * turns each class into a group row showing the class name, head count and major, and each student
 * into a child row showing a photo and name. Every group is expanded once the data arrives.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT009xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.view.CircleImageView;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0090.Wt0090AttendanceDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0090.Wt0090StuDto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

/**
 * 出勤人员画面.
 */
public class AT0091Attendance extends SchBaseActivity implements AT009xConst {

    // 添加或编辑按钮（隐藏）
    private ImageButton mibAddOrEdit;
    // 返回按钮
    private ImageButton mibBackOrMenu;
    // 标题
    private TextView mtvTitle;
    /**
     * Group rows are classes and child rows are the students of that class; the list stays empty
     * until a successful reply sets its adapter.
     */
    private ExpandableListView mlvInstu;
    /** 班级请假对象list */
    private List<Wt0090AttendanceDto> mStuList;

    Intent mIntent = new Intent();

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // initView must run before initData and setOnClickListener, since both use the views it
        // looks up (title, list, back button).
        setContentView(R.layout.activity_at0090_choose_absence);

        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mtvTitle.setText("出席人");
        // The "classId" extra is a serialized list of class ids; it is sent as one JSON string
        // under KEY_CLASS_ID.
        List<String> classIndexList = (List<String>) getIntent().getSerializableExtra("classId");
        JSONObject wParam = new JSONObject();

        // classId
        setJSONObjectItem(wParam, "KEY_CLASS_ID", changeToJsonStr(classIndexList));

        // The request runs off the UI thread; its reply is handled in onResultReceived under the
        // tag "getInStuInfo".
        WebServiceTool wst = new WebServiceTool(this, wParam, "wt0090", "getInStuInfo");
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    	mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
		// INVISIBLE rather than GONE, so the button still takes its space in the title bar.
		mibAddOrEdit.setVisibility(View.INVISIBLE);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);

        mlvInstu = (ExpandableListView) findViewById(R.id.lvInStu);
        // Removes the default expand/collapse arrow from the group rows.
        mlvInstu.setGroupIndicator(null);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        // 硬件返回按钮和画面返回按钮点击时的处理
        case R.id.ibBackOrMenu:
            onBackPressed();
            break;
        default:
            break;

        }
    }

    @Override
    public void onResultReceived(String result, String tag) {
        // A reply without a tag cannot be routed, so it is dropped.
        if (tag == null) {
            return;
        }
        switch (tag) {
        case "getInStuInfo":
            // On "SYSTEM_ERR" nothing is parsed and no adapter is set, so the list stays empty.
            if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                mStuList = WSHelper.getResData(result, new TypeToken<List<Wt0090AttendanceDto>>() {
                }.getType());
             // new出适配器
                StuAdapter adapter = new StuAdapter(this, mStuList);
              //填充数据
                mlvInstu.setAdapter(adapter);
                //默认展开所有
                for (int i = 0; i < mStuList.size(); i++) {
                    // Every class is opened up front, so all students show without tapping a
                    // group.
                    mlvInstu.expandGroup(i);
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * Reads straight from the list it is given: one group per Wt0090AttendanceDto, and one child
     * per entry in that group's classStuList.
     */
    private class StuAdapter extends BaseExpandableListAdapter {

        //父级的数据源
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
            // Also used by getGroupView to put the head count in the class header.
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
            // Ids are plain positions: group ids match the group index, and child ids match the
            // index inside the group.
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
                convertView = layoutInflater.inflate(R.layout.item_at0081_parent, null);

                parentHolder = new ParentHolder();

                parentHolder.tvClass = (TextView) convertView.findViewById(R.id.tvClass);
                parentHolder.tvMajor = (TextView) convertView.findViewById(R.id.tvMajor);

                convertView.setTag(parentHolder);

            } else {

                parentHolder = (ParentHolder) convertView.getTag();
            }

            // With classNm "A班" and three students, the header text is "A班 （3人）".
            String className = new StringBuilder(stuList.get(groupPosition).classNm).append(" ").append("（")
                    .append(getChildrenCount(groupPosition)).append("人").append("）").toString();

            parentHolder.tvClass.setText(className);

            parentHolder.tvMajor.setText(stuList.get(groupPosition).majorNm);

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                ViewGroup parent) {

            ChildHolder childHolder = null;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_at0092_in_stu_child, null);
                childHolder = new ChildHolder();
                childHolder.civUserThum = (CircleImageView) convertView.findViewById(R.id.civUserThum);
                childHolder.tvNm = (TextView) convertView.findViewById(R.id.tvNm);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildHolder) convertView.getTag();
            }
            // getChild returns Object, so it is cast back to the student DTO to read photoPathS
            // and name.
            Wt0090StuDto childData = (Wt0090StuDto) getChild(groupPosition, childPosition);
            if (!StringUtil.isBlank(childData.photoPathS)) {

                // The cached file name is the part of photoPathS after its last "/", so
                // "img/s/001.jpg" becomes "001.jpg". A path without "/" gives lastIndexOf -1 and
                // keeps the whole string. Files go under the "wt0090" temp image path, and the
                // default head picture is passed along as well.
                ImageUtil.setImgFromDbPath(getActivity(), childData.photoPathS,
                        FileUtil.getTempImagePath("wt0090"),
                        childData.photoPathS.substring(childData.photoPathS.lastIndexOf("/") + 1), childHolder.civUserThum,
                        R.drawable.common_default_head_pic);
            } else {

                // A recycled row may still carry another student's image load. It is unbound from
                // ImageUtil.AsyncBitMap before the default head picture is set.
                ImageUtil.AsyncBitMap.unbind(childHolder.civUserThum);
                childHolder.civUserThum.setImageResource(R.drawable.common_default_head_pic);

            }

            childHolder.tvNm.setText(childData.name);

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Student rows do not take clicks or selection.
            return false;
        }

        private class ParentHolder {
            TextView tvClass;
            TextView tvMajor;
        }

        private class ChildHolder {
            CircleImageView civUserThum;
            TextView tvNm;
        }

    }
}
