/*
 * Shows one student's sign-in records for a work date or week, and lets a teacher with the XNZDJS
 * role confirm each record as normal or abnormal. onIcCreate binds the views and reads stuId,
 * prcPeriodId, workDate and weekNo from the launching Intent. getReqDetailInfo then queues a
 * "getStuSignInfo" call to service wt0040 on asyncThreadPool. onResultReceived parses the reply
 * into mtPrcWorkTimeList and, the first time, builds mListData for CheckWorkAdapter. The adapter
 * counts rows from mListData but reads each row's content from mtPrcWorkTimeList by position, so
 * both lists must keep the same length and order. A row's confirm button posts
 * "confirmStuCheckIn", and that reply returns result code 5 and closes the screen.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.constants.ZjyRole;
import cn.com.fenlatro.sjjx2.bis.tea.constants.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.view.CustomDialog;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040WorkTimeInfoDto;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 考勤详细
 */
public class AT004A extends SchBaseActivity implements AT004xConst {
    /**
     * Created only on the first non-empty "getStuSignInfo" reply and stays null until then.
     */
    private BaseAdapter          mAdapter;
    // 学生ID
    private String               mStuId;
    /**
     * School ID from the base activity; getView compares it with "sjzpc" to choose the
     * confirm-button rules.
     */
    private String               mschId;
    /**
     * One map per sign-in DTO, filled once. Its size drives getCount, but getView renders from the
     * DTOs, not from these maps.
     */
    private List<Map<String, Object>> mListData    = new ArrayList<Map<String, Object>>();
    /**
     * True until the first non-empty list reply fills mListData. After that, a reply only
     * reassigns mtPrcWorkTimeList and refreshes the list; it does not rebuild mListData.
     */
    private boolean              mIsListInited;
    private ImageButton          mIbBackOrMenu;
    private TextView             mTvTitle;
    private TextView             mTvSure;
    /**
     * Hidden in initView; this screen has no add or edit action.
     */
    private ImageButton          mIbAddOrEdit;
    /**
     * Bound to the same view ID as mtvWorkTime, so whichever of the two is written last sets the
     * displayed date.
     */
    private TextView             mTvAT0062_work_time;
    private TextView             tvSchStuRemark;
    // 用户角色ID
    private String               roleId;
    private LinearLayout         llSchStuRemark;
    /**
     * Confirmation category picked in the dialog: "1" for normal and "0" for abnormal. It is
     * shared across dialogs and reset to "1" each time a dialog opens.
     */
    private String               conCtg;
    /**
     * Raw work date from the Intent, sent in both requests. getView treats a record as same-day
     * only when this string equals DateUtil.getNowYYYYMMDD() exactly.
     */
    private String               mworkDate;
    // 考勤详细ListView
    private ListView             mPlistView;
    // 考勤信息列表
    private List<Wt0040WorkTimeInfoDto> mtPrcWorkTimeList;
    private AlertDialog          dialog            = null;
    private TextView             mtvWorkTime;
    //无数据
    private TextView             mTvNoData;
    /**
     * Date container hidden in initView when getSignInRate() returns "1".
     */
    private LinearLayout        mlltvAT0062_work_time;
    private String             dailyChkSeqNo;

    /**
     * Plan ID from the Intent, sent with both the list request and every confirm request.
     */
    private String mprcPeriodId;
    private String mConfirmFlg;

