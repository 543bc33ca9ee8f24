/*
 * Shows one student's monthly internship report to a teacher and, for a head teacher whose report
 * is still unconfirmed, lets them rate and comment on it, approve it or send it back. Server calls
 * are WebServiceTool tasks run on asyncThreadPool, and every reply comes back through
 * onResultReceived, which switches on the method name to fill the views, rebuild the picture grid
 * and attachment list, or finish the screen. initData picks the current-report request
 * (getMonthlyInfo) or the history-snapshot request (getMonthlyHistInfo) from the indexFlg extra,
 * and the reply then decides which rating, remark and button areas are visible from the role and
 * the teaConfirmFlg. Approving (setMonthlyInfo) and rejecting (rejectMonthlyInfo) both decrement
 * the cached monthly unread count and finish with result code 4, with only the reject reply
 * carrying the next report's id and month. The fixed-comment tags come from the report reply and
 * are reloaded by initRptRemarkTemplate after the marker editor returns.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.CommonMarkerActivity;
import cn.com.fenlatro.sjjx2.bis.tea.activity.CommonVideo;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.constants.ZjyRole;
import cn.com.fenlatro.sjjx2.bis.tea.constants.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.dto.UserTeaDto;
import cn.com.fenlatro.sjjx2.bis.tea.entity.TSchExtPrcMonthlyRpt;
import cn.com.fenlatro.sjjx2.bis.tea.entity.TSchExtPrcPicVideoFile;
import cn.com.fenlatro.sjjx2.bis.tea.entity.TSchExtPrcRptFile;
import cn.com.fenlatro.sjjx2.bis.tea.photoaibum.BrowserActivity;
import cn.com.fenlatro.sjjx2.bis.tea.service.DownloadService;
import cn.com.fenlatro.sjjx2.bis.tea.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ListViewUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ShareUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.view.CustomDialog;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.At0040MarkersMainkDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.TSchExtPrcMonthlyRptHist;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.TSchExtPrcPicVideoHist;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.TSchExtPrcRptFileHist;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040MonthlyHistDetailDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040MonthlyPrcDetailDto;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 月报详细页面
 */
public class AT0051 extends SchBaseActivity implements AT004xConst {
    /**
     * Container of the attachment section; it is hidden whenever the reply carries no attachment
     * files.
     */
    private LinearLayout mllFile;
    /** 标题 **/
    private TextView mTvAT0048Title;
    /** 创建时间 **/
    private TextView mTvAT0048CreateDate;
    /** 心得体会 **/
    private TextView mTvAT0048DailyComment;
    /** 企业评价 **/
    private TextView mTvAT0048EmpComment;
    /** 我的评价 **/
    private EditText mTvtvAT0048TeaComment;
    /** 后退 **/
    private ImageButton mibBackOrMenu;
    /** 编辑按钮 **/
    private ImageView mibEdit;
    /** 查看更多按钮 **/
    private ImageView mibShowMore;
    /** 标题 **/
    private TextView mtvTitle;
    /** 企业 **/
    private TextView mtvAT0048CompanyEmp;
    /** 时间 **/
    private TextView mtvAT0048CmpAgreeDate;
    /** 报告 **/
    private TextView mtvAT0048tvReportNm;
    /** 报告状态 **/
    private TextView tvAt0046SchRemarkStatus;
    /** 添加编辑按钮 **/
    private ImageButton mibAddOrEdit;

    /** 参数 **/
    private JSONObject mParam = null;

    /** 请求模式 **/
    private LinearLayout mllReqStyle;
    /** 批阅评分 **/
    private RatingBar mrbTeaShowStar;
    /**
     * Shows the character count of the student's report text, written only when that text is
     * non-empty.
     */
    private TextView tvAT0048PrcWriteCount;

    /** 查看历史日报按钮 **/
    private ImageButton ibHist;
    /** 附件列表 **/
    private GridView mGridView1;
    /**
     * Shows the teacher remark length against the 500-character limit, or the saved remark length
     * once confirmed.
     */
    private TextView tvWordsCount;
    /** 文件 **/
    private ListView mlvAt0048Attachment;

    /** 学生id、实习月份、实习期间 **/
    private String stuId;
    /**
     * Set only from the getMonthlyInfo reply and passed to AT0050 by the history button; on the
     * history path they stay null, but the history button is hidden there.
     */
    private String prcMonth;
    private String prcPeriod;

    /** 下一份月报 **/
    private String nextRptId;
    /**
     * Filled with nextRptId from the getMonthlyInfo reply and returned to the caller only by the
     * rejectMonthlyInfo reply, so the caller can open the next report.
     */
    private String nextPrcMonth;

    /** 老师批阅时间 **/
    private LinearLayout mllSchAgreeTime;
    /**
     * Receives teaConfirmDt for the current report or teaExecDt for a history snapshot.
     */
    private TextView mtvAT0048TeaAgreeDate;
    /**
     * Read-only view of the saved teacher remark, shown in place of the editable remark box once
     * the report is confirmed or is read by a non-head-teacher.
     */
    private TextView mtvAT0048SchRemarkDone;
    /**
     * Teacher comment block; it is hidden for rejected reports (flag "9") and for every history
     * snapshot.
     */
    private LinearLayout llSchTeaComment;
    /**
     * Pictures of a history snapshot; onItemClick in setHistImage indexes this list by grid
     * position, so its order must match mAdapterList.
     */
    private List<TSchExtPrcPicVideoHist> mFileNameHistList;

    /** 提交按钮 **/
    private Button btnAgree;

    /** 是否是查看历史信息 **/
    private String indexFlg;

    /** 公司评分 **/
    private RatingBar mrbCmpRemarkStar;

    /** 教师评分 **/
    private RatingBar mrbTeaRemarkStar;

    /** 下载文件路径 **/
    private String mDownloadFilePath;
    /** 图片路径 **/
    private List<TSchExtPrcPicVideoFile> mFileNameList;

    /**
     * Attachment rows of the current report and of a history snapshot; each list's click listener
     * reads it by list position to get the file name and server path.
     */
    private List<TSchExtPrcRptFile> mPrcFileList;
    private List<TSchExtPrcRptFileHist> mPrcFileHistList;
    /**
     * mrlRemark holds the editable rating bar and mrlShow the read-only one; each branch of
     * getMonthlyInfo leaves exactly one of them visible.
     */
    private RelativeLayout mrlRemark;
    private RelativeLayout mrlShow;
    /**
     * Together with mDownloadFileName this answers a repeat tap on a file whose download was
     * already started and is not yet on disk.
     */
    private boolean mIsDownloadOnClick;
    /** 最近一次开始下载的附件文件名 **/
    private String mDownloadFileName;
    /**
     * Label of the attachment section; pictures alone hide it, and a non-empty file list shows it
     * again.
     */
    private TextView mFileTv;
    /**
     * Hidden once the report is confirmed, for non-head-teacher roles, and never shown again in
     * this class.
     */
    private LinearLayout mllHolder;
    private TextView mtvSubmit;
    /**
     * Parent view handed to ShareUtil.showShare when the share URL reply arrives.
     */
    private LinearLayout mllShareParentView;

    /**
     * Arrow icon of the enterprise section; its image flips between the down and up drawables with
     * isShowCmp.
     */
    private ImageView mivShowMorcce;

    /**
     * Expanded state of the enterprise section, toggled by each tap on mllEnterpriseTag.
     */
    private Boolean isShowCmp = false;
    /** 底部按钮区域 **/
    private LinearLayout llBottomBtns;
    /**
     * Opens the send-back dialog; visible only to a head teacher while the report's flag is "0".
     */
    private Button btnDisagree;

