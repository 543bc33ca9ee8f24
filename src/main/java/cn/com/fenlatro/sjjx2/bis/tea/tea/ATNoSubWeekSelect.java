/*
 * Lets the user pick one week of a practice period and returns its week number to the caller.
 * initData reads the "beginTime" and "endTime" extras to choose which week to pre-check, then asks
 * "wt0040" / "getExtPrcPeriodWeeks" for the weeks. onResultReceived turns each Wt0040TermWeeksDto
 * into a map row and binds WeekAdapter to the list. getView and onItemClick share mSelectedWeek
 * and mListData, so the tapped row's weekNo is both the one shown checked and the one returned in
 * "week" with RESULT_OK.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.constants.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.web_method.WT0040Method;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040TermWeeksDto;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ATNoSubWeekSelect extends SchBaseActivity implements AT004xConst,WT0040Method,AdapterView.OnItemClickListener {
	private ImageButton mibBackOrMenu;
	private TextView mtvTitle;
	private ListView mlvBeginWeek;
	private ImageButton mibAddOrEdit;
	private WeekAdapter mAdapter;
	private String mBeginWeek;
	private String mEndWeek;
	/**
	 * WeekAdapter and onItemClick use this same list, so a list position always indexes the
	 * matching row here.
	 */
	private List<Map<String, Object>> mListData;
	/**
	 * Held as text but compared numerically in getView, so "05" and "5" count as the same week.
	 */
	private String mSelectedWeek;

	@Override
	public void initData(Bundle savedInstanceState) {
		Intent intent = getIntent();
		mListData = new ArrayList<Map<String,Object>>();
		mBeginWeek = intent.getStringExtra("beginTime");
		mEndWeek = intent.getStringExtra("endTime");
		// beginTime wins over endTime. For example, beginTime "3" with endTime "7" pre-checks week
		// 3. If both are blank, mSelectedWeek stays null and no row is checked.
		if (!StringUtil.isBlank(mBeginWeek)) {
			mSelectedWeek = mBeginWeek;
		} else if (!StringUtil.isBlank(mEndWeek)) {
			mSelectedWeek = mEndWeek;
		}
		JSONObject query = new JSONObject();
		// The caller's "mprcPeriodId" extra is sent to the service under the key "prcPeriodId".
		super.setJSONObjectItem(query, "prcPeriodId", getIntent()
				.getStringExtra("mprcPeriodId"));
		WebServiceTool wst = new WebServiceTool(getActivity(), query,
				"wt0040", "getExtPrcPeriodWeeks");
		wst.setOnResultReceivedListener(this);
		asyncThreadPool.execute(wst);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
		mtvTitle = (TextView) findViewById(R.id.tvTitle);
		mtvTitle.setText(getResources().getString(
				R.string.title_activity_at0044_filter_weekly));
		mibAddOrEdit = (ImageButton) this.findViewById(R.id.ibAddOrEdit);
		mibAddOrEdit.setVisibility(View.INVISIBLE);
		mlvBeginWeek = (ListView) findViewById(R.id.lvBeginWeek);
	}

	@Override
	public void setOnClickListener() {
		mibBackOrMenu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ibBackOrMenu) {
			this.onBackPressed();
		}
	}

	@Override
	public void onResultReceived(String wsResult, String wsMethodName) {
		// On "SYSTEM_ERR" no adapter is set, so the list stays empty and only the back button
		// works.
		if (StringUtil.isEquals(wsResult, "SYSTEM_ERR")) {
			return;
		}
		switch (wsMethodName) {
		case "getExtPrcPeriodWeeks":
			List<Wt0040TermWeeksDto> dtoList = WSHelper.getResData(
					wsResult, new TypeToken<List<Wt0040TermWeeksDto>>() {
					}.getType());
			for (Wt0040TermWeeksDto dto : dtoList) {
				// Each row stores weekNo, beginDate and endDate as they came from the DTO; getView
				// and onItemClick read them back by these keys.
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("weekNo", dto.weekNo);
				map.put("beginDate", dto.beginDate);
				map.put("endDate", dto.endDate);
				mListData.add(map);
			}
			// The adapter exists only after the reply arrives. Until then mAdapter is null, which
			// is why onItemClick checks it before notifying.
			mAdapter = new WeekAdapter(this, mListData);
			mlvBeginWeek.setAdapter(mAdapter);
			break;

		default:
			break;
		}
	}

	private class WeekAdapter extends BaseAdapter {

		private Context context;
		private List<Map<String, Object>> listData;

		public WeekAdapter(Context context, List<Map<String, Object>> listData) {
			this.context = context;
			this.listData = listData;
		}

		@Override
		public int getCount() {
			return listData.size();
		}

		@Override
		public Object getItem(int position) {
			return listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_at0044_filter_weekly_select, null);
				holder = new ViewHolder();
				holder.tvWeek = (TextView) convertView
						.findViewById(R.id.tvWeek);

				convertView.setTag(holder);// 绑定viewHolder缓存对象
			} else {
				holder = (ViewHolder) convertView.getTag();// 取出viewHolder对象
			}

			// Builds a label such as "第5周(begin~end)" for weekNo 5, with both dates reformatted by
			// DateUtil.changeDisplayDate using "-".
			holder.tvWeek.setText(StringUtil.getJoinString("第", String.valueOf(listData.get(position).get("weekNo")),
					"周", "(", DateUtil.changeDisplayDate(String.valueOf(listData.get(position).get("beginDate")), "-"), "~", 
							DateUtil.changeDisplayDate(String.valueOf(listData.get(position).get("endDate")), "-") ,")"));

			// With no selection, this block is skipped and the row's compound drawables are not
			// touched.
			if (!StringUtil.isBlank(mSelectedWeek)) {
				// Both sides go through Integer.parseInt, so a week value that is not numeric
				// throws NumberFormatException here.
				if (Integer.parseInt(mSelectedWeek) == Integer.parseInt(listData.get(position).get("weekNo").toString())) {
					// The check mark goes in the end slot of the text, and the other rows have
					// their drawables cleared.
					holder.tvWeek.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.common_icon_orange_checkmark, 0);
				}else{
					holder.tvWeek.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
				}
			}

			return convertView;
		}

		public class ViewHolder {
			TextView tvWeek;
		}

	}

	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_at0044_filter_weekly_select);
		this.initView(savedInstanceState);
		this.initData(savedInstanceState);
		// setListeners covers the back button and also the row taps, which setOnClickListener
		// alone does not wire.
		this.setListeners();
	}

	private void setListeners() {
		this.setOnClickListener();
		mlvBeginWeek.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The result is the tapped row's weekNo. For example, tapping the row for week 5
		// returns "5".
		mSelectedWeek = String.valueOf(mListData.get(position).get("weekNo"));
		if (mAdapter != null) {
			// Redraws the list so the check moves to the tapped row before the screen closes.
			mAdapter.notifyDataSetChanged();
		}
		Intent intent = new Intent();
		intent.putExtra("week", mSelectedWeek);
		setResult(RESULT_OK, intent);
		finish();
	}

}
