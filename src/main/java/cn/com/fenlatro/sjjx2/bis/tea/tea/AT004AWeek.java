/*
 * Shows one student's check-in records for one work day and lets a teacher with the matching role
 * confirm each record as normal or abnormal. On creation the activity reads the student, period
 * and date from its intent and sends a "getStuSignInfo" request through the shared async thread
 * pool. The reply arrives in onResultReceived, which builds the list rows and binds
 * CheckWorkAdapter. A confirmation, sent either directly or from a dialog, posts
 * "confirmStuCheckIn", and its reply closes the screen with result code 5.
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
import cn.com.fenlatro.sjjx2.bis.tea.activity.BaseActivity;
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
 * The screen's state lives in fields that the async callback and the adapter both read. The
 * student id, period id and work date come from the intent and are reused in every request body.
 */
public class AT004AWeek extends SchBaseActivity implements AT004xConst {

    private ImageButton     mIbBackOrMenu;
    private TextView mTvTitle;
    private ImageButton mIbAddOrEdit;

    private TextView        mTvAT0062_work_time;
    private ListView        mPlistView;
    private BaseAdapter     mAdapter;
    private TextView        mTvNoData;
    /**
     * Holds one map per record, with keys such as "StartTime", "endTime" and "beginTime" copied
     * from the record's fields. The adapter takes its row count from this list, but getView reads
     * each row's values from mtPrcWorkTimeList at the same position. Both lists are filled in the
     * same order from one response.
     */
    private List<Map<String, Object>> mListData      = new ArrayList<>();
    private String          mStuId;
    private String          mprcPeriodId;
    private String          mworkDate;
    private String          roleId;
    private boolean         mIsListInited;
    private String          mConfirmFlg;
    /**
     * Confirmation category chosen in the dialog: "1" means normal and "0" means abnormal. Every
     * row shares this one field, and opening the dialog resets it to "1".
     */
    private String          conCtg;