    /** 固定评语 **/
    private List<String> commentLists;
    /** 不采纳原因 **/
    private LinearLayout rlDisAdoptReason;
    /**
     * Holds the send-back reason: teaRemark for a rejected current report, teaExecRemark for a
     * history snapshot.
     */
    private TextView tvDisAdoptReasonContent;
    /**
     * Collapsible enterprise block, shown or hidden by the mllEnterpriseTag toggle.
     */
    private LinearLayout tvEnterprise;
    /**
     * Receives a placeholder message when no company stars were given; the company rating bar is
     * then left untouched.
     */
    private TextView tvAT0048CompanyGrades;
    private LinearLayout mllEnterpriseTag;
    /**
     * Row maps for the picture grid, keyed "fileNm", "path", "thumbRelativeUrl" and "type";
     * setImage and setHistImage both append to it, so it grows with each call rather than being
     * replaced.
     */
    private List<Map<String, Object>> mAdapterList = new ArrayList<>();
    /**
     * Relative savePath of every picture in grid order, sent as the "images" extra to
     * BrowserActivity together with the full URL of the tapped one and its position.
     */
    private ArrayList<String> imgs = new ArrayList<String>();

    /**
     * Character count of the report text, used only to build the count label.
     */
    private int writeCount;
    private TagFlowLayout commentGrid;
    /**
     * Latest remark length from the watcher, or the saved remark length when the report is already
     * confirmed.
     */
    private int wordsCount;
    /**
     * Expanded state of the rating and comment area, toggled by each tap on the show-more button.
     */
    private Boolean isShow = false;

    /**
     * initView must run first because initData and setOnClickListener both write to the views it
     * looks up.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_at0051);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    /**
     * Sets the first visibility from the intent extras and then starts exactly one load request;
     * the reply can later override every visibility set here.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The caller's flag drives only the first layout; getMonthlyInfo re-decides it from the
        // server's own teaConfirmFlg.
        String teaConfirmFlg = getIntent().getStringExtra("teaConfirmFlg");
        String prcPeriodId = getIntent().getStringExtra("prcPeriodId");
        indexFlg = intent.getStringExtra("indexFlg");
        // 根据是否查看历史设置标题
        if (StringUtil.isEmpty(indexFlg)) {
            mtvTitle.setText("\u6708\u62a5\u8be6\u60c5");
            mibAddOrEdit.setVisibility(View.VISIBLE);
        } else {
            mtvTitle.setText("\u6708\u62a5\u5386\u53f2\u8be6\u60c5");
            ibHist.setVisibility(View.GONE);
            mibAddOrEdit.setVisibility(View.GONE);
        }
        // 班主任
        if (StringUtil.isEquals(super.getRoleId(), ZjyRole.XNZDJS.getRoleId())) {
            // Any flag other than "0" hides the rating area and the bottom buttons, so only an
            // unconfirmed report can be reviewed.
            if (!StringUtil.isEquals("0", teaConfirmFlg)) {
                mllReqStyle.setVisibility(View.GONE);
                llBottomBtns.setVisibility(View.GONE);
            } else {
                mllReqStyle.setVisibility(View.VISIBLE);
                llBottomBtns.setVisibility(View.VISIBLE);
                mibAddOrEdit.setVisibility(View.GONE);
            }
        } else {
            mllReqStyle.setVisibility(View.GONE);
            llBottomBtns.setVisibility(View.GONE);
        }
        // New parameter object per load; the approve button later replaces mParam with its own
        // fields.
        mParam = new JSONObject();
        super.setJSONObjectItem(mParam, "rptId", getIntent().getStringExtra("rptId"));
        super.setJSONObjectItem(mParam, "prcPeriodId", prcPeriodId);
        // 非历史界面进入时的加载逻辑
        if (StringUtil.isEmpty(indexFlg)) {
            // The current report is fetched from the "wt0040" service; the reply arrives as the
            // "getMonthlyInfo" case.
            WebServiceTool webServiceTool = new WebServiceTool(this, mParam, "wt0040", "getMonthlyInfo");
            webServiceTool.setOnResultReceivedListener(this);
            asyncThreadPool.execute(webServiceTool);
        } else {
            // 查看历史界面进入界面加载逻辑
            super.setJSONObjectItem(mParam, "stuId", getIntent().getStringExtra("stuId"));
            // Every hyphen is removed from the month before sending, so a value such as "1-2" is
            // sent as "12".
            super.setJSONObjectItem(mParam, "prcMonth", getIntent().getStringExtra("prcMonth").replace("-", ""));
            super.setJSONObjectItem(mParam, "seqNo", getIntent().getStringExtra("seqNo"));
            // History snapshots are fetched from the "ws0040" service with stuId, prcMonth and
            // seqNo added to rptId and prcPeriodId.
            WebServiceTool webServiceTool = new WebServiceTool(this, mParam, "ws0040", "getMonthlyHistInfo");
            webServiceTool.setOnResultReceivedListener(this);
            asyncThreadPool.execute(webServiceTool);
        }
    }

    /**
     * Only looks views up and sets placeholder states; no data is shown until a server reply
     * arrives.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        mllFile = findViewById(R.id.llFile);

        // Asks that focus start on this view instead of on the remark EditText.
        findViewById(R.id.text_notuse).requestFocus();
        mTvAT0048Title = findViewById(R.id.tvAT0048Date);
        mTvAT0048CreateDate = findViewById(R.id.tvAT0048PrcWriteTime);
        mTvAT0048DailyComment = findViewById(R.id.tvAT0048PrcComment);
        mTvAT0048EmpComment = findViewById(R.id.tvAT0048CompanyRemark);
        mTvtvAT0048TeaComment = findViewById(R.id.tvAT0048SchRemark);
        mtvAT0048CompanyEmp = findViewById(R.id.tvAT0048CompanyEmp);
        mtvAT0048CmpAgreeDate = findViewById(R.id.tvAT0048CmpAgreeDate);
        mtvAT0048tvReportNm = findViewById(R.id.tvReportNm);
        tvAT0048CompanyGrades = findViewById(R.id.tvAT0048CompanyGrades);
        // 头
        mibBackOrMenu = findViewById(R.id.ibBackOrMenu);
        mtvTitle = findViewById(R.id.tvTitle);
        // A default title; initData replaces it right away with the current or history title.
        mtvTitle.setText(getResources().getString(R.string.title_activity_at0048));
        mibAddOrEdit = findViewById(R.id.ibAddOrEdit);
        // Kept invisible until initData or the reply decides whether the share button applies.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        // 请求模式(评分等级)
        mllReqStyle = findViewById(R.id.llReqStyle);

        // Count labels for the report text and for the teacher remark.
        tvAT0048PrcWriteCount = findViewById(R.id.tvAT0048PrcWriteCount);
        tvWordsCount = findViewById(R.id.tvWordsCount);
        mllEnterpriseTag = findViewById(R.id.llEnterprise_tag);
        tvEnterprise = findViewById(R.id.tvEnterprise);
        mivShowMorcce = findViewById(R.id.ivShowMorcce);
        mrbCmpRemarkStar = findViewById(R.id.rbAT0048CompanyRemarkStar);
        mrbTeaRemarkStar = findViewById(R.id.rbAT0048SchRemarkStar);
        mrlRemark = findViewById(R.id.rlRemark);
        mrlShow = findViewById(R.id.rlShow);
        mrbTeaShowStar = findViewById(R.id.rbAT0048SchShowStar);
        // 历史
        ibHist = findViewById(R.id.ibHist);
        mGridView1 = findViewById(R.id.gridView1);
        // 附件列表
        mlvAt0048Attachment = findViewById(R.id.lvAt0048Attachment);
        // 老师批阅时间
        mllSchAgreeTime = findViewById(R.id.llSchAgreeTime);
        mtvAT0048TeaAgreeDate = findViewById(R.id.tvAT0048TeaAgreeDate);
        mtvAT0048SchRemarkDone = findViewById(R.id.tvAT0048SchRemarkDone);
        llSchTeaComment = findViewById(R.id.llSchTeaComment);
        mllShareParentView = (LinearLayout)findViewById(R.id.llShareParentView);
        mFileTv = (TextView)findViewById(R.id.fileTv);
        commentGrid = findViewById(R.id.commentGridView);

        tvAt0046SchRemarkStatus = findViewById(R.id.tvAt0046SchRemarkStatus);
        // 底部按钮区域
        llBottomBtns = findViewById(R.id.llBottomBtns);
        // 提交按钮
        btnAgree = (Button)findViewById(R.id.btnAgree);
        btnDisagree = findViewById(R.id.btnDisagree);
        // 不采纳原因
        rlDisAdoptReason = findViewById(R.id.rlDisAdoptReason);
        tvDisAdoptReasonContent = findViewById(R.id.tvDisAdoptReasonContent);
        mllHolder = (LinearLayout)findViewById(R.id.llHolder);
        // 编辑按钮
        mibEdit = findViewById(R.id.ivEdit);
        // 查看更多按钮
        mibShowMore = findViewById(R.id.ivShowMore);

    }

    /**
     * Routes every clickable view to onClick, and adds the live length counter for the remark box.
     */
    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        ibHist.setOnClickListener(this);
        mibAddOrEdit.setOnClickListener(this);
        btnAgree.setOnClickListener(this);
        btnDisagree.setOnClickListener(this);
        mibEdit.setOnClickListener(this);
        mibShowMore.setOnClickListener(this);
        mllEnterpriseTag.setOnClickListener(this);

