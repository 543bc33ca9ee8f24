/*
 * Shows one student's internship subsidy application and lets a teacher with role XNZDJS or FDY
 * approve or reject it. On creation the views are bound first. Then a wt0040
 * getStuSubsidyReqDetail request is queued on asyncThreadPool with the subsidyApplyId intent
 * extra. Its reply comes back to onResultReceived, which stores the parsed Wt0210SubDetailDto and
 * fills the text fields, an attachment row and three single-image grids. Submitting opens an
 * action sheet where approve and reject each build a role-specific JSON body and send
 * setStuSubsidyReqInfo, and that reply closes the page with result code 19. The stored DTO is the
 * shared state every click handler reads, so the handlers wait until it is set.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.constants.ZjyRole;
import cn.com.fenlatro.sjjx2.bis.tea.constants.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.photoaibum.BrowserActivity;
import cn.com.fenlatro.sjjx2.bis.tea.service.DownloadService;
import cn.com.fenlatro.sjjx2.bis.tea.util.ActionSheetDialog;
import cn.com.fenlatro.sjjx2.bis.tea.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ListViewUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.view.CustomDialog;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0210.Wt0210SubDetailDto;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 *申请补贴详情页面ACtivity
 */

public class AT0211 extends SchBaseActivity implements AT004xConst {

    private ImageButton ibBackOrMenu;
    private ImageButton ibAddOrEdit;
    private TextView tvTitle;
    private GridView gridView1;
    private GridView gridView2;
    private GridView gridView3;
    private TextView tvPrcPeriod;    //实习阶段
    private TextView tvStuNm;        //姓名
    private TextView tvStuDept;      //院系
    private TextView tvStuMajor;     //专业
    private TextView tvStuClass;     //班级
    private RelativeLayout rlPrcStand;
    private TextView tvPrcStand;     //补贴标准
    private TextView tvStuIdCardNo;  //证件号
    private TextView tvBank;         //银行
    private TextView tvBankCardNo;   //银行卡号

    private TextView tvPrcMonthCount1;  //实习月数1
    private TextView tvPrcMonthCount2;  //实习月数2
    private TextView tvPrcDayCount1;    //实习天数1
    private TextView tvPrcDayCount2;    //实习天数2

    private LinearLayout llLeaveDayCount;  //请假天数
    private EditText ediLeaveDays;         //请假天数
    private EditText ediAbsDays;           //迟到早退天数

    private LinearLayout llShouldSub;
    private TextView tvShouldSub;    //应发补贴
    private TextView tvExpentSub;    //扣除补贴
    private TextView tvSalarySub;    //实发补贴
    private TextView tvSubmitBtn;

    /**
     * Null until the detail reply is parsed; the period row and submit handlers check it and do
     * nothing before then.
     */
    private Wt0210SubDetailDto mWt0210SubDetailDto;//传来的dto

    /**
     * Each list backs one single-item grid: 1 for the proof attachment, 2 for cdIdAttachFile and 3
     * for bkCdAttachFile. The setImage methods clear and refill the list before building a new
     * adapter over it.
     */
    private List<Map<String, Object>> mAdapterList1 = new ArrayList<Map<String, Object>>();
    private List<Map<String, Object>> mAdapterList2 = new ArrayList<Map<String, Object>>();
    private List<Map<String, Object>> mAdapterList3 = new ArrayList<Map<String, Object>>();

    private RelativeLayout mrlPrcPeriod;//申请实习阶段
    private LinearLayout mllFile;
    private ListView mlvAt0046Attachment;
    /**
     * Set to true when a download service is started from the attachment row; while it is true,
     * further taps only show a wait message and start no second download.
     */
    private boolean mIsDownloadOnClick; // 是否正在下载
    /**
     * Directory for downloaded attachments, recomputed from getSchId and getInSchId on each tap of
     * the attachment row.
     */
    private String mDownloadFilePath;

