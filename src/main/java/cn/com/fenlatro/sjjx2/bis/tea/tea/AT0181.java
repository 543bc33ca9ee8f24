/*
 * Shows the details of one external practice plan, loaded from the "wt0040" web service, and lets
 * the user approve it or reject it with a reason. onIcCreate sets the layout, binds the views,
 * reads termId, schYearId and planId from the launching Intent, sends getExtPrcPlanDetail, and
 * then attaches click listeners. Each request runs on asyncThreadPool, and its reply comes back to
 * onResultReceived, which is keyed by action name. The detail reply fills the views, decides
 * whether the agree/disagree bar is shown, and wires the download icon to the first attached file.
 * A review reply that is not "SYSTEM_ERR" returns result code 15 and closes the screen.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.constants.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.json_key.WT0040JsonKey;
import cn.com.fenlatro.sjjx2.bis.tea.service.DownloadService;
import cn.com.fenlatro.sjjx2.bis.tea.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.view.CircleImageView;
import cn.com.fenlatro.sjjx2.bis.tea.view.CustomDialog;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040ExtPrcPlanConfirmDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040ExtPrcPlanFileDto;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 外部单位实习审核界面
 */
public class AT0181 extends SchBaseActivity implements AT004xConst, WT0040JsonKey {
    /**
     * The detail reply appends each attachment's server path here, in reply order; nothing in this
     * class clears the list.
     */
    private ArrayList<String> imgs = new ArrayList<String>();
    /**
     * 提交
     */
    private TextView tvSubmit;
    /**
     * 审核结果
     */
    private TextView tvAdoptFlg;
    private TextView approvalNm;
    /**
     * 不通过原因
     */
    private TextView tvDisadoptReason;
    /**
     * 不通过原因
     */
    private RelativeLayout rlDisAdoptReason;
    /**
     * 备注
     */
    private RelativeLayout rlReamrks;
    /*
    备注
     */
    private TextView tvRemark;
    /**
     * 同意
     */
    private Button btnAgree;
    /**
     * 不同意
     */
    private Button btnDisagree;
    /**
     * 返回
     */
    private ImageButton mibBackOrMenu;
    /**
     * 管理部门
     */
    private TextView tvWay;
    /**
     * 申请人
     */
    private TextView tvPrcDept;
    /**
     * 申请时间
     */
    private TextView tvNeekSure;
    /**
     * 实习阶段
     */
    private TextView tvPrcStation;
    /**
     * 审核时间
     */
    private TextView tvAdoptDt;
    /**
     * 学年-学期
     */
    private TextView tvMiddleSkills;
    /**
     * 专业群
     */
    private TextView tvBigSkills;
    /**
     * 文件类型图片
     */
    private ImageView mivDocImg;
    /**
     * 文件名
     */
    private TextView stuNm;
    /**
     * 下载
     */
    private ImageView imvDownLoad;
    /**
     * 文件
     */
    private LinearLayout filell;
    /**
     * 下载文件路径
     */
    private String mDownloadFilePath;
    /**
     * Set to the first attachment's server path when the download icon is tapped, and joined to
     * BaseActivity.serverUrl to form the download URL.
     */
    private String mPrcProtocolPath;
    private String mPrcProtocolNm;
    /**
     * 底部按钮布局
     */
    private LinearLayout llBottomBtns;
    /**
     * One map per attachment, keyed "prcProtocolNm" and "prcProtocolPath", appended by each detail
     * reply.
     */
    List<Map<String, Object>> filelt = new ArrayList<>();
    private TextView tvAction;
    private TextView tvResonLeave;
    private TextView myNm;
    private ImageView line;
    private CircleImageView mivIcon1;
    private TextView tvActionTime;
    private CircleImageView mivIcon;
    /**
     * schYearId, termId and planId come from the launching Intent; planId is the key sent in both
     * the detail and the review request.
     */
    private String schYearId;
    private String termId;
    private String planId;
    private String wfNO;
    /**
     * Becomes true once a download has been started. After that, taps made while the local file is
     * still missing or empty only show a wait message and do not start the service again.
     */
    private boolean mIsDownloadOnClick;