    /**
     * Called when the activity is first created.
     *
     * @param savedInstanceState If the activity is being re-initialized after previously being shut down then this Bundle contains the data it most recently supplied in onSaveInstanceState(Bundle). Note: Otherwise it is null.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // 设置画面
        setContentView(R.layout.activity_at004a);
        // initView must run first because initData writes the date into mtvWorkTime and starts the
        // request whose reply fills mPlistView. Listeners are attached last, after every view is
        // bound.
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    /**
     * Binds the header, date, list and no-data views. The date container's visibility is decided
     * once here from getSignInRate(); getView applies the same rule again to each row.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        // 初始化头部导航栏
        mIbBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mTvTitle.setText(getResources().getString(R.string.title_activity_at004a));
        mIbAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mIbAddOrEdit.setVisibility(View.INVISIBLE);
        mTvAT0062_work_time = (TextView) findViewById(R.id.tvAT0062_work_time);
        mPlistView = (ListView) findViewById(R.id.lvWorkTimeList);
        mTvNoData = (TextView) findViewById(R.id.tvNoData);
        llSchStuRemark = (LinearLayout) findViewById(R.id.schStuRemark);
        tvSchStuRemark = (TextView) findViewById(R.id.etSchStuRemark);
        mtvWorkTime = (TextView) findViewById(R.id.tvAT0062_work_time);
        mlltvAT0062_work_time = (LinearLayout)findViewById(R.id.lltvAT0062_work_time);
        //如果是按周签到不显示日期
        if(StringUtil.isEquals(getSignInRate(),"1")) {
            mlltvAT0062_work_time.setVisibility(View.GONE);
        }else {
            mlltvAT0062_work_time.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Set to true so that the first non-empty list reply builds the adapter rows.
        mIsListInited = true;
        // 用户角色ID
        roleId = getRoleId();
        // Read through super, so it returns the base activity's value even if this class overrode
        // getSchId().
        mschId = super.getSchId();
        // 判断角色
        StringUtil.isEquals(getRoleId(), ZjyRole.XNZDJS.getRoleId());
        // 获取学生ID
        mStuId = getIntent().getStringExtra("stuId");
        // 导师-计划ID
        mprcPeriodId = getIntent().getStringExtra("prcPeriodId");
        // 获取工作日期
        mworkDate = getIntent().getStringExtra("workDate");
        //设置工作日期显示
        mtvWorkTime.setText(DateUtil.changeDisplayDate(mworkDate, "-"));
        // 获取考勤信息
        getReqDetailInfo();
    }

    /**
     * Only the back button gets a listener; the activity itself is the handler, through onClick.
     */
    @Override
    public void setOnClickListener() {
        mIbBackOrMenu.setOnClickListener(this);
    }