    /**
     * initView runs before initData so that every view field is bound by the time the asynchronous
     * detail reply writes into them; click listeners are attached last.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_at0211);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    /**
     * Only queues the network request; the screen is filled later, when onResultReceived handles
     * the reply.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        getStuSubsidyReqDetail();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 标题
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("实习补贴");
        tvTitle.setTextColor(Color.parseColor("#000000"));

        // 图片
        gridView1 = (GridView) findViewById(R.id.gridView1);
        gridView2 = (GridView) findViewById(R.id.gridView2);
        gridView3 = (GridView) findViewById(R.id.gridView3);


        ibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        ibBackOrMenu.setVisibility(View.VISIBLE);
        ibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        ibAddOrEdit.setVisibility(View.GONE);

        tvPrcPeriod = (TextView) findViewById(R.id.tvPrcPeriod);   //设置实习阶段
        tvStuNm = (TextView) findViewById(R.id.tvStuNm);    //姓名
        tvStuDept = (TextView) findViewById(R.id.tvStuDept);    //学院
        tvStuMajor = (TextView) findViewById(R.id.tvStuMajor);    //专业
        tvStuClass = (TextView) findViewById(R.id.tvStuClass);    //班级
        rlPrcStand = (RelativeLayout) findViewById(R.id.rlPrcStand);
        tvPrcStand = (TextView) findViewById(R.id.tvPrcStand);    //补贴标准
        tvStuIdCardNo = (TextView) findViewById(R.id.tvStuIdCardNo);    //证件号
        tvBank = (TextView) findViewById(R.id.tvBank);    //银行名称
        tvBankCardNo = (TextView) findViewById(R.id.tvBankCardNo);    //银行卡号
        tvPrcMonthCount1 = (TextView) findViewById(R.id.tvPrcMonthCount1);    //应实习月数
        tvPrcMonthCount2 = (TextView) findViewById(R.id.tvPrcMonthCount2);    //实习月数
        tvPrcDayCount1 = (TextView) findViewById(R.id.tvPrcDayCount1);    //应实习天数
        tvPrcDayCount2 = (TextView) findViewById(R.id.tvPrcDayCount2);    //实习天数

        llLeaveDayCount = (LinearLayout) findViewById(R.id.llLeaveDayCount);
        ediLeaveDays = (EditText) findViewById(R.id.ediLeaveDays);    //请假天数
        ediAbsDays = (EditText) findViewById(R.id.ediAbsDays);    //迟到早退天数

        llShouldSub = (LinearLayout) findViewById(R.id.llShouldSub);
        tvShouldSub = (TextView) findViewById(R.id.tvShouldSub);    //应发补贴
        tvExpentSub = (TextView) findViewById(R.id.tvExpentSub);    //扣除补贴
        tvSalarySub = (TextView) findViewById(R.id.tvSalarySub);    //实发补贴

        tvSubmitBtn = (TextView) findViewById(R.id.tvSubmit);    //提交按钮
        tvSubmitBtn.setVisibility(View.GONE);
        mrlPrcPeriod = (RelativeLayout) findViewById(R.id.rlPrcPeriod);   //实习阶段详情
        mllFile = (LinearLayout) findViewById(R.id.llFile);   //文档一栏整个布局
        mlvAt0046Attachment = (ListView) findViewById(R.id.lvAt0046Attachment);   //证明附件

        // Submit stays hidden for every role except the two checked here. FDY gets read-only leave
        // and late counts, which setDetailData later fills from the server. For XNZDJS the counts
        // stay editable and start empty, and onClick requires both before opening the action
        // sheet.
        String roleId = super.getRoleId();
        if (StringUtil.isEquals(roleId, ZjyRole.XNZDJS.getRoleId())) //实习指导教师
        {
            tvSubmitBtn.setVisibility(View.VISIBLE);
        }
        if (StringUtil.isEquals(roleId, ZjyRole.FDY.getRoleId())) { //班主任
            tvSubmitBtn.setVisibility(View.VISIBLE);
            ediAbsDays.setEnabled(false);
            ediLeaveDays.setEnabled(false);
        }
    }

    /**
     * The three grids and the attachment list get their item listeners in setImage, setImage1 and
     * setDetailData, not here.
     */
    @Override
    public void setOnClickListener() {
        ibBackOrMenu.setOnClickListener(this);
        tvSubmitBtn.setOnClickListener(this);
        mrlPrcPeriod.setOnClickListener(this);
    }

