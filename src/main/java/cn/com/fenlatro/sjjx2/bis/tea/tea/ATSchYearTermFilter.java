/*
 * Lets the user pick a school year and term, or "不限", and returns the choice to the caller.
 * initData stores the caller's termId and schYearId, then requests "wt0040" / "getTermsList" with
 * an empty query. onResultReceived builds mlistData with a "不限" row first, then one row per
 * Wt0040SchTermDto, and binds CommonFilterAdapter. The adapter checks the row whose termId and
 * schYearId both match the stored pair. Tapping a row returns its four fields with result code 19.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040SchTermDto;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ATSchYearTermFilter extends SchBaseActivity implements AT004xConst{

    private ImageButton mibBackOrMenu ;
    private ImageButton mibAddOrEdit ;
    private TextView mtvTitle;
    
    private ListView mlvCommonFilter ;
    /**
     * This field and termId hold the caller's current selection; getView compares them with every
     * row to place the check mark.
     */
    private String schYearId ;
    private String termId ;
    private CommonFilterAdapter mAdapter ;
    /**
     * Created at declaration and only ever appended to in onResultReceived, so positions in the
     * list view line up with indexes here.
     */
    private List<Map<String,Object>> mlistData = new ArrayList<>() ;
    
	@Override
	public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_atcommon_filter) ;
        
        this.initView(savedInstanceState) ;
        this.initData(savedInstanceState) ;
        this.setOnClickListener() ;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		termId = getIntent().getStringExtra("termId") ;
		schYearId = getIntent().getStringExtra("schYearId") ;
		JSONObject query = new JSONObject();
		// The query is sent empty, so the stored termId and schYearId affect only which row is
		// checked, not which rows are fetched.
		WebServiceTool wst = new WebServiceTool(this, query, "wt0040","getTermsList") ;
    	wst.setOnResultReceivedListener(this) ;
    	asyncThreadPool.execute(wst);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit) ;
    	mibAddOrEdit.setVisibility(View.INVISIBLE) ;
    	mibBackOrMenu = (ImageButton) this.findViewById(R.id.ibBackOrMenu) ;
	    mtvTitle = (TextView) findViewById(R.id.tvTitle) ;
	    mtvTitle.setText("学年学期") ;
		mlvCommonFilter = (ListView) findViewById(R.id.lvCommonFilter) ;
	}

	@Override
	public void setOnClickListener() {
		mibBackOrMenu.setOnClickListener(this) ;
		// The item listener is set before any data arrives, but the list has no rows until the
		// adapter is bound, so a tapped position always exists in mlistData.
		mlvCommonFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent() ;
				// All four fields are read with toString(), so each row map must hold non-null
				// values for termNm, termId, schYearId and schYearNm.
				intent.putExtra("termNm", mlistData.get(position).get("termNm").toString()) ;
				intent.putExtra("termId", mlistData.get(position).get("termId").toString()) ;
				intent.putExtra("schYearId", mlistData.get(position).get("schYearId").toString()) ;
				intent.putExtra("schYearNm", mlistData.get(position).get("schYearNm").toString()) ;
				// The result code is 19, not RESULT_OK; a caller must test for 19 to read the
				// extras.
				setResult(19, intent) ;
				finish();
			}
		
		});
		
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.ibBackOrMenu) {
			onBackPressed() ;
		}
	}

	@Override
	public void onResultReceived(String wsResult, String wsMethodName) {
		// Replies for any other method name are ignored, so only the terms list fills this screen.
		if(StringUtil.isEquals(wsResult, "SYSTEM_ERR")||!StringUtil.isEquals(wsMethodName, "getTermsList")) {
        	return ;
        }
		List<Wt0040SchTermDto> dtoList= WSHelper.getResData(wsResult, new TypeToken<List<Wt0040SchTermDto>>() {}.getType()) ;
		// The "不限" row carries empty IDs, so choosing it returns "" for both termId and schYearId.
		Map<String, Object> map0 = new HashMap<>() ;
		map0.put("termNm", "不限") ;
		map0.put("termId", "") ;
		map0.put("schYearId", "") ;
		map0.put("schYearNm", "不限") ;
		mlistData.add(map0) ;
		// A null or empty reply still leaves the "不限" row, so the list always has at least one
		// entry.
		if(dtoList != null&&dtoList.size()>0) {
			for (Wt0040SchTermDto wt0040SchTermDto : dtoList) {
				Map<String, Object> map = new HashMap<>() ;
				map.put("termNm", wt0040SchTermDto.termNm) ;
				map.put("termId", wt0040SchTermDto.termId) ;
				map.put("schYearId", wt0040SchTermDto.schYearId) ;
				map.put("schYearNm", wt0040SchTermDto.schYearNm) ;
				mlistData.add(map) ;
			}
		}
		mAdapter = new CommonFilterAdapter(this, mlistData) ;
		mlvCommonFilter.setAdapter(mAdapter) ;
	}
	
	private class CommonFilterAdapter extends BaseAdapter {

		private Context context ;
		private List<Map<String,Object>>  listData ;
		
		private CommonFilterAdapter (Context context, List<Map<String,Object>> listData) {
			this.context = context ;
			this.listData = listData ;
		}
		@Override
		public int getCount() {
			return listData.size() ;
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
			ViewHolder holder = null ;
        	if(convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_atcommon_filter, null) ;
                holder = new ViewHolder() ;
            
            	holder.tvFilterNm = (TextView) convertView.findViewById(R.id.tvFilterNm) ;
            	holder.ivTrue= (ImageView) convertView.findViewById(R.id.ivTrue) ;
   	        	convertView.setTag(holder);//绑定ViewHolder对象
            }
            else {
                holder = (ViewHolder) convertView.getTag();//取出ViewHolder对象
            }
        	// The label is "不限" only when both names are "不限". Any other row shows
        	// "schYearNm-termNm", for example "A-B" for year "A" and term "B".
        	if(StringUtil.isEquals(listData.get(position).get("schYearNm").toString(), "不限")&&StringUtil.isEquals(listData.get(position).get("termNm").toString(), "不限")) {
        		holder.tvFilterNm.setText("不限") ;
        	}else {
        		holder.tvFilterNm.setText(StringUtil.getJoinString(listData.get(position).get("schYearNm").toString(),"-",listData.get(position).get("termNm").toString()));
        	}
        	// Both IDs must match. If the caller passed "" for both, the "不限" row is the one
        	// checked.
        	if(StringUtil.isEquals(termId, listData.get(position).get("termId").toString())&&StringUtil.isEquals(schYearId, listData.get(position).get("schYearId").toString())) {
        		holder.ivTrue.setVisibility(View.VISIBLE);
        	}else {
        		// Hiding the mark here resets a recycled row that was checked before.
        		holder.ivTrue.setVisibility(View.GONE);
        	}
            return convertView;
		}
		
    	private class ViewHolder{
    		private TextView tvFilterNm ;
    		private ImageView ivTrue;
    	}
	}
	
}
