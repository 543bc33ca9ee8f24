/*
 * Lists the assets of a chosen laboratory for a teaching date and lesson, and opens a detail
 * screen for a tapped asset. The filters sit in a drop-down popup: the laboratory and course come
 * back from AT0270Select through startActivityForResult with request codes 1 and 2, and the date
 * comes from a DatePickerDialog that starts at today. Confirming the popup needs a room and a
 * lesson. getDataList then posts roomId, the date without dashes and lessonId on the thread pool,
 * and onResultReceived rebuilds the adapter from the parsed list. The filter fields are shared by
 * the popup handlers, the request and the intent sent to the detail screen.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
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
import cn.com.fenlatro.sjjx2.bis.tea.widget.CustomDatePicker;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0270.Wt0270IndexDto;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * AT0270.
 * 资产报废
 */
public class AT0270 extends SchBaseActivity implements AT004xConst {

    //返回
    private ImageButton mibBackOrMenu;
    private TextView mtvSubmit;
    //筛选框
    private LinearLayout mhead;
    /**
     * Filter popup built in initView from popup_at0270_filter. The laboratory, date, course and
     * confirm views live in that inflated layout rather than the activity layout, so they are
     * looked up through views.findViewById.
     */
    private PopupWindow mPopupFilter;
    private LinearLayout llLaboratory;
    private TextView tvLaboratory;
    private LinearLayout llDate;
    private TextView tvDate;
    private LinearLayout llCoz;
    private TextView tvCoz;
    private TextView mtvSureBtn;
    private ImageView mtvMark;

    //数据列表
    private ListView mlvCommonFilter;
    private CozFilterAdapter mCozAdapter;
    /**
     * Backing list of assets. It is replaced as a whole on each getAssetForRoomList response and
     * indexed by position in the item click handler, so it must stay the same list the adapter
     * shows.
     */
    private List<Wt0270IndexDto> mcozList = new ArrayList<Wt0270IndexDto>();
    //无数据提示
    private TextView tvNoData;