    /**
     * Builds the body from the current role and the subsidyApplyId string extra, then runs a
     * WebServiceTool for service wt0040 on the shared pool; the reply is routed to
     * onResultReceived under the action name getStuSubsidyReqDetail.
     */
    private void getStuSubsidyReqDetail() {
        JSONObject jsonObj = new JSONObject();
        super.setJSONObjectItem(jsonObj, "roleId", super.getRoleId());
        super.setJSONObjectItem(jsonObj, "subsidyApplyId", getIntent().getStringExtra("subsidyApplyId"));

        WebServiceTool webServiceTool = new WebServiceTool(this, jsonObj, "wt0040",
                "getStuSubsidyReqDetail");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * Adds roleId and subsidyApplyId to the caller's JSON object, so the update targets the same
     * application id the detail request used; the reply arrives in onResultReceived as
     * setStuSubsidyReqInfo.
     */
    private void setStuSubsidyReqInfo(JSONObject jsonObj) {
        super.setJSONObjectItem(jsonObj, "roleId", super.getRoleId());
        super.setJSONObjectItem(jsonObj, "subsidyApplyId", getIntent().getStringExtra("subsidyApplyId"));
        WebServiceTool webServiceTool = new WebServiceTool(this, jsonObj, "wt0040",
                "setStuSubsidyReqInfo");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            case R.id.rlPrcPeriod:
                // The full period list is passed as a Serializable extra, so AT0210ShowPeriod can
                // list every period even when the row itself only shows a count.
                if (mWt0210SubDetailDto == null) {
                    break;
                }
                intent = new Intent(this, AT0210ShowPeriod.class);
                intent.putExtra("periodList", (Serializable) mWt0210SubDetailDto.stuPeriodInfoList);
                startActivity(intent);
                break;
            case R.id.tvSubmit:
                if (mWt0210SubDetailDto == null) {
                    break;
                }
                // Only XNZDJS must type both counts, because its approve and reject bodies send
                // them; the FDY fields are disabled and prefilled. A blank field shows a toast and
                // returns before any dialog opens.
                final String roleId = super.getRoleId();
                if (StringUtil.isEquals(roleId, ZjyRole.XNZDJS.getRoleId()))//指导老师
                {
                    if (StringUtil.isBlank(ediLeaveDays.getText().toString())) {
                        Toast.makeText(this, "请输入请假缺勤天数", Toast.LENGTH_LONG).show();
                        return;
                    } else if (StringUtil.isBlank(ediAbsDays.getText().toString())) {
                        Toast.makeText(this, "请输入迟到早退天数", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                // The sheet can be closed by back or by touching outside, and closing it that way
                // sends nothing.
                new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                        .addSheetItem("同意", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // The approve body depends on role. XNZDJS sends
                                        // checkTeaConfirmCtg 1 with the typed counts and the DTO's
                                        // total months and actual days. FDY sends
                                        // approveTeaConfirmCtg 1 with the DTO's three money
                                        // values. Each role sends an empty reject text.
                                        JSONObject jsonObj = new JSONObject();
                                        if (StringUtil.isEquals(roleId, ZjyRole.XNZDJS.getRoleId())) {   //实习指导教师
                                            setJSONObjectItem(jsonObj, "checkTeaConfirmCtg", "1");
                                            setJSONObjectItem(jsonObj, "lateLeaveEarlyCnt", ediAbsDays.getText());
                                            setJSONObjectItem(jsonObj, "leaveAbsenceDays", ediLeaveDays.getText());
                                            setJSONObjectItem(jsonObj, "internshipsTotalMonths", mWt0210SubDetailDto.gxw0123SubsidyApplyDetailDto.internshipsTotalMonths);
                                            setJSONObjectItem(jsonObj, "internshipsActualDays", mWt0210SubDetailDto.gxw0123SubsidyApplyDetailDto.internshipsActualDays);
                                            setJSONObjectItem(jsonObj, "checkTeaRejectInfo", "");
                                        }
                                        if (StringUtil.isEquals(roleId, ZjyRole.FDY.getRoleId()))    //班主任
                                        {
                                            setJSONObjectItem(jsonObj, "approveTeaConfirmCtg", "1");
                                            setJSONObjectItem(jsonObj, "subsidyTotalAmount", mWt0210SubDetailDto.gxw0123SubsidyApplyDetailDto.shouldMoney);
                                            setJSONObjectItem(jsonObj, "deductionAmount", mWt0210SubDetailDto.gxw0123SubsidyApplyDetailDto.buckleMoney);
                                            setJSONObjectItem(jsonObj, "subsidyAmount", mWt0210SubDetailDto.gxw0123SubsidyApplyDetailDto.actualMoney);
                                            setJSONObjectItem(jsonObj, "approveTeaRejectInfo", "");
                                        }

                                        setStuSubsidyReqInfo(jsonObj);

                                    }
                                })
                        .addSheetItem("驳回", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // Reject sends nothing by itself; it opens a dialog that
                                        // collects the reason first.
                                        showRejectEditorText();

                                    }
                                }).show();

                break;
        }
    }

    /**
     * Builds the same role-specific body as approve, with 9 in place of 1 and the typed reason as
     * the reject text. The request is queued and the dialog dismissed only once a reason has been
     * entered.
     */
    public void showRejectEditorText() {
        View dialogView = View.inflate(this, R.layout.dialog_unagree_layout, null);
        final CustomDialog.Builder dialog = new CustomDialog.Builder(this);
        final EditText tvRemarks = (EditText) dialogView.findViewById(R.id.tvRemarks);
        final String roleId = super.getRoleId();

        dialog.setTitle("退回原因")
                .setContentView(dialogView)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Empty input turns the hint red instead of showing a toast, and dismiss
                        // is not called, so the user can type a reason and press confirm again.
                        if (StringUtil.isEmpty(tvRemarks.getText().toString())) {
                            tvRemarks.setHint("退回原因不能为空");
                            tvRemarks.setHintTextColor(ColorUtil.getColor(getActivity(), R.color.red));
                        } else {
                            JSONObject jsonObj = new JSONObject();
                            if (StringUtil.isEquals(roleId, ZjyRole.XNZDJS.getRoleId()))
                            {
                                setJSONObjectItem(jsonObj, "checkTeaConfirmCtg", "9");
                                setJSONObjectItem(jsonObj, "lateLeaveEarlyCnt", ediAbsDays.getText());
                                setJSONObjectItem(jsonObj, "leaveAbsenceDays", ediLeaveDays.getText());
                                setJSONObjectItem(jsonObj, "internshipsTotalMonths", mWt0210SubDetailDto.gxw0123SubsidyApplyDetailDto.internshipsTotalMonths);
                                setJSONObjectItem(jsonObj, "internshipsActualDays", mWt0210SubDetailDto.gxw0123SubsidyApplyDetailDto.internshipsActualDays);
                                setJSONObjectItem(jsonObj, "checkTeaRejectInfo", tvRemarks.getText().toString());
                            }
                            if (StringUtil.isEquals(roleId, ZjyRole.FDY.getRoleId()))
                            {
                                setJSONObjectItem(jsonObj, "approveTeaConfirmCtg", "9");
                                setJSONObjectItem(jsonObj, "subsidyTotalAmount", mWt0210SubDetailDto.gxw0123SubsidyApplyDetailDto.shouldMoney);
                                setJSONObjectItem(jsonObj, "deductionAmount", mWt0210SubDetailDto.gxw0123SubsidyApplyDetailDto.buckleMoney);
                                setJSONObjectItem(jsonObj, "subsidyAmount", mWt0210SubDetailDto.gxw0123SubsidyApplyDetailDto.actualMoney);
                                setJSONObjectItem(jsonObj, "approveTeaRejectInfo", tvRemarks.getText().toString());
                            }

                            // The dialog closes right after the request is queued; the page itself
                            // closes only when the update reply arrives.
                            setStuSubsidyReqInfo(jsonObj);
                            dialog.dismiss();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    // Cancel discards the typed reason without sending a request.
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }


    /**
     * Both requests on this page report here by action name. A result equal to SYSTEM_ERR is
     * dropped by this method, leaving the screen unchanged.
     */
    @Override
    public void onResultReceived(String result, String action) {
        Intent intent = new Intent();
        if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
            switch (action) {
                case "getStuSubsidyReqDetail":
                    Type resultType = new TypeToken<Wt0210SubDetailDto>() {
                    }.getType();
                    // WSHelper.getResData parses the reply into the DTO type given by the
                    // TypeToken; every handler on the page reads the parsed instance stored below.
                    Wt0210SubDetailDto wDto = WSHelper.getResData(result,
                            resultType);
                    mWt0210SubDetailDto = new Wt0210SubDetailDto();
                    mWt0210SubDetailDto = wDto;
                    setDetailData();
                    // setImage1 fills the cdIdAttachFile and bkCdAttachFile grids. It runs even
                    // when setDetailData has returned early on an empty period list.
                    setImage1();

                    break;
                case "setStuSubsidyReqInfo":
                    // Returns result code 19 with the extra prcSub to the starting activity, then
                    // closes the page after the update reply.
                    intent.putExtra("prcSub", "prcSub");
                    setResult(19, intent);
                    finish();
                    break;
            }
        }
    }

    /**
     * Copies the parsed DTO into the views. An empty period list returns before anything else is
     * set, so the student, bank, count, money and attachment views keep their layout defaults.
     */
    private void setDetailData() {
        String roleId = super.getRoleId();
        if (StringUtil.isEquals(roleId, ZjyRole.XNZDJS.getRoleId()))   //实习指导老师
        {

        }
        if (mWt0210SubDetailDto.stuPeriodInfoList.size() == 0)
            return;

        // One period shows its prcPeriodCtg text. Two or more show a count instead, so three
        // periods give 包括3个实习阶段, and the full list is reached through the period row.
        if (mWt0210SubDetailDto.stuPeriodInfoList.size() == 1)    //实习阶段设置
        {
            tvPrcPeriod.setText(mWt0210SubDetailDto.stuPeriodInfoList.get(0).prcPeriodCtg);
        } else {
            tvPrcPeriod.setText("包括" + mWt0210SubDetailDto.stuPeriodInfoList.size() + "个实习阶段");
        }
        tvStuNm.setText(mWt0210SubDetailDto.gxw0123StuInfoDto.name);
        tvStuDept.setText(mWt0210SubDetailDto.gxw0123StuInfoDto.deptNm);
        tvStuMajor.setText(mWt0210SubDetailDto.gxw0123StuInfoDto.majorNm);
        tvStuClass.setText(mWt0210SubDetailDto.gxw0123StuInfoDto.classNm);
        //补贴标准
        if (mWt0210SubDetailDto.mSubsidyApplySettings != null) {
            tvPrcStand.setText(mWt0210SubDetailDto.mSubsidyApplySettings.saSettingNm);
        } else {
            rlPrcStand.setVisibility(View.GONE);
        }
        tvStuIdCardNo.setText(mWt0210SubDetailDto.gxw0123SubsidyApplyDetailDto.bkCdidCd);
        tvBank.setText(mWt0210SubDetailDto.gxw0123SubsidyApplyDetailDto.subNm);
        tvBankCardNo.setText(mWt0210SubDetailDto.gxw0123SubsidyApplyDetailDto.bkCdNo);

        tvPrcMonthCount1.setText("应实习月数:" + mWt0210SubDetailDto.gxw0123SubsidyApplyDetailDto.internshipsTotalMonths);
        tvPrcMonthCount2.setText("实际实习月数:" + mWt0210SubDetailDto.gxw0123SubsidyApplyDetailDto.internshipsActuallMonths);
        tvPrcDayCount1.setText("应实习天数:" + mWt0210SubDetailDto.gxw0123SubsidyApplyDetailDto.internshipsTotalDays);
        tvPrcDayCount2.setText("实际实习天数:" + mWt0210SubDetailDto.gxw0123SubsidyApplyDetailDto.internshipsActualDays);

        tvShouldSub.setText(mWt0210SubDetailDto.gxw0123SubsidyApplyDetailDto.shouldMoney);
        tvExpentSub.setText(mWt0210SubDetailDto.gxw0123SubsidyApplyDetailDto.buckleMoney);
        tvSalarySub.setText(mWt0210SubDetailDto.gxw0123SubsidyApplyDetailDto.actualMoney);

        // Only FDY gets the stored late and leave counts copied into the disabled inputs; for
        // XNZDJS the values sent on approve or reject are the ones typed by the user.
        if (StringUtil.isEquals(roleId, ZjyRole.FDY.getRoleId()))   //班主任
        {
            ediAbsDays.setText(mWt0210SubDetailDto.gxw0123SubsidyApplyDetailDto.lateLeaveEarlyCnt);
            ediLeaveDays.setText(mWt0210SubDetailDto.gxw0123SubsidyApplyDetailDto.leaveAbsenceDays);
        }
        //图片或文件
        if (StringUtil.isEquals(mWt0210SubDetailDto.proveAttachFile.fileType, "1")) {  //图片
            // A proof attachment with fileType 1 is shown as an image in gridView1; any other type
            // is shown as a one-row file list whose row starts a download.
            mllFile.setVisibility(View.GONE);
            gridView1.setVisibility(View.VISIBLE);

            setImage();
        } else {
            gridView1.setVisibility(View.GONE);
            mllFile.setVisibility(View.VISIBLE);
            // The row map carries fileNm and path, but the adapter binds only fileNm into
            // tvAT004xFileNm; the click handler reads the name and path from the DTO.
            List<Map<String, String>> displayList = new ArrayList<Map<String, String>>();
            String fileName = mWt0210SubDetailDto.proveAttachFile.attachFileNm;
            Map</* 文件名 */String, String> data2 = new HashMap<String, String>();
            data2.put("fileNm", fileName);
            data2.put("path", mWt0210SubDetailDto.proveAttachFile.filePath);
            displayList.add(data2);
            String[] forDisplayListKey = new String[]{"fileNm"};
            int[] forDisplayListId = new int[]{R.id.tvAT004xFileNm};
            SimpleAdapter simpleAdapter = new SimpleAdapter(getApplicationContext(),
                    displayList, R.layout.item_at004x_file_list, forDisplayListKey,
                    forDisplayListId);

            this.mlvAt0046Attachment.setAdapter(simpleAdapter);
            ListViewUtil.setListViewHeightBasedOnChildren(mlvAt0046Attachment);
            mlvAt0046Attachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // The target file is mDownloadFilePath, then "/", then the attachment name. A
                    // file that exists with non-zero length counts as already downloaded, while a
                    // zero-length file is treated as missing and downloaded again.
                    mDownloadFilePath = FileUtil.getDlDocRootPath(getSchId(), getInSchId()); // doc路径
                    String fileNm = mWt0210SubDetailDto.proveAttachFile.attachFileNm;
                    // 判断文件是否存在
                    final File file = new File(mDownloadFilePath + "/"
                            + fileNm);
                    if (file.exists() && file.length() != 0) {
                        showErrorMsg("该文件已经下载过了");
                    } else if (mIsDownloadOnClick) {
                        showErrorMsg("正在下载，请稍等");
                    } else {
                        showErrorMsg("开始下载");
                        // The flag is set before the service starts, so a second tap during this
                        // download falls into the wait branch.
                        mIsDownloadOnClick = true;
                        String pathStr = mWt0210SubDetailDto.proveAttachFile.filePath;
                        // The URL joins serverUrl with the relative filePath; DownloadService
                        // receives the file name, target directory and URL as extras.
                        String url = StringUtil.getJoinString(serverUrl, pathStr);
                        String localfileDir = mDownloadFilePath;
                        String fileName = fileNm;
                        Intent intent = new Intent(AT0211.this.getActivity(),
                                DownloadService.class);
                        intent.putExtra("fileName", fileName);
                        intent.putExtra("localfileDir", localfileDir);
                        intent.putExtra("url", url);
                        startService(intent);
                    }
                }
            });
        }

    }

    /**
     * Builds a one-item grid for the proof attachment. thumbRelativeUrl, which GridViewAdapter
     * reads, is the same relative filePath, so the thumbnail is loaded from the full image.
     */
    private void setImage() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("fileNm", mWt0210SubDetailDto.proveAttachFile.attachFileNm);
        map.put("path", mWt0210SubDetailDto.proveAttachFile.filePath);
        map.put("thumbRelativeUrl", mWt0210SubDetailDto.proveAttachFile.filePath);
        // Clearing first keeps the backing list at exactly one item if this method runs again.
        mAdapterList1.clear();
        mAdapterList1.add(map);
        GridViewAdapter simpleAdapter1 = new GridViewAdapter(this, mAdapterList1,
                R.layout.item_at0071_grid_item, new String[]{"itemImage"},
                new int[]{R.id.imageView1});
        gridView1.setAdapter(simpleAdapter1);
        ListViewUtil.setGridViewHeightBasedOnChildren(gridView1, 1);
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AT0211.this, BrowserActivity.class);
                // BrowserActivity gets the absolute URL as path and the relative path in a
                // one-element images list. The position is 0 because the grid holds one item.
                intent.putExtra("path", new StringBuilder(BaseActivity.serverUrl)
                        .append(mWt0210SubDetailDto.proveAttachFile.filePath).toString());
                ArrayList<String> imgs = new ArrayList<>();
                imgs.add(mWt0210SubDetailDto.proveAttachFile.filePath);
                intent.putStringArrayListExtra("images", imgs);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }


    /**
     * Uses the same single-item grid setup as setImage, twice: gridView2 for cdIdAttachFile and
     * gridView3 for bkCdAttachFile, each with its own list and adapter. Unlike the proof
     * attachment, both are shown as images without a file-type check.
     */
    private void setImage1() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("fileNm", mWt0210SubDetailDto.cdIdAttachFile.attachFileNm);
        map.put("path", mWt0210SubDetailDto.cdIdAttachFile.filePath);
        map.put("thumbRelativeUrl", mWt0210SubDetailDto.cdIdAttachFile.filePath);
        mAdapterList2.clear();
        mAdapterList2.add(map);
        GridViewAdapter simpleAdapter1 = new GridViewAdapter(this, mAdapterList2,
                R.layout.item_at0071_grid_item, new String[]{"itemImage"},
                new int[]{R.id.imageView1});
        gridView2.setAdapter(simpleAdapter1);
        ListViewUtil.setGridViewHeightBasedOnChildren(gridView2, 1);
        gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AT0211.this, BrowserActivity.class);
                intent.putExtra("path", new StringBuilder(BaseActivity.serverUrl)
                        .append(mWt0210SubDetailDto.cdIdAttachFile.filePath).toString());
                ArrayList<String> imgs = new ArrayList<>();
                imgs.add(mWt0210SubDetailDto.cdIdAttachFile.filePath);
                intent.putStringArrayListExtra("images", imgs);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });

        // The third grid uses its own list, mAdapterList3, so clearing one grid's data leaves the
        // other grid untouched.
        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("fileNm", mWt0210SubDetailDto.bkCdAttachFile.attachFileNm);
        map1.put("path", mWt0210SubDetailDto.bkCdAttachFile.filePath);
        map1.put("thumbRelativeUrl", mWt0210SubDetailDto.bkCdAttachFile.filePath);
        mAdapterList3.clear();
        mAdapterList3.add(map1);
        GridViewAdapter simpleAdapter2 = new GridViewAdapter(this, mAdapterList3,
                R.layout.item_at0071_grid_item, new String[]{"itemImage"},
                new int[]{R.id.imageView1});
        gridView3.setAdapter(simpleAdapter2);
        ListViewUtil.setGridViewHeightBasedOnChildren(gridView3, 1);
        gridView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AT0211.this, BrowserActivity.class);
                intent.putExtra("path", new StringBuilder(BaseActivity.serverUrl)
                        .append(mWt0210SubDetailDto.bkCdAttachFile.filePath).toString());
                ArrayList<String> imgs = new ArrayList<>();
                imgs.add(mWt0210SubDetailDto.bkCdAttachFile.filePath);
                intent.putExtra("position", position);
                intent.putStringArrayListExtra("images", imgs);
                startActivity(intent);
            }
        });
    }

    /**
     * Loads the image at serverUrl joined with the relative path into the given view, and leaves
     * the view unchanged for a blank path. Glide.with(this) ties the request to this activity's
     * lifecycle.
     */
    private void getImg(String tumnName, ImageView imageView) {
        // 非空判断
        if (!StringUtil.isBlank(tumnName)) {
            // The image is center-cropped and loaded at high priority. The loading frame shows
            // until the request ends, common_no_pic_1 replaces a failed load, and both original
            // and resized images go to the disk cache.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .priority(Priority.HIGH)
                    .error(R.drawable.common_no_pic_1)
                    .placeholder(R.drawable.wb_loading_frame)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(this).load(StringUtil.getJoinString(BaseActivity.serverUrl, tumnName)).apply(options)
                    .into(imageView);
        }
    }

    /**
     * SimpleAdapter subclass whose getView skips the from/to binding. It keeps the list it was
     * given and reads each row's thumbRelativeUrl to load an image.
     */
    private class GridViewAdapter extends SimpleAdapter {
        private LayoutInflater inflater;
        private List<? extends Map<String, ?>> listData = null;
        private Map<String, View> positionMap = new HashMap<String, View>();

        public GridViewAdapter(Context context, List<? extends Map<String, ?>> data,
                               int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            this.listData = data;
            this.inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * A ViewCache holder stored in the view's tag means recycled views skip findViewById. A
         * blank URL shows the no-picture drawable, and anything else goes through getImg.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewCache viewCache;
            final String tag = String.valueOf(position);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_at0071_grid_item, null);
                viewCache = new ViewCache();
                viewCache.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
                convertView.setTag(viewCache);
            } else {
                viewCache = (ViewCache) convertView.getTag();
            }
            String tumbRelativeUrl = (String) listData.get(position).get("thumbRelativeUrl");
            if (StringUtil.isBlank(tumbRelativeUrl)) {
                viewCache.imageView1
                        .setImageResource(R.drawable.common_no_pic_1);
            } else {
                getImg(tumbRelativeUrl, viewCache.imageView1);
            }
            // Records the last view built for each position, keyed by the position as a string.
            positionMap.put(tag, convertView);
            return convertView;
        }

        public final class ViewCache {

            public ImageView imageView1;
        }
    }
}
