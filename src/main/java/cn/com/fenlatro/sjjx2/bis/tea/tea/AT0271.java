/*
 * Shows the courses scheduled today in a chosen lab and opens one of them. The header's submit
 * view drops down a filter popup. Tapping the lab row in the popup opens AT0270Select for a result
 * with request code 1, and onActivityResult stores the returned roomId and roomNm. The popup's
 * confirm button needs a room. It dismisses the popup and sends getTSchTraClsScheList with the
 * room and today's date on the async pool. onResultReceived parses the reply into mcozList,
 * switches between the list and the no-data text, and rebuilds the adapter. Tapping a row passes
 * that row's course fields plus roomId to AT0272.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.constants.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0270.Wt0270ClassDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0270.Wt0270CozDto;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能模块：老师实验进度首页activity页面
 */
public class AT0271 extends SchBaseActivity implements AT004xConst {
    private ListView mlvCommonFilter;
    private TextView mtvSubmit;
    private ImageView mtvMark;
    private TextView mtvSureBtn;
    private LinearLayout mhead;
    private ImageButton mibBackOrMenu;
    private PopupWindow mPopupFilter;
    private LinearLayout llLaboratory;
    private TextView tvLaboratory;
    /**
     * Set only in onActivityResult from the lab picker; it stays null until a lab is picked, which
     * the confirm handler checks before any query is sent.
     */
    private String roomId;
    private String roomNm;
    /**
     * Today's date as built by DateUtil with "-" as separator; getCozList strips every "-" before
     * sending, while the no-data message uses it as is.
     */
    private String mdateString;
    private CozFilterAdapter mCozAdapter;
    private TextView tvNoData;
    /**
     * The row click handler indexes this list by position, so it must be the list the adapter
     * shows; onResultReceived keeps the two in step by building the adapter from the list it just
     * assigned.
     */
    private List<Wt0270CozDto> mcozList = new ArrayList<>();

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views, and the views must exist before
        // setOnClickListener attaches listeners, so this order is required.
        setContentView(R.layout.activity_at0271);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mhead = (LinearLayout) findViewById(R.id.head);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvSubmit = (TextView) findViewById(R.id.tvSubmit);
        mtvMark = (ImageView) findViewById(R.id.tvMark);
        mtvMark.setImageResource(R.drawable.common_down);

        // Inflated with no parent; the lab row, lab label and confirm button live in this popup
        // layout, so they are looked up on popView rather than on the activity.
        View popView = getLayoutInflater().inflate(R.layout.popup_at0271_filter,
                null);
        llLaboratory = (LinearLayout) popView.findViewById(R.id.llLaboratory);
        tvLaboratory = (TextView) popView.findViewById(R.id.tvLaboratory);
        mtvSureBtn = (TextView) popView.findViewById(R.id.tvSure);
        tvNoData = (TextView) findViewById(R.id.tvNoData);
        
