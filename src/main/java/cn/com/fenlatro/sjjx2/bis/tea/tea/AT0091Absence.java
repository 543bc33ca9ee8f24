/*
 * Lists the students absent from one report, grouped by class. onIcCreate binds the views, then
 * initData sends the rptId extra as KEY_RPT_ID to the "wt0090"/"getOutStuInfo" web service on a
 * background pool. onResultReceived parses the reply into attendance DTOs, each carrying a class
 * with its classStuList. It hands them to the inner StuAdapter and expands every group. Each child
 * row shows the student's name and either a photo loaded through ImageUtil or the default head
 * picture.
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

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class AT0091Absence extends SchBaseActivity implements AT009xConst{
    private ExpandableListView mlvInstu;
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private TextView mtvTitle;
    private List<Wt0090AttendanceDto> mStuList;
    Intent mIntent = new Intent();

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_at0090_choose_absence);

        initView(savedInstanceState);

        initData(savedInstanceState);

        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The title is set here, so initView must already have bound mtvTitle.
        mtvTitle.setText("缺席人");
        Intent intent = getIntent();
        String rptId = intent.getStringExtra("rptId");
        // 存放参数到json
        JSONObject param = new JSONObject();
        setJSONObjectItem(param, "KEY_RPT_ID", rptId);
        WebServiceTool outstuWst = new WebServiceTool(this, param, "wt0090", "getOutStuInfo");
        outstuWst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(outstuWst);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mlvInstu = (ExpandableListView) findViewById(R.id.lvInStu);
        // Removing the group indicator hides the expand arrow. Every group is expanded in
        // onResultReceived anyway.
        mlvInstu.setGroupIndicator(null);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        }
    }

    @Override
    public void onResultReceived(String result, String action) {
        boolean isSuccess = action != null && !StringUtil.isEquals(result, "SYSTEM_ERR");

        if (isSuccess) {
            // Only the "getOutStuInfo" action is handled. A successful reply for any other action
            // is ignored.
            switch (action) {
            case "getOutStuInfo":
                Type type = new TypeToken<List<Wt0090AttendanceDto>>() {
                }.getType();
                mStuList = WSHelper.getResData(result, type);
                StuAdapter stuAdapter = new StuAdapter(this, mStuList);
                mlvInstu.setAdapter(stuAdapter);
                // Groups can only be expanded after the adapter is set. Looping over every index
                // opens all classes, so every absent student is visible without tapping.
                for (int i = 0; i < mStuList.size(); i++) {
                    mlvInstu.expandGroup(i);
                }
                break;
            }

        }
    }

    /**
     * Groups are the attendance DTOs and children are the entries of each DTO's classStuList. The
     * adapter reads the list passed in, and ids are plain positions.
     */
    private class StuAdapter extends BaseExpandableListAdapter {
        List<Wt0090AttendanceDto> stuList;
        LayoutInflater layoutInflater;

        private StuAdapter(BaseActivity activity, List<Wt0090AttendanceDto> stuList) {
            this.stuList = stuList;
            this.layoutInflater = activity.getLayoutInflater();
        }

        @Override
        public int getGroupCount() {
            return this.stuList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Every group's classStuList must be non-null, since its size is read directly.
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
            // The holder is created once per inflated view and stored in its tag. Recycled rows
            // then skip the findViewById lookups.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_at0081_parent, null);
                parentHolder = new ParentHolder();
                parentHolder.tvClass = (TextView) convertView.findViewById(R.id.tvClass);
                parentHolder.tvMajor = (TextView) convertView.findViewById(R.id.tvMajor);
                convertView.setTag(parentHolder);
            } else {
                parentHolder = (ParentHolder) convertView.getTag();
            }
            parentHolder.tvClass.setText(this.stuList.get(groupPosition).classNm);
            parentHolder.tvMajor.setText(this.stuList.get(groupPosition).majorNm);

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                ViewGroup parent) {
            ChildHolder childHolder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_at0092_in_stu_child, null);
                childHolder = new ChildHolder();
                childHolder.civUserThum = (CircleImageView) convertView.findViewById(R.id.civUserThum);
                childHolder.tvNm = (TextView) convertView.findViewById(R.id.tvNm);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildHolder) convertView.getTag();
            }
            // Children are cast to Wt0090StuDto, so classStuList must hold that type.
            Wt0090StuDto stuDto = (Wt0090StuDto) getChild(groupPosition, childPosition);
            if (!StringUtil.isBlank(stuDto.photoPathS)) {
                // The cache file name is the text after the last "/". For example, "img/s/123.jpg"
                // gives "123.jpg", and a path with no "/" gives lastIndexOf -1 + 1 = 0, which
                // keeps the whole string.
                ImageUtil.setImgFromDbPath(getActivity(), stuDto.photoPathS, FileUtil.getTempImagePath("wt0090"),
                        stuDto.photoPathS.substring(stuDto.photoPathS.lastIndexOf("/") + 1), childHolder.civUserThum,
                        R.drawable.common_default_head_pic);
            } else {
                // The recycled row's image view is unbound before the default head picture is set,
                // so anything bound to it for an earlier row is released first.
                ImageUtil.AsyncBitMap.unbind(childHolder.civUserThum);
                childHolder.civUserThum.setImageResource(R.drawable.common_default_head_pic);
            }
            childHolder.tvNm.setText(stuDto.name);

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Rows are display-only, so children report themselves as not selectable.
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
