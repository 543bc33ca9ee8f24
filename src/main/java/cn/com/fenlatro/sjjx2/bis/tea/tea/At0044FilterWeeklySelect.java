/*
 * Lists the weeks of a period fetched from the server and returns the week the user taps. initData
 * reads optional beginTime/endTime extras to preselect a week, then runs the wt0040
 * getExtPrcPeriodWeeks call on asyncThreadPool. onResultReceived turns each returned
 * Wt0040TermWeeksDto into a map in mListData and binds WeekAdapter to it. WeekAdapter draws each
 * row as week number plus date range and marks the row matching mSelectedWeek. Tapping a row
 * returns that week under "week" with RESULT_OK and finishes.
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 筛选
 */
public class At0044FilterWeeklySelect extends SchBaseActivity implements AT004xConst, WT0040Method, AdapterView.OnItemClickListener {

	private TextView mtvTitle;

	private ImageButton mibBackOrMenu;
	private ImageButton mibAddOrEdit;

	private ListView mlvBeginWeek;

	private String mBeginWeek;
	private String mEndWeek;
	/**
	 * Week drawn with a checkmark: the beginTime extra if non-blank, else endTime, else null, and
	 * replaced by the tapped row's weekNo.
	 */
	private String mSelectedWeek;
	/**
	 * Created only once the week list arrives, so it stays null until then; onItemClick checks for
	 * that.
	 */
	private WeekAdapter mAdapter;
	/** ListView所绑定的List */
	private List<Map<String, Object>> mListData;

	@Override
	public void initView(Bundle savedInstanceState) {
		mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
		mtvTitle = (TextView) findViewById(R.id.tvTitle);
		mtvTitle.setText(getResources().getString(R.string.title_activity_at0044_filter_weekly));
		mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
		mibAddOrEdit.setVisibility(View.INVISIBLE);
		mlvBeginWeek = (ListView) findViewById(R.id.lvBeginWeek);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		Intent intent = getIntent();
		// Created before the request is sent, so the callback has a list to append to.
		mListData = new ArrayList<Map<String, Object>>();
		mBeginWeek = intent.getStringExtra("beginTime");
		mEndWeek = intent.getStringExtra("endTime");
		if (!StringUtil.isBlank(mBeginWeek)) {
			mSelectedWeek = mBeginWeek;

		} else if (!StringUtil.isBlank(mEndWeek)) {
			mSelectedWeek = mEndWeek;
		}
		JSONObject jsonObject = new JSONObject();
		// The request body carries prcPeriodId from the mprcPeriodId extra; the reply comes back
		// in onResultReceived tagged with the method name "getExtPrcPeriodWeeks".
		super.setJSONObjectItem(jsonObject, "prcPeriodId",
				getIntent().getStringExtra("mprcPeriodId"));
		WebServiceTool webServiceTool = new WebServiceTool(getActivity(),
				jsonObject, "wt0040", "getExtPrcPeriodWeeks");
		// 注册回调接口
		webServiceTool.setOnResultReceivedListener(this);
		// 调用异步加载类
		asyncThreadPool.execute(webServiceTool);
	}

	@Override
	public void setOnClickListener() {
		mibBackOrMenu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
			case (R.id.ibBackOrMenu):
				onBackPressed();
				break;
		}
	}

	/**
	 * 获取周数回调
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onResultReceived(String webServiceResult, String method) {

		// On SYSTEM_ERR nothing is added and no adapter is set, so the list stays blank.
		if (StringUtil.isEquals(webServiceResult, "SYSTEM_ERR")) {
			return;
		}
		// Only getExtPrcPeriodWeeks is handled; any other method name is ignored.
		switch (method) {
			case "getExtPrcPeriodWeeks":
				// The anonymous TypeToken subclass keeps the generic List<Wt0040TermWeeksDto>
				// type, which is passed to WSHelper.getResData for parsing.
				Type type = new TypeToken<List<Wt0040TermWeeksDto>>() {
				}.getType();
				List<Wt0040TermWeeksDto> wt0040PrcWeeksList = WSHelper
						.getResData(webServiceResult, type);

				// Each DTO becomes a map keyed weekNo, beginDate and endDate, the keys WeekAdapter
				// and onItemClick read back.
				for (Wt0040TermWeeksDto wtd :
						wt0040PrcWeeksList) {
					Map<String, Object> mMap = new HashMap<>();
					mMap.put("weekNo", wtd.weekNo);
					mMap.put("beginDate", wtd.beginDate);
					mMap.put("endDate", wtd.endDate);
					mListData.add(mMap);
				}
				// The adapter keeps a reference to mListData itself, not a copy, so both see the
				// same rows.
				mAdapter = new WeekAdapter(this, mListData);
				mlvBeginWeek.setAdapter(mAdapter);
				break;
		}
	}

	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_at0044_filter_weekly_select);
		initView(savedInstanceState);
		initData(savedInstanceState);
		// Listeners are attached after initData, but rows exist to click only once the
		// asynchronous callback has set the adapter.
		setListeners();
	}

	private void setListeners() {
		setOnClickListener();
		mlvBeginWeek.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The returned week is the tapped row's week number.
		mSelectedWeek = String.valueOf(mListData.get(position).get("weekNo"));
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		Intent intent = new Intent();
		// The week goes back as a string, e.g. a row with weekNo 5 returns "5".
		intent.putExtra("week", mSelectedWeek);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * ListView自定义适配器
	 */
	private class WeekAdapter extends BaseAdapter {
		private Context context;
		private List<Map<String, Object>> listData;

		public WeekAdapter(Context context,
						   List<Map<String, Object>> list) {
			this.context = context;
			this.listData = list;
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
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_at0044_filter_weekly_select, null);
				holder = new ViewHolder();
				holder.tvWeek = (TextView) convertView.findViewById(R.id.tvWeek);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Row text is joined as 第N周(begin~end), each date passed through
			// DateUtil.changeDisplayDate with "-", e.g. weekNo 3 gives 第3周(begin~end).
			holder.tvWeek
					.setText(StringUtil.getJoinString("第",
							String.valueOf(listData.get(position).get("weekNo")),
							"周",
							"(",
							DateUtil.changeDisplayDate(String.valueOf(listData.get(position).get("beginDate")), "-"),
							"~",
							DateUtil.changeDisplayDate(String.valueOf(listData.get(position).get("endDate")), "-"),
							")"));

			if (!StringUtil.isBlank(mSelectedWeek)) {
				// Compared as integers, so leading zeros don't matter, e.g. "05" matches weekNo 5;
				// non-matching rows clear the end-side icon because convertView may be a recycled
				// row that showed the checkmark.
				if (Integer.parseInt(mSelectedWeek) == Integer.parseInt(listData.get(position).get("weekNo").toString())) {
					holder.tvWeek.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.common_icon_orange_checkmark, 0);
				} else {
					holder.tvWeek.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);

				}
			}
			return convertView;
		}

		/**
		 * Stored in the row view's tag so a recycled row reuses its TextView without another
		 * findViewById.
		 */
		public class ViewHolder {

			TextView tvWeek;
		}
	}

}
