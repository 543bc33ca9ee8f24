/*
 * Lets the user list, add, edit and delete saved remark phrases for the report type given by the
 * launching Intent's "rptType" extra, using the remote "wt0040" service. Each request is built as
 * a JSONObject, wrapped in a WebServiceTool with this activity as result listener, and run on
 * asyncThreadPool. Replies come back to onResultReceived keyed by method name. The list loads from
 * initData, and each successful add, update or delete triggers a fresh load that rebuilds
 * mlistData and the adapter. Tapping a row opens an edit dialog and each row's delete label opens
 * a confirm dialog, both only for rows whose seqNo is non-empty.
 */
package cn.com.fenlatro.sjjx2.bis.tea.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.constants.modules.AC008xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.view.CustomDialog;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.At0040MarkersMainkDto;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CommonMarkerActivity extends SchBaseActivity implements
		AC008xConst {

	private TextView mtvTitle;
	// 返回
	private ImageButton mibBackOrMenu;
	private ImageButton mibAddOrEdit;

	private ListView mListView;
	private boolean mIsListInited;
	// 自定义ListView
	private PullToRefreshListView mlvReturn;
	/**
	 * Replaced by a new adapter on every load in onResultReceived rather than updated in place.
	 */
	private ReturnAdapter mAdapter;
	private TextView mtvNoData, mtvAddMarkers;

	//分页总页数
	private int mTotalPages = 0;
	//当前页数
	private int mCurrentPageNo = 1;
	//常用语列表数据
	private List<Map<String, String>> mlistData = new ArrayList<Map<String, String>>();

	private JSONObject mparam = new JSONObject();

	/**
	 * Order matters: initView must find the views before setOnClickListener attaches listeners to
	 * them. The async load started by initData later fills mlvReturn in onResultReceived.
	 */
	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_common_marker);
		// 初期化布局中的各种变量
		initView(savedInstanceState);
		// 版面中的变量 给予数值
		initData(savedInstanceState);
		// 为变量添加监听
		setOnClickListener();

	}

	@Override
	public void initData(Bundle savedInstanceState) {
		mIsListInited = true;
		initRptRemarkTemplate();
	}

	@Override
	public void initView(Bundle savedInstanceState) {

		// 标题
		mtvTitle = (TextView) findViewById(R.id.tvTitle);
		mtvTitle.setText("编辑常用语");
		mtvTitle.setTextColor(Color.parseColor("#000000"));

		// 返回按钮
		mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
		mibBackOrMenu.setVisibility(View.VISIBLE);

		mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
		mibAddOrEdit.setVisibility(View.GONE);

		// 查询结果表格
		mlvReturn = (PullToRefreshListView) findViewById(R.id.lvReturn);

		mtvNoData = (TextView) findViewById(R.id.tvNoData);
		mtvAddMarkers = (TextView) findViewById(R.id.tvAddMarkers);
	}

	@Override
	public void setOnClickListener() {
		mibBackOrMenu.setOnClickListener(this);
		mtvAddMarkers.setOnClickListener(this);
		// A tapped row is editable only when it has a seqNo. Rows without one ignore the tap.
		mlvReturn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				final String seqNo=mlistData.get(position).get("seqNo");
				final String remark=mlistData.get(position).get("remark");
				if(!StringUtil.isEmpty(seqNo)){
					View dialogLayout = View.inflate(CommonMarkerActivity.this, R.layout.dialog_edit_layout, null);
					final CustomDialog.Builder builder = new CustomDialog.Builder(CommonMarkerActivity.this);
					final EditText tvRemarks = (EditText)dialogLayout.findViewById(R.id.tvRemarks);
					tvRemarks.setText(remark);
					LinearLayout resetStatus = (LinearLayout)dialogLayout.findViewById(R.id.resetStatus);
					resetStatus.setVisibility(View.GONE);
					// The confirm handler calls dismiss only for non-empty text. Empty input turns
					// the hint red instead and sends nothing.
					builder.setTitle("编辑常用语").setContentView(dialogLayout)
							.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									String remarks = tvRemarks.getText().toString();
									if(StringUtil.isEmpty(remarks)){
										tvRemarks.setHint("备注信息不能为空");
										tvRemarks.setHintTextColor(ColorUtil.getColor(getActivity(),
												R.color.red));
									}else{
										// Only sends the update. The list is redrawn after the
										// reply, through the reload in onResultReceived.
										uptRptRemarkTemplate(seqNo,remarks);
										dialog.dismiss();
									}
								}
							}).setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).create().show();
				}
			}
		});
	}

	// 新增常用语
	private void addRptRemarkTemplate(String remarks){
		// Sends rptType and the new text with no seqNo. On reply, the "addRptRemarkTemplate" case
		// shows a toast and reloads the list.
		JSONObject param = new JSONObject();
		setJSONObjectItem(param, "rptType", getIntent().getStringExtra("rptType"));
		setJSONObjectItem(param, "remarks", remarks);
		WebServiceTool asyncWSTool1 = new WebServiceTool(this, param,
				"wt0040", "addRptRemarkTemplate");
		asyncWSTool1.setOnResultReceivedListener(this);
		asyncThreadPool.execute(asyncWSTool1);
	}

	// 修改常用语
	private void uptRptRemarkTemplate(String seqNo, String remarks){
		// seqNo picks the row to change within rptType. The reply case reloads the list and then
		// shows a toast.
		JSONObject param = new JSONObject();
		setJSONObjectItem(param, "rptType", getIntent().getStringExtra("rptType"));
		setJSONObjectItem(param, "seqNo", seqNo);
		setJSONObjectItem(param, "remarks", remarks);
		WebServiceTool asyncWSTool1 = new WebServiceTool(this, param,
				"wt0040", "uptRptRemarkTemplate");
		asyncWSTool1.setOnResultReceivedListener(this);
		asyncThreadPool.execute(asyncWSTool1);
	}

	// 删除常用语
	private void delRptRemarkTemplate(String seqNo){
		// Deletes by rptType and seqNo. The reply case reloads the list, so the row disappears
		// only once the server answers.
		JSONObject param = new JSONObject();
		setJSONObjectItem(param, "rptType", getIntent().getStringExtra("rptType"));
		setJSONObjectItem(param, "seqNo", seqNo);
		WebServiceTool asyncWSTool1 = new WebServiceTool(this, param,
				"wt0040", "delRptRemarkTemplate");
		asyncWSTool1.setOnResultReceivedListener(this);
		asyncThreadPool.execute(asyncWSTool1);
	}

	/**
	 *
	 * 为各个按钮添加监听
	 *
	 * @param pView
	 */
	@Override
	public void onClick(View pView) {
		switch (pView.getId()) {
			// RESULT_FIRST_USER is set with an empty Intent before onBackPressed, so the calling
			// screen receives that code.
			case R.id.ibBackOrMenu:
				Intent backIntent = new Intent();
				setResult(RESULT_FIRST_USER, backIntent);
				onBackPressed();
				break;
			case R.id.tvAddMarkers:
				// Uses the same dialog layout as editing, with the resetStatus section hidden and
				// an empty text field. Validation is the same: empty text only recolours the hint.
				View dialogLayout = View.inflate(this, R.layout.dialog_edit_layout, null);
				final CustomDialog.Builder builder = new CustomDialog.Builder(this);
				final EditText tvRemarks = (EditText)dialogLayout.findViewById(R.id.tvRemarks);
				LinearLayout resetStatus = (LinearLayout)dialogLayout.findViewById(R.id.resetStatus);
				resetStatus.setVisibility(View.GONE);
				builder.setTitle("新增常用语").setContentView(dialogLayout)
						.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								String remarks = tvRemarks.getText().toString();
								if(StringUtil.isEmpty(remarks)){
									tvRemarks.setHint("备注信息不能为空");
									tvRemarks.setHintTextColor(ColorUtil.getColor(getActivity(),
											R.color.red));
								}else{
									addRptRemarkTemplate(remarks);
									dialog.dismiss();
								}
							}
						}).setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create().show();


				break;
			default:
				break;
		}
	}

	private void initRptRemarkTemplate() {
		// Requests all templates for the current rptType. It is called at start and after every
		// successful change.
		JSONObject param = new JSONObject();
		setJSONObjectItem(param, "rptType", getIntent().getStringExtra("rptType"));
		WebServiceTool asyncWSTool1 = new WebServiceTool(this, param,
				"wt0040", "initRptRemarkTemplate");
		asyncWSTool1.setOnResultReceivedListener(this);
		asyncThreadPool.execute(asyncWSTool1);
	}

	/**
	 *
	 * 返回值处理，调用相应的处理程序set view
	 * 并完成界面上的刷新
	 *
	 * @param result
	 * @param methodName
	 */
	@Override
	public void onResultReceived(String result, String methodName) {
		// A reply equal to "SYSTEM_ERR", or a null method name, is ignored, so the list stays as
		// it was and no toast appears. A method name matching no case is also ignored.
		if (null != methodName && !StringUtil.isEquals(result, "SYSTEM_ERR")) {
			switch (methodName){
				case "initRptRemarkTemplate":
					// The anonymous TypeToken subclass supplies the reflective Type that
					// WSHelper.getResData uses to parse the reply into the DTO.
					TypeToken<At0040MarkersMainkDto> typeTokenmap = new TypeToken<At0040MarkersMainkDto>() {
					};
					At0040MarkersMainkDto resData = WSHelper.getResData(result, typeTokenmap.getType());
					List<Map<String,String>> list = new ArrayList<Map<String, String>>();
					// Flattens each template into a map under the "remark" and "seqNo" keys that
					// the adapter and click handlers look up. For example, two templates give two
					// maps, in server order.
					for(int index=0;index<resData.rptTemplateList.size();index++){
						Map<String,String> map = new HashMap<String, String>();
						map.put("remark",resData.rptTemplateList.get(index).remark);
						map.put("seqNo",resData.rptTemplateList.get(index).seqNo);
						list.add(map);
					}
					mlistData = list;
					// The same adapter is set on the pull-to-refresh wrapper and on its inner
					// ListView. Pulling is disabled, so the list refreshes only through initData
					// and the post-change reloads.
					mAdapter = new ReturnAdapter(CommonMarkerActivity.this, mlistData);
					mlvReturn.setAdapter(mAdapter);
					mListView = mlvReturn.getRefreshableView();
					mListView.setAdapter(mAdapter);
					mlvReturn.setMode(PullToRefreshBase.Mode.DISABLED);
					mAdapter.notifyDataSetChanged();
					mlvReturn.onRefreshComplete();
					break;
				// The reload here is asynchronous, so the toast shows before the new list arrives,
				// whatever the order of these two calls.
				case "uptRptRemarkTemplate":
					initRptRemarkTemplate();
					Toast.makeText(CommonMarkerActivity.this,"修改成功", Toast.LENGTH_SHORT).show();
					break;
				case"delRptRemarkTemplate":
					initRptRemarkTemplate();
					Toast.makeText(CommonMarkerActivity.this,"删除成功", Toast.LENGTH_SHORT).show();
					break;
				case"addRptRemarkTemplate":
					Toast.makeText(CommonMarkerActivity.this,"新增成功", Toast.LENGTH_SHORT).show();
					initRptRemarkTemplate();
					break;
			}
		}
	}

	/**
	 * 编辑常用语ListView适配器
	 *
	 */
	private class ReturnAdapter extends BaseAdapter {

		/**
		 * Holds the list passed at construction. Nothing edits that list in place; each load
		 * brings a new adapter with a new list.
		 */
		private Context context;
		private List<Map<String, String>> listData;

		public ReturnAdapter(Context context,
							 List<Map<String, String>> listData) {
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
			// Row ids are just positions, so they are not stable across reloads.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses recycled row views through the ViewHolder kept in the view tag. Views are
			// inflated and looked up only when convertView is null.
			ViewHolder holder = null;
			if (convertView == null) {

				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_common_marker,null);
				holder = new ViewHolder();

				holder.tvMarker = (TextView) convertView
						.findViewById(R.id.tvMarker);

				holder.tvDel=(TextView) convertView
						.findViewById(R.id.tvDel);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvMarker.setText(listData.get(position).get("remark"));
			// The delete listener is reattached on every bind. A recycled row therefore deletes
			// its current seqNo and never the one it showed before.
			final String seqNo = listData.get(position).get("seqNo");
			if(!StringUtil.isEmpty(seqNo)){
				holder.tvDel.setVisibility(View.VISIBLE);
				holder.tvDel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new AlertDialog.Builder(CommonMarkerActivity.this) .setMessage("确定删除该常用语吗？")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Sends the delete only. The row goes away once the reply
										// triggers a reload.
										delRptRemarkTemplate(seqNo);
									}
								}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create().show();
					}
				});
			}else{
				// Rows without a seqNo cannot be deleted, so the label is hidden. This also clears
				// a label left visible by a recycled row.
				holder.tvDel.setVisibility(View.GONE);
			}


			return convertView;
		}

		private class ViewHolder {
			private TextView tvMarker;
			private TextView tvDel;
		}
	}
}