    private LinearLayout llSchStuRemark;
    private TextView tvSchStuRemark;
    /**
     * The records parsed from the last "getStuSignInfo" reply. getView indexes this list directly
     * by row position.
     */
    private List<Wt0040WorkTimeInfoDto> mtPrcWorkTimeList;
    private TextView mtvWorkTime;
    private String dailyChkSeqNo;
    private AlertDialog           dialog     = null;
    private TextView mTvSure;
    private LinearLayout mlltvAT0062_work_time;
    /**
     * Order matters here. initView must run before initData, because initData writes the date into
     * mtvWorkTime, and click listeners are attached only after the views exist.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_at004a);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    /**
     * Binds the header views. The edit button stays invisible, and the work-date header row is
     * shown or hidden from getSignInRate().
     */
    @Override
    public void initView(Bundle savedInstanceState) {

        mIbBackOrMenu = (ImageButton) this.findViewById(R.id.ibBackOrMenu);
        mTvTitle = (TextView) this.findViewById(R.id.tvTitle);
        mTvTitle.setText(this.getResources().getString(R.string.title_activity_at004a));
        mIbAddOrEdit = (ImageButton) this.findViewById(R.id.ibAddOrEdit);
        mIbAddOrEdit.setVisibility(View.INVISIBLE);

        mTvAT0062_work_time = (TextView) this.findViewById(R.id.tvAT0062_work_time);
        mPlistView = (ListView) this.findViewById(R.id.lvWorkTimeList);
        mTvNoData = (TextView) this.findViewById(R.id.tvNoData);
        llSchStuRemark = (LinearLayout) this.findViewById(R.id.schStuRemark);
        tvSchStuRemark = (TextView) this.findViewById(R.id.etSchStuRemark);
        mtvWorkTime = (TextView) this.findViewById(R.id.tvAT0062_work_time);
        mlltvAT0062_work_time = (LinearLayout)findViewById(R.id.lltvAT0062_work_time);
        // When the sign-in rate is "1", the header date row is hidden. getView applies the same
        // rule to each row's time range.
        if(StringUtil.isEquals(getSignInRate(), "1")){
            mlltvAT0062_work_time.setVisibility(View.GONE);
        }else{
            mlltvAT0062_work_time.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the request keys from the intent and starts the first load. The date header is set
     * here and again in getReqDetailInfo, which falls back to today when the date is empty.
     */
    @Override

    public void initData(Bundle savedInstanceState) {
        // Set to true so that only the first non-empty reply builds mListData and the adapter.
        // Later replies only trigger notifyDataSetChanged.
        mIsListInited = true;
        //返回上个页面的信息
        roleId = getRoleId();
        StringUtil.isEquals(getRoleId(), ZjyRole.XNZDJS.getRoleId());
        // These extras are sent unchanged in every request. A missing extra arrives as null and is
        // passed on as is.
        mStuId = getIntent().getStringExtra("stuId");
        mprcPeriodId = getIntent().getStringExtra("prcPeriodId");
        mworkDate = getIntent().getStringExtra("workDate");
        mtvWorkTime.setText(DateUtil.changeDisplayDate(mworkDate, "-"));
        getReqDetailInfo();
    }

    @Override
    public void setOnClickListener() {

        mIbBackOrMenu.setOnClickListener(this);

    }

    /**
     * Only the back button is registered, and it behaves like the system back key.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
        }
    }

    /**
     * Receives each web-service reply together with the action name it was started with. That
     * action name picks the branch below.
     */
    @Override
    public void onResultReceived(String result, String action) {
        // A null action or a result equal to "SYSTEM_ERR" is ignored, so the screen keeps its
        // current state.
        if ((action != null) && (!StringUtil.isEquals(result, "SYSTEM_ERR"))) {
            switch (action) {
                // get current signInfo
                case "getStuSignInfo":
                    // Parses the reply into a typed list through the Gson TypeToken. An empty or
                    // null list shows the "暂无考勤信息" text and hides the list.
                    mtPrcWorkTimeList = WSHelper.getResData(result,
                            new TypeToken<List<Wt0040WorkTimeInfoDto>>() {}.getType());
                    if(mtPrcWorkTimeList!= null && mtPrcWorkTimeList.size() != 0){
                        mTvNoData.setVisibility(View.GONE);
                        mPlistView.setVisibility(View.VISIBLE);

                        // On the first reply each record becomes a map in mListData, and the
                        // adapter is created once and attached. If a reply were non-empty while
                        // mIsListInited was already false, the existing adapter is only told to
                        // refresh.
                        if (mIsListInited) {
                            mIsListInited = false;
                            //拿到列表数据
                            for (Wt0040WorkTimeInfoDto mtWorkTimeInfoDto : mtPrcWorkTimeList) {
                                //put到ListData
                                Map<String, Object> map = new HashMap<String, Object>();
                                //签到三处时间
                                map.put("StartTime",
                                        mtWorkTimeInfoDto.checkoutStartTime);
                                map.put("endTime",
                                        mtWorkTimeInfoDto.checkoutEndTime);
                                map.put("beginTime",
                                        mtWorkTimeInfoDto.checkoutTime);
                                //签到地点信息
                                map.put("checkinPos", mtWorkTimeInfoDto.checkinPos);
                                map.put("checkinPosNm", mtWorkTimeInfoDto.checkinPosNm);
                                //签到标志
                                map.put("workflag", mtWorkTimeInfoDto.workFlg);
                                map.put("dateflag", mtWorkTimeInfoDto.dateFlg);
                                map.put("timeflag", mtWorkTimeInfoDto.timeFlg);
                                map.put("applyPos", mtWorkTimeInfoDto.applyPos);
                                map.put("radiusOfSignIn", mtWorkTimeInfoDto.radiusOfSignIn);
                                map.put("abnormalPosFlg", mtWorkTimeInfoDto.abnormalPosFlg);
                                map.put("abnormalTimeFlg", mtWorkTimeInfoDto.abnormalTimeFlg);
                                map.put("chkNote", mtWorkTimeInfoDto.chkNote);
                                map.put("stuNote", mtWorkTimeInfoDto.stuNote);
                                map.put("teaConfirmFlg", mtWorkTimeInfoDto.teaConfirmFlg);
                                mListData.add(map);
                            }
                            //适配器
                            mAdapter = new CheckWorkAdapter(getActivity(), mListData);
                            // The adapter receives mListData, whose size controls how many rows
                            // the ListView asks for.
                            mPlistView.setAdapter(mAdapter);
                        }
                        // Asks the ListView to re-run getView for the visible rows, so row labels
                        // and buttons are rebuilt from mtPrcWorkTimeList.
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mTvNoData.setVisibility(View.VISIBLE);
                        mTvNoData.setText("暂无考勤信息");
                        mPlistView.setVisibility(View.GONE);
                    }

                    break;
                //学生考勤信息确认
                case "confirmStuCheckIn":
                    // A successful confirmation returns result code 5 with an empty intent and
                    // closes the screen, so the caller can reload.
                    setResult(5, new Intent());
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Refreshes the date header and sends the record query asynchronously. The reply is routed
     * back through onResultReceived under the action "getStuSignInfo".
     */
    private void getReqDetailInfo() {
        //刷新表头日期
        String workDate = mworkDate;
        // An empty work date still shows a header, using today's date. The request body, however,
        // still carries the original mworkDate.
        if (!StringUtil.isEmpty(workDate)) {
            mTvAT0062_work_time.setText(DateUtil.changeDisplayDate(workDate, "-"));
        } else {
            mTvAT0062_work_time.setText(DateUtil.changeDisplayDate(DateUtil.getNowYYYYMMDD(), "-"));
        }

        JSONObject data = new JSONObject();
        setJSONObjectItem(data, "stuId", mStuId);
        setJSONObjectItem(data, "workDate", mworkDate);
        // 页面传递参数
        String weekNo = this.getIntent().getStringExtra("weekNo");
        if (!StringUtil.isEmpty(weekNo)) {
            setJSONObjectItem(data, "weekNo", weekNo);
        }
        setJSONObjectItem(data, "prcPeriodId", mprcPeriodId);
        // The service name "wt0040" and the action name together select the call. This activity is
        // registered as the listener before the task is queued.
        WebServiceTool mWebServiceTool = new WebServiceTool(this, data, "wt0040", "getStuSignInfo");
        mWebServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(mWebServiceTool);
    }

    /**
     * Binds one check-in record per row. It shows times, position, remarks and a status label, and
     * for the allowed role it also shows a confirm button whose state depends on the record's
     * flags.
     */
    protected class CheckWorkAdapter extends BaseAdapter {
        private Context                    context;

        private List<Map<String, Object>> listData;

        private CheckWorkAdapter(Context context, List<Map<String, Object>> listData) {
            this.context = context;
            this.listData = listData;
        }

        @Override
        public int getCount() {
            // The row count comes from mListData. Each row's content comes from mtPrcWorkTimeList
            // at the same index.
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
            View view;
            final ViewHolder viewHolder;
            // A new row is inflated and its views are cached in a ViewHolder only when no recycled
            // view is offered. Otherwise the holder is read back from the view's tag. Because rows
            // are recycled, every visibility and text below must be set on every call.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_at004a, null);
                viewHolder = new ViewHolder();
                viewHolder.mtvBeginDate = (TextView) view.findViewById(R.id.tvAT0062_begin_date);
                viewHolder.mtvCheckinPos = (TextView) view.findViewById(R.id.tvAT0062_checkin_pos);
                viewHolder.mtvCheckinPosNm = (TextView) view
                        .findViewById(R.id.tvAT0062_checkin_pos_nm);
                viewHolder.mtvAT0062date = (TextView)view.findViewById(R.id.tvAT0062_date);
                viewHolder.mtvSign = (TextView)view.findViewById(R.id.tvSign);
                viewHolder.mBtnSubminting = (Button) view.findViewById(R.id.btn_subminting);
                viewHolder.llSchTeaRemark = (LinearLayout) view.findViewById(R.id.schTeaRemark);
                viewHolder.etSchTeaRemark = (TextView) view.findViewById(R.id.etSchTeaRemark);
                viewHolder.llSchStuRemark = (LinearLayout) view.findViewById(R.id.schStuRemark);
                viewHolder.etSchStuRemark = (TextView) view.findViewById(R.id.etSchStuRemark);
                viewHolder.line1 = (LinearLayout)view.findViewById(R.id.line1);
                viewHolder.line = (LinearLayout)view.findViewById(R.id.line);
                viewHolder.lltvAT0062_date = (LinearLayout)view.findViewById(R.id.lltvAT0062_date);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            // 获取PrcWorkTime信息
            final Wt0040WorkTimeInfoDto mPrcWorkTime = mtPrcWorkTimeList.get(position);
            // The three checks run in order and each later match overwrites the label. So a time
            // abnormality ("1") outranks a position abnormality, which outranks the normal label.
            // If neither flag is "0" or "1", the label is left empty.
            viewHolder.mtvSign.setText("");
            if(StringUtil.isEquals(mPrcWorkTime.abnormalPosFlg,"0") && StringUtil.isEquals(mPrcWorkTime.abnormalTimeFlg,"0")) {
                viewHolder.mtvSign.setText("正常签到");
                viewHolder.mtvSign.setVisibility(View.VISIBLE);
                viewHolder.mtvSign.setTextColor(ColorUtil.getColor(getActivity(),R.color.green_text));
            }
            if(StringUtil.isEquals(mPrcWorkTime.abnormalPosFlg,"1")) {
                viewHolder.mtvSign.setText("地点异常");
                viewHolder.mtvSign.setVisibility(View.VISIBLE);
                viewHolder.mtvSign.setTextColor(ColorUtil.getColor(getActivity(),R.color.orange_text));
            }
            if(StringUtil.isEquals(mPrcWorkTime.abnormalTimeFlg,"1")) {
                viewHolder.mtvSign.setText("超时未签");
                viewHolder.mtvSign.setVisibility(View.VISIBLE);
                viewHolder.mtvSign.setTextColor(ColorUtil.getColor(getActivity(),R.color.red));
            }

            // With a sign-in rate of "1" the time-range row is hidden. Otherwise it shows
            // checkoutStartTime and checkoutEndTime joined by "~".
            if(StringUtil.isEquals(getSignInRate(), "1")){
                viewHolder.lltvAT0062_date.setVisibility(View.GONE);
            }else{
                viewHolder.lltvAT0062_date.setVisibility(View.VISIBLE);
                viewHolder.mtvAT0062date.setText(StringUtil.getJoinString(mPrcWorkTime.checkoutStartTime,"~",mPrcWorkTime.checkoutEndTime));
            }
            if(StringUtil.isEquals(getSignInRate(), "1")){
                viewHolder.lltvAT0062_date.setVisibility(View.GONE);
            }else{
                viewHolder.lltvAT0062_date.setVisibility(View.VISIBLE);
                viewHolder.mtvAT0062date.setText(StringUtil.getJoinString(mPrcWorkTime.checkoutStartTime,"~",mPrcWorkTime.checkoutEndTime));
            }

            // 签到时间
            viewHolder.mtvBeginDate.setText(mPrcWorkTime.checkoutTime);
            // A position equal to the literal text "null" is displayed as an empty string instead
            // of the word itself.
            if (!StringUtil.isEquals(mPrcWorkTime.checkinPos, "null")) {
                // 签到位置信息
                viewHolder.mtvCheckinPos.setText(mPrcWorkTime.checkinPos);
            } else {
                viewHolder.mtvCheckinPos.setText("");
            }
            if (!StringUtil.isEquals(mPrcWorkTime.checkinPosNm, "null")) {
                // 签到位置名称
                viewHolder.mtvCheckinPosNm.setText(mPrcWorkTime.checkinPosNm);
            } else {
                viewHolder.mtvCheckinPosNm.setText("");
            }

            //学生描述信息
            if (!StringUtil.isEmpty(mPrcWorkTime.stuNote)){
                // The student remark box and its divider line1 appear only when stuNote is
                // non-empty. The teacher remark box and the divider line follow chkNote the same
                // way.
                viewHolder.llSchStuRemark.setVisibility(View.VISIBLE);
                viewHolder.etSchStuRemark.setText(mPrcWorkTime.stuNote);
                viewHolder.line1.setVisibility(View.VISIBLE);
            }else{
                viewHolder.llSchStuRemark.setVisibility(View.GONE);
                viewHolder.line1.setVisibility(View.GONE);
            }
            //老师描述信息
            if (!StringUtil.isEmpty(mPrcWorkTime.chkNote)){
                viewHolder.llSchTeaRemark.setVisibility(View.VISIBLE);
                viewHolder.etSchTeaRemark.setText(mPrcWorkTime.chkNote);
                viewHolder.line.setVisibility(View.VISIBLE);
            }else{
                viewHolder.llSchTeaRemark.setVisibility(View.GONE);
                viewHolder.line.setVisibility(View.GONE);
            }

            // An empty teaConfirmFlg means the record is unconfirmed. Each bound row also rewrites
            // the activity title, so the title follows the most recently bound row.
            if (StringUtil.isEmpty(mPrcWorkTime.teaConfirmFlg)){
                mTvTitle.setText("考勤确认");
                viewHolder.mBtnSubminting.setText("待确认");
               // On a day other than today, an unconfirmed record always gets an enabled blue
               // button. Today the button is enabled if there is a check-in position. Without a
               // position, it is gray and disabled when timeFlg is "1" or when dateFlg is not "1";
               // otherwise it is enabled. For example, today with an empty position, timeFlg "0"
               // and dateFlg "1" gives an enabled button.
               if (StringUtil.isEquals(mworkDate,DateUtil.getNowYYYYMMDD())){
                   // A recorded position takes priority here: timeFlg and dateFlg are only checked
                   // when checkinPos is empty.
                   if (!StringUtil.isEmpty(mPrcWorkTime.checkinPos)){
                       viewHolder.mBtnSubminting.setClickable(true);
                       viewHolder.mBtnSubminting.setEnabled(true);
                       viewHolder.mBtnSubminting.setTextColor(ColorUtil.getColor(context,R.color.white));
                       viewHolder.mBtnSubminting.setBackgroundColor(getResources().getColor(R.color.blue));
                   } else if (StringUtil.isEquals(mPrcWorkTime.timeFlg,"1")) {
                       viewHolder.mBtnSubminting.setClickable(false);
                       viewHolder.mBtnSubminting.setEnabled(false);
                       viewHolder.mBtnSubminting.setTextColor(ColorUtil.getColor(context,R.color.white));
                       viewHolder.mBtnSubminting.setBackgroundColor(getResources().getColor(R.color.gray));
                   } else if (!StringUtil.isEquals(mPrcWorkTime.dateFlg,"1")) {
                       viewHolder.mBtnSubminting.setClickable(false);
                       viewHolder.mBtnSubminting.setEnabled(false);
                       viewHolder.mBtnSubminting.setTextColor(ColorUtil.getColor(context,R.color.white));
                       viewHolder.mBtnSubminting.setBackgroundColor(getResources().getColor(R.color.gray));
                   } else {
                       viewHolder.mBtnSubminting.setClickable(true);
                       viewHolder.mBtnSubminting.setEnabled(true);
                       viewHolder.mBtnSubminting.setTextColor(ColorUtil.getColor(context,R.color.white));
                       viewHolder.mBtnSubminting.setBackgroundColor(getResources().getColor(R.color.blue));
                   }
               } else {
                   viewHolder.mBtnSubminting.setClickable(true);
                   viewHolder.mBtnSubminting.setEnabled(true);
                   viewHolder.mBtnSubminting.setTextColor(ColorUtil.getColor(context,R.color.white));
                   viewHolder.mBtnSubminting.setBackgroundColor(getResources().getColor(R.color.blue));
               }

            } else if (StringUtil.isEquals(mPrcWorkTime.teaConfirmFlg,"1")) {
                mTvTitle.setText("考勤详细");
                viewHolder.mBtnSubminting.setText("确认正常");
                viewHolder.mBtnSubminting.setClickable(false);
                viewHolder.mBtnSubminting.setEnabled(false);
                viewHolder.mBtnSubminting.setTextColor(ColorUtil.getColor(context,R.color.green_text));
                viewHolder.mBtnSubminting.setBackgroundColor(getResources().getColor(R.color.white));
            } else if (StringUtil.isEquals(mPrcWorkTime.teaConfirmFlg,"0")) {
                    mTvTitle.setText("考勤详细");
                    viewHolder.mBtnSubminting.setText("确认异常");
                    viewHolder.mBtnSubminting.setClickable(false);
                    viewHolder.mBtnSubminting.setEnabled(false);
                    viewHolder.mBtnSubminting.setTextColor(ColorUtil.getColor(context,R.color.orange_text));
                    viewHolder.mBtnSubminting.setBackgroundColor(getResources().getColor(R.color.white));
            }
            // Only the role ZjyRole.XNZDJS sees the confirm button. All other roles get the button
            // hidden and the title "考勤详细", whatever the confirmation state.
            if ((StringUtil.isEquals(roleId,ZjyRole.XNZDJS.getRoleId()))){
                viewHolder.mBtnSubminting.setVisibility(View.VISIBLE);
            } else {
                mTvTitle.setText("考勤详细");
                viewHolder.mBtnSubminting.setVisibility(View.GONE);
            }
            //点击确定签到状态
            viewHolder.mBtnSubminting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The choice depends on the status label set above. A "正常签到" row is confirmed
                    // straight away with flag "1" and an empty note. Any other label, including an
                    // empty one, opens the dialog.
                    if (viewHolder.mtvSign.getText().toString().equals("正常签到")){
                        JSONObject data = new JSONObject();
                        setJSONObjectItem(data, "chkNote", "");
                        setJSONObjectItem(data, "stuId",mStuId);
                        setJSONObjectItem(data, "prcPeriodId",mprcPeriodId);
                        setJSONObjectItem(data, "workDate",mworkDate); // day
                        // dailyChkSeqNo identifies which record of the day is being confirmed. The
                        // student, period and date only identify the day.
                        setJSONObjectItem(data, "teaConfirmFlg","1");
                        setJSONObjectItem(data, "dailyChkSeqNo",mPrcWorkTime.dailyChkSeqNo);
                        WebServiceTool mWebServiceTool = new WebServiceTool(AT004AWeek.this, data, "wt0040", "confirmStuCheckIn");
                        mWebServiceTool.setOnResultReceivedListener(AT004AWeek.this);
                        BaseActivity.asyncThreadPool.execute(mWebServiceTool);
                    } else{
                        // The dialog's first radio button is pre-checked and conCtg is set to "1"
                        // to match it. Closing the dialog without a change therefore confirms the
                        // record as normal.
                        final View v1 = View.inflate(AT004AWeek.this, R.layout.dialog_edit_layout, null);
                        CustomDialog.Builder builder = new CustomDialog.Builder(AT004AWeek.this);
                        final EditText tvRemarks = (EditText)v1.findViewById(R.id.tvRemarks);
                        final RadioGroup radioGroup = (RadioGroup)v1.findViewById(R.id.radioGroup);
                        RadioButton rBtn = (RadioButton)radioGroup.getChildAt(0);
                        rBtn.setChecked(true);
                        conCtg = "1";
                        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                // The category follows the checked button's text: "正常" gives "1"
                                // and "异常" gives "0". Any other text leaves conCtg unchanged.
                                int checkId = group.getCheckedRadioButtonId();
                                RadioButton radioButton = (RadioButton)v1.findViewById(checkId);
                                if (StringUtil.isEquals(radioButton.getText().toString(), "正常")){
                                    conCtg = "1";
                                } else if (StringUtil.isEquals(radioButton.getText().toString(), "异常")){
                                    conCtg = "0";
                                }
                            }
                        });

                        builder.setTitle("确认签到状态")
                                .setContentView(v1)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        // The toast appears only when conCtg is empty. Because
                                        // opening the dialog sets it to "1", this branch does not
                                        // occur from the shown code path.
                                        if(StringUtil.isEmpty(conCtg)){
                                            Toast.makeText(AT004AWeek.this,"请更改签到状态",Toast.LENGTH_SHORT).show();
                                        }else{
                                            // Choosing abnormal ("0") requires a remark. If the
                                            // remark is empty, only the hint is turned red and
                                            // nothing is sent.
                                            if (conCtg.equals("0") && StringUtil.isEmpty(tvRemarks.getText().toString())){
                                                tvRemarks.setHint("备注信息不能为空");
                                                tvRemarks.setHintTextColor(ColorUtil.getColor(getActivity(),R.color.red));
                                            } else {
                                                JSONObject data = new JSONObject();
                                                setJSONObjectItem(data, "chkNote", tvRemarks.getText().toString());
                                                setJSONObjectItem(data, "stuId",mStuId);
                                                setJSONObjectItem(data, "prcPeriodId",mprcPeriodId);
                                                setJSONObjectItem(data, "workDate",mworkDate); // day
                                                setJSONObjectItem(data, "teaConfirmFlg",conCtg);
                                                setJSONObjectItem(data, "dailyChkSeqNo",mPrcWorkTime.dailyChkSeqNo);
                                                WebServiceTool mWebServiceTool = new WebServiceTool(AT004AWeek.this, data, "wt0040", "confirmStuCheckIn");
                                                mWebServiceTool.setOnResultReceivedListener(AT004AWeek.this);
                                                BaseActivity.asyncThreadPool.execute(mWebServiceTool);
                                                // The dialog is dismissed only after the request has
                                                // been queued. The validation branch above makes no
                                                // dismiss call.
                                                dialog.dismiss();
                                            }
                                        }
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                    }
                }

            });

            //地点点击
            if (!StringUtil.isBlank(mPrcWorkTime.checkinPos)){
                // Tapping a non-blank position opens CheckInfoActivity with the check-in and
                // applied positions, the radius, and indexFlg "1".
                viewHolder.mtvCheckinPos.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //拿到相关信息，并跳转到下一个页面比较
                        Intent intent = new Intent(AT004AWeek.this,CheckInfoActivity.class);
                        intent.putExtra("checkinPos",mPrcWorkTime.checkinPos);
                        intent.putExtra("checkinPosNm",mPrcWorkTime.checkinPosNm);
                        intent.putExtra("indexFlg","1");
                        intent.putExtra("applyPos",mPrcWorkTime.applyPos);
                        intent.putExtra("radiusOfSignIn",mPrcWorkTime.radiusOfSignIn);
                        startActivity(intent);
                    }
                });
            }else{
                // A row without a position has its position text made non-clickable, so a recycled
                // view does not keep acting on taps.
                viewHolder.mtvCheckinPos.setClickable(false);
            }
            return view;
        }

        /**
         * Caches the row's child views after the first inflate, so that recycled rows skip
         * findViewById on each bind.
         */
        private class ViewHolder {
            private TextView mtvBeginDate;
            private TextView mtvCheckinPos;
            private TextView mtvCheckinPosNm;
            private TextView mtvAT0062date;
            private TextView mtvSign;
            private Button mBtnSubminting;
            private LinearLayout llSchTeaRemark;
            private TextView etSchTeaRemark;
            private LinearLayout llSchStuRemark;
            private TextView etSchStuRemark;
            private LinearLayout line1;
            private LinearLayout line;
            private LinearLayout lltvAT0062_date;
        }
    }

}