		// The popup is focusable, accepts outside touches and has a transparent background
		// drawable, so a tap outside it dismisses it, and dismissing fires filterDismissListener
		// to undo the dimming.
		mPopupFilter = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupFilter.setTouchable(true);
        mPopupFilter.setOutsideTouchable(true);
        mPopupFilter.setBackgroundDrawable(new ColorDrawable(0));
        mPopupFilter.setAnimationStyle(R.style.popwindow_drop_down_style);
        mPopupFilter.setOnDismissListener(new filterDismissListener());
        mlvCommonFilter = (ListView) findViewById(R.id.lvCommonFilter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    	// The date is computed once per activity creation, so every query from this screen uses
    	// the day the screen was opened.
    	mdateString = DateUtil.changeDisplayDate(DateUtil.getNowYYYYMMDD(), "-");
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mtvSubmit.setOnClickListener(this);
        llLaboratory.setOnClickListener(this);
        mtvSureBtn.setOnClickListener(this);

        mlvCommonFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // roomId is read at click time from the field last set by the lab picker; the
                // course fields come from the clicked DTO in mcozList.
                Intent i = new Intent(AT0271.this, AT0272.class);
                i.putExtra("roomId", roomId);
                i.putExtra("coachTeaNm", mcozList.get(position).coachTeaNm);
                i.putExtra("courseId", mcozList.get(position).courseID);
                i.putExtra("courseNm", mcozList.get(position).courseNm);
                i.putExtra("lessonId", mcozList.get(position).lessonId);
                i.putExtra("teachingDate", mcozList.get(position).teachingDate);
                startActivity(i);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ibBackOrMenu:
            onBackPressed();
            break;
        case R.id.llLaboratory:
    		// Opens the lab picker with ctg "1" and request code 1; the chosen lab comes back
    		// through case 1 of onActivityResult.
    		Intent intent= new Intent (this,AT0270Select.class);
    		intent.putExtra("ctg","1");
    		startActivityForResult(intent,1);
            break;
        case R.id.tvSubmit:
            // Shows the filter below the header and dims the screen to half opacity;
            // filterDismissListener restores full opacity when the popup closes.
            mtvMark.setImageResource(R.drawable.common_down);
            mPopupFilter.showAsDropDown(mhead);

            backgroundAlpha(0.5f);
            break;
        case R.id.tvSure:
        	// With no lab chosen, a toast is shown and the method returns, so the popup stays open
        	// and no request is sent.
        	if (StringUtil.isEmpty(roomId)) {
				// 实验室不能为空
        		Toast.makeText(this, "您还未选择实验室！", Toast.LENGTH_SHORT)
				.show();
	            return;
			}
        	// The popup is closed before the request starts, and the dismiss listener resets the
        	// dimming right away, not when the reply arrives.
        	mPopupFilter.dismiss();
        	getCozList();
        	break;
        default:
            break;
        }
    }

    @Override
    public void onResultReceived(String result, String functionName) {
        // A null function name or the "SYSTEM_ERR" marker ends handling here, so the list already
        // on screen stays as it was.
        if (functionName == null || StringUtil.isEquals(result, "SYSTEM_ERR")) {
            return;
        }
        switch (functionName) {
        case "getTSchTraClsScheList":
            mcozList = WSHelper.getResData(result,
                    new TypeToken<List<Wt0270CozDto>>() {
                    }.getType());
            // The null-or-empty check covers a reply that WSHelper could not turn into a list; in
            // that case the date-prefixed no-data text replaces the list.
            if (mcozList == null || mcozList.size() <= 0) {
                tvNoData.setVisibility(View.VISIBLE);
                String noData = "暂无数据";
                tvNoData.setText(StringUtil.getJoinString(mdateString, noData));
                mlvCommonFilter.setVisibility(View.GONE);
            } else {
                tvNoData.setVisibility(View.GONE);
                mlvCommonFilter.setVisibility(View.VISIBLE);
            }
            // The adapter is rebuilt on every reply, empty ones included, so rows from an earlier
            // lab do not stay on screen; its null-safe getCount copes with a null list.
            mCozAdapter = new CozFilterAdapter(this, mcozList);
            mlvCommonFilter.setAdapter(mCozAdapter);
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
    		Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// data is null when the picker finishes without result data, so the previously chosen lab
    	// and its label are kept.
    	if (data==null)
    		return;
    	switch (requestCode) {
    	case 1:
    		roomId = data.getExtras().getString("roomId");
    		roomNm = data.getExtras().getString("roomNm");
    		tvLaboratory.setText(roomNm);
    		break;
    	
    	default:
    		break;
    	}
    	
    }

    /**
     * Undoes what opening the popup did: it sets full opacity, clears the root layout's
     * background, and resets the arrow icon.
     */
    class filterDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
            findViewById(R.id.llAt0049Activity).setBackgroundResource(0);
            mtvMark.setImageResource(R.drawable.common_down);
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Applies alpha to the root layout llAt0049Activity, the same view the dismiss listener
        // resets: 0.5 while the popup is shown, 1 after it closes.
        findViewById(R.id.llAt0049Activity).setAlpha(bgAlpha);
    }

    /**
	 * 请求所选实验室当天的课程信息
	 */
    private void getCozList() {
		// Builds the request body from roomId and the date without dashes for the wt0130 service;
		// the reply comes back through onResultReceived under the name getTSchTraClsScheList.
		JSONObject wrapData = new JSONObject();
    	setJSONObjectItem(wrapData, "roomId", roomId);// 实验室ID
    	setJSONObjectItem(wrapData, "teachingDate", 
    			mdateString.replaceAll("-", ""));// 上课日期
		// WebService工具
		WebServiceTool webServiceTool = new WebServiceTool(this, 
				wrapData, "wt0130", "getTSchTraClsScheList");
		webServiceTool.setOnResultReceivedListener(this);
		// 启动访问WebService的异步线程
		asyncThreadPool.execute(webServiceTool);
	}
    
    /**
     * Holds a reference to the list it is given and reads Wt0270CozDto items from it directly for
     * each row.
     */
    private class CozFilterAdapter extends BaseAdapter {
        private Context context;
        private List<Wt0270CozDto> listData;

        private CozFilterAdapter(Context context, List<Wt0270CozDto> list) {
            this.context = context;
            this.listData = list;
        }

        @Override
        public int getCount() {
            return listData == null ? 0 : listData.size();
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
            // Recycles row views: a new row is inflated and its three text views are cached in a
            // ViewHolder tag, and later rows reuse that holder.
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_at0270sel, null);
                holder = new ViewHolder();
                holder.tvCozNm = (TextView) convertView
                        .findViewById(R.id.tvCozNm);
                holder.tvTeaNm = (TextView) convertView
                        .findViewById(R.id.tvTeaNm);
                holder.tvClassNm = (TextView) convertView
                        .findViewById(R.id.tvClassNm);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // 课程名称
            holder.tvCozNm.setText(StringUtil.getJoinString(listData.get(position).courseNm));
            // 授课教师
            holder.tvTeaNm.setText(StringUtil.getJoinString("授课教师：", listData.get(position).coachTeaNm));
            // 上课班级
            String clsNm = "";
            // Joins every class name, each followed by two spaces; for classes A and B the text is
            // "A  B  ", and with no classes it is only the label.
            for (Wt0270ClassDto item : listData.get(position).mschClassList) {
            	clsNm += item.classNm + "  ";
			}
            holder.tvClassNm.setText(StringUtil.getJoinString("上课班级：", clsNm));
            return convertView;
        }

        private class ViewHolder {
			private TextView tvCozNm;
			private TextView tvTeaNm;
			private TextView tvClassNm;
		}
     }
}
