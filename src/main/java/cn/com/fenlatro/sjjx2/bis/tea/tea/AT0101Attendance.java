/*
 * Lists students expected to attend, grouped by class. initData reads the "classId" extra as a
 * List<String>, turns it into JSON via changeToJsonStr, and sends it as KEY_CLASS_ID to the wt0100
 * getInStuInfo call on asyncThreadPool. onResultReceived parses the reply into Wt0100AttendanceDto
 * groups for StuAdapter. Group rows show the class name with its head count plus the major, and
 * child rows show each student's photo or default head and name. The methods are declared out of
 * call order, but onIcCreate still runs initView, initData and setOnClickListener in that
 * sequence.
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
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT010xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.view.CircleImageView;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0100.Wt0100AttendanceDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0100.Wt0100StuDto;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

/**
 * 应出人数
 */
public class AT0101Attendance extends SchBaseActivity implements AT010xConst {
	private ImageButton mibBackOrMenu;
	private ImageButton mibAddOrEdit;
	private TextView mtvTitle;
	/**
	 * Groups parsed from the latest reply; the adapter reads from this same list.
	 */
	private List<Wt0100AttendanceDto> mStuList;
	private ExpandableListView mlvInstu;
	
	@Override
	public void initData(Bundle savedInstanceState) {
		// mtvTitle is written here, so initView must already have bound it.
		mtvTitle.setText("应出席人");
		Intent intent = getIntent();
		// getSerializableExtra returns Serializable; the cast is unchecked, so the caller must put
		// a List<String> under "classId".
		@SuppressWarnings("unchecked")
		List<String> classId = (List<String>)intent.getSerializableExtra("classId");
		JSONObject reqObj = new JSONObject();
		// The whole id list travels as one JSON string in a single request parameter.
		setJSONObjectItem(reqObj, "KEY_CLASS_ID", super.changeToJsonStr(classId));
		WebServiceTool wst = new WebServiceTool(this, reqObj, "wt0100", "getInStuInfo");
		wst.setOnResultReceivedListener(this);
		asyncThreadPool.execute(wst);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // INVISIBLE rather than GONE keeps the button's space in the title bar.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mlvInstu = (ExpandableListView) findViewById(R.id.lvInStu);
        // A null indicator removes the default expand arrow from group rows.
        mlvInstu.setGroupIndicator(null);
 	}

	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		// Shares its layout with AT0101Absence, so both screens use the same view ids.
		setContentView(R.layout.activity_at0101_absence);
		initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
	}

	@Override
	public void onResultReceived(String result,String method) {
		// Switching on a null String throws NullPointerException, hence the early return.
		if (method == null) {
			return;
		}
		switch(method){
			case "getInStuInfo":
				// A "SYSTEM_ERR" result leaves the list empty and unchanged.
				if (StringUtil.isEquals(result, "SYSTEM_ERR")) {// 系统错误
					return;
				}
				Type stuType = new TypeToken<List<Wt0100AttendanceDto>>(){}.getType();
				mStuList = WSHelper.getResData(result, stuType);
				// Each reply gets a fresh adapter, replacing any earlier one.
				StuAdapter stuAdapter = new StuAdapter(AT0101Attendance.this, mStuList);
				mlvInstu.setAdapter(stuAdapter);
				break;
			default:
				break;
		}
	}

	@Override
	public void setOnClickListener() {
		mibBackOrMenu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.ibBackOrMenu) {
			onBackPressed();
		}
	}

	/**
	 * Groups are the list entries; the children of group g are stuList.get(g).classStuList.
	 */
	private class StuAdapter extends BaseExpandableListAdapter{
		List<Wt0100AttendanceDto> stuList;
		LayoutInflater layoutInflater;

		private StuAdapter(BaseActivity activity, List<Wt0100AttendanceDto> stuList) {
			this.stuList = stuList;
			layoutInflater = activity.getLayoutInflater();
		}
		
		@Override
		public int getGroupCount() {
			return stuList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Every group must carry a non-null classStuList, since its size is read directly;
			// this count also feeds the group header.
			List<Wt0100StuDto> childStuList = this.stuList.get(groupPosition).classStuList;
			return childStuList.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return stuList.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			List<Wt0100StuDto> childStuList = this.stuList.get(groupPosition).classStuList;
			return childStuList.get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids are simply the positions, so a child's id repeats across groups.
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
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
				ViewGroup parent) {
			ParentHolder ph;
			// Rows are recycled: a new view is inflated only when none is offered, and its holder
			// is stored as the tag.
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.item_at0081_parent, null);
				ph = new ParentHolder();
				ph.tvClass = (TextView)convertView.findViewById(R.id.tvClass);
				ph.tvMajor = (TextView)convertView.findViewById(R.id.tvMajor);
				convertView.setTag(ph);
			} else {
				ph = (ParentHolder) convertView.getTag();
			}
			// Appends the student count in full-width parentheses. For example, class name "A1"
			// with 25 children becomes "A1 （25人）".
			String classNm = new StringBuilder(stuList.get(groupPosition).classNm)
			.append(" ").append("（").append(getChildrenCount(groupPosition)).append("人").append("）").toString();
			ph.tvClass.setText(classNm);
			ph.tvMajor.setText(stuList.get(groupPosition).majorNm);
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			ChildHolder ch;
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.item_at0102_in_stu_child, null);
				ch = new ChildHolder();
				ch.civUserThum = (CircleImageView)convertView.findViewById(R.id.civUserThum);
				ch.tvNm = (TextView)convertView.findViewById(R.id.tvNm);
				convertView.setTag(ch);
			} else {
				ch = (ChildHolder) convertView.getTag();
			}
			Wt0100StuDto stuInfo = (Wt0100StuDto)getChild(groupPosition, childPosition);
			// The photo is cached under the "wt0100" temp path, named after the last "/" segment.
			if(!StringUtil.isBlank(stuInfo.photoPathS)){
				ImageUtil.setImgFromDbPath(getActivity() , stuInfo.photoPathS, FileUtil.getTempImagePath("wt0100"), stuInfo.photoPathS.substring(stuInfo.photoPathS.lastIndexOf("/")+1), ch.civUserThum, R.drawable.common_default_head_pic);
			}else{
				// A recycled row may still be bound to an earlier student's image load, so it is
				// unbound before the default head is shown.
				ImageUtil.AsyncBitMap.unbind(ch.civUserThum);
				ch.civUserThum.setImageResource(R.drawable.common_default_head_pic);
			}
			ch.tvNm.setText(stuInfo.name);
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}
		
		/**
		 * Holders cache each row's child views between recycles.
		 */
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
