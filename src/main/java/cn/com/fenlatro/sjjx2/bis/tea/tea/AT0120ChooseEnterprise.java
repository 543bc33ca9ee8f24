/*
 * Shows a paged, searchable list of internship enterprises or training bases for the user to pick
 * from, and hands the picked row back to the calling screen. Two tab buttons decide which web
 * service method fills the list. Their selected state is what the pull-to-refresh listener and the
 * search result read to choose between getCmpList and getTraBaseList. Each request runs on
 * asyncThreadPool and is matched by method name in onResultReceived, which appends rows to
 * mlistData, the same list object the adapter draws from. Tab switches and searches reset
 * mlistData, the page counters and mIsListInited before fetching page 1 again.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.CommonSearch;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.constants.ZjyRole;
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT0120xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0120.Wt0120ExtPrcCmpDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0120.Wt0120ExtPrcCmpPagingDto;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**=========================================================================
 * 功能            : [I]“选择实习企业”一览画面
 * ========================================================================
 */
public class AT0120ChooseEnterprise extends SchBaseActivity implements AT0120xConst,AT004xConst {

	/**
	 *控件 
	 */
	private TextView mtvTitle;
	private ImageButton mibBackOrMenu;
	private ImageButton mibAddOrEdit;
	private EditText metSearch;
	private Button mbtnBase;
	private Button mbtnCmp;
	private PullToRefreshListView mlvInternship;
	private ListView mlistView;
	private TextView mtvNoData;
	/**
	 *变量 
	 */
	private int mChoosenPos = -1;
	
