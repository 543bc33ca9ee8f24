/*
 * Shows notices stored in a local SQLite table, marks them all as read, and lets the user delete
 * one message or several. When a row is tapped, its title is sent as a log id to the "wc0020" web
 * service. onResultReceived parses the reply into an action log, and startActivity(String) opens a
 * screen chosen by its module id and action id. Startup runs in a fixed order: initView, then
 * initData (open the table, load rows into msgData, mark rows read), then setOnClickListener. The
 * list msgData is the same instance the adapter shows, and ids holds the ids of checked rows for
 * the batch delete.
 */
package cn.com.fenlatro.sjjx2.bis.tea.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.constants.ZjyRole;
import cn.com.fenlatro.sjjx2.bis.tea.dto.MsgBean;
import cn.com.fenlatro.sjjx2.bis.tea.entity.TSchExtPrcDailyRpt;
import cn.com.fenlatro.sjjx2.bis.tea.entity.TSchExtPrcMonthlyRpt;
import cn.com.fenlatro.sjjx2.bis.tea.entity.TSchExtPrcWeeklyRpt;
import cn.com.fenlatro.sjjx2.bis.tea.modules.AC005xConst;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0031;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0041;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT004A;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0051;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0061;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0071;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0074;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0077;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT00811;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT00831;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT00840;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT00850;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0151;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0161;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0171;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0192;
import cn.com.fenlatro.sjjx2.bis.tea.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.wc0020.Wc0020ActionLogInfo;
import cn.com.fenlatro.sjjx2.bis.tea.wc0080.Wst0030NoticeDto;
import cn.com.fenlatro.sjjx2.bis.tea.wc0120.Wc0120StuLeaveDto;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wst0040.Ws0040SalaryListDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.WT0040InternshipDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.WT0040QuitApplyDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040ClassStuDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040ExtPrcPlanDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040ReqInfoDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040WorkTimeDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0080.Wst0010ThesisStuDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0100.Wst0010GradTaskReptDto;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AC0050 extends SchBaseActivity implements AC005xConst {
    /**
     * Last parsed action log. startActivity(String) reads it when choosing a screen, and
     * onActivityResult compares its logId with row titles.
     */
    private Wc0020ActionLogInfo actionLogInfo;
    /**
     * Filled only when the key info of an "sx_rb" log contains "rptDate". Otherwise it keeps
     * whatever an earlier tap stored, which is null on the first tap.
     */
    private TSchExtPrcDailyRpt dailyInfoDto;
    private TSchExtPrcWeeklyRpt weeklyInfoDto;
    private TSchExtPrcMonthlyRpt monthInfoDto;
    /**
     * Bottom bar holding the select-all and delete buttons. It is visible only while the list is
     * in edit mode.
     */
    private LinearLayout bottombarLayout;
    private Button sureBtn;
    private Button allBtn;
    private CheckBox allCheck;

    /**
     * Written to the database with setVersion every time openOrCreateDB runs.
     */
    private static final int version = 2;// 版本
    /**
     * Toggles edit mode. Its text switches between "批量删除" and "取消" in onClick.
     */
    private TextView mSubmit;// 批量删除按钮
    private ImageButton mibBackOrMenu, mibAddOrEdit;// 返回
    private TextView mtvTitle;// 标题
    private ListView mlvNotice;// 通知消息列表列表
    private TextView mtvNull;// 为空
    private SQLiteDatabase mDb;
    /**
     * Table name: "s" for identity "01", otherwise "t", followed by the school id and the
     * in-school id. For example, "t" with "100" and "7" gives "t1007".
     */
    private String mTableName; // 表名
    /**
     * Created only in getNotice and only when at least one row was loaded.
     */
    private MsgAdapter mSimpleAdapter;
    /**
     * The next five strings are both column names in the SQL and keys of the row maps.
     */
    private String mContent = "content";// 通知消息正文
    private String mTitle = "title";// 通知消息标题
    private String mId = "id";// 消息ID
    private String mCreateDt = "createDt";// 消息发送时间(yyyyMMddHHmmss)
    private String mReadFlg = "readFlg";// 是否已读flg
    /**
     * Compared with 9 in the "bs_mt", "bs_xt" and "bs_kt" branches to decide whether an extra
     * marking the item as unprocessed is added.
     */
    private int mPaperTypeFlg;// 试卷类型flg
    /**
     * Compared with 3 in the thesis branches to choose between sending student extras and sending
     * the thesis id.
     */
    private int mTeaStuFlg;// 老师学生flg
    private String mDbName = "Notice";// 数据库名
    /**
     * Passed by reference to MsgAdapter, so removing an item here removes that row once
     * notifyDataSetChanged runs.
     */
    private List<MsgBean> msgData = new ArrayList<MsgBean>();// 存放消息
    /**
     * Ids of checked messages. The checkbox listener adds and removes them one by one, and the
     * select-all button adds them in bulk. The delete button consumes the list and then clears it.
     */
    private List<String> ids = new ArrayList<String>();// 消息id

    /**
     * True means the next tap on the select-all button checks every row. False means the next tap
     * unchecks them all.
     */
    private boolean isAllSelected = true;// 全选状态   
    /**
     * True while the list is not in edit mode.
     */
    private boolean isShow = true;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ac0050);

        // 初始化画面
        initView(savedInstanceState);

        // 初始化Data
        initData(savedInstanceState);

        // 初始化监听器
        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 创建/打开数据库
        openOrCreateDB();
        // 查询本地所有通知消息
        getNotice();
        // 更新所有已读flg
        updateDB();
        // The batch-delete button appears only when at least one message was loaded.
        if (msgData.size() > 0) {
            mSubmit.setVisibility(View.VISIBLE);
            mSubmit.setText("批量删除");
        } else {
            mSubmit.setVisibility(View.GONE);
        }
    }

    /**
     * Flipping the adapter flag and notifying it rebinds every row, which shows or hides its
     * checkbox.
     */
    public void btnEditList() {
        // 编辑列表
        mSimpleAdapter.flage = !mSimpleAdapter.flage;
        boolean states = mSimpleAdapter.flage;
        mSimpleAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing outside edit mode. Rebinding sets each checkbox with its change listener
     * detached, so this method alone does not fill ids.
     */
    public void btnSelectAllList(View view) {
        // 选中所有项
        if (mSimpleAdapter.flage) {
            for (int i = 0; i < msgData.size(); i++) {
                msgData.get(i).isCheck = true;
            }
            mSimpleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears every isCheck flag while in edit mode. Like select-all, it leaves ids untouched.
     */
    public void btnNoLis(View view) {
        if (mSimpleAdapter.flage) {
            for (int i = 0; i < msgData.size(); i++) {
                msgData.get(i).isCheck = false;
            }
            mSimpleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Gathers the ids of checked rows into a local list, and only while in edit mode.
     */
    public void btnOperateList(View view) {
        // 收集选中的列表项
        List<String> deteleList = new ArrayList<String>();
        if (mSimpleAdapter.flage) {
            for (int i = 0; i < msgData.size(); i++) {
                if (msgData.get(i).isCheck) {
                    deteleList.add(msgData.get(i).id);
                }
            }
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 查找View
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);
        mSubmit = (TextView) findViewById(R.id.tvSubmit);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText(getResources().getString(R.string.title_activity_ac0050));
        mlvNotice = (ListView) findViewById(R.id.lvNotice);
        mtvNull = (TextView) findViewById(R.id.tvNull);
        bottombarLayout = (LinearLayout) findViewById(R.id.bottombarLayout);
        sureBtn = (Button) findViewById(R.id.sure);
        allBtn = (Button) findViewById(R.id.all);
    }

    /**
     * Sends {"logId": logId} to method "getActionLogInfo" of service "wc0020" on asyncThreadPool.
     * The request runs off the UI thread, so this method returns before any reply arrives.
     */
    private void getActionLogInfo(String logId) {
        JSONObject param = new JSONObject();
        // 参数设定
        setJSONObjectItem(param, "logId", logId);
        // 取得操作日志信息
        WebServiceTool webServiceTool = new WebServiceTool(this.getActivity(), param, "wc0020", "getActionLogInfo");
        webServiceTool.setOnResultReceivedListener(this.getActivity());
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * 业务处理
     * 
     * @param result
     *            SOAP响应
     * @param method
     *            业务代码
     */
    @Override
    public void onResultReceived(String result, String method) {
        // 若返回信息错误，则不处理
        if (method == null || StringUtil.isEquals(result, "SYSTEM_ERR")) {
            return;
        }
        // WS0020获取LOG信息结果判断
        actionLogInfo =
                WSHelper.getResData(result,
                        new TypeToken<Wc0020ActionLogInfo>() {
                        }.getType());
        if (actionLogInfo != null) {
            startActivity(actionLogInfo.moduleId);
        }
    }

    /**
     * Chooses a screen from the module id, then checks the action id. Most branches parse keyInfo
     * (JSON text) into a DTO and copy its fields into intent extras. Branches with only a break
     * open nothing. A null moduleId makes the switch throw NullPointerException.
     */
    private void startActivity(String moduleId) {
        switch (moduleId) {
            case "sx_kq":
                // The "apply" action opens AT0151 with no extras.
                if (StringUtil.isEquals(actionLogInfo.actionId, "apply")) {
                    startActivity(new Intent(this, AT0151.class));
                } else if (StringUtil.isEquals(actionLogInfo.actionId, "normal")
                        || StringUtil.isEquals(actionLogInfo.actionId, "abnormal_pos")
                        || StringUtil.isEquals(actionLogInfo.actionId, "abnormal_time")) {
                    // Only the first entry of wt0040WorkTimeInfoDtoList supplies the practice
                    // period and the work date, so that list must not be empty. The role extra
                    // comes from ZjyRole.XNZDJS.
                    Wt0040WorkTimeDto workTimeDto = WSHelper.getResData(actionLogInfo.keyInfo, Wt0040WorkTimeDto.class);
                    Intent intent = new Intent(this, AT004A.class);
                    intent.putExtra("stuId", workTimeDto.stuId);
                    intent.putExtra("prcPeriodId", workTimeDto.wt0040WorkTimeInfoDtoList.get(0).prcPeriodId);
                    intent.putExtra("roleId", ZjyRole.XNZDJS.getRoleId());
                    intent.putExtra("workDate", workTimeDto.wt0040WorkTimeInfoDtoList.get(0).workDate);
                    startActivityForResult(intent, 5);
                }
                break;
            case "tz":
                // Opens AC00881 with the notice id, using request code 2.
                Wst0030NoticeDto noticeDto = WSHelper.getResData(actionLogInfo.keyInfo, Wst0030NoticeDto.class);
                Intent noticeIntent = new Intent(this, AC00881.class);
                noticeIntent.putExtra("noticeId", noticeDto.noticeId);
                startActivityForResult(noticeIntent, 2);
                break;
            case "sx_rb":
                // Parsing depends on the text containing "rptDate". Without it, the submit/update
                // branch below reads dailyInfoDto left over from an earlier tap.
                if (actionLogInfo.keyInfo.contains("rptDate")) {
                    dailyInfoDto = WSHelper.getResData(actionLogInfo.keyInfo,
                            new TypeToken<TSchExtPrcDailyRpt>() {
                            }.getType());
                }
                if (StringUtil.isEquals(actionLogInfo.actionId, "submit")
                        || StringUtil.isEquals(actionLogInfo.actionId, "update")) {
                    Intent intent = new Intent(this, AT0031.class);
                    // The report date is sent under "rptDay" and prcPeriod under "prcPeriodId".
                    // AT0041 and AT0051 below use the same key for the period.
                    intent.putExtra("rptId", dailyInfoDto.rptId);
                    intent.putExtra("teaConfirmFlg", dailyInfoDto.teaConfirmFlg);
                    intent.putExtra("comment", dailyInfoDto.rptContent);
                    intent.putExtra("rptDay", dailyInfoDto.rptDate);
                    intent.putExtra("prcPeriodId", dailyInfoDto.prcPeriod);
                    startActivityForResult(intent, 4);
                }
                break;
            case "sx_zb":
                // Same pattern as the daily report, keyed on "prcWeek". This branch sends no date
                // extra.
                if (actionLogInfo.keyInfo.contains("prcWeek")) {
                    weeklyInfoDto = WSHelper.getResData(actionLogInfo.keyInfo,
                            new TypeToken<TSchExtPrcWeeklyRpt>() {
                            }.getType());
                }
                if (StringUtil.isEquals(actionLogInfo.actionId, "submit")
                        || StringUtil.isEquals(actionLogInfo.actionId, "update")) {
                    Intent intent = new Intent(this, AT0041.class);
                    intent.putExtra("rptId", weeklyInfoDto.rptId);
                    intent.putExtra("teaConfirmFlg", weeklyInfoDto.teaConfirmFlg);
                    intent.putExtra("comment", weeklyInfoDto.rptContent);
                    intent.putExtra("prcPeriodId", weeklyInfoDto.prcPeriod);
                    startActivityForResult(intent, 4);
                }
                break;
            case "sx_yb":
                // Same pattern, keyed on "prcMonth". This branch sends no comment or date extra.
                if (actionLogInfo.keyInfo.contains("prcMonth")) {
                    monthInfoDto = WSHelper.getResData(actionLogInfo.keyInfo,
                            new TypeToken<TSchExtPrcMonthlyRpt>() {
                            }.getType());
                }
                if (StringUtil.isEquals(actionLogInfo.actionId, "submit")
                        || StringUtil.isEquals(actionLogInfo.actionId, "update")) {
                    Intent intent = new Intent(this, AT0051.class);
                    intent.putExtra("rptId", monthInfoDto.rptId);
                    intent.putExtra("teaConfirmFlg", monthInfoDto.teaConfirmFlg);
                    intent.putExtra("prcPeriodId", monthInfoDto.prcPeriod);
                    startActivityForResult(intent, 4);
                }
                break;
            case "sx_zj":
                // Only "submit" applies here. The DTO is parsed after the intent is created.
                if (StringUtil.isEquals(actionLogInfo.actionId, "submit")) {
                    Intent intent = new Intent(this, AT0061.class);
                    WT0040InternshipDto rptDto = WSHelper.getResData(actionLogInfo.keyInfo, WT0040InternshipDto.class);
                    intent.putExtra("rptId", rptDto.rptId);
                    intent.putExtra("teaConfirmFlg", rptDto.teaConfirmFlg);
                    intent.putExtra("prcPeriodId", rptDto.prcPeriodId);
                    intent.putExtra("stuId", rptDto.stuId);
                    startActivityForResult(intent, 4);
                }
                break;
            case "sx_jh":
                if (StringUtil.isEquals(actionLogInfo.actionId, "submit")
                        || StringUtil.isEquals(actionLogInfo.actionId, "update")) {
                    // Starts AT0074 without a result code, so onActivityResult never deletes the
                    // row for this module. The student name is sent as an empty string.
                    Wt0040ExtPrcPlanDto planDto = WSHelper.getResData(actionLogInfo.keyInfo, Wt0040ExtPrcPlanDto.class);
                    Intent intent = new Intent(getActivity(), AT0074.class);
                    intent.putExtra("stuId", planDto.stuId);
                    intent.putExtra("prcPeriodId", planDto.prcPeriodId);
                    intent.putExtra("stuNm", "");
                    startActivity(intent);
                }
                break;
            case "sx_sq":
                if (StringUtil.isEquals(actionLogInfo.actionId, "apply")
                        || StringUtil.isEquals(actionLogInfo.actionId, "update")) {
                    // "sx_sq" and "sx_bg" open AT0071 with the same extras. Only the extra named
                    // "1" ("1" here, "0" below) and the request code (34 or 35) differ.
                    Wt0040ReqInfoDto reqInfoDto = WSHelper.getResData(actionLogInfo.keyInfo, Wt0040ReqInfoDto.class);
                    Intent intent = new Intent(this, AT0071.class);
                    intent.putExtra("cmpId", reqInfoDto.cmpId);
                    intent.putExtra("stuId", reqInfoDto.stuId);
                    intent.putExtra("applyDt", reqInfoDto.applyDt);
                    intent.putExtra("prcPeriodId", reqInfoDto.prcPeriodId);
                    intent.putExtra("1", "1");
                    startActivityForResult(intent, 34);
                }
                break;
            case "sx_bg":
                if (StringUtil.isEquals(actionLogInfo.actionId, "apply")
                        || StringUtil.isEquals(actionLogInfo.actionId, "update")) {
                    Wt0040ReqInfoDto reqInfoDto = WSHelper.getResData(actionLogInfo.keyInfo, Wt0040ReqInfoDto.class);
                    Intent intent = new Intent(this, AT0071.class);
                    intent.putExtra("cmpId", reqInfoDto.cmpId);
                    intent.putExtra("stuId", reqInfoDto.stuId);
                    intent.putExtra("applyDt", reqInfoDto.applyDt);
                    intent.putExtra("prcPeriodId", reqInfoDto.prcPeriodId);
                    intent.putExtra("1", "0");
                    startActivityForResult(intent, 35);
                }
                break;
            case "sx_cj":
                break;
            case "sx_xy":
                if (StringUtil.isEquals(actionLogInfo.actionId, "submit")
                        || StringUtil.isEquals(actionLogInfo.actionId, "update")) {
                    // The extras are nested in a Bundle under "bundle". prcPeriodId is added only
                    // when wt0040PrcConDtoList has at least one entry.
                    Wt0040ClassStuDto stuDto = WSHelper.getResData(actionLogInfo.keyInfo, Wt0040ClassStuDto.class);
                    Intent intent = new Intent(this, AT0077.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("stuId", stuDto.stuId);
                    if (stuDto.wt0040PrcConDtoList.size() > 0) {
                        bundle.putString("prcPeriodId", stuDto.prcPeriodId);
                    }
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                }
                break;
            case "yh":
                break;
            case "bm_zg":
                break;
            case "bm_zy":
                break;
            case "bm_bj":
                break;
            case "lyb":
                // The actions "submit", "reply" and "open" each open MessageBoardActivity with no
                // extras.
                if (StringUtil.isEquals(actionLogInfo.actionId, "submit")
                        || StringUtil.isEquals(actionLogInfo.actionId, "reply")
                        || StringUtil.isEquals(actionLogInfo.actionId, "open")) {
                    startActivity(new Intent(this, MessageBoardActivity.class));
                }
                break;
            case "sx_qj":
                if (StringUtil.isEquals(actionLogInfo.actionId, "apply")
                        || StringUtil.isEquals(actionLogInfo.actionId, "revoke")) {
                    // Only the workflow number from the leave DTO is passed, using request code
                    // 14.
                    Wc0120StuLeaveDto leaveDto = WSHelper.getResData(actionLogInfo.keyInfo, Wc0120StuLeaveDto.class);
                    Intent intent = new Intent(this, AT0171.class);
                    intent.putExtra("wfNo", leaveDto.wfNo);
                    startActivityForResult(intent, 14);
                }
                break;
            case "sx_zf":
                break;
            case "jl_yy":
                break;
            case "jl_gz":
                break;
            case "jl_jy":
                break;
            case "sx_jl":
                break;
            case "jl_zw":
                break;
            case "sx_cz":
                if (StringUtil.isEquals(actionLogInfo.actionId, "apply")) {
                    // Only "apply" is handled. The quit request id and the period go to AT0161
                    // with request code 4.
                    WT0040QuitApplyDto quitApplyDto = WSHelper.getResData(actionLogInfo.keyInfo, WT0040QuitApplyDto.class);
                    Intent intent = new Intent(this, AT0161.class);
                    intent.putExtra("quitReqId", quitApplyDto.quitReqId);
                    intent.putExtra("prcPeriodId", quitApplyDto.prcPeriodId);
                    startActivityForResult(intent, 4);
                }
                break;
            case "sx_xz":
                if (StringUtil.isEquals(actionLogInfo.actionId, "submit")
                        || StringUtil.isEquals(actionLogInfo.actionId, "update")) {
                    // The salary month is sent under the key "wfNo".
                    Ws0040SalaryListDto salaryListDto = WSHelper.getResData(actionLogInfo.keyInfo, Ws0040SalaryListDto.class);
                    Intent intent = new Intent(this, AT0192.class);
                    intent.putExtra("wfNo", salaryListDto.salaryMonth);
                    intent.putExtra("stuId", salaryListDto.stuId);
                    intent.putExtra("prcPeriodId", salaryListDto.prcPeriodId);
                    startActivityForResult(intent, 27);
                }
                break;
            case "bs_qr":
                break;
            case "bs_rws":
                break;
            case "bs_mt":
                // When mTeaStuFlg is 3, the student id and adoptFlg are sent with teastuflg
                // "student". Otherwise only the thesis id is sent.
                if (StringUtil.isEquals(actionLogInfo.actionId, "agree")
                        || StringUtil.isEquals(actionLogInfo.actionId, "reject")) {
                    Wst0010ThesisStuDto thesisStuDto = WSHelper.getResData(actionLogInfo.keyInfo, Wst0010ThesisStuDto.class);
                    Intent intent = new Intent(this, AT00811.class);
                    if (mPaperTypeFlg == 9) {
                        intent.putExtra("unCheck", "未处理");
                    }
                    if (mTeaStuFlg == 3) {
                        intent.putExtra("teastuflg", "student");
                        intent.putExtra("stuId", thesisStuDto.stuId);
                        intent.putExtra("adoptFlg", thesisStuDto.adoptFlg);
                    } else {
                        intent.putExtra("thesisId", thesisStuDto.thesisId);
                    }
                    startActivityForResult(intent, 1);
                }
                break;
            case "bs_fp":
                break;
            case "bs_tj":
                if (StringUtil.isEquals(actionLogInfo.actionId, "submit")
                        || StringUtil.isEquals(actionLogInfo.actionId, "update")) {
                    // "submit" and "update" open AT00840 with no extras.
                    startActivity(new Intent(this, AT00840.class));
                }
                break;
            case "bs_xt":
                // Same extras as "bs_mt", plus a fixed "student" extra. Only "submit" is handled.
                if (StringUtil.isEquals(actionLogInfo.actionId, "submit")) {
                    Intent intent = new Intent(this, AT00811.class);
                    intent.putExtra("student", "student");
                    Wst0010ThesisStuDto thesisStuDto = WSHelper.getResData(actionLogInfo.keyInfo, Wst0010ThesisStuDto.class);
                    if (mPaperTypeFlg == 9) {
                        intent.putExtra("unCheck", "未处理");
                    }
                    if (mTeaStuFlg == 3) {
                        intent.putExtra("teastuflg", "student");
                        intent.putExtra("stuId", thesisStuDto.stuId);
                        intent.putExtra("adoptFlg", thesisStuDto.adoptFlg);
                    } else {
                        intent.putExtra("thesisId", thesisStuDto.thesisId);
                    }
                    startActivityForResult(intent, 1);
                }
                break;
            case "bs_kt":
                if (StringUtil.isEquals(actionLogInfo.actionId, "submit")) {
                    // This branch uses the key "untreated" rather than "unCheck". seqNo is
                    // converted with String.valueOf before being sent.
                    Wst0010GradTaskReptDto reptDto = WSHelper.getResData(actionLogInfo.keyInfo, Wst0010GradTaskReptDto.class);
                    Intent intent = new Intent(this, AT00831.class);
                    if (mPaperTypeFlg == 9) {
                        intent.putExtra("untreated", "未处理");
                    }
                    intent.putExtra("seqNo", String.valueOf(reptDto.seqNo));
                    intent.putExtra("stuId", reptDto.stuId);
                    intent.putExtra("thesisNm", reptDto.thesisNm);
                    startActivityForResult(intent, 5);
                }
                break;
            case "bs_db":
                if (StringUtil.isEquals(actionLogInfo.actionId, "submit")
                        || StringUtil.isEquals(actionLogInfo.actionId, "update")) {
                    // "submit" and "update" open AT00850 with no extras.
                    startActivity(new Intent(this, AT00850.class));
                }
                break;
            case "wj":
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null && (resultCode == 4 || resultCode == 1 || resultCode == 20)) {
            Log.d("TAG", "---------");
            for (int i = 0; i < msgData.size(); i++) {
                if (msgData.get(i).title.equals(actionLogInfo.logId)) {
                    // 根据消息ID，在表中删除该消息
                    int id = Integer.parseInt(msgData.get(i).getId());
                    // The table prefix is "s" when the identity is "01" and "t" for every other
                    // identity. The school id and in-school id are appended after it.
                    String tableName =
                            StringUtil.isEquals(super.getIdentity(), "01") ? StringUtil.getJoinString(new String[] { "s", getSchId(), getInSchId() })
                                    : StringUtil.getJoinString(new String[] { "t", getSchId(), getInSchId() });

                    // The integer id is placed directly into the WHERE clause on the id column.
                    String sql = "delete from " + tableName + " where " + mId + "=" + id;
                    mDb.execSQL(sql);

                    // 刷新列表
                    msgData.remove(msgData.get(i));
                    // When the last row is gone, the list is swapped for the empty-text view.
                    if (msgData.size() == 0) {
                        mlvNotice.setVisibility(View.GONE);
                        mtvNull.setVisibility(View.VISIBLE);
                    }

                    mSimpleAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void setOnClickListener() {
        // 返回按钮事件
        mibBackOrMenu.setOnClickListener(this);
        //批量删除按钮点击事件
        mSubmit.setOnClickListener(this);

        // The tapped row's title is used as the log id for the web-service lookup.
        mlvNotice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String title = msgData.get(position).title;
                getActionLogInfo(title);
            }
        });
        //全选按钮点击事件
        allBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In edit mode, this branch checks every row and then copies the checked ids into
                // ids. Rebinding does not fire the change listener, so ids must be filled here.
                // The text becomes "取消全选" only if some id was collected. Outside edit mode nothing
                // is collected, and the flag still flips.
                if (isAllSelected) {
                    if (mSimpleAdapter.flage) {
                        btnSelectAllList(v);
                    }
                    if (mSimpleAdapter.flage) {
                        for (int i = 0; i < msgData.size(); i++) {
                            if (msgData.get(i).isCheck) {
                                ids.add(msgData.get(i).id);
                            }
                        }
                    }
                    if (ids != null && ids.size() > 0) {
                        allBtn.setText("取消全选");
                    } else {
                        allBtn.setText("全选");
                    }
                    isAllSelected = false;
                } else {
                    // Unchecks all rows, empties ids and resets the button for the next
                    // select-all.
                    btnNoLis(v);
                    ids.clear();
                    allBtn.setText("全选");
                    isAllSelected = true;
                }
                mSimpleAdapter.notifyDataSetChanged();
            }
        });
        //删除按钮点击事件
        sureBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty ids list only shows an error message. Otherwise a confirmation dialog
                // runs the deletion.
                if (ids != null && ids.size() > 0) {
                    new AlertDialog.Builder(AC0050.this).setMessage("确定删除所选消息吗？")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Each id is deleted from the table, and every msgData item
                                    // with that id is removed. Then ids is cleared.
                                    for (int i = 0; i < ids.size(); i++) {
                                        // 根据消息ID，在表中删除该消息
                                        int id = Integer.parseInt(ids.get(i));
                                        // Builds the same name that openOrCreateDB stored in
                                        // mTableName.
                                        String tableName =
                                                StringUtil.isEquals(getIdentity(), "01") ? StringUtil.getJoinString(new String[] { "s", getSchId(), getInSchId() })
                                                        : StringUtil.getJoinString(new String[] { "t", getSchId(), getInSchId() });
                                        String sql = "delete from " + tableName + " where " + mId + "=" + id;
                                        mDb.execSQL(sql);

                                        //删除所选item
                                        for (int j = 0; j < msgData.size(); j++) {
                                            if (msgData.get(j).getId().equals(ids.get(i))) {
                                                msgData.remove(msgData.get(j));
                                            }
                                        }
                                        // Once nothing is left, the empty text is shown and both
                                        // the bottom bar and the batch-delete button are hidden.
                                        if (msgData.size() == 0) {
                                            mlvNotice.setVisibility(View.GONE);
                                            mtvNull.setVisibility(View.VISIBLE);
                                            bottombarLayout.setVisibility(View.GONE);
                                            mSubmit.setVisibility(View.GONE);
                                        }
                                        mSimpleAdapter.notifyDataSetChanged();
                                    }
                                    ids.clear();
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                } else {
                    showErrorMsg("请至少选择一条消息");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // 返回按钮事件
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        } else if (v.getId() == R.id.tvSubmit) {
            if (isShow) {
                btnEditList();
                bottombarLayout.setVisibility(View.VISIBLE);
                isShow = false;
                mSubmit.setText("取消");
            } else {
                btnEditList();
                bottombarLayout.setVisibility(View.GONE);
                isShow = true;
                mSubmit.setText("批量删除");
            }
        }
    }

    /**
     * 创建/打开数据库
     */
    private void openOrCreateDB() {
        // 判断身份（学生"01"：s，其他：t）
        switch (super.getIdentity()) {
            case "01":
                mTableName = "s" + super.getSchId() + super.getInSchId();
                break;
            default:
                mTableName = "t" + super.getSchId() + super.getInSchId();
                break;
        }
        // 创建/打开数据库
        mDb = openOrCreateDatabase(mDbName, Context.MODE_PRIVATE, null);
        String sql;
        sql =
                "create table if not exists " + mTableName + "('" + mId + "' integer primary key autoincrement,'" + mTitle + "' varchar(40),'" + mCreateDt + "' varchar(14),'"
                        + mReadFlg + "' varchar(5),'" + mContent + "' varchar(300))";
        mDb.setVersion(version);
        mDb.execSQL(sql);
    }

    /**
     * 查询本地所有通知消息
     */
    private void getNotice() {
        Cursor cursor = mDb.rawQuery("select * from " + mTableName + " order by " + mId + " desc", null);
        while (cursor.moveToNext()) {
            String title = cursor.getString(cursor.getColumnIndex(mTitle));
            String content = cursor.getString(cursor.getColumnIndex(mContent));
            String createDt = cursor.getString(cursor.getColumnIndex(mCreateDt));
            String id = cursor.getString(cursor.getColumnIndex(mId));
            MsgBean msgBean = new MsgBean(id, title, content, (StringUtil.getJoinString(DateUtil.changeDisplayDate(createDt.substring(0, 8), "-"), " ",
                    DateUtil.changeDisplayTime(createDt.substring(8, 12), ":"))));
            msgData.add(msgBean);
            // The map built here is not added to any list or adapter.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put(mTitle, title);
            map.put(mContent, content);
            if (!StringUtil.isEmpty(createDt)) {
                map.put(mCreateDt,
                        StringUtil.getJoinString(DateUtil.changeDisplayDate(createDt.substring(0, 8), "-"), " ", DateUtil.changeDisplayTime(createDt.substring(8, 12), ":")));
            }
            map.put(mId, id);
        }
        cursor.close();

        // 转换
        if (msgData.size() == 0) {
            mlvNotice.setVisibility(View.GONE);
            mtvNull.setVisibility(View.VISIBLE);
            mibAddOrEdit.setVisibility(View.INVISIBLE);
        } else {
            String[] from = { mTitle, mContent, mCreateDt };
            // Binds the adapter to msgData itself, not to a copy.
            mSimpleAdapter = new MsgAdapter(this, msgData);
            mlvNotice.setAdapter(mSimpleAdapter);
            mSimpleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新所有已读flg
     */
    private void updateDB() {
        mTableName = (StringUtil.isEquals(super.getIdentity(), "01") ? "s" : "t") + super.getSchId() + super.getInSchId();
        // The read flag is stored as the text '1' or '0'. After this call, mTableName holds the
        // same prefixed name that openOrCreateDB chose.
        String sql = "update " + mTableName + " set " + mReadFlg + "='" + 1 + "' where " + mReadFlg + "='" + 0 + "'";
        mDb.execSQL(sql);
    }

    @Override
    protected void onDestroy() {
        // Closes the database before the superclass teardown.
        mDb.close();
        super.onDestroy();
    }

    /**
     * Binds MsgBean rows to item_ac0050 views. flage decides whether each row's checkbox is shown,
     * and the checkbox listeners keep the activity's ids list in step with each bean's isCheck.
     */
    public class MsgAdapter extends BaseAdapter {
        /**
         * Edit-mode flag. The activity also reads and toggles it directly.
         */
        public boolean flage = false;

        private class ViewHolder {
            TextView tvNoticeTitle;
            TextView tvNoticeContent;
            TextView tvCreateDt;
            ImageView ibDel;
            CheckBox mCheck;
        }

        private LayoutInflater inflater;
        // 列表数据
        private List<? extends Map<String, ?>> listData = null;

        private Context mContext;

        private List<MsgBean> msgBeanLists;
        private LayoutInflater mInflater;

        public MsgAdapter(Context mContext, List<MsgBean> data) {
            this.mContext = mContext;
            this.msgBeanLists = data;
            this.mInflater = LayoutInflater.from(this.mContext);
        }

        @Override
        public int getCount() {
            return msgBeanLists.size();
        }

        @Override
        public Object getItem(int i) {
            return msgBeanLists.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position serves as the item id.
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = new ViewHolder();
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_ac0050, null);
                holder.ibDel = ((ImageView) convertView.findViewById(R.id.ibDel));
                holder.tvNoticeTitle = ((TextView) convertView.findViewById(R.id.tvNoticeTitle));
                holder.tvNoticeContent = ((TextView) convertView.findViewById(R.id.tvNoticeContent));
                holder.tvCreateDt = (TextView) convertView.findViewById(R.id.tvCreateDt);

                holder.mCheck = (CheckBox) convertView.findViewById(R.id.mCheckBox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A null desc or date leaves that TextView's current text unchanged.
            if (msgBeanLists.get(position).desc != null) {
                holder.tvNoticeContent.setText(msgBeanLists.get(position).desc);
            }

            // A null title hides the title line.
            if (msgBeanLists.get(position).title != null) {
                holder.tvNoticeTitle.setText(msgBeanLists.get(position).title);
                holder.tvNoticeTitle.setVisibility(View.VISIBLE);
            } else {
                // 只有content时，标题栏不显示。
                holder.tvNoticeTitle.setVisibility(View.GONE);
            }
            if (msgBeanLists.get(position).getDateTime() != null) {
                holder.tvCreateDt.setText(msgBeanLists.get(position).getDateTime());
            }

            // The checkbox is shown only in edit mode.
            if (flage) {
                holder.mCheck.setVisibility(View.VISIBLE);
            } else {
                holder.mCheck.setVisibility(View.GONE);
            }

            final MsgBean msgBean = msgBeanLists.get(position);
            // Detaching the listener first keeps setChecked, during a rebind, from firing the
            // listener of the row this view showed before. That listener would otherwise add or
            // remove the wrong id.
            holder.mCheck.setOnCheckedChangeListener(null);
            holder.mCheck.setChecked(msgBean.isCheck);
            // A tap flips isCheck on the bean. The change listener below keeps ids in step with
            // the new checked state.
            holder.mCheck.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (msgBean.isCheck) {
                        msgBean.isCheck = false;
                    } else {
                        msgBean.isCheck = true;
                    }
                }
            });
            holder.mCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Adds the id only if it is not already present, so repeated checks add it
                        // once.
                        if (!ids.contains(msgBean.id)) {
                            ids.add(msgBean.id);
                        }
                    } else {
                        ids.remove(msgBean.id);
                    }
                }
            });

            // Single-row delete with a confirmation. It deletes by the bean's id and removes the
            // list item at the position captured when the row was bound.
            holder.ibDel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // 删除
                    new AlertDialog.Builder(AC0050.this).setMessage("确定删除消息吗？")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // A bean with a null id is neither deleted nor removed from
                                    // the list.
                                    if (msgBean.getId() != null) {
                                        // 根据消息ID，在表中删除该消息
                                        int id = Integer.parseInt(msgBean.getId());
                                        String tableName =
                                                StringUtil.isEquals(getIdentity(), "01") ? StringUtil.getJoinString(new String[] { "s", getSchId(), getInSchId() })
                                                        : StringUtil.getJoinString(new String[] { "t", getSchId(), getInSchId() });
                                        String sql = "delete from " + tableName + " where " + mId + "=" + id;
                                        mDb.execSQL(sql);

                                        // 刷新列表
                                        msgData.remove(position);
                                        if (msgData.size() == 0) {
                                            mlvNotice.setVisibility(View.GONE);
                                            mtvNull.setVisibility(View.VISIBLE);
                                        }

                                        mSimpleAdapter.notifyDataSetChanged();
                                    }
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                }
            });
            return convertView;
        }
    }
}