        // Only afterTextChanged does work; the other two callbacks are required by TextWatcher.
        mTvtvAT0048TeaComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Runs after each edit, including text set by code such as the tag clicks, so the
            // counter follows appended comments too.
            @Override
            public void afterTextChanged(Editable s) {
                //此处代码是动态改变当前输入框字数状态，若超出规定的字数进行提示
                wordsCount = s.length();
                // Past 500 characters it shows a warning toast and fixes the label at 500/500
                // while the text itself stays as typed; for example 120 characters show "120/500"
                // and 501 show the toast.
                if (wordsCount> 500) {
                    Toast.makeText(getApplicationContext(),
                        "\u8bc4\u4ef7\u5185\u5bb9\u4e0d\u80fd\u8d85\u8fc7500\u5b57", Toast.LENGTH_SHORT).show();
                    tvWordsCount.setText("500" + "/" + "500\u5b57");

                } else {
                    tvWordsCount.setText(wordsCount + "/" + "500\u5b57");
                }
            }
        });
    }

    /**
     * Uses one switch on the view id; each case either opens a screen, shows a dialog, starts a
     * server call or toggles a section.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            // Asks the server for a share URL of this report; the reply is handled by the
            // "getShareMonthRptUrl" case.
            case R.id.ibAddOrEdit:
                JSONObject shareParam = new JSONObject();
                super.setJSONObjectItem(shareParam, "rptId", getIntent().getStringExtra("rptId"));
                WebServiceTool mAddOrEdtClkTask = new WebServiceTool(getActivity(), shareParam, "ws0040","getShareMonthRptUrl");
                mAddOrEdtClkTask.setOnResultReceivedListener(this);
                asyncThreadPool.execute(mAddOrEdtClkTask);

                break;
            // Submission happens only after a confirm dialog, and the rating check runs on the
            // dialog's positive button, not before it.
            case R.id.btnAgree:
                new AlertDialog.Builder(this).setMessage("\u786e\u5b9a\u63d0\u4ea4\u6279\u9605\u5185\u5bb9\u5417\uff1f").setPositiveButton("\u786e\u8ba4", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // A zero rating blocks submission with an error; the remark text itself
                        // may be empty.
                        if (mrbTeaRemarkStar.getRating() == 0f) {
                            showErrorMsg("\u6211\u7684\u8bc4\u4ef7\u4e0d\u80fd\u4e3a\u7a7a");
                        } else {
                            // Replaces the load parameters with the approval fields, which is why
                            // prcPeriodId and rptId are read again from the intent.
                            mParam = new JSONObject();
                            setJSONObjectItem(mParam, "prcPeriodId", getIntent().getStringExtra("prcPeriodId"));
                            // The rating is cast to int, which drops any fraction: 3.5 stars are
                            // sent as "3".
                            setJSONObjectItem(mParam, "teaJudgeStarCnt",
                                String.valueOf((int)mrbTeaRemarkStar.getRating()));
                            setJSONObjectItem(mParam, "teaRemark",mTvtvAT0048TeaComment.getText().toString());
                            setJSONObjectItem(mParam, "rptId", getIntent().getStringExtra("rptId"));
                            // The teacher's name comes from the cached UserTeaDto held by the base
                            // activity.
                            setJSONObjectItem(mParam, "teaNm", getTeaDto().name);

                            WebServiceTool sumAgreeBtnClkTask = new WebServiceTool(AT0051.this, mParam, "wt0040", "setMonthlyInfo");
                            sumAgreeBtnClkTask.setOnResultReceivedListener(AT0051.this);
                            asyncThreadPool.execute(sumAgreeBtnClkTask);
                        }

                    }
                }).setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }

                }).create().show();
                break;
            // Builds a send-back dialog from its own layout and its own tag grid, filled from the
            // same commentLists set by the report reply or by the template reply.
            case R.id.btnDisagree:
                View view = View.inflate(this, R.layout.dialog_unagree_layout, null);
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                super.getPrcPeriodId();
                super.getTeaDto();
                final EditText tvRemarks = view.findViewById(R.id.tvRemarks);
                final TagFlowLayout commentGrid = view.findViewById(R.id.commentGridView);
                LinearLayout llGrid = view.findViewById(R.id.llReqStyle);

                // The dialog layout's rating area is hidden; only the reason text and the tags are
                // used here.
                llGrid.setVisibility(View.GONE);
                // Each tag is a TextView inflated from the fixed-comment item layout and given the
                // comment text.
                commentGrid.setAdapter(new TagAdapter<String>(commentLists) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tvGrid = (TextView)LayoutInflater.from(AT0051.this).inflate(R.layout.item_fixed_comment,
                            null, false).findViewById(R.id.tvReqPlan);
                        tvGrid.setText(s);
                        return tvGrid;
                    }
                });

                commentGrid.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        // A tag toggles its text: if the trimmed reason lacks it, it is appended
                        // after a space, otherwise every occurrence is removed; "A" then tap "B"
                        // gives "A B", and tapping "B" again gives "A ".
                        if (!tvRemarks.getText().toString().trim().contains(commentLists.get(position))) {
                            tvRemarks
                                .setText(tvRemarks.getText().toString().trim() + " " + commentLists.get(position));
                        } else {
                            tvRemarks.setText(tvRemarks.getText().toString().replace(commentLists.get(position), ""));
                        }

                        return true;
                    }
                });
                // 选中的角标集合,0,1,2,3...
                commentGrid.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                    // Writes the selected tag positions into the activity title as "choose:" plus
                    // the set.
                    @Override
                    public void onSelected(Set<Integer> selectPosSet) {
                        getActivity().setTitle("choose:" + selectPosSet.toString());
                    }
                });

                // The dialog's title and button labels are escaped string literals.
                builder.setTitle("\u9000\u56de\u539f\u56e0").setContentView(view)
                    .setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // An empty reason only turns the hint red; only the non-empty branch
                            // calls dismiss.
                            if (StringUtil.isEmpty(tvRemarks.getText().toString().trim())) {
                                tvRemarks.setHint("\u9000\u56de\u539f\u56e0\u4e0d\u80fd\u4e3a\u7a7a");
                                tvRemarks.setHintTextColor(ColorUtil.getColor(getActivity(), R.color.red));
                            } else {
                                // The send-back call carries only the reason, rptId and
                                // prcPeriodId; no rating is sent.
                                JSONObject param = new JSONObject();
                                setJSONObjectItem(param, "teaRemark", tvRemarks.getText().toString().trim());
                                setJSONObjectItem(param, "rptId", getIntent().getStringExtra("rptId"));
                                setJSONObjectItem(param, "prcPeriodId", getIntent().getStringExtra("prcPeriodId"));
                                WebServiceTool rejectTask = new WebServiceTool(AT0051.this,param, "wt0040", "rejectMonthlyInfo");
                                rejectTask.setOnResultReceivedListener(AT0051.this);
                                asyncThreadPool.execute(rejectTask);
                                dialog.dismiss();
                            }
                        }
                    }).setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }

                    }).create().show();
                break;

            // Opens AT0050 in history mode for this student, using the values saved from the
            // getMonthlyInfo reply.
            case R.id.ibHist:
                intent = new Intent(this, AT0050.class);
                intent.putExtra("indexFlg", "1");
                intent.putExtra("stuId", stuId);
                intent.putExtra("KEY_KBN", "STUDENT");
                // The month is sent under the "prcWeek" key.
                intent.putExtra("prcWeek", String.valueOf(prcMonth));
                intent.putExtra("prcPeriodId", prcPeriod);
                startActivity(intent);
                break;
            // Opens the fixed-comment editor for report type "01"; onActivityResult reloads the
            // tags when it returns.
            case R.id.ivEdit:
                intent = new Intent(this, CommonMarkerActivity.class);
                intent.putExtra("rptType", "01");
                startActivityForResult(intent, 1);
                break;
            // Each tap flips the rating and comment area together with its arrow icon.
            case R.id.ivShowMore:
                isShow = !isShow;
                if (isShow) {
                    mllReqStyle.setVisibility(View.VISIBLE);
                    mibShowMore.setImageResource(R.drawable.common_down);
                } else {
                    mllReqStyle.setVisibility(View.GONE);
                    mibShowMore.setImageResource(R.drawable.home_up_arrow);
                }
                break;
            // Same toggle pattern for the enterprise comment block and its arrow.
            case R.id.llEnterprise_tag:
                isShowCmp = !isShowCmp;
                if (isShowCmp) {
                    tvEnterprise.setVisibility(View.VISIBLE);
                    mivShowMorcce.setImageResource(R.drawable.common_down);
                } else {
                    tvEnterprise.setVisibility(View.GONE);
                    mivShowMorcce.setImageResource(R.drawable.home_up_arrow);
                }
                break;
        }
    }

    /**
     * initRptRemarkTemplate
     */
    private void initRptRemarkTemplate() {
        // Requests the fixed comments for report type "01"; the reply replaces commentLists in the
        // "initRptRemarkTemplate" case.
        JSONObject param = new JSONObject();
        setJSONObjectItem(param, "rptType", "01");
        WebServiceTool initRptSetTask = new WebServiceTool(this, param, "wt0040", "initRptRemarkTemplate");
        initRptSetTask.setOnResultReceivedListener(this);
        asyncThreadPool.execute(initRptSetTask);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked; any result with data and result code 1 reloads the
        // tags.
        if (data != null && resultCode == 1) {
            // 刷新固定评语
            initRptRemarkTemplate();
        }
    }

    /**
     * On a finger-down outside the focused EditText the soft keyboard is hidden before normal
     * dispatch, so tapping anywhere else closes it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN can hide the keyboard; moves and lifts never do.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideInput(view, ev)) {
                InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go to the window first and fall back to onTouchEvent when no view handles
        // them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 判断能否隐藏输入法
     * @param v 当前获得焦点的视图
     * @param event
     * @return 能否隐藏
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // The check applies only when the focused view is an EditText; any other focused view or
        // null keeps the keyboard.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            // 获取输入框当前的位置
            v.getLocationInWindow(leftTop);

            // The edges come from the view's position in the window plus its size: at left 40, top
            // 300, width 200 and height 80, touches with x outside 40..240 or y outside 300..380
            // hide the keyboard.
            int left = leftTop[0];
            int top = leftTop[1];
            // The comparisons below are strict, so a touch exactly on an edge counts as outside.
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();

            // 如果用户点击的位置不在EditText的范围内的话
            if (!(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom)) {
                // 则隐藏输入法
                return true;
            } else {
                return false;
            }
        }
        // 焦点不是输入框时不隐藏输入法
        return false;
    }

    /**
     * 设置历史图片
     */
    private void setHistImage() {
        // History pictures carry no thumbnail path, so savePath serves as both the full path and
        // the thumbnail.
        for (TSchExtPrcPicVideoHist tfile : mFileNameHistList) {
            Map<String, Object> map = new HashMap<>();
            map.put("fileNm", tfile.fileName);
            map.put("path", tfile.savePath);
            String path2 = tfile.savePath;
            map.put("thumbRelativeUrl", path2);
            // Called with no target view: in the "ezy" branch this does nothing, and otherwise it
            // starts a fetch whose result is not shown.
            getImg(path2, null, null, null);
            map.put("type", tfile.videoFlg);
            imgs.add(tfile.savePath);
            mAdapterList.add(map);
        }
        // The "itemImage" mapping is not used for display because GridViewAdapter overrides
        // getView.
        GridViewAdapter gridViewAdapter = new GridViewAdapter(this, mAdapterList, R.layout.item_at004x_grid_item,
            new String[] { "itemImage" }, new int[] { R.id.imageView1 });
        // 这里把保存的信息显示出来
        mGridView1.setAdapter(gridViewAdapter);
        // Resizes the grid from its children's measured heights.
        ListViewUtil.setGridViewHeightBasedOnChildren(mGridView1, 3);

        // The listener reads mFileNameHistList by the tapped position, which lines up with the
        // adapter rows only while mAdapterList was filled from this list alone.
        mGridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A videoFlg of "1" opens the video player with serverUrl plus savePath; anything
                // else opens the image browser.
                if (StringUtil.isEquals("1", mFileNameHistList.get(position).videoFlg)) {
                    String url = serverUrl + mFileNameHistList.get(position).savePath;
                    Intent intent = new Intent(getActivity(), CommonVideo.class);
                    intent.putExtra("videoUrl", url);
                    startActivity(intent);
                } else {
                    // The image browser receives the tapped image's full URL, the relative paths
                    // of all images, and the position.
                    Intent intent = new Intent(AT0051.this, BrowserActivity.class);
                    // 展示的图片的URL
                    intent.putExtra("path", serverUrl + mFileNameHistList.get(position).savePath);
                    // 所有图片的URL
                    intent.putStringArrayListExtra("images", imgs);
                    // 显示图片的位置
                    intent.putExtra("position", position);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * 设置图片
     */
    private void setImage() {
        // Unlike history pictures, current pictures use their own thumbPath for the grid cell.
        for (TSchExtPrcPicVideoFile tfile : mFileNameList) {
            Map<String, Object> map = new HashMap<>();
            map.put("fileNm", tfile.fileName);
            map.put("path", tfile.savePath);
            map.put("thumbRelativeUrl", tfile.thumbPath);
            map.put("type", tfile.videoFlg);
            imgs.add(tfile.savePath);
            mAdapterList.add(map);
        }
        // Same adapter and height handling as setHistImage, over the current report's pictures.
        GridViewAdapter gridViewAdapter = new GridViewAdapter(this, mAdapterList, R.layout.item_at004x_grid_item,
            new String[] { "itemImage" }, new int[] { R.id.imageView1 });
        // 这里把保存的信息显示出来
        mGridView1.setAdapter(gridViewAdapter);
        ListViewUtil.setGridViewHeightBasedOnChildren(mGridView1, 3);

        mGridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Branches on mFileNameList at the tapped position, with the same video-or-image
                // rule as the history grid.
                if (StringUtil.isEquals("1", mFileNameList.get(position).videoFlg)) {
                    String url = serverUrl + mFileNameList.get(position).savePath;
                    Intent intent = new Intent(getActivity(), CommonVideo.class);
                    intent.putExtra("videoUrl", url);
                    startActivity(intent);
                } else {
                    // The URL is built before the extras are added, but the extras match those of
                    // the history grid.
                    Intent intent = new Intent(AT0051.this, BrowserActivity.class);
                    // 展示的图片的URL
                    String url = serverUrl + mFileNameList.get(position).savePath;
                    // 所有图片的URL
                    intent.putStringArrayListExtra("images", imgs);
                    // 显示图片的位置
                    intent.putExtra("position", position);
                    intent.putExtra("path", url);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * 获得图片
     * @param url
     * @param iv
     */
    private void getImg(final String url, final ImageView iv, final ImageView ivPlay, final String videoFlg) {
        // A blank path does nothing, so the cell keeps whatever image it had.
        if (!StringUtil.isBlank(url)) {
            // 根据是否是ezy学校进行不同的处理
            if (StringUtil.isEquals(super.getSchId(), "ezy")) {

                // The "ezy" branch uses Glide with centre-crop, high priority, full disk caching,
                // a loading placeholder and an error image.
                RequestOptions options = new RequestOptions().centerCrop().priority(Priority.HIGH)
                    .error(R.drawable.common_no_pic_1).placeholder(R.drawable.wb_loading_frame)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
                // The request is sent to the joined server URL with a Basic Authorization header
                // built from ezyHeader; this branch never touches ivPlay or the alpha.
                GlideUrl glideUrl = new GlideUrl(StringUtil.getJoinString(serverUrl, url),
                    new LazyHeaders.Builder().addHeader("Authorization", "Basic " + ezyHeader).build());
                // Without a target view the request is never started in this branch.
                if (iv != null) {
                    Glide.with(this).load(glideUrl).apply(options).into(iv);
                }
            } else {
                // This branch joins the parts with an explicit "/", unlike the
                // StringUtil.getJoinString call above.
                String imgUrl = new StringBuilder().append(serverUrl).append("/").append(url).toString();
                URL url2;
                try {
                    url2 = new URL(imgUrl);
                    // The cache file name is the text after the last "/", so "a/b/c.jpg" is cached
                    // as "c.jpg" and a path without "/" keeps its whole text.
                    ImageUtil.AsyncBitMap aBitMapTask = new ImageUtil.AsyncBitMap(this, url2, FileUtil.getTempImageThumb("wt0040"), url.substring(url.lastIndexOf("/") + 1));
                    if (iv != null) {
                        // The callback is set only when there is a view to fill; the task is
                        // started either way.
                        aBitMapTask.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
                            @Override
                            public void onBmpGot(Bitmap bmp) {
                                // Videos show the play icon over a half-transparent thumbnail;
                                // pictures hide the icon and stay opaque.
                                if (StringUtil.isEquals("1", videoFlg)) {
                                    ivPlay.setVisibility(View.VISIBLE);
                                    iv.setAlpha(0.5f);
                                } else {
                                    ivPlay.setVisibility(View.GONE);
                                    iv.setAlpha(1f);
                                }
                                // The bitmap is scaled to the view's current width and height.
                                ImageUtil.setScaledImg(iv, bmp, iv.getWidth(), iv.getHeight());
                            }

                            @Override
                            public void onLoadBmpFailed() {
                                // Failed loads show the no-video or no-picture image, chosen by
                                // videoFlg.
                                if (StringUtil.isEquals("1", videoFlg)) {
                                    iv.setImageResource(R.drawable.common_no_video_1);
                                } else {
                                    iv.setImageResource(R.drawable.common_no_pic_1);
                                }
                            }
                        });
                    }
                    // Runs on the same thread pool as the web service calls.
                    asyncThreadPool.execute(aBitMapTask);
                } catch (MalformedURLException e) {
                    // A malformed URL sets the same fallback images and logs the error instead of
                    // starting a task.
                    if (iv != null && StringUtil.isEquals("1", videoFlg)) {
                        iv.setImageResource(R.drawable.common_no_video_1);
                    } else if (iv != null) {
                        iv.setImageResource(R.drawable.common_no_pic_1);
                    }
                    Log.e("at0048", "\u56fe\u7247url\u4e0d\u6b63\u786e");
                }
            }
        }
    }

    /**
     * 判断文件是否位于指定目录下
     * @param dir 目录
     * @param file 文件
     * @return 是否位于目录下
     */
    private boolean isInDir(File dir, File file) {
        // Used by the attachment click handlers, so a file name that would resolve outside the
        // temp folder is never downloaded.
        try {
            // The separator is appended so a sibling folder with the same prefix does not match:
            // "/x/docs2/f" does not start with "/x/docs/".
            String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside, and the click is ignored.
            return false;
        }
    }

    /**
     * gridview图片陈列
     */
    private final class ViewCache {
        /**
         * Holds the grid cell's image and play icon, kept as the cell's tag so reused cells skip
         * findViewById.
         */
        public ImageView imageView1;
        public ImageView ivPlay;
    }

    /**
     * The type Grid view adapter.
     */
    private class GridViewAdapter extends SimpleAdapter {
        /**
         * The same list passed to the superclass, kept to read rows by position in getView.
         */
        private List<? extends Map<String, ?>> listData = null;
        private Map<String, View> positionMap = new HashMap<>();

        /**
         * Taken from the context's system service in the constructor.
         */
        private LayoutInflater inflater = null;

        /**
         * Instantiates a new Grid view adapter.
         * @param context  the mContext
         * @param data     the data
         * @param resource the resource
         * @param from     the from
         * @param to       the to
         */
        public GridViewAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
            int[] to) {
            // The superclass still receives the from/to arrays, but the getView override below
            // does all the binding.
            super(context, data, resource, from, to);
            this.listData = data;
            this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Reuses cells: a null convertView gets inflated and tagged with a new ViewCache, and
         * otherwise the cached holder is read back.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String key = String.valueOf(position);
            ViewCache co;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_at004x_grid_item, null);
                co = new ViewCache();
                co.imageView1 = convertView.findViewById(R.id.imageView1);
                co.ivPlay = convertView.findViewById(R.id.ivPlay);
                convertView.setTag(co);
            } else {
                co = (ViewCache)convertView.getTag();
            }

            // Rows are maps with String values under "thumbRelativeUrl" and "type", as built by
            // setImage and setHistImage.
            Map<String, ?> map = listData.get(position);
            String thumbRelativeUrl = (String)map.get("thumbRelativeUrl");
            String videoFlg = (String)map.get("type");
            // A blank thumbnail shows the no-video or no-picture image without any network
            // request.
            if (StringUtil.isBlank(thumbRelativeUrl)) {
                if (StringUtil.isEquals("1", videoFlg)) {
                    co.imageView1.setImageResource(R.drawable.common_no_video_1);
                } else {
                    co.imageView1.setImageResource(R.drawable.common_no_pic_1);
                }
            } else {
                // The load is asynchronous, so a recycled cell may still receive a bitmap
                // requested for an earlier position.
                getImg(thumbRelativeUrl, co.imageView1, co.ivPlay, videoFlg);

            }
            // Records the latest view built for each position.
            positionMap.put(key, convertView);

            return convertView;
        }
    }

    /**
     * Callback for every WebServiceTool task started here; the method name tells which request the
     * result belongs to.
     */
    @Override
    public void onResultReceived(String result, String methodName) {
        // A null method name or a "SYSTEM_ERR" result is ignored, so the screen keeps its earlier
        // state.
        if (methodName != null && !StringUtil.isEquals(result, "SYSTEM_ERR")) {
            switch (methodName) {
                // 月报详情
                case "getMonthlyInfo":
                    // Parses the reply into the detail DTO with a Gson TypeToken through WSHelper.
                    Wt0040MonthlyPrcDetailDto resData = WSHelper.getResData(result,
                        new TypeToken<Wt0040MonthlyPrcDetailDto>() {
                        }.getType());
                    // A history count of "0" hides the history button; any other value shows it.
                    if (StringUtil.isEquals(resData.histRptCount, "0")) {
                        ibHist.setVisibility(View.GONE);
                    } else {
                        ibHist.setVisibility(View.VISIBLE);
                    }
                    // Saved so a later send-back can hand the next report back to the caller.
                    nextRptId = resData.nextRptId;
                    nextPrcMonth = resData.nextPrcMonth;
                    // Student id, month and period are kept for the history button.
                    TSchExtPrcMonthlyRpt tPrcMonthlyRpt = resData.tPrcMonthlyRpt;
                    stuId = tPrcMonthlyRpt.stuId;
                    prcMonth = tPrcMonthlyRpt.prcMonth;
                    prcPeriod = tPrcMonthlyRpt.prcPeriod;
                    // The title is the month followed by a fixed suffix.
                    mTvAT0048Title.setText(tPrcMonthlyRpt.prcMonth + "\u6708\u62a5");
                    mTvAT0048CreateDate.setText(tPrcMonthlyRpt.createDt);
                    mTvAT0048DailyComment.setText(tPrcMonthlyRpt.rptContent);
                    // An empty report text leaves the count label unchanged.
                    if (!StringUtil.isEmpty(tPrcMonthlyRpt.rptContent)) {
                        writeCount = tPrcMonthlyRpt.rptContent.length();
                        tvAT0048PrcWriteCount.setText(writeCount + "\u5b57");
                    }
                    // 企业评语为空时显示暂无评语
                    if (!StringUtil.isEmpty(tPrcMonthlyRpt.empRemark)) {
                        mTvAT0048EmpComment.setText(tPrcMonthlyRpt.empRemark);
                    } else {
                        mTvAT0048EmpComment.setText("\u6682\u65e0\u8bc4\u8bed");
                    }

                    // The saved remark is loaded into the edit box, which also fires the length
                    // watcher.
                    mTvtvAT0048TeaComment.setText(tPrcMonthlyRpt.teaRemark);

                    // A missing company employee name shows a placeholder message instead.
                    if (!StringUtil.isEmpty(tPrcMonthlyRpt.empNm)) {
                        mtvAT0048CompanyEmp.setText(tPrcMonthlyRpt.empNm);
                    } else {
                        mtvAT0048CompanyEmp.setText("\u6682\u672a\u5206\u914d");
                    }

                    mtvAT0048CmpAgreeDate.setText(tPrcMonthlyRpt.empConfirmDt);
                    mtvAT0048tvReportNm.setText(tPrcMonthlyRpt.stuNm);

                    // Company stars are set only when they are non-null and non-zero; otherwise a
                    // placeholder text is shown and the bar is left as it is.
                    if (tPrcMonthlyRpt.empJudgeStarCnt != null &&
                        tPrcMonthlyRpt.empJudgeStarCnt != 0) {
                        mrbCmpRemarkStar.setRating(tPrcMonthlyRpt.empJudgeStarCnt);
                    } else {
                        tvAT0048CompanyGrades.setText("\u6682\u65e0\u8bc4\u5206");
                    }

                    // 展示评分和评语
                    if (tPrcMonthlyRpt.teaJudgeStarCnt != null &&
                        tPrcMonthlyRpt.teaJudgeStarCnt != 0) {
                        // First pass over the teacher stars; the role branch below can set both
                        // areas again.
                        mrlShow.setVisibility(View.VISIBLE);
                        mrlRemark.setVisibility(View.GONE);
                        mrbTeaShowStar.setRating(tPrcMonthlyRpt.teaJudgeStarCnt);
                    } else {
                        mrlShow.setVisibility(View.GONE);
                        mrlRemark.setVisibility(View.VISIBLE);
                        mrbTeaRemarkStar.setRating(0.0f);
                    }
                    //设置班主任评价的tag
                    if (resData.fixedCommentList != null) {
                        // The tags from the reply also feed the send-back dialog, since both read
                        // commentLists.
                        commentLists = resData.fixedCommentList;
                        commentGrid.setAdapter(new TagAdapter<String>(commentLists) {
                            @Override
                            public View getView(FlowLayout parent, int position, String s) {
                                TextView tvGrid = (TextView)LayoutInflater.from(AT0051.this).inflate(R.layout.item_fixed_comment, null, false).findViewById(R.id.tvReqPlan);
                                tvGrid.setText(s);
                                return tvGrid;
                            }
                        });

                        // On this inline grid a tap only appends, after a space; unlike the dialog
                        // it never removes text.
                        commentGrid.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                            @Override
                            public boolean onTagClick(View view, int position, FlowLayout parent) {
                                mTvtvAT0048TeaComment.setText(mTvtvAT0048TeaComment.getText().toString().trim() + " " + commentLists.get(position));
                                // Puts the cursor at the end of the appended text.
                                mTvtvAT0048TeaComment.setSelection(mTvtvAT0048TeaComment.length());
                                return true;
                            }
                        });
                        // 选中的角标集合,0,1,2,3...
                        commentGrid.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                            @Override
                            public void onSelected(Set<Integer> selectPosSet) {
                                getActivity().setTitle("choose:" + selectPosSet.toString());
                            }
                        });
                    }
                    // 班主任
                    if (StringUtil.isEquals(super.getRoleId(), ZjyRole.XNZDJS.getRoleId())) {
                        // A head teacher with flag "0" can still review: the editable remark, the
                        // rating area and the buttons are shown and the counter starts at zero.
                        if (StringUtil.isEquals(tPrcMonthlyRpt.teaConfirmFlg, "0")) {
                            mtvAT0048SchRemarkDone.setVisibility(View.GONE);
                            mibAddOrEdit.setVisibility(View.VISIBLE);
                            mibAddOrEdit.setImageResource(R.drawable.common_share_orange);
                            mllReqStyle.setVisibility(View.VISIBLE);
                            llBottomBtns.setVisibility(View.VISIBLE);
                            tvWordsCount.setText("0/500\u5b57");

                        } else {
                            // Any other flag turns the screen read-only: the rating bar becomes an
                            // indicator, the edit box is disabled and hidden, and the confirm date
                            // is shown.
                            mrbTeaRemarkStar.setIsIndicator(true);
                            mTvtvAT0048TeaComment.setEnabled(false);
                            mllSchAgreeTime.setVisibility(View.VISIBLE);
                            mtvAT0048TeaAgreeDate.setText(tPrcMonthlyRpt.teaConfirmDt);
                            mtvAT0048SchRemarkDone.setVisibility(View.VISIBLE);
                            // The saved remark is shown in the read-only text view, with its
                            // length in the counter, or a placeholder when empty.
                            mTvtvAT0048TeaComment.setVisibility(View.GONE);
                            if (!StringUtil.isEmpty(tPrcMonthlyRpt.teaRemark)) {
                                mtvAT0048SchRemarkDone.setText(tPrcMonthlyRpt.teaRemark);
                                wordsCount = tPrcMonthlyRpt.teaRemark.length();
                                tvWordsCount.setText(wordsCount + "\u5b57");
                            } else {
                                mtvAT0048SchRemarkDone.setText("\u6682\u65e0\u8bc4\u5206");
                                tvWordsCount.setText("0/500\u5b57");
                            }
                            // 9不采纳，展示不采纳原因
                            if (StringUtil.isEquals(tPrcMonthlyRpt.teaConfirmFlg, "9")) {
                                //隐藏老师点评模块
                                llSchTeaComment.setVisibility(View.GONE);
                                //班主任展示星级评分，不能进行操作
                                mrlShow.setVisibility(View.VISIBLE);
                                // A rejected report shows zero read-only stars even if a star
                                // count came back.
                                mrlRemark.setVisibility(View.GONE);
                                mrbTeaShowStar.setRating(0.0f);
                                //不采纳原因显示
                                if (!StringUtil.isEmpty(tPrcMonthlyRpt.teaRemark)){
                                    // For a rejected report the same teaRemark field is shown as
                                    // the send-back reason, only when non-empty.
                                    rlDisAdoptReason.setVisibility(View.VISIBLE);
                                    tvDisAdoptReasonContent.setText(tPrcMonthlyRpt.teaRemark);
                                }
                            } else {
                                // 展示评分和评语
                                if (tPrcMonthlyRpt.teaJudgeStarCnt != null &&
                                    tPrcMonthlyRpt.teaJudgeStarCnt != 0) {
                                    // Other confirmed flags fall back to the star count: shown
                                    // read-only when non-zero, otherwise the editable area at zero
                                    // stars.
                                    mrlShow.setVisibility(View.VISIBLE);
                                    mrlRemark.setVisibility(View.GONE);
                                    mrbTeaShowStar.setIsIndicator(true);
                                    mrbTeaShowStar.setRating(tPrcMonthlyRpt.teaJudgeStarCnt);
                                } else {
                                    mrlShow.setVisibility(View.GONE);
                                    mrlRemark.setVisibility(View.VISIBLE);
                                    mrbTeaRemarkStar.setRating(0.0f);
                                }
                                //退回原因不显示，老师点评显示
                                rlDisAdoptReason.setVisibility(View.GONE);
                                llSchTeaComment.setVisibility(View.VISIBLE);
                            }
                            // Every confirmed state ends with the share button shown and the
                            // review controls hidden.
                            mibAddOrEdit.setVisibility(View.VISIBLE);
                            mibAddOrEdit.setImageResource(R.drawable.common_share_orange);
                            mllReqStyle.setVisibility(View.GONE);
                            llBottomBtns.setVisibility(View.GONE);
                            mllHolder.setVisibility(View.GONE);
                        }
                    } else {
                        // 展示评分和评语
                        if (tPrcMonthlyRpt.teaJudgeStarCnt != null &&
                            tPrcMonthlyRpt.teaJudgeStarCnt != 0) {
                            // Roles other than head teacher always get the read-only layout, with
                            // zero stars when none were given.
                            mrlShow.setVisibility(View.VISIBLE);
                            mrlRemark.setVisibility(View.GONE);
                            mrbTeaShowStar.setRating(tPrcMonthlyRpt.teaJudgeStarCnt);
                        } else {
                            // Unlike the head-teacher branch, no star count still shows the
                            // read-only area.
                            mrlShow.setVisibility(View.VISIBLE);
                            mrlRemark.setVisibility(View.GONE);
                            mrbTeaShowStar.setRating(0.0f);
                        }

                        // Read-only state also shows the confirm date and the saved remark view.
                        mrbTeaRemarkStar.setIsIndicator(true);
                        mTvtvAT0048TeaComment.setEnabled(false);
                        mllSchAgreeTime.setVisibility(View.VISIBLE);
                        mtvAT0048TeaAgreeDate.setText(tPrcMonthlyRpt.teaConfirmDt);
                        mtvAT0048SchRemarkDone.setVisibility(View.VISIBLE);
                        mTvtvAT0048TeaComment.setVisibility(View.GONE);
                        // Review controls stay hidden for this role whatever the flag.
                        mllReqStyle.setVisibility(View.GONE);
                        llBottomBtns.setVisibility(View.GONE);
                        mllHolder.setVisibility(View.GONE);
                        if (!StringUtil.isEmpty(tPrcMonthlyRpt.teaRemark)) {
                            mtvAT0048SchRemarkDone.setText(tPrcMonthlyRpt.teaRemark);
                        } else {
                            mtvAT0048SchRemarkDone.setText("\u6682\u65e0\u8bc4\u4ef7");
                        }
                        mibAddOrEdit.setVisibility(View.VISIBLE);
                        mibAddOrEdit.setImageResource(R.drawable.common_share_orange);
                    }

                    // Pictures are shown only for a non-empty list; an empty list leaves the grid
                    // empty.
                    mFileNameList = resData.picList;
                    // Hides the attachment label; the file list below may show it again.
                    if (mFileNameList != null && mFileNameList.size() != 0) {
                        mFileTv.setVisibility(View.GONE);
                        setImage();
                    }

                    // Attachment rows for the list; an empty or null list hides the whole file
                    // section.
                    mPrcFileList = resData.fileList;
                    if (mPrcFileList != null && mPrcFileList.size() != 0) {
                        mFileTv.setVisibility(View.VISIBLE);
                        // Each row keeps the file name and the server path; only the name is
                        // displayed.
                        List<Map<String, Object>> data = new ArrayList<>();

                        for (TSchExtPrcRptFile tfile : mPrcFileList) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("fileNm", tfile.rptFileNm);
                            map.put("path", tfile.rptFilePath);

                            data.add(map);
                        }
                        // Binds "fileNm" to the name text view of the item layout.
                        String[] from = { "fileNm" };
                        int[] to = { R.id.tvAT004xFileNm };
                        SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(), data,
                            R.layout.item_at004x_file_list, from, to);
                        // 这里把保存的信息显示出来
                        mlvAt0048Attachment.setAdapter(adapter);
                        // Resizes the list to fit all its rows.
                        ListViewUtil.setListViewHeightBasedOnChildren(mlvAt0048Attachment);
                        // 附件点击事件
                        mlvAt0048Attachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            // Each tap resolves a local file under the temp folder and either
                            // reports it as present, reports a download in progress, or starts
                            // DownloadService.
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // 设置临时文件路径
                                mDownloadFilePath = FileUtil.getTempDocPath("wt0040");
                                // The file is named after the attachment's original name, placed
                                // in the "wt0040" temp document folder.
                                String oriFileName = mPrcFileList.get(position).rptFileNm;
                                // 构造文件对象
                                File file = new File(new StringBuilder(mDownloadFilePath).append("/").append(oriFileName).toString());
                                // A name that resolves outside the temp folder ends the tap
                                // silently.
                                if (!isInDir(new File(mDownloadFilePath), file)) {
                                    return;
                                }

                                // A non-empty file counts as downloaded and is not fetched again;
                                // a zero-length file counts as missing.
                                if (file.exists() && file.length() != 0) {
                                    showErrorMsg("\u8be5\u6587\u4ef6\u5df2\u7ecf\u4e0b\u8f7d\u8fc7\u4e86");
                                } else {
                                    // Once a download has been started from this screen the flag
                                    // stays true, and later taps on the same file while it is not
                                    // yet on disk only show a message.
                                    if (mIsDownloadOnClick && StringUtil.isEquals(oriFileName, mDownloadFileName)) {
                                        // The guard compares only the last file started, so
                                        // tapping another file starts a new download and replaces
                                        // the remembered name.
                                        showErrorMsg("\u6b63\u5728\u4e0b\u8f7d\uff0c\u8bf7\u7a0d\u7b49");
                                    } else {
                                        // The name is remembered before the service starts so a
                                        // quick second tap hits the guard above.
                                        showErrorMsg("\u5f00\u59cb\u4e0b\u8f7d");
                                        mIsDownloadOnClick = true;
                                        mDownloadFileName = oriFileName;
                                        // The download URL joins serverUrl and the attachment's
                                        // relative path.
                                        String downUrl = StringUtil.getJoinString(serverUrl,
                                            mPrcFileList.get(position).rptFilePath);
                                        Intent download = new Intent(getActivity(), DownloadService.class);
                                        download.putExtra("fileName", oriFileName);
                                        // 下载路径
                                        download.putExtra("localfileDir", mDownloadFilePath);
                                        download.putExtra("url", downUrl);
                                        // The service receives the file name, the local folder and
                                        // the URL.
                                        startService(download);
                                    }
                                }
                            }
                        });
                    } else {
                        // No attachments: the file container and its label are both hidden.
                        mllFile.setVisibility(View.GONE);
                        mFileTv.setVisibility(View.GONE);
                    }

                    break;
                // 提交备注
                case "setMonthlyInfo":
                    // Approval success: the cached monthly unread count goes down by one and is
                    // saved back through the base activity.
                    UserTeaDto teaDto = super.getTeaDto();
                    //未读数减1
                    teaDto.monthUnreadCnt = teaDto.monthUnreadCnt - 1;
                    // An unread count of 3 becomes 2; the value is not checked against zero before
                    // subtracting.
                    super.setTeaDtoInfoUpdate(teaDto);
                    Intent setIntent= new Intent();
                    // Result code 4 with an empty intent tells the caller the report was handled;
                    // finish closes the screen.
                    setResult(4,setIntent);
                    finish();
                    break;
                case "getMonthlyHistInfo":
                    // History replies fill the same views but are always read-only.
                    Wt0040MonthlyHistDetailDto wt0040Hist = WSHelper.getResData(result,
                        new TypeToken<Wt0040MonthlyHistDetailDto>() {
                        }.getType());
                    // Title, date, text and count follow the same rules as the current report.
                    TSchExtPrcMonthlyRptHist monthlyRptHist = wt0040Hist.tSchExtPrcMonthlyRptHist;
                    mTvAT0048Title.setText(monthlyRptHist.prcMonth + "\u6708\u62a5");
                    mTvAT0048CreateDate.setText(monthlyRptHist.createDt);
                    mTvAT0048DailyComment.setText(monthlyRptHist.rptContent);
                    if (!StringUtil.isEmpty(monthlyRptHist.rptContent)) {
                        writeCount = monthlyRptHist.rptContent.length();
                        tvAT0048PrcWriteCount.setText(writeCount + "\u5b57");
                    }
                    if (!StringUtil.isEmpty(monthlyRptHist.empRemark)) {
                        mTvAT0048EmpComment.setText(monthlyRptHist.empRemark);
                    } else {
                        mTvAT0048EmpComment.setText("\u6682\u65e0\u8bc4\u4ef7");
                    }
                    // A non-empty teaExecRemark is shown as the send-back reason; otherwise that
                    // block is hidden.
                    if (!StringUtil.isEmpty(monthlyRptHist.teaExecRemark)) {
                        rlDisAdoptReason.setVisibility(View.VISIBLE);
                        tvDisAdoptReasonContent.setText(monthlyRptHist.teaExecRemark);
                    } else {
                        rlDisAdoptReason.setVisibility(View.GONE);
                    }

                    // The teacher comment block and edit box are hidden for every history
                    // snapshot.
                    mTvtvAT0048TeaComment.setVisibility(View.GONE);
                    llSchTeaComment.setVisibility(View.GONE);
                    mtvAT0048CompanyEmp.setText(monthlyRptHist.empNm);
                    mtvAT0048CmpAgreeDate.setText(monthlyRptHist.empConfirmDt);
                    mtvAT0048tvReportNm.setText(monthlyRptHist.stuNm);
                    // Company stars follow the same null-or-zero rule as the current report.
                    if (monthlyRptHist.empJudgeStarCnt != null &&
                        monthlyRptHist.empJudgeStarCnt != 0) {
                        mrbCmpRemarkStar.setRating(monthlyRptHist.empJudgeStarCnt);
                    } else {
                        tvAT0048CompanyGrades.setText("\u6682\u65e0\u8bc4\u4ef7");
                    }

                    // 展示评分和评语
                    mrlShow.setVisibility(View.VISIBLE);
                    // History always shows zero read-only teacher stars, whatever was stored.
                    mrlRemark.setVisibility(View.GONE);
                    mrbTeaShowStar.setRating(0.0f);
                    mrbTeaRemarkStar.setIsIndicator(true);
                    mTvtvAT0048TeaComment.setEnabled(false);
                    mllSchAgreeTime.setVisibility(View.VISIBLE);
                    // The confirm date comes from teaExecDt.
                    mtvAT0048TeaAgreeDate.setText(monthlyRptHist.teaExecDt);
                    mtvAT0048SchRemarkDone.setVisibility(View.VISIBLE);
                    mTvtvAT0048TeaComment.setVisibility(View.GONE);

                    // History pictures go through setHistImage, whose click handler reads this
                    // list.
                    mFileNameHistList = wt0040Hist.picList;
                    if (mFileNameHistList != null && mFileNameHistList.size() != 0) {
                        mFileTv.setVisibility(View.GONE);
                        setHistImage();
                    }
                    // Same attachment list and download rules as the current report, over the
                    // history file list.
                    mPrcFileHistList = wt0040Hist.fileList;
                    if (mPrcFileHistList != null && mPrcFileHistList.size() != 0) {
                        mFileTv.setVisibility(View.VISIBLE);
                        List<Map<String, Object>> data = new ArrayList<>();
                        for (TSchExtPrcRptFileHist tfile : mPrcFileHistList) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("fileNm", tfile.rptFileNm);
                            map.put("path", tfile.rptFilePath);
                            data.add(map);
                        }
                        String[] from = { "fileNm" };
                        int[] to = { R.id.tvAT004xFileNm };
                        SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(), data,
                            R.layout.item_at004x_file_list, from, to);
                        // 这里把保存的信息显示出来
                        mlvAt0048Attachment.setAdapter(adapter);
                        ListViewUtil.setListViewHeightBasedOnChildren(mlvAt0048Attachment);
                        // 附件点击事件
                        mlvAt0048Attachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            // Same temp-folder check, existing-file check and download start as
                            // the current list.
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // 设置临时文件路径
                                mDownloadFilePath = FileUtil.getTempDocPath("wt0040");
                                // Reads the history file list by the tapped position.
                                String oriFileName = mPrcFileHistList.get(position).rptFileNm;
                                // 构造文件对象
                                File file = new File(
                                    new StringBuilder(mDownloadFilePath).append("/").append(oriFileName).toString());
                                // A name that resolves outside the temp folder ends the tap
                                // silently.
                                if (!isInDir(new File(mDownloadFilePath), file)) {
                                    return;
                                }

                                if (file.exists() && file.length() != 0) {
                                    showErrorMsg("\u8be5\u6587\u4ef6\u5df2\u7ecf\u4e0b\u8f7d\u8fc7\u4e86");
                                } else {
                                    // The repeat-tap guard shares its flag and file name with the
                                    // current-report list.
                                    if (mIsDownloadOnClick && StringUtil.isEquals(oriFileName, mDownloadFileName)) {
                                        showErrorMsg("\u6b63\u5728\u4e0b\u8f7d\uff0c\u8bf7\u7a0d\u7b49");
                                    } else {
                                        showErrorMsg("\u5f00\u59cb\u4e0b\u8f7d");
                                        mIsDownloadOnClick = true;
                                        mDownloadFileName = oriFileName;
                                        String downUrl = StringUtil.getJoinString(serverUrl,
                                            mPrcFileHistList.get(position).rptFilePath);
                                        Intent download = new Intent(getActivity(), DownloadService.class);
                                        download.putExtra("fileName", oriFileName);
                                        // 下载路径
                                        download.putExtra("localfileDir", mDownloadFilePath);
                                        download.putExtra("url", downUrl);
                                        startService(download);
                                    }
                                }
                            }
                        });
                    } else {
                        mllFile.setVisibility(View.GONE);
                        mFileTv.setVisibility(View.GONE);
                    }

                    break;

                case "rejectMonthlyInfo":
                    // Send-back success also decrements the cached unread count.
                    UserTeaDto userTeaDto = super.getTeaDto();
                    //未读数减1
                    userTeaDto.monthUnreadCnt = userTeaDto.monthUnreadCnt - 1;
                    super.setTeaDtoInfoUpdate(userTeaDto);
                    Intent intent = new Intent();
                    // Unlike approval, the result carries the next report's id and month with flag
                    // "0", so the caller can open it for review.
                    intent.putExtra("rptId", nextRptId);
                    intent.putExtra("teaConfirmFlg", "0");
                    intent.putExtra("prcMonth", nextPrcMonth);
                    intent.putExtra("prcPeriodId", getIntent().getStringExtra("prcPeriodId"));
                    // Same result code 4 as approval.
                    setResult(4, intent);
                    finish();
                    break;

                case "initRptRemarkTemplate":
                    // Template reply: each template's remark becomes one tag text, in list order.
                    At0040MarkersMainkDto rptDto = WSHelper.getResData(result,
                        new TypeToken<At0040MarkersMainkDto>() {
                        }.getType());

                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < rptDto.rptTemplateList.size(); i++) {
                        list.add(rptDto.rptTemplateList.get(i).remark);
                    }
                    // Replacing commentLists also changes what the send-back dialog shows the next
                    // time it opens.
                    commentLists = list;
                    commentGrid.setAdapter(new TagAdapter<String>(commentLists) {
                        @Override
                        public View getView(FlowLayout parent, int position, String s) {
                            TextView tvGrid = (TextView)LayoutInflater.from(AT0051.this).inflate(R.layout.item_fixed_comment, null, false).findViewById(R.id.tvReqPlan);
                            tvGrid.setText(s);
                            return tvGrid;
                        }
                    });

                    // These tags append after a space, like the report reply's tags.
                    commentGrid.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                        @Override
                        public boolean onTagClick(View view, int position, FlowLayout parent) {
                            // The cursor is not moved to the end here.
                            mTvtvAT0048TeaComment.setText(mTvtvAT0048TeaComment.getText().toString().trim() + " " + commentLists.get(position));
                            return true;
                        }
                    });
                    // 选中的角标集合,0,1,2,3...
                    commentGrid.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                        @Override
                        public void onSelected(Set<Integer> selectPosSet) {
                            // Writes the selected positions into the title, as on the other grids.
                            getActivity().setTitle("choose:" + selectPosSet.toString());
                        }
                    });
                    break;
                // The result string is used directly as the share link.
                case "getShareMonthRptUrl":
                    // The share title is a string resource followed by the current report title
                    // text.
                    String title =getString(R.string.common_monthly_report)+mTvAT0048Title.getText();
                    // The report text is passed as the share body.
                    ShareUtil.showShare(getActivity(), result,title,mllShareParentView,mTvAT0048DailyComment.getText().toString());
                    break;
                // Any other method name is ignored.
                default:
                    break;
            }
        }
    }
}