	/**
	 * When true, the next non-empty response builds a new adapter and installs the pull listener.
	 * It is set by initData, tab switches and searches, and cleared once the adapter is built.
	 */
	private boolean mIsListInited;
	private Wt0120ExtPrcCmpPagingDto mpageDto;
	/**
	 * Page count from the last response and the 1-based page to request; both are sent with every
	 * request and reset to 0 and 1 before a fresh load.
	 */
	private int mTotalPages = 0;
	private int mCurrentPageNo = 1;
	/**
	 * Rows as maps keyed cmpId, cmpNm, address and orgCd; the adapter holds this same list object,
	 * so clearing or appending here shows up after notifyDataSetChanged.
	 */
	private List<Map<String, Object>> mlistData = new ArrayList<>();
	private EnterpriseAdapter mAdapter;
	private String searchKeyWord;
	/**
	 * Detail rows of the latest page only; getListData copies them into mlistData.
	 */
	private List<Wt0120ExtPrcCmpDto> mCmpDtoList;
	private TextView mTvSubmit;
	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_wt0120_choose_enterprise);
		this.initView(savedInstanceState);
		this.initData(savedInstanceState);
		this.setOnClickListener();
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Starts on the enterprise tab with an empty keyword, so the first request is page 1 of
		// getCmpList with no filter.
		mIsListInited = true;
		searchKeyWord = "";
		mbtnCmp.setSelected(true);
		mbtnBase.setSelected(false);
		this.getCmpList();
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		this.mtvTitle = (TextView) this.findViewById(R.id.tvTitle);
		mtvTitle.setText("企业选择");
		mtvTitle.setTextColor(Color.parseColor("#000000"));
		this.mibBackOrMenu = (ImageButton) this.findViewById(R.id.ibBackOrMenu);
		this.mibBackOrMenu.setVisibility(View.VISIBLE);
		this.mibAddOrEdit = (ImageButton) this.findViewById(R.id.ibAddOrEdit);
		this.mibAddOrEdit.setVisibility(View.GONE);
		this.mTvSubmit = (TextView) this.findViewById(R.id.tvSubmit);
		this.mTvSubmit.setVisibility(View.VISIBLE);
		this.mTvSubmit.setText("添加企业");
		this.mlvInternship = (PullToRefreshListView) this.findViewById(R.id.lvInternship);
		this.metSearch = (EditText) this.findViewById(R.id.etSearch);
		this.metSearch.setHint("搜索实习企业");
		this.mtvNoData =(TextView) this.findViewById(R.id.tvNoData);
		this.mbtnCmp = (Button) this.findViewById(R.id.btnCmp);
		this.mbtnBase = (Button) this.findViewById(R.id.btnBase);
	}
	public void setListeners() {
		this.setOnClickListener();

	}

	@Override
	public void setOnClickListener() {
		mbtnCmp.setOnClickListener(this);
		mbtnBase.setOnClickListener(this);
		mibBackOrMenu.setOnClickListener(this);
		mTvSubmit.setOnClickListener(this);
		metSearch.setOnClickListener(this);
		mlvInternship.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageView ivTrue = (ImageView)view.findViewById(R.id.ivTrue);
				TextView tvTitle = (TextView)view.findViewById(R.id.tvTitle);
				// A hidden check mark means the row is newly chosen, and redrawing through the
				// adapter moves the mark off any previously chosen row.
				if(View.GONE == ivTrue.getVisibility()){
					mChoosenPos = position;
					mAdapter.notifyDataSetChanged();
				}else{
					mChoosenPos = -1;
					ivTrue.setVisibility(View.GONE);
				}
				// Whether the tap checks or unchecks the row, the tapped row's name, cmpId,
				// address and orgCd are returned with result code 1 and the screen closes. These
				// values are read from mlistData at the same position, so that list must match
				// what the adapter shows.
				Intent intent = new Intent();
				intent.putExtra("cmpNm", tvTitle.getText().toString());
				intent.putExtra("cmpId", mlistData.get(position).get("cmpId").toString());
				intent.putExtra("address", mlistData.get(position).get("address").toString());
				if (mlistData.get(position).get("orgCd")!=null) {
					intent.putExtra("orgCd", mlistData.get(position).get("orgCd").toString());
				} else {
					// A null orgCd is returned as an empty string, so the receiver always gets the
					// extra.
					intent.putExtra("orgCd", "");
				}
				setResult(1,intent);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Switching to the base tab restyles both buttons, empties the shared rows and counters,
		// and redraws the now-empty list before page 1 of getTraBaseList is requested.
		case R.id.btnBase:
			mbtnBase.setSelected(true);
			mbtnCmp.setSelected(false);
			mbtnCmp.setBackground(getResources().getDrawable(R.drawable.com_tab_btn_left_unpress_blue_shape));
			mbtnCmp.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
			mbtnBase.setTextColor(ColorUtil.getColor(getActivity(), R.color.white));
			mbtnBase.setBackground(getResources().getDrawable(R.drawable.com_tab_btn_right_press_blue_shape));
			mIsListInited = true;
			mlistData.clear();
			mTotalPages=0;
			mCurrentPageNo=1;
			if(mAdapter != null)
				mAdapter.notifyDataSetChanged();
			this.getTraBaseList();
			break;
		// This case mirrors the base tab for enterprises and ends by requesting page 1 of
		// getCmpList.
		case R.id.btnCmp:
			mbtnCmp.setSelected(true);
			mbtnBase.setSelected(false);
			mbtnCmp.setTextColor(ColorUtil.getColor(getActivity(), R.color.white));
			mbtnCmp.setBackground(getResources().getDrawable(R.drawable.com_tab_btn_left_press_blue_shape));
			mbtnBase.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
			mbtnBase.setBackground(getResources().getDrawable(R.drawable.com_tab_btn_right_unpress_blue_shape));
			mIsListInited = true;
			mlistData.clear();
			mTotalPages=0;
			mCurrentPageNo=1;
			if(mAdapter != null)
				mAdapter.notifyDataSetChanged();
			this.getCmpList();
			break;
		case R.id.etSearch:
			// The search box opens CommonSearch with request code 1013, and the keyword comes back
			// through onActivityResult.
			Intent intent = new Intent(this, CommonSearch.class);
			intent.putExtra("1", "搜索实习企业");
			startActivityForResult(intent, 1013);
			break;
		case R.id.ibBackOrMenu:
			super.onBackPressed();
			break;
		case R.id.tvSubmit:
			// Opens the add-enterprise screen and closes this one.
			startActivityForResult(new Intent(this, WT0120AddEnterprise.class), 10);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 with non-null data is handled; the request code is not checked.
		if (data != null) {
			switch (resultCode) {
			case 1:
				// The keyword under extra FT-XIAOQI_WS becomes the filter for every later request,
				// including later pages.
				searchKeyWord = data.getStringExtra("FT-XIAOQI_WS");
				metSearch.setText(searchKeyWord);
				mIsListInited = true;
				mlistData.clear();
				mTotalPages=0;
				mCurrentPageNo=1;
				if(mAdapter != null)
					mAdapter.notifyDataSetChanged();
				if(mCmpDtoList != null && mCmpDtoList.size() > 0)
					mCmpDtoList.clear();
				// The currently selected tab decides which list is reloaded with the new keyword.
				if(mbtnBase.isSelected())
					this.getTraBaseList();
				else
					this.getCmpList();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Redraws the rows when this screen comes back to the front.
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}

	/**
	 * 根据查询条件显示列表
	 * 
	 * @param list
	 *            列表集合
	 */
	private List<Map<String, Object>> getListData(List<Wt0120ExtPrcCmpDto> list) {
		// Appends to mlistData rather than building a new list, so successive pages accumulate. It
		// returns that same list object.
		for (Wt0120ExtPrcCmpDto cmpDto : list) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("cmpId", cmpDto.cmpId);
			map.put("cmpNm", cmpDto.cmpNm);
			map.put("address", cmpDto.address);
			map.put("orgCd", cmpDto.orgCd);
			this.mlistData.add(map);
		}
		return mlistData;
	}

	/**
	 *获取实习企业
	 */
	private void getCmpList() {
		JSONObject requestDto = new JSONObject();
		this.getIntent().getStringExtra("perpiodId");
		// Keyword, page number and known page total are all sent as strings.
		super.setJSONObjectItem(requestDto, "searchKeyWord", searchKeyWord);
		super.setJSONObjectItem(requestDto, "current_page_no", String.valueOf(mCurrentPageNo));
		super.setJSONObjectItem(requestDto, "total_pages", String.valueOf(mTotalPages));
		WebServiceTool wst = new WebServiceTool(this, requestDto, "wt0120", "getCmpList");
		wst.setOnResultReceivedListener(thisList(mCurrentPageNo));
		asyncThreadPool.execute(wst);
	}
	
	/**
	 *获取基地 
	 */
	private void getTraBaseList(){
		JSONObject requestDto = new JSONObject();
		this.getIntent().getStringExtra("perpiodId");
		super.setJSONObjectItem(requestDto, "searchKeyWord", searchKeyWord);
		super.setJSONObjectItem(requestDto, "current_page_no", String.valueOf(mCurrentPageNo));
		super.setJSONObjectItem(requestDto, "total_pages", String.valueOf(mTotalPages));
		// Only a user whose role id equals that of ZjyRole.EJXYGL also sends their department id
		// with the request.
		if(StringUtil.isEquals(super.getRoleId(), ZjyRole.EJXYGL.getRoleId())){
			super.setJSONObjectItem(requestDto, "deptId", super.getDeptId());
		}
		WebServiceTool wst = new WebServiceTool(this, requestDto, "wt0120", "getTraBaseList");
		wst.setOnResultReceivedListener(thisList(mCurrentPageNo));
		asyncThreadPool.execute(wst);
	}

	@Override
	public void onResultReceived(String result, String methodName) {
		// Both tabs share this handler because both answer with Wt0120ExtPrcCmpPagingDto. A
		// "SYSTEM_ERR" result leaves the rows as they were and steps back the page a pull advanced.
		mlvInternship.onRefreshComplete();
		if(!StringUtil.isEquals(result, "SYSTEM_ERR")){
			switch(methodName){
				case "getTraBaseList":
				case "getCmpList":
					mpageDto = WSHelper.getResData(result, new TypeToken<Wt0120ExtPrcCmpPagingDto>() {}.getType());
					mTotalPages = mpageDto.totalPageNo;
					mCmpDtoList = mpageDto.detailDtoList;
					// A null or empty detail list hides the list and shows the server's noData
					// text instead, unless rows were loaded before it.
					if (this.mCmpDtoList != null && this.mCmpDtoList.size() > 0) {
						this.mtvNoData.setVisibility(View.GONE);
						this.mlvInternship.setVisibility(View.VISIBLE);
							this.mlistData = this.getListData(this.mCmpDtoList);
							// The adapter and pull listener are built once per fresh load; later
							// pages only append to mlistData and notify.
							if (mIsListInited) {
								mIsListInited = false;
								mAdapter = new EnterpriseAdapter(this, this.mlistData);
								this.mlistView = mlvInternship.getRefreshableView();
								mlistView.setAdapter(mAdapter);
								// Only pulling from the end is enabled, which turns a pull into
								// loading the next page.
								mlvInternship.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
								mlvInternship.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
									@Override
									public void onRefresh(PullToRefreshBase<ListView> refreshView) {
										// Example: with 3 total pages, pulls made on page 1 and
										// then page 2 request pages 2 and 3. A pull made on page 3
										// waits one second, closes the indicator and shows the
										// no-more-data message.
										if (mCurrentPageNo != mTotalPages) {
											mCurrentPageNo++;
											if (mbtnBase.isSelected())
												getTraBaseList();
											else
												getCmpList();
										} else {
											mlistView.postDelayed(new Runnable() {
												@Override
												public void run() {
													mlvInternship.onRefreshComplete();
													getActivity().showErrorMsg(getResources().getString(R.string.comm_no_more_data));
												}
											}, 1000);
										}
									}
								});
							}
							mAdapter.notifyDataSetChanged();
							mlvInternship.onRefreshComplete();
					} else if (mlistData.isEmpty()) {
						this.mtvNoData.setVisibility(View.VISIBLE);
						this.mtvNoData.setText(mpageDto.noData);
						this.mlvInternship.setVisibility(View.GONE);
					}
					break;
				default:
					break;
			}
		} else if (mCurrentPageNo > 1) {
			mCurrentPageNo--;
		}
	}
	/**
	 * 定义BaseAdapter
	 * 
	 */
	private class EnterpriseAdapter extends BaseAdapter {
		private Context context;
		private List<Map<String, Object>> listData;

		/**
		 * The adapter keeps the list reference it is given, so it sees every change made to
		 * mlistData.
		 */
		private EnterpriseAdapter(Context context, List<Map<String, Object>> listData) {
			this.context = context;
			this.listData = listData;
		}

		@Override
		public int getCount() {
			return this.listData.size();
		}

		@Override
		public Object getItem(int position) {
			return this.listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// New rows inflate their view and cache both child views in a ViewHolder; recycled
			// rows reuse the cached holder.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_at0120_choose_enterprise, null);
				holder = new ViewHolder();
				holder.tvTitle = (TextView)convertView.findViewById(R.id.tvTitle);
				holder.ivTrue = (ImageView)convertView.findViewById(R.id.ivTrue);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder)convertView.getTag();
			}
			holder.tvTitle.setText(this.listData.get(position).get("cmpNm").toString());
			// Both branches are needed because a recycled row may still show the mark from its
			// previous position.
			if (position == mChoosenPos) {
				holder.ivTrue.setVisibility(View.VISIBLE);
			} else {
				holder.ivTrue.setVisibility(View.GONE);
			}
			return convertView;
		}
		private class ViewHolder{
			private TextView tvTitle;
			private ImageView ivTrue;
		}
	}
}