    /**
     * Must run after initView, because the detail reply writes into the bound views. Any extra
     * that is absent comes back as null from getStringExtra.
     */
    @Override
    public void initData(Bundle pSavedInstanceState) {

        termId = getIntent().getStringExtra("termId");
        schYearId = getIntent().getStringExtra("schYearId");
        planId = getIntent().getStringExtra("planId");

        // The reply arrives later, in onResultReceived under "getExtPrcPlanDetail"; the views keep
        // their layout defaults until then.
        getExtPrcPlanDetail();//计划详细

    }

    /**
     * Binds every view field. setOnClickListener dereferences these fields, so it must not run
     * before this method.
     */
    @Override
    public void initView(Bundle pSavedInstanceState) {

        mibBackOrMenu = findViewById(R.id.ibBackOrMenu);
        tvWay = findViewById(R.id.tvWay);
        tvPrcDept = findViewById(R.id.tvPrcDept);//申请人
        tvNeekSure = findViewById(R.id.tvNeekSure);//申请时间
        tvPrcStation = findViewById(R.id.tvPrcStation);
        tvAdoptDt = findViewById(R.id.tvAdoptDt);//审核时间
        tvAdoptFlg = findViewById(R.id.tvAdoptFlg);//审核结果
        approvalNm = findViewById(R.id.approvalNm);
        tvDisadoptReason = findViewById(R.id.tvDisadoptReason);//不通过原因
        tvRemark = findViewById(R.id.tvRemark);//备注
        // Holds the agree/disagree buttons; its visibility is set by the detail reply and by
        // tapping tvSubmit.
        llBottomBtns = (LinearLayout) findViewById(R.id.llBottomBtns);//底部按钮部分
        btnAgree = findViewById(R.id.btnAgree);
        btnDisagree = findViewById(R.id.btnDisagree);
        tvMiddleSkills = findViewById(R.id.tvMiddleSkills);//学年-学期
        tvBigSkills = findViewById(R.id.tvBigSkills);//专业群
        filell = findViewById(R.id.filell);
        imvDownLoad = findViewById(R.id.imvDownLoad);
        stuNm = findViewById(R.id.stuNm);
        mivDocImg = findViewById(R.id.ivDocImg);
        tvSubmit = findViewById(R.id.tvSubmit);//提交
        rlDisAdoptReason = findViewById(R.id.rlDisAdoptReason);//不通过原因
        rlReamrks = findViewById(R.id.rlRemarks);//整体备注
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        btnAgree.setOnClickListener(this);
        btnDisagree.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    /**
     * The order matters. The content view must be set before findViewById can succeed, and the
     * fields must be bound before setOnClickListener uses them.
     */
    @Override
    public void onIcCreate(Bundle pSavedInstanceState) {
        setContentView(R.layout.activity_at00181);
        initView(pSavedInstanceState);
        initData(pSavedInstanceState);
        setOnClickListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //同意
            case R.id.btnAgree:
                // Approval is flag "1" and carries an empty reason.
                checkExtPrcPlan("1", "");
                break;
            //不同意
            case R.id.btnDisagree:
                // Rejection first asks for a reason in a dialog; the request is sent only from
                // that dialog's confirm button.
                View view1 = View.inflate(this, R.layout.dialog_unagree_layout, null);
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                final EditText tvRemarks = view1.findViewById(R.id.tvRemarks);//驳回原因
                builder.setTitle("驳回原因")
                        .setContentView(view1)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A blank or whitespace-only reason turns the hint red and returns
                                // without sending a request or calling dismiss().
                                if (StringUtil.isEmpty(tvRemarks.getText().toString().trim())) {
                                    tvRemarks.setHint("驳回原因不能为空");
                                    tvRemarks.setHintTextColor(ColorUtil.getColor(getActivity(), R.color.red));
                                    return;
                                }
                                // Rejection is flag "0" and carries the trimmed reason, for
                                // example "  late  " is sent as "late".
                                checkExtPrcPlan("0", tvRemarks.getText().toString().trim());
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
                break;
            //返回
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            //提交
            case R.id.tvSubmit:
                // tvSubmit is shown only for an approved plan with no practice periods, so this
                // tap brings the review buttons back for such a plan.
                llBottomBtns.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 实习计划审核
     *
     * @param adopt_flag 审核标志
     */
    private void checkExtPrcPlan(String adopt_flag, String reason) {
        // Sends planId, adoptFlg and disadoptReason. The outcome is handled under
        // "checkExtPrcPlan" in onResultReceived.
        JSONObject obj = new JSONObject();
        super.setJSONObjectItem(obj, "planId", this.planId);
        super.setJSONObjectItem(obj, "adoptFlg", adopt_flag);
        super.setJSONObjectItem(obj, "disadoptReason", reason);
        WebServiceTool wst = new WebServiceTool(this, obj, "wt0040", "checkExtPrcPlan");
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }

    /**
     * 获取实习计划
     */
    private void getExtPrcPlanDetail() {
        // Combines the role and department from the base activity with the term, year and plan
        // taken from the Intent.
        JSONObject obj = new JSONObject();
        super.setJSONObjectItem(obj, "roleId", super.getRoleId());
        super.setJSONObjectItem(obj, "termId", termId);
        super.setJSONObjectItem(obj, "schYearId", schYearId);
        super.setJSONObjectItem(obj, "deptId", super.getDeptId());
        super.setJSONObjectItem(obj, "planId", this.planId);
        WebServiceTool wst = new WebServiceTool(this, obj, "wt0040", "getExtPrcPlanDetail");
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }

    /**
     * Dispatches on the action name. A "SYSTEM_ERR" result is ignored in both cases, so the screen
     * stays as it is.
     */
    @Override
    public void onResultReceived(final String result, String action) {
        switch (action) {
            // 获取实习计划
            case "getExtPrcPlanDetail":
                if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    // If parsing yields null, nothing is filled in and no download action is set
                    // up.
                    final Wt0040ExtPrcPlanConfirmDto retData = WSHelper.getResData(result, Wt0040ExtPrcPlanConfirmDto.class);
                    if (retData != null) {

                        //审核结果
                        if (StringUtil.isEquals(retData.adoptFlg, "0")) {
                            // "0" shows red "未通过" and "1" shows green "已通过", and both hide the
                            // review buttons. "9" shows orange "未处理" and reveals the buttons. Any
                            // other flag leaves both the text and the bar as they were.
                            tvAdoptFlg.setText("未通过");
                            tvAdoptFlg.setTextColor(getResources().getColor(R.color.red_text));
                            llBottomBtns.setVisibility(View.GONE);
                        } else if (StringUtil.isEquals(retData.adoptFlg, "1")) {
                            tvAdoptFlg.setText("已通过");
                            tvAdoptFlg.setTextColor(getResources().getColor(R.color.green_text));
                            llBottomBtns.setVisibility(View.GONE);
                        } else if (StringUtil.isEquals(retData.adoptFlg, "9")) {
                            tvAdoptFlg.setText("未处理");
                            llBottomBtns.setVisibility(View.VISIBLE);
                            tvAdoptFlg.setTextColor(getResources().getColor(R.color.orange_text));
                        }
                        //管理部门
                        tvWay.setText(retData.deptNm);
                        //申请人
                        tvPrcDept.setText(retData.createrNm);
                        //申请时间
                        tvNeekSure.setText(retData.createDt);
                        //学年-学期
                        tvMiddleSkills.setText(StringUtil.getJoinString(retData.schYearNm, "-", retData.termNm));
                        //专业群
                        tvBigSkills.setText(retData.majorGrpNm);

                        //实习阶段
                        if (retData.mSchExtPrcPeriodDtoList != null && retData.mSchExtPrcPeriodDtoList.size() > 0) {
                            // Only the first period's category is shown. When periods exist
                            // tvSubmit is hidden. When there are none, tvSubmit is shown only for
                            // flag "1"; otherwise it keeps its layout visibility.
                            tvPrcStation.setText(retData.mSchExtPrcPeriodDtoList.get(0).prcPeriodCtg);
                            tvSubmit.setVisibility(View.GONE);
                        } else {
                            if (StringUtil.isEquals(retData.adoptFlg, "1")) {
                                tvSubmit.setVisibility(View.VISIBLE);
                            }
                        }

                        //不通过原因
                        if (!StringUtil.isEmpty(retData.disadoptReason)) {
                            // The reason row and the remarks row below are each shown only when
                            // their text is non-empty; otherwise they are removed from the layout
                            // with GONE.
                            rlDisAdoptReason.setVisibility(View.VISIBLE);
                            tvDisadoptReason.setText(retData.disadoptReason);
                        } else {
                            rlDisAdoptReason.setVisibility(View.GONE);
                        }
                        //备注
                        if (!StringUtil.isEmpty(retData.remarks)) {
                            rlReamrks.setVisibility(View.VISIBLE);
                            tvRemark.setText(retData.remarks);
                        } else {
                            rlReamrks.setVisibility(View.GONE);
                        }

                        //审核完成时间
                        tvAdoptDt.setText(retData.adoptDt);

                        //文件下载
                        if (retData.wt0040ExtPrcPlanFileDtoList != null && retData.wt0040ExtPrcPlanFileDtoList.size() > 0) {
                            //计划附件列表
                            int lastIndexOf = 0;
                            // Every attachment is recorded in filelt and imgs, but the name, icon
                            // and download action below use only the first one.
                            for (Wt0040ExtPrcPlanFileDto wt0040ExtPrcPlanFileDto : retData.wt0040ExtPrcPlanFileDtoList) {
                                Map<String, Object> oneSch = new HashMap<>();
                                oneSch.put("prcProtocolNm", wt0040ExtPrcPlanFileDto.planFileNm);
                                oneSch.put("prcProtocolPath", wt0040ExtPrcPlanFileDto.planFilePath);
                                filelt.add(oneSch);
                                imgs.add(wt0040ExtPrcPlanFileDto.planFilePath);
                            }
                            stuNm.setText(retData.wt0040ExtPrcPlanFileDtoList.get(0).planFileNm);
                            // The suffix runs from the last "." to the end, so "plan/a.docx" gives
                            // ".docx". A path with no "." gives -1 here, and the suffix is then
                            // empty.
                            lastIndexOf = retData.wt0040ExtPrcPlanFileDtoList.get(0).planFilePath.lastIndexOf(".");
                            String mFileSuffix = lastIndexOf < 0 ? "" : retData.wt0040ExtPrcPlanFileDtoList.get(0).planFilePath.substring(lastIndexOf, retData.wt0040ExtPrcPlanFileDtoList.get(0).planFilePath.length());

                            // The match is case-sensitive, so ".PDF" or any other suffix leaves
                            // the icon at its layout default.
                            if (mFileSuffix.equals(".pdf")) {
                                mivDocImg.setImageResource(R.drawable.icon_pdf);
                            } else if (mFileSuffix.equals(".doc") || mFileSuffix.equals(".docx")) {
                                mivDocImg.setImageResource(R.drawable.icon_doc);
                            }
                            //文件下载
                            imvDownLoad.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // The local copy lives at the school-specific download root
                                    // plus "/" plus the file name, so two attachments with the
                                    // same name share one local file.
                                    mDownloadFilePath = FileUtil.getDlDocRootPath(getSchId(), getInSchId());
                                    mPrcProtocolPath = retData.wt0040ExtPrcPlanFileDtoList.get(0).planFilePath;
                                    String planFileNm = retData.wt0040ExtPrcPlanFileDtoList.get(0).planFileNm;
                                    final File file = new File(mDownloadFilePath + "/" + planFileNm);
                                    //判断文件是否存在
                                    if (!file.exists() || file.length() == 0) {
                                        // A file that is missing or has zero length counts as not
                                        // downloaded; any other file is opened directly.
                                        if (mIsDownloadOnClick) {
                                            showErrorMsg("正在下载，请稍等");
                                        } else {
                                            showErrorMsg("开始下载 ");
                                            mIsDownloadOnClick = true;
                                            // The URL is serverUrl and the server path joined with
                                            // no separator added between them.
                                            String url = StringUtil.getJoinString(BaseActivity.serverUrl, mPrcProtocolPath);
                                            // DownloadService receives the file name, the target
                                            // directory and the full URL as extras.
                                            Intent mIntent = new Intent(getActivity(), DownloadService.class);
                                            mIntent.putExtra("fileName", planFileNm);
                                            mIntent.putExtra("localfileDir", mDownloadFilePath);
                                            mIntent.putExtra("url", url);
                                            startService(mIntent);
                                        }
                                    } else {
                                        // mPath is the same path as file; it is checked for
                                        // existence again before being handed to an outside app.
                                        String mPath = file + "";
                                        File mNewFile = new File(mPath);
                                        if (mNewFile.exists()) { // 判断文件是否存在
                                            openFileByThird(mPath);
                                        }
                                    }
                                }
                            });


                        }

                    }

                }
                break;
            //实习计划审核
            case "checkExtPrcPlan":
                if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    // Result code 15 with an empty Intent tells the caller that the review went
                    // through; after a "SYSTEM_ERR" the screen stays open.
                    setResult(15, new Intent());
                    finish();

                }
                break;

            default:
                break;
        }

    }
}