    /**
     * Selected laboratory; null until the laboratory picker first returns. The course picker and
     * the confirm button both stop with a toast while it is empty.
     */
    private String roomId;
    private String roomNm;
    private String courseId;
    private String courseNm;
    /**
     * Set together with courseId and courseNm from the course picker result. All three are cleared
     * when a different laboratory is picked.
     */
    private String lessonId;
    //日期选择
    private CustomDatePicker customDatePicker;
    /**
     * Teaching date as year-month-day with a two-digit month and day joined by dashes. It is shown
     * in tvDate, passed to the course picker and detail screen, and sent with the dashes removed.
     */
    private String mdateString;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The content view must be set before initView looks up views. initData writes into
        // tvDate, so it has to run after initView, and listeners are attached last.
        setContentView(R.layout.activity_at0270);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mhead = (LinearLayout)findViewById(R.id.head);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvSubmit = (TextView) findViewById(R.id.tvSubmit);
        mtvMark = (ImageView) findViewById(R.id.tvMark);
        //筛选项
        mtvMark.setImageResource(R.drawable.common_down);
        // Inflated with no parent because it becomes the popup's content rather than part of the
        // activity hierarchy.
        View views = getLayoutInflater().inflate(R.layout.popup_at0270_filter, null);
        llLaboratory = (LinearLayout)views.findViewById(R.id.llLaboratory);
        tvLaboratory = (TextView)views.findViewById(R.id.tvLaboratory);
        llDate = (LinearLayout)views.findViewById(R.id.llDate);
        tvDate = (TextView)views.findViewById(R.id.tvDate);
        llCoz = (LinearLayout)views.findViewById(R.id.llCoz);
        tvCoz = (TextView)views.findViewById(R.id.tvCoz);
        mtvSureBtn = (TextView) views.findViewById(R.id.tvSure);
        // The last argument makes the popup focusable, so it takes key and back events while
        // shown.
        mPopupFilter = new PopupWindow(views, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupFilter.setTouchable(true);
        mPopupFilter.setOutsideTouchable(true);
        // 设置一个 Background的Drawable (才能接受返回事件,同时撑大window,以便于点击pop以外的区域关闭pop)
        mPopupFilter.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupFilter.setAnimationStyle(R.style.popwindow_drop_down_style);
        // Undoes the dimming applied when the popup opens, whichever way it is dismissed.
        mPopupFilter.setOnDismissListener(new filterDismissListener());

        mlvCommonFilter = (ListView)findViewById(R.id.lvCommonFilter);
        tvNoData = (TextView)findViewById(R.id.tvNoData);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Defaults the filter date to today in the dash-separated display form. No list is loaded
        // until the user confirms the popup.
        mdateString = DateUtil.changeDisplayDate(DateUtil.getNowYYYYMMDD(), "-");
        tvDate.setText(mdateString);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mtvSubmit.setOnClickListener(this);
        llLaboratory.setOnClickListener(this);
        // The date row has its own listener instead of going through the activity's onClick, which
        // is why onClick has no case for it.
        llDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogPick();
            }
        });
        llCoz.setOnClickListener(this);
        mtvSureBtn.setOnClickListener(this);
        mlvCommonFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mcozList, the list the current adapter was built from. The
                // asset fields and the current filter values go along, so the next screen knows
                // the room, course, lesson and date.
                Intent intent = new Intent(AT0270.this, AT0270Detail.class);
                intent.putExtra("assetId",mcozList.get(position).assetId);
                intent.putExtra("assetNm",mcozList.get(position).assetNm);
                intent.putExtra("specModel",mcozList.get(position).specModel);
                intent.putExtra("roomId",roomId);
                intent.putExtra("courseId",courseId);
                intent.putExtra("courseNm",courseNm);
                intent.putExtra("lessonId",lessonId);
                intent.putExtra("teachingDate",mdateString);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            // The header action opens the filter popup below the head bar and dims the page to
            // half opacity; the dismiss listener restores it.
            case R.id.tvSubmit:
                mtvMark.setImageResource(R.drawable.common_down);
                mPopupFilter.showAsDropDown(mhead);
                backgroundAlpha(0.5f);
                break;
            case R.id.llLaboratory:
                // ctg "1" asks the picker for a laboratory; the result arrives in onActivityResult
                // under request code 1.
                Intent intent = new Intent(AT0270.this, AT0270Select.class);
                intent.putExtra("ctg","1");
                startActivityForResult(intent, 1);
                break;
            case R.id.llCoz:
                // ctg "2" asks for a course. The picker is given the room and the current date, so
                // a laboratory must be chosen first.
                Intent intent1 = new Intent(AT0270.this, AT0270Select.class);
                intent1.putExtra("ctg","2");
                if(StringUtil.isEmpty(roomId)){
                    Toast toast = Toast.makeText(AT0270.this, "您还未选择实验室！", Toast.LENGTH_SHORT);
                    toast.show();
                    return;
                }
                intent1.putExtra("roomId",roomId);
                intent1.putExtra("date",mdateString);
                startActivityForResult(intent1, 2);
                break;
            case R.id.tvSure:
                // Confirm requires both a laboratory and a lesson; lessonId is filled only by the
                // course picker result.
                if(StringUtil.isEmpty(roomId)){
                    Toast toast = Toast.makeText(AT0270.this, "您还未选择实验室！", Toast.LENGTH_SHORT);
                    toast.show();
                    return;
                }
                if(StringUtil.isEmpty(lessonId)){
                    Toast toast = Toast.makeText(AT0270.this, "您还未选择课程！", Toast.LENGTH_SHORT);
                    toast.show();
                    return;
                }
                // Dismissing first fires the dismiss listener, so the page is back to full opacity
                // before the request starts.
                mPopupFilter.dismiss();
                getDataList();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResultReceived(String result, String method) {
            // A missing method name or a SYSTEM_ERR result leaves the current list and views
            // unchanged.
            if(null == method || StringUtil.isEquals(result, "SYSTEM_ERR")){
                return;
            }
            switch (method){
                case "getAssetForRoomList":
                    // The response is parsed into a list of Wt0270IndexDto. A null parse result
                    // becomes an empty list, so the adapter and the click handler never see null.
                    mcozList= WSHelper.<List<Wt0270IndexDto>>getResData(result, new TypeToken<List<Wt0270IndexDto>>() {}.getType());
                    if(null == mcozList){
                        mcozList = new ArrayList<Wt0270IndexDto>();
                    }
                    if(null != mcozList && mcozList.size() > 0){
                        tvNoData.setVisibility(View.GONE);
                        mlvCommonFilter.setVisibility(View.VISIBLE);
                    }else{
                        tvNoData.setVisibility(View.VISIBLE);
                        // The empty message is prefixed with the queried date, so the user can
                        // tell which day had no assets.
                        tvNoData.setText(StringUtil.getJoinString(mdateString, "暂无数据"));
                        mlvCommonFilter.setVisibility(View.GONE);
                    }
                    //资产列表数据集
                    mCozAdapter = new CozFilterAdapter(this, mcozList);
                    mCozAdapter.notifyDataSetChanged();
                    mlvCommonFilter.setAdapter(mCozAdapter);
                    break;
            }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the picker returns no intent, the current selections stay as they are.
        if(null == data)return;
        if(requestCode==1){
            String newRoomId = data.getExtras().getString("roomId");
            // Picking a different laboratory clears the course, lesson and course label, because
            // the course was chosen for the old room. Picking the same room again keeps them.
            if(!StringUtil.isEquals(newRoomId, roomId)){
                courseId = null;
                courseNm = null;
                lessonId = null;
                tvCoz.setText("");
            }
            roomId = newRoomId;
            roomNm = data.getExtras().getString("roomNm");
            tvLaboratory.setText(roomNm);
        }else if(requestCode==2){
            courseId = data.getExtras().getString("courseId");
            courseNm = data.getExtras().getString("courseNm");
            lessonId = data.getExtras().getString("lessonId");
            tvCoz.setText(courseNm);
        }
    }

    public void backgroundAlpha(float bgAlpha) {
        // Dims or restores the activity's root container by setting its alpha: 0.5 while the popup
        // is shown and 1.0 on dismiss.
        findViewById(R.id.llAt0049Activity).setAlpha(bgAlpha);
    }

    /**
     * 筛选项
     * 日期选择对话框
     */
    private void showDialogPick() {

        // The buffers are created fresh on each call and captured by the listener to build the
        // picked date string. The dialog opens at the current date.
        final StringBuffer time = new StringBuffer();

        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        final StringBuffer showMonth = new StringBuffer();
        final StringBuffer showDay = new StringBuffer();
        new DatePickerDialog(AT0270.this,new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // monthOfYear is zero-based, so values below 9 are the months 1 to 9 and get a
                // leading zero: 8 becomes "09", while 9 becomes "10".
                if (monthOfYear < 9) {
                    showMonth.append("0" + (monthOfYear + 1));
                } else {
                    showMonth.append(monthOfYear + 1);
                }

                // Pads single-digit days, so 5 becomes "05" and 12 stays "12".
                if (dayOfMonth < 10) {
                    showDay.append("0" + dayOfMonth);
                } else {
                    showDay.append(dayOfMonth);
                }

                time.append(year + "-" + String.valueOf(showMonth) + "-"
                        + String.valueOf(showDay));

                tvDate.setText(time);
                // mdateString is read back from the label so the two stay equal. A new date does
                // not reload the list; it is used at the next confirm or course pick.
                mdateString = tvDate.getText().toString();
            }

        }, year, month, day).show();

    }

    /**
     * 获取资产数据
     */
    public void getDataList() {
        JSONObject json = new JSONObject();
        setJSONObjectItem(json, "roomId", roomId);
        // Removing the dashes turns the display form year-month-day into a plain run of eight
        // digits for the service.
        setJSONObjectItem(json, "teachingDate", mdateString.replaceAll("-",""));
        setJSONObjectItem(json, "lessonId", lessonId);
        // The method name here is the same string onResultReceived switches on to handle this
        // response.
        WebServiceTool serviceTool = new WebServiceTool(this, json, "wt0140",
                "getAssetForRoomList");
        serviceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(serviceTool);
    }

    /**
     * Runs on every dismissal, whether by confirm, an outside touch or back. It restores full
     * opacity, clears the root background and resets the arrow icon.
     */
    class filterDismissListener implements PopupWindow.OnDismissListener{

        @Override
        public void onDismiss() {
            backgroundAlpha(1.0f);
            findViewById(R.id.llAt0049Activity).setBackgroundResource(0);
            mtvMark.setImageResource(R.drawable.common_down);
        }
    }

    /**
     * 资产列表adapter
     */
    private class CozFilterAdapter extends BaseAdapter {
        private Context context;
        private List<Wt0270IndexDto> listData;

        private CozFilterAdapter (Context context, List<Wt0270IndexDto> listData){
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates a row only when no recycled view is offered. The ViewHolder stored in the
            // tag saves repeated findViewById calls on reused rows.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_at0270, null);
                holder = new ViewHolder();
                holder.tvAssetNm = (TextView) convertView
                        .findViewById(R.id.tvAssetNm);
                holder.tvSpecModel = (TextView) convertView
                        .findViewById(R.id.tvSpecModel);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Each value is shown after a fixed label, one for the asset name and one for the
            // model and specification.
            holder.tvAssetNm.setText(StringUtil.getJoinString("资产名称：", listData.get(position).assetNm));
            holder.tvSpecModel.setText(StringUtil.getJoinString("型号规格：", listData.get(position).specModel));
            return convertView;
        }

        private class ViewHolder {
            private TextView tvAssetNm,tvSpecModel;
        }
    }
}