    /**
     * Any view ID other than the back button is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Receives each WebServiceTool reply as the raw result plus the method name it answers.
     * Replies with a null method name or the text "SYSTEM_ERR" are dropped with no message, and
     * the screen stays as it was.
     */
    @Override
    public void onResultReceived(String result, String methodName) {
        // 校验输出
        if (methodName == null || StringUtil.isEquals(result, "SYSTEM_ERR")) {
            return;
        }
        switch (methodName) {
            case "getStuSignInfo":
                // The Gson TypeToken supplies the generic list type so WSHelper can deserialize
                // straight into Wt0040WorkTimeInfoDto objects.
                mtPrcWorkTimeList = WSHelper.getResData(result,
                        new TypeToken<List<Wt0040WorkTimeInfoDto>>() {
                        }.getType());
                // A null or empty list shows the no-data text and returns before an adapter
                // exists. mAdapter therefore stays null and mIsListInited stays true.
                if (null == mtPrcWorkTimeList || mtPrcWorkTimeList.size() == 0) {
                    mTvNoData.setVisibility(View.VISIBLE);
                    mTvNoData.setText("暂无考勤信息");
                    mPlistView.setVisibility(View.GONE);
                    return;
                } else {
                    mTvNoData.setVisibility(View.GONE);
                    mPlistView.setVisibility(View.VISIBLE);
                }
                // Copies fifteen DTO fields into each map under keys of mixed case, for example
                // "StartTime" next to "endTime". Nothing in this class reads these keys back.
                if (mIsListInited) {
                    mIsListInited = false;
                    for (Wt0040WorkTimeInfoDto mPrcWorkTime : mtPrcWorkTimeList) {
                        Map<String, Object> item = new HashMap<String, Object>();
                        item.put("StartTime", mPrcWorkTime.checkoutStartTime);
                        item.put("endTime", mPrcWorkTime.checkoutEndTime);
                        item.put("beginTime", mPrcWorkTime.checkoutTime);
                        item.put("checkinPos", mPrcWorkTime.checkinPos);
                        item.put("checkinPosNm", mPrcWorkTime.checkinPosNm);
                        item.put("workflag", mPrcWorkTime.workFlg);
                        item.put("dateflag", mPrcWorkTime.dateFlg);
                        item.put("timeflag", mPrcWorkTime.timeFlg);
                        item.put("applyPos", mPrcWorkTime.applyPos);
                        item.put("radiusOfSignIn", mPrcWorkTime.radiusOfSignIn);
                        item.put("abnormalPosFlg", mPrcWorkTime.abnormalPosFlg);
                        item.put("abnormalTimeFlg", mPrcWorkTime.abnormalTimeFlg);
                        item.put("chkNote", mPrcWorkTime.chkNote);
                        item.put("stuNote", mPrcWorkTime.stuNote);
                        item.put("teaConfirmFlg", mPrcWorkTime.teaConfirmFlg);
                        mListData.add(item);
                    }
                    //考勤列表
                    mAdapter = new CheckWorkAdapter(getActivity(), mListData);
                    mPlistView.setAdapter(mAdapter);
                }
                // Reached only on a non-empty reply. mAdapter is set here whenever mIsListInited
                // was cleared, so it is never null at this point.
                mAdapter.notifyDataSetChanged();
                break;
            // The reply body is not inspected beyond the SYSTEM_ERR filter above. Any other result
            // returns code 5 with an empty Intent and closes the screen.
            case "confirmStuCheckIn":
                setResult(5, new Intent());
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 获取考勤信息
     */
    private void getReqDetailInfo() {
        // 设置工作日期
        if (!StringUtil.isEmpty(mworkDate)) {
            mTvAT0062_work_time.setText(DateUtil.changeDisplayDate(mworkDate, "-"));
        } else {
            String nowYYYYMMDD = DateUtil.getNowYYYYMMDD();
            mTvAT0062_work_time.setText(DateUtil.changeDisplayDate(nowYYYYMMDD, "-"));
        }
        JSONObject params = new JSONObject();
        // 学生ID
        setJSONObjectItem(params, "stuId", mStuId);
        // 工作日期
        setJSONObjectItem(params, "workDate", mworkDate);
        // weekNo is sent only when the Intent carries a non-empty value; the confirm requests
        // repeat this rule.
        String weekNo =  getIntent().getStringExtra("weekNo");
        if (!StringUtil.isEmpty(weekNo)) {
            setJSONObjectItem(params,"weekNo",weekNo);
        }
        // 导师-计划ID
        setJSONObjectItem(params, "prcPeriodId", mprcPeriodId);
        // Service "wt0040" with method "getStuSignInfo"; that method name selects the branch taken
        // in onResultReceived.
        WebServiceTool webServiceTool = new WebServiceTool(this, params, "wt0040", "getStuSignInfo");
        // 设置监听
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * 考勤列表
     */
    protected class CheckWorkAdapter extends BaseAdapter {
        private Context                   context;
        private List<Map<String, Object>> listData;

        /**
         * 考勤列表
         * @param context Context
         * @param listData List<Map>
         */
        private CheckWorkAdapter(Context context, List<Map<String, Object>> listData) {
            this.context = context;
            this.listData = listData;
        }

        @Override
        public int getCount() {
            // Row count comes from listData, which must therefore never outgrow mtPrcWorkTimeList,
            // or getView would index past its end.
            return listData.size();
        }

        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the ID, since the records carry no stable numeric key here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder holder = null;

            if (null == convertView) {
                // Inflated with a null parent, so the item layout's root layout parameters are not
                // applied against the ListView.
                view = LayoutInflater.from(context).inflate(R.layout.item_at004a, null);
                holder = new ViewHolder();
                holder.mtvBeginDate = (TextView) view.findViewById(R.id.tvAT0062_begin_date);
                holder.mtvCheckinPos = (TextView) view.findViewById(R.id.tvAT0062_checkin_pos);
                holder.mtvCheckinPosNm = (TextView) view.findViewById(R.id.tvAT0062_checkin_pos_nm);
                holder.mtvAT0062date = (TextView) view.findViewById(R.id.tvAT0062_date);
                holder.mtvSign = (TextView) view.findViewById(R.id.tvSign);
                holder.mBtnSubminting = (Button)view.findViewById(R.id.btn_subminting);
                holder.llSchTeaRemark = (LinearLayout)view.findViewById(R.id.schTeaRemark);
                holder.etSchTeaRemark = (TextView)view.findViewById(R.id.etSchTeaRemark);
                holder.llSchStuRemark = (LinearLayout)view.findViewById(R.id.schStuRemark);
                holder.etSchStuRemark = (TextView)view.findViewById(R.id.etSchStuRemark);
                holder.line1 = (LinearLayout)view.findViewById(R.id.line1);
                holder.line=(LinearLayout)view.findViewById(R.id.line);
                holder.lltvAT0062_date = (LinearLayout)view.findViewById(R.id.lltvAT0062_date);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // Final so that the click listeners below capture this row's record.
            final Wt0040WorkTimeInfoDto mPrcWorkTime = mtPrcWorkTimeList.get(position);
            // 设置考勤备注信息
            holder.mtvSign.setText("");
            // 正常考勤
            if (StringUtil.isEquals(mPrcWorkTime.abnormalPosFlg,"0") && StringUtil.isEquals(mPrcWorkTime.abnormalTimeFlg,"0")) {
                holder.mtvSign.setText("正常签到");
                holder.mtvSign.setVisibility(View.VISIBLE);
                holder.mtvSign.setTextColor(ColorUtil.getColor(AT004A.this.getActivity(), R.color.green_text));
            }
            // 地点异常考勤
            if (StringUtil.isEquals(mPrcWorkTime.abnormalPosFlg,"1")) {
                holder.mtvSign.setText("地点异常");
                holder.mtvSign.setVisibility(View.VISIBLE);
                holder.mtvSign.setTextColor(ColorUtil.getColor(AT004A.this.getActivity(), R.color.orange_text));
            }
            // 超时未考勤
            if (StringUtil.isEquals(mPrcWorkTime.abnormalTimeFlg,"1")) {
                holder.mtvSign.setText("超时未签");
                holder.mtvSign.setVisibility(View.VISIBLE);
                holder.mtvSign.setTextColor(ColorUtil.getColor(AT004A.this.getActivity(), R.color.red));
            }
            //如果是按周签到不显示日期
            if(StringUtil.isEquals(getSignInRate(),"1")) {
                holder.lltvAT0062_date.setVisibility(View.GONE);
            }else {
                holder.lltvAT0062_date.setVisibility(View.VISIBLE);
                holder.mtvAT0062date.setText(StringUtil.getJoinString(mPrcWorkTime.checkoutStartTime, "~", mPrcWorkTime.checkoutEndTime));
            }
            //如果是按周签到不显示日期
            if(StringUtil.isEquals(getSignInRate(),"1")) {
                holder.lltvAT0062_date.setVisibility(View.GONE);
            }else {
                holder.lltvAT0062_date.setVisibility(View.VISIBLE);
                holder.mtvAT0062date.setText(StringUtil.getJoinString(mPrcWorkTime.checkoutStartTime, "~", mPrcWorkTime.checkoutEndTime));
            }
            // 设置开始时间
            holder.mtvBeginDate.setText(mPrcWorkTime.checkoutTime);

            // A position sent as the literal text "null" is shown as empty instead of printing
            // that word.
            if(!StringUtil.isEquals(mPrcWorkTime.checkinPos,"null")){
                holder.mtvCheckinPos.setText(mPrcWorkTime.checkinPos);
            }else{
                holder.mtvCheckinPos.setText("");
            }
            if(!StringUtil.isEquals(mPrcWorkTime.checkinPosNm,"null")){
                holder.mtvCheckinPosNm.setText(mPrcWorkTime.checkinPosNm);
            }else{
                holder.mtvCheckinPosNm.setText("");
            }

            // The student note row and its divider line1 appear only when stuNote is non-empty;
            // the teacher note below follows the same rule with its divider line.
            if(!StringUtil.isEmpty(mPrcWorkTime.stuNote)){
                holder.llSchStuRemark.setVisibility(View.VISIBLE);
                holder.etSchStuRemark.setText(mPrcWorkTime.stuNote);
                holder.line1.setVisibility(View.VISIBLE);
            }else{
                holder.llSchStuRemark.setVisibility(View.GONE);
                holder.line1.setVisibility(View.GONE);
            }
            //导师备注信息
            if(!StringUtil.isEmpty(mPrcWorkTime.chkNote)){
                holder.llSchTeaRemark.setVisibility(View.VISIBLE);
                holder.etSchTeaRemark.setText(mPrcWorkTime.chkNote);
                holder.line.setVisibility(View.VISIBLE);
            }else{
                holder.llSchTeaRemark.setVisibility(View.GONE);
                holder.line.setVisibility(View.GONE);
            }
            //判断角色
            if (StringUtil.isEquals(roleId, ZjyRole.XNZDJS.getRoleId())) {//角色为XNZDJS时显示
                holder.mBtnSubminting.setVisibility(View.VISIBLE);
            } else {
                // The header title is set per row, so the row bound last decides it. An
                // unconfirmed row, for example, later switches the title to "考勤确认" even for other
                // roles.
                mTvTitle.setText("考勤详细");
                holder.mBtnSubminting.setVisibility(View.GONE);
            }
            //设置备注信息以及背景色和避免重复点击
            if(StringUtil.isEmpty(mPrcWorkTime.teaConfirmFlg)){
                //未确认时设置备注信息
                mTvTitle.setText("考勤确认");
                holder.mBtnSubminting.setText("待确认");
                //当天的考勤
                if(StringUtil.isEquals(mworkDate,DateUtil.getNowYYYYMMDD())) {
                    //签到地点不为空
                    if (!StringUtil.isEmpty(mPrcWorkTime.checkinPos)){
                        //学校ID为sjzpc
                        if(StringUtil.isEquals(mschId,"sjzpc")){
                            //判断是否异常没有就隐藏不显示
                            if (StringUtil.isEquals(mPrcWorkTime.abnormalPosFlg,"0") && StringUtil.isEquals(mPrcWorkTime.abnormalTimeFlg,"0")) {
                                holder.mBtnSubminting.setVisibility(View.GONE);
                            } else {
                                holder.mBtnSubminting.setClickable(true);
                                holder.mBtnSubminting.setEnabled(true);
                                holder.mBtnSubminting.setTextColor(ColorUtil.getColor(context,R.color.white));
                                holder.mBtnSubminting.setBackgroundColor(getResources().getColor(R.color.blue));
                            }
                        }else{
                            holder.mBtnSubminting.setClickable(true);
                            holder.mBtnSubminting.setEnabled(true);
                            holder.mBtnSubminting.setTextColor(ColorUtil.getColor(context,R.color.white));
                            holder.mBtnSubminting.setBackgroundColor(getResources().getColor(R.color.blue));
                        }
                        //签到地点为空
                    } else {
                        //timeFlg为1时不能点击
                        if (StringUtil.isEquals(mPrcWorkTime.timeFlg, "1")) {
                            holder.mBtnSubminting.setClickable(false);
                            holder.mBtnSubminting.setEnabled(false);
                            holder.mBtnSubminting.setTextColor(ColorUtil.getColor(context, R.color.white));
                            holder.mBtnSubminting.setBackgroundColor(getResources().getColor(R.color.gray));
                            //dateFlg为1时可以点击
                        } else if (StringUtil.isEquals(mPrcWorkTime.dateFlg, "1")) {
                            holder.mBtnSubminting.setClickable(true);
                            holder.mBtnSubminting.setEnabled(true);
                            holder.mBtnSubminting.setTextColor(ColorUtil.getColor(context, R.color.white));
                            holder.mBtnSubminting.setBackgroundColor(getResources().getColor(R.color.blue));
                            //其他情况都不能点击
                        } else {
                            holder.mBtnSubminting.setClickable(false);
                            holder.mBtnSubminting.setEnabled(false);
                            holder.mBtnSubminting.setTextColor(ColorUtil.getColor(context, R.color.white));
                            holder.mBtnSubminting.setBackgroundColor(getResources().getColor(R.color.gray));
                        }
                    }
                    //非当天的考勤
                }else{
                    //学校ID为sjzpc
                    if(StringUtil.isEquals(mschId,"sjzpc")){
                        //判断是否异常没有就隐藏不显示
                        if (StringUtil.isEquals(mPrcWorkTime.abnormalPosFlg,"0") && StringUtil.isEquals(mPrcWorkTime.abnormalTimeFlg,"0")) {
                            holder.mBtnSubminting.setVisibility(View.GONE);
                        } else {
                            holder.mBtnSubminting.setClickable(true);
                            holder.mBtnSubminting.setEnabled(true);
                            holder.mBtnSubminting.setTextColor(ColorUtil.getColor(context,R.color.white));
                            holder.mBtnSubminting.setBackgroundColor(getResources().getColor(R.color.blue));
                        }
                        //其他
                    }else{
                        //可以点击
                        holder.mBtnSubminting.setClickable(true);
                        holder.mBtnSubminting.setEnabled(true);
                        holder.mBtnSubminting.setTextColor(ColorUtil.getColor(context,R.color.white));
                        holder.mBtnSubminting.setBackgroundColor(getResources().getColor(R.color.blue));
                    }
                }
            }else if(StringUtil.isEquals(mPrcWorkTime.teaConfirmFlg, "1")){
                mTvTitle.setText("考勤详细");
                holder.mBtnSubminting.setText("确认正常");
                holder.mBtnSubminting.setClickable(false);
                holder.mBtnSubminting.setEnabled(false);
                holder.mBtnSubminting.setTextColor(ColorUtil.getColor(context,R.color.green_text));
                holder.mBtnSubminting.setBackgroundColor(getResources().getColor(R.color.white));
            }else if(StringUtil.isEquals(mPrcWorkTime.teaConfirmFlg,"0")){
                mTvTitle.setText("考勤详细");
                holder.mBtnSubminting.setText("确认异常");
                holder.mBtnSubminting.setClickable(false);
                holder.mBtnSubminting.setEnabled(false);
                holder.mBtnSubminting.setTextColor(ColorUtil.getColor(context,R.color.orange_text));
                holder.mBtnSubminting.setBackgroundColor(getResources().getColor(R.color.white));
            }
            final ViewHolder viewHolder = holder;
            // The listener is replaced on every bind, so a recycled button always acts on the
            // current row's record. A disabled button receives no clicks.
            holder.mBtnSubminting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //如果正常签到
                    if(viewHolder.mtvSign.getText().toString().equals("正常签到")){
                        JSONObject params = new JSONObject();
                        //考勤备注
                        setJSONObjectItem(params, "chkNote","");
                        // 学生ID
                        setJSONObjectItem(params, "stuId", mStuId);
                        // 签到周次
                        String weekNo =  getIntent().getStringExtra("weekNo");
                        if (!StringUtil.isEmpty(weekNo)) {
                            setJSONObjectItem(params,"weekNo",weekNo);
                        }
                        // 导师-计划ID
                        setJSONObjectItem(params, "prcPeriodId", mprcPeriodId);
                        // 签到日期
                        setJSONObjectItem(params, "workDate", mworkDate);
                        // 签到状态 正常1 异常0
                        setJSONObjectItem(params, "teaConfirmFlg", "1");
                        // The record's own dailyChkSeqNo tells the server which sign-in entry is
                        // being confirmed.
                        setJSONObjectItem(params, "dailyChkSeqNo", mPrcWorkTime.dailyChkSeqNo);
                        WebServiceTool webServiceTool = new WebServiceTool(AT004A.this, params, "wt0040", "confirmStuCheckIn");
                        // 设置监听
                        webServiceTool.setOnResultReceivedListener(AT004A.this);
                        asyncThreadPool.execute(webServiceTool);
                        //异常签到
                    }else{
                        // Builds the confirmation dialog from a remarks field and a radio group.
                        // The first radio button is pre-checked and conCtg is preset to "1", so
                        // pressing OK without changing anything sends normal.
                        final View customView = View.inflate(AT004A.this, R.layout.dialog_edit_layout,null);
                        CustomDialog.Builder builder = new CustomDialog.Builder(AT004A.this);
                        final EditText tvRemarks = (EditText) customView.findViewById(R.id.tvRemarks);
                        final RadioGroup group = (RadioGroup) customView.findViewById(R.id.radioGroup);
                        final RadioButton rbSign = (RadioButton) group.getChildAt(0);
                        rbSign.setChecked(true);
                        conCtg = "1";
                        // Maps the checked button's text to a category: "正常" gives "1" and "异常"
                        // gives "0". Any other text leaves conCtg unchanged.
                        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                checkedId = group.getCheckedRadioButtonId();
                                RadioButton rb = (RadioButton) customView.findViewById(checkedId);
                                if (StringUtil.isEquals(rb.getText().toString(), "正常")) {
                                    conCtg = "1";
                                } else if (StringUtil.isEquals(rb.getText().toString(), "异常")) {
                                    conCtg = "0";
                                }
                            }
                        });
                        builder.setTitle("确认签到状态")
                                .setContentView(customView)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // An empty category only shows a toast, and nothing is
                                        // sent.
                                        if(StringUtil.isEmpty(conCtg)) {
                                            Toast.makeText(AT004A.this, "请更改签到状态", Toast.LENGTH_SHORT).show();
                                        }else {
                                            //考勤备注
                                            if (conCtg.equals("0")){
                                                if(StringUtil.isEmpty(tvRemarks.getText().toString())){
                                                    tvRemarks.setHint("备注信息不能为空");
                                                    tvRemarks.setHintTextColor(ColorUtil.getColor(AT004A.this.getActivity(), R.color.red));
                                                }else {
                                                    JSONObject params = new JSONObject();
                                                    //考勤备注
                                                    setJSONObjectItem(params, "chkNote", tvRemarks.getText().toString());
                                                    // 学生ID
                                                    setJSONObjectItem(params, "stuId", mStuId);
                                                    // 签到周次
                                                    String weekNo = getIntent().getStringExtra("weekNo");
                                                    if (!StringUtil.isEmpty(weekNo)) {
                                                        setJSONObjectItem(params, "weekNo", weekNo);
                                                    }
                                                    // 导师-计划ID
                                                    setJSONObjectItem(params, "prcPeriodId", mprcPeriodId);
                                                    // 签到日期
                                                    setJSONObjectItem(params, "workDate", mworkDate);
                                                    // 签到状态 正常1 异常0
                                                    setJSONObjectItem(params, "teaConfirmFlg", conCtg);
                                                    setJSONObjectItem(params, "dailyChkSeqNo", mPrcWorkTime.dailyChkSeqNo);
                                                    WebServiceTool webServiceTool = new WebServiceTool(AT004A.this, params, "wt0040", "confirmStuCheckIn");
                                                    // 设置监听
                                                    webServiceTool.setOnResultReceivedListener(AT004A.this);
                                                    asyncThreadPool.execute(webServiceTool);
                                                    // The dialog is closed right after the request is
                                                    // queued; the reply then closes the whole screen in
                                                    // onResultReceived.
                                                    dialog.dismiss();
                                                }
                                            }else{
                                                // A normal confirmation sends whatever remark was
                                                // typed, including an empty one.
                                                JSONObject params = new JSONObject();
                                                //考勤备注
                                                setJSONObjectItem(params, "chkNote",tvRemarks.getText().toString());
                                                // 学生ID
                                                setJSONObjectItem(params, "stuId", mStuId);
                                                // 签到周次
                                                String weekNo =  getIntent().getStringExtra("weekNo");
                                                if (!StringUtil.isEmpty(weekNo)) {
                                                    setJSONObjectItem(params,"weekNo",weekNo);
                                                }
                                                // 导师-计划ID
                                                setJSONObjectItem(params, "prcPeriodId", mprcPeriodId);
                                                // 签到日期
                                                setJSONObjectItem(params, "workDate", mworkDate);
                                                // 签到状态 正常1 异常0
                                                setJSONObjectItem(params, "teaConfirmFlg", conCtg);
                                                setJSONObjectItem(params, "dailyChkSeqNo", mPrcWorkTime.dailyChkSeqNo);
                                                WebServiceTool webServiceTool = new WebServiceTool(AT004A.this, params, "wt0040", "confirmStuCheckIn");
                                                // 设置监听
                                                webServiceTool.setOnResultReceivedListener(AT004A.this);
                                                asyncThreadPool.execute(webServiceTool);
                                                dialog.dismiss();
                                            }
                                        }
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Cancel only closes the dialog; conCtg keeps its last
                                        // value until the next dialog resets it.
                                        dialog.dismiss();
                                    }
                                })
                                .create().show();
                    }
                }
            });
            // 打卡地点超链接
            if (!StringUtil.isBlank(mPrcWorkTime.checkinPos)) {
                holder.mtvCheckinPos.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AT004A.this,CheckInfoActivity.class);
                        intent.putExtra("checkinPos",mPrcWorkTime.checkinPos);
                        intent.putExtra("checkinPosNm",mPrcWorkTime.checkinPosNm);
                        intent.putExtra("indexFlg","1");
                        intent.putExtra("applyPos",mPrcWorkTime.applyPos);
                        intent.putExtra("radiusOfSignIn",mPrcWorkTime.radiusOfSignIn);
                        startActivity(intent);
                    }
                });
            } else {
                // Making the view non-clickable stops a listener left over from a recycled row
                // from opening the map page for a row that has no position.
                holder.mtvCheckinPos.setClickable(false);
            }
            return view;
        }

        /**
         * Caches each row's child views so that recycled rows skip the findViewById lookups.
         */
        private class ViewHolder {
            // 开始时间
            private TextView mtvBeginDate;
            // 签到地点
            private TextView mtvCheckinPos;
            // 签到地点名称
            private TextView mtvCheckinPosNm;
            // 日期
            private TextView mtvAT0062date;
            // 签到
            private TextView mtvSign;
            //确认签到修改签到状态按钮
            private Button mBtnSubminting;
            //导师备注信息
            private LinearLayout llSchTeaRemark;
            //导师备注信息显示
            private TextView etSchTeaRemark;
            //学生备注信息
            private LinearLayout llSchStuRemark;
            //学生备注信息显示
            private TextView etSchStuRemark;
            /**
             * Divider shown and hidden together with the student note row.
             */
            private LinearLayout line1;
            /**
             * Divider shown and hidden together with the teacher note row.
             */
            private LinearLayout line;
            //签到日期布局
            private LinearLayout lltvAT0062_date;
        }
    }
}
