/*
 * Shows one student's end-of-practice summary report to a teacher and, depending on role and the
 * teaConfirmFlg extra, lets the teacher score, approve or return it. onIcCreate binds views, reads
 * the intent extras and queues two wt0040 requests: getEndInfo for the report and
 * initRptRemarkTemplate for reusable remark phrases. Every web-service reply comes back through
 * onResultReceived, which dispatches on the method name. The report reply fills the screen and
 * stores the entity and student id that later clicks rely on, while the template reply fills a tag
 * grid whose taps append phrases to the remark box. onClick downloads or opens the attachment,
 * opens the rich-text body, or, after confirmation, sends setEndInfo or rejectEndInfo; a non-error
 * reply to either of those closes the screen with result code 4.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.activity.CommonMarkerActivity;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.constants.ZjyRole;
import cn.com.fenlatro.sjjx2.bis.tea.constants.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.entity.TSchExtPrcEndRpt;
import cn.com.fenlatro.sjjx2.bis.tea.service.DownloadService;
import cn.com.fenlatro.sjjx2.bis.tea.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.view.CustomDialog;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.At0040MarkersMainkDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.TExtPrcEndRptDto;

import com.google.gson.reflect.TypeToken;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * 实习总结
 */
public class AT0061 extends SchBaseActivity implements AT004xConst {

    public static final String MNOT_CHECK = "[未批阅]";
    private TextView mTvName;
    private TextView mTvTime;
    private ImageView mImgReportImg;
    private TextView mTvReportTitle;
    private LinearLayout mFileLL;
    private RatingBar mRbCompanyRemarkStar;
    private RatingBar mRbCompanyRemarkStar2;
    private TextView mTvTeacherName;
    private TextView mTvDate;
    private TextView mRtvRecordContent;
    private TextView mTvRecordContent2;
    private TextView mTvComment;
    private EditText mTvAT0061SchRemark;
    private TextView mTvSubmit;
    private RatingBar mrbTeaRemarkStar;
    private TextView tvRptTitle;
    private LinearLayout llBottomBtns;
    private Button btnAgree;
    private Button btnDisagree;
    private LinearLayout llUntread;
    private TextView tvUntread;
    private TextView tvEmpScore;
    private TextView tvTeaScore;
    private EditText etTeaScore;
    private LinearLayout llSchTeaRemark;
    /**
     * Empty or absent means the plain summary-detail view with the add/edit button shown; any
     * non-empty value means the history view with that button hidden.
     */
    private String indexFlg;
    /**
     * Report entity from the latest getEndInfo reply; stays null until that reply arrives, and the
     * tvComment click does nothing while it is null.
     */
    private TSchExtPrcEndRpt mTSchExtPrcEndRptDto;
    /**
     * Whole getEndInfo reply; the download/open case reads the attachment name and server path
     * from its tSchExtPrcEndRpt.
     */
    private TExtPrcEndRptDto inteDto;
    private LinearLayout mllReqStyle;
    private TagFlowLayout commentGrid;
    private LinearLayout mllHolder;
    private ImageView mivShowMore;
    private ImageView mivEdit;
    /**
     * Remark template texts from the latest initRptRemarkTemplate reply, in server order; the
     * adapters and the tag-click handlers index into it by tag position.
     */
    private List<String> commentLists;
    private TextView mtvTitle;
    private ImageButton mibAddOrEdit;
    private ImageButton mibBackOrMenu;
    private TextView mtvDownLoad;
    /**
     * Becomes true the first time a download service is started; nothing in this class sets it
     * back to false, so later clicks while the file is still missing only show the wait message.
     */
    private boolean mIsDownloadOnClick;
    /**
     * School id cached in initView; comparing it with "sjzpc" picks a 1-100 numeric score box over
     * the star rating bars throughout this class.
     */
    private String mSchId;
    /**
     * Intent extra compared against "9" (grading layout and agree/disagree buttons), "0" (tvSubmit
     * action and the untread panel) and "1" (teacher remark panel).
     */
    private String teaConfirmFlg;
    /**
     * Copied from the report in the getEndInfo reply and passed on when opening AT0060; null
     * before that reply.
     */
    private String stuId;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // Order matters: initView must fill the view fields before initData sets text and
        // visibility on them, and setOnClickListener attaches to those same fields.
        setContentView(R.layout.activity_at0061);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Reads the launch extras, picks the title and button visibility, then queues the report
        // and template requests.
        Intent intent = getIntent();
        teaConfirmFlg = intent.getStringExtra("teaConfirmFlg");
        indexFlg = intent.getStringExtra("indexFlg");
        //显示为实习总结详细
        if (StringUtil.isEmpty(indexFlg)) {
            mtvTitle.setText("实习总结详细");
            mibAddOrEdit.setVisibility(View.VISIBLE);
        } else {
            //显示为历史记录详细
            mtvTitle.setText("历史记录详细");
            mibAddOrEdit.setVisibility(View.GONE);
        }
        // Only the XNZDJS role with teaConfirmFlg "9" gets the agree/disagree bar, and then
        // add/edit is hidden even on the summary-detail view; every other role or flag hides the
        // bar.
        if (StringUtil.isEquals(super.getRoleId(), ZjyRole.XNZDJS.getRoleId())) {
            if (!StringUtil.isEquals("9", teaConfirmFlg)) {
                llBottomBtns.setVisibility(View.GONE);
            } else {
                llBottomBtns.setVisibility(View.VISIBLE);
                mibAddOrEdit.setVisibility(View.GONE);
            }
        } else {
            llBottomBtns.setVisibility(View.GONE);
        }

        // Request body is built straight from the rptId, prcPeriodId and stuId extras; the reply
        // reaches onResultReceived with method "getEndInfo".
        JSONObject jsonObject = new JSONObject();
        super.setJSONObjectItem(jsonObject, "rptId", getIntent().getStringExtra("rptId"));
        super.setJSONObjectItem(jsonObject, "prcPeriodId", getIntent().getStringExtra("prcPeriodId"));
        super.setJSONObjectItem(jsonObject, "stuId", getIntent().getStringExtra("stuId"));
        WebServiceTool webServiceTool = new WebServiceTool(this, jsonObject, "wt0040", "getEndInfo");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);

        // Second request on the same pool; onResultReceived tells the two replies apart by method
        // name, not by arrival order.
        initRptRemarkTemplate();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Looks up every view once and sets starting visibility; initData and the getEndInfo reply
        // later adjust what is shown.
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setTextColor(Color.parseColor("#000000"));

        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);

        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // Hidden until initData or the getEndInfo reply decides whether it applies.
        mibAddOrEdit.setVisibility(View.GONE);
        mTvName = (TextView) findViewById(R.id.tvName);
        mTvTime = (TextView) findViewById(R.id.tv_date);
        mImgReportImg = (ImageView) findViewById(R.id.img);
        mFileLL = (LinearLayout) findViewById(R.id.fileLL);
        mTvReportTitle = (TextView) findViewById(R.id.tvReportTitle);
        mRbCompanyRemarkStar = (RatingBar) findViewById(R.id.rbCompanyRemarkStar);
        mRbCompanyRemarkStar2 = (RatingBar) findViewById(R.id.rbCompanyRemarkStar2);
        mTvTeacherName = (TextView) findViewById(R.id.tvTeacherName_my);
        mTvDate = (TextView) findViewById(R.id.tvDate_my);
        mRtvRecordContent = (TextView) findViewById(R.id.tvRecordContent);
        mTvRecordContent2 = (TextView) findViewById(R.id.tvRecordContent2);
        mTvComment = (TextView) findViewById(R.id.tvComment);
        mTvAT0061SchRemark = (EditText) findViewById(R.id.tvAT0061SchRemark);
        mTvSubmit = (TextView) findViewById(R.id.tvSubmit);
        // Submit starts hidden; its click still routes to the tvSubmit case in onClick.
        mTvSubmit.setVisibility(View.GONE);
        mrbTeaRemarkStar = (RatingBar) findViewById(R.id.rbSchRemarkStar);
        tvRptTitle = (TextView) findViewById(R.id.tvRptTitle);
        llBottomBtns = (LinearLayout) findViewById(R.id.llBottomBtns);
        btnAgree = (Button) findViewById(R.id.btnAgree);
        btnDisagree = (Button) findViewById(R.id.btnDisagree);
        llUntread = (LinearLayout) findViewById(R.id.llUntread);
        tvUntread = (TextView) findViewById(R.id.tvUntread);
        llSchTeaRemark = (LinearLayout) findViewById(R.id.llSchTeaRemark);
        mtvDownLoad = (TextView) findViewById(R.id.tvDownLoad);
        mllReqStyle = (LinearLayout) findViewById(R.id.llReqStyle);
        commentGrid = (TagFlowLayout) findViewById(R.id.commentGridView);
        mllHolder = (LinearLayout) findViewById(R.id.llHolder);
        mivEdit = (ImageView) findViewById(R.id.ivEdit);
        mivShowMore = (ImageView) findViewById(R.id.ivShowMore);
        tvEmpScore = (TextView) findViewById(R.id.tvEmpScore);
        tvTeaScore = (TextView) findViewById(R.id.tvTeaScore);
        etTeaScore = (EditText) findViewById(R.id.etTeaScore);
        // Cached here so the dialog listeners and reply handlers can compare it without calling
        // back into the base class.
        mSchId = super.getSchId();
    }

    @Override
    public void setOnClickListener() {
        // All buttons share onClick, which switches on the view id; tvReportTitle gets its
        // listener later, only once the reply shows an attachment exists.
        this.mibBackOrMenu.setOnClickListener(this);
        this.mibAddOrEdit.setOnClickListener(this);
        this.mTvSubmit.setOnClickListener(this);
        this.mTvComment.setOnClickListener(this);
        this.btnAgree.setOnClickListener(this);
        this.btnDisagree.setOnClickListener(this);
        this.mtvDownLoad.setOnClickListener(this);
        this.mivEdit.setOnClickListener(this);
        this.mivShowMore.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case is keyed by view id; the download case is shared by the download label and the
        // attachment title.
        switch (v.getId()) {
            //添加或修改
            case R.id.ibAddOrEdit:
                // Opens AT0060 in its indexFlg "1" mode for the current student, then finishes
                // this screen so going back does not return here; stuId is null if getEndInfo has
                // not answered yet.
                Intent intent = new Intent(this, AT0060.class);
                intent.putExtra("indexFlg", "1");
                intent.putExtra("stuId", stuId);
                startActivity(intent);
                finish();
                break;
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            case R.id.tvDownLoad:
            case R.id.tvReportTitle:
                // Local copy path is the school's download root plus "/" plus the attachment name,
                // e.g. root "/x/doc" and "a.docx" give "/x/doc/a.docx"; the file is opened if
                // present, otherwise downloaded.
                String fileRootPath = FileUtil.getDlDocRootPath(super.getSchId(), super.getInSchId());
                String fileName = inteDto.tSchExtPrcEndRpt.attachFileNm;
                File localFile = new File(fileRootPath + "/" + fileName);
                // A zero-length file counts as not downloaded, so an empty leftover file leads to
                // a fresh download rather than an open attempt.
                if (localFile.exists() && localFile.length() != 0) {//已下载
                    String name = String.valueOf(localFile);
                    File file = new File(name);
                    if (file.exists()) {
                        openFileByThird(name);
                    }
                } else {
                    // Only the first click while the file is missing starts DownloadService; later
                    // clicks just show the wait message.
                    if (mIsDownloadOnClick) {
                        showErrorMsg("正在下载，请稍等");
                    } else {
                        showErrorMsg("开始下载");
                        mIsDownloadOnClick = true;
                        // Remote URL is serverUrl joined with the attachment's server path; the
                        // service gets the same file name and directory that the existence check
                        // above uses, so a finished download is found on the next click.
                        String url = StringUtil.getJoinString(serverUrl, inteDto.tSchExtPrcEndRpt.attachFilePath);
                        Intent it = new Intent(getActivity(), DownloadService.class);
                        it.putExtra("fileName", fileName);
                        it.putExtra("localfileDir", fileRootPath);
                        it.putExtra("url", url);
                        startService(it);
                    }
                }
                break;
            case R.id.tvComment:
                // Opens the report's rich-text body in WebViewActivity using its richTextPath and
                // title; the click is ignored until the report has loaded.
                Intent intentComment = new Intent(this, WebViewActivity.class);//指定跳转的url和activity名
                if (mTSchExtPrcEndRptDto == null) {
                    break;
                }
                intentComment.putExtra("contextURL", mTSchExtPrcEndRptDto.richTextPath);
                intentComment.putExtra("title", mTSchExtPrcEndRptDto.title);
                startActivity(intentComment);
                break;
            case R.id.tvSubmit:
                // Acts only when teaConfirmFlg is "0"; any other flag leaves the click without
                // effect.
                if (StringUtil.isEquals("0", teaConfirmFlg)) {
                    new AlertDialog.Builder(this).setMessage("确定提交批阅内容吗？")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // For "sjzpc" the score box must be non-empty and, as an int,
                                    // within 1-100: "0" and "101" are rejected, "1" and "100"
                                    // pass. Other schools need a non-zero star rating.
                                    if (StringUtil.isEquals(mSchId, "sjzpc")) {
                                        if (StringUtil.isEmpty(etTeaScore.getText().toString())) {
                                            showErrorMsg("评分不能为空");
                                            return;
                                        } else if (Integer.parseInt(etTeaScore.getText().toString()) > 100 || Integer.parseInt(etTeaScore.getText().toString()) < 1) {
                                            showErrorMsg("评分为1-100内整数");
                                            return;
                                        }
                                    } else {
                                        if (mrbTeaRemarkStar.getRating() == 0) {
                                            showErrorMsg("评分不能为空");
                                            return;
                                        }
                                    }

                                    // An empty remark only turns the hint red and sends nothing;
                                    // the dialog has already closed, so the teacher must tap again
                                    // after typing.
                                    if (StringUtil.isEmpty(mTvAT0061SchRemark.getText().toString())) {
                                        mTvAT0061SchRemark.setHint("我的评语不能为空");
                                        mTvAT0061SchRemark.setHintTextColor(ColorUtil.getColor(getActivity(), R.color.red));
                                    } else {
                                        // setEndInfo body here carries rptId, teaNm, score, remark
                                        // and prcPeriodId but no teaConfirmFlg, unlike the agree
                                        // flow.
                                        JSONObject js = new JSONObject();
                                        // rptId
                                        setJSONObjectItem(js, "rptId", getActivity().getIntent().getStringExtra("rptId"));
                                        // teaNm
                                        setJSONObjectItem(js, "teaNm", getTeaDto().name);
                                        // teaJudgeStarCnt
                                        if (StringUtil.isEquals(mSchId, "sjzpc")) {
                                            setJSONObjectItem(js, "teaJudgeStarCnt", etTeaScore.getText().toString());
                                        } else {
                                            // The float rating is cast to int, so 3.5 stars is
                                            // sent as "3".
                                            setJSONObjectItem(js, "teaJudgeStarCnt", String.valueOf((int) mrbTeaRemarkStar.getRating()));
                                        }
                                        // teaRemark
                                        setJSONObjectItem(js, "teaRemark", mTvAT0061SchRemark.getText().toString());
                                        // prcPeriodId
                                        setJSONObjectItem(js, "prcPeriodId", getActivity().getIntent().getStringExtra("prcPeriodId"));

                                        // The reply comes back as "setEndInfo", which
                                        // onResultReceived answers by finishing with result code
                                        // 4.
                                        WebServiceTool tool = new WebServiceTool(getActivity(), js, "wt0040", "setEndInfo");
                                        tool.setOnResultReceivedListener(getActivity());
                                        BaseActivity.asyncThreadPool.execute(tool);
                                    }

                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                }
                break;
            case R.id.btnAgree:
                // Agree acts only when teaConfirmFlg is "9", the same flag that showed the button
                // bar.
                if (StringUtil.isEquals("9", teaConfirmFlg)) {
                    new AlertDialog.Builder(this).setMessage("确定提交批阅内容吗？")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Same score and remark checks as the submit flow: 1-100
                                    // integer for "sjzpc", otherwise a non-zero star rating.
                                    if (StringUtil.isEquals(mSchId, "sjzpc")) {
                                        if (StringUtil.isEmpty(etTeaScore.getText().toString())) {
                                            showErrorMsg("评分不能为空");
                                            return;
                                        } else if (Integer.parseInt(etTeaScore.getText().toString()) > 100 || Integer.parseInt(etTeaScore.getText().toString()) < 1) {
                                            showErrorMsg("评分为1-100内整数");
                                            return;
                                        }
                                    } else {
                                        if (mrbTeaRemarkStar.getRating() == 0) {
                                            showErrorMsg("评分不能为空");
                                            return;
                                        }
                                    }

                                    if (StringUtil.isEmpty(mTvAT0061SchRemark.getText().toString())) {
                                        mTvAT0061SchRemark.setHint("我的评语不能为空");
                                        mTvAT0061SchRemark.setHintTextColor(ColorUtil.getColor(getActivity(), R.color.red));
                                    } else {
                                        // Unlike the submit flow, this body identifies the report
                                        // by stuId and prcPeriodId instead of rptId.
                                        JSONObject js = new JSONObject();
                                        //stuId
                                        setJSONObjectItem(js, "stuId", getActivity().getIntent().getStringExtra("stuId"));
                                        //teaNm
                                        setJSONObjectItem(js, "teaNm", getTeaDto().name);
                                        // teaJudgeStarCnt
                                        if (StringUtil.isEquals(mSchId, "sjzpc")) {
                                            setJSONObjectItem(js, "teaJudgeStarCnt", etTeaScore.getText().toString());
                                        } else {
                                            setJSONObjectItem(js, "teaJudgeStarCnt", String.valueOf((int) mrbTeaRemarkStar.getRating()));
                                        }
                                        //teaRemark
                                        setJSONObjectItem(js, "teaRemark", mTvAT0061SchRemark.getText().toString());
                                        // prcPeriodId
                                        setJSONObjectItem(js, "prcPeriodId", getActivity().getIntent().getStringExtra("prcPeriodId"));
                                        // Sends flag "1" along with the score and remark.
                                        setJSONObjectItem(js, "teaConfirmFlg", "1");

                                        WebServiceTool webServiceTool = new WebServiceTool(getActivity(), js, "wt0040", "setEndInfo");
                                        webServiceTool.setOnResultReceivedListener(getActivity());
                                        BaseActivity.asyncThreadPool.execute(webServiceTool);
                                    }

                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }

                            }).create().show();
                }
                break;
            case R.id.btnDisagree:
                // Builds the return-reason dialog from the shared dialog layout with its template
                // section hidden; the tag grid in this newly inflated layout gets no adapter here.
                View contentView = View.inflate(this, R.layout.dialog_unagree_layout, null);
                final CustomDialog.Builder builder = new CustomDialog.Builder(this);
                super.getPrcPeriodId();
                super.getTeaDto();
                final EditText tvRemarks = (EditText) contentView.findViewById(R.id.tvRemarks);
                TagFlowLayout commentGridView = (TagFlowLayout) contentView.findViewById(R.id.commentGridView);
                LinearLayout llReqStyle = (LinearLayout) contentView.findViewById(R.id.llReqStyle);
                llReqStyle.setVisibility(View.GONE);
                builder.setTitle("退回原因").setContentView(contentView).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The reason is trimmed before the check, so whitespace-only input counts
                        // as empty and only turns the hint red; the dialog is dismissed only after
                        // a request is queued.
                        if (StringUtil.isEmpty(tvRemarks.getText().toString().trim())) {
                            tvRemarks.setHint("退回原因不能为空");
                            tvRemarks.setHintTextColor(ColorUtil.getColor(getActivity(), R.color.red));
                        } else {
                            // rejectEndInfo body carries stuId, teaNm, a fixed score of "0", the
                            // trimmed reason, prcPeriodId and flag "0".
                            JSONObject jsonObject = new JSONObject();
                            //stuId
                            setJSONObjectItem(jsonObject, "stuId", getActivity().getIntent().getStringExtra("stuId"));
                            //teaNm
                            setJSONObjectItem(jsonObject, "teaNm", getTeaDto().name);
                            //teaJudgeStarCnt
                            setJSONObjectItem(jsonObject, "teaJudgeStarCnt", "0");
                            //teaRemark
                            setJSONObjectItem(jsonObject, "teaRemark", tvRemarks.getText().toString().trim());
                            // prcPeriodId
                            setJSONObjectItem(jsonObject, "prcPeriodId", getActivity().getIntent().getStringExtra("prcPeriodId"));

                            setJSONObjectItem(jsonObject, "teaConfirmFlg", "0");

                            WebServiceTool webServiceTool = new WebServiceTool(getActivity(), jsonObject, "wt0040", "rejectEndInfo");
                            webServiceTool.setOnResultReceivedListener(getActivity());
                            BaseActivity.asyncThreadPool.execute(webServiceTool);
                            dialog.dismiss();

                        }
                    }
                })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create().show();

                break;
            case R.id.ivEdit:
                // Opens the template editor for rptType "02" with request code 1; onActivityResult
                // reloads the template list when it returns.
                Intent ItInit = new Intent(this, CommonMarkerActivity.class);
                ItInit.putExtra("rptType", "02");
                startActivityForResult(ItInit, 1);
                break;
            case R.id.ivShowMore:
                // isShow starts false, so the first tap shows the template panel with the
                // common_down icon and the next tap hides it again.
                isShow = !isShow;
                if (isShow) {
                    mllReqStyle.setVisibility(View.VISIBLE);
                    mivShowMore.setImageResource(R.drawable.common_down);
                } else {
                    mllReqStyle.setVisibility(View.GONE);
                    mivShowMore.setImageResource(R.drawable.home_up_arrow);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Tracks whether the template panel was last toggled open; only the ivShowMore case reads or
     * changes it.
     */
    private Boolean isShow = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked: any returning activity that sets result code 1 with non-null
        // data triggers a template reload.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (resultCode == 1) {
                initRptRemarkTemplate();
            }
        }
    }

    /**
     * 获取批阅常用语
     */
    private void initRptRemarkTemplate() {
        // Asks wt0040 for the remark templates of rptType "02"; called at start-up and again after
        // the template editor reports a change.
        JSONObject jsonObject = new JSONObject();
        setJSONObjectItem(jsonObject, "rptType", "02");
        WebServiceTool tool = new WebServiceTool(this, jsonObject, "wt0040", "initRptRemarkTemplate");
        tool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(tool);
    }

    @Override
    public void onResultReceived(String result, String method) {
        // Replies with a null method name or the literal "SYSTEM_ERR" are ignored entirely, so the
        // screen keeps its current state.
        if (method != null && !StringUtil.isEquals(result, "SYSTEM_ERR")) {
            // Maps the method name to a case number; an unknown name leaves -1, which matches no
            // case below and does nothing.
            int i = -1;
            switch (method) {
                case "initRptRemarkTemplate":
                    i = 0;
                    break;
                case "getEndInfo":
                    i = 1;
                    break;
                case "rejectEndInfo":
                    i = 2;
                    break;
                case "setEndInfo":
                    i = 3;
            }
            switch (i) {
                case 0:
                    // Parses the reply as At0040MarkersMainkDto and copies each template's remark
                    // into a list in server order.
                    final At0040MarkersMainkDto mainkDto = WSHelper.getResData(result, new TypeToken<At0040MarkersMainkDto>() {
                    }.getType());
                    final List<String> reqPlanList = new ArrayList<>();
                    View contentView = View.inflate(this, R.layout.dialog_unagree_layout, null);
                    final CustomDialog.Builder builder = new CustomDialog.Builder(this);
                    super.getPrcPeriodId();
                    super.getTeaDto();
                    final EditText tvRemarks = (EditText) contentView.findViewById(R.id.tvRemarks);
                    TagFlowLayout commentGridView = (TagFlowLayout) contentView.findViewById(R.id.commentGridView);
                    LinearLayout llReqStyle = (LinearLayout) contentView.findViewById(R.id.llReqStyle);
                    // Copies only the remark text; an empty template list gives an empty tag grid.
                    for (int j = 0; j < mainkDto.rptTemplateList.size(); j++) {
                        reqPlanList.add(mainkDto.rptTemplateList.get(j).remark);
                    }
                    // Replaces the previous list, and the adapter set below is built on this same
                    // list, so tag positions line up with it.
                    commentLists = reqPlanList;
                    // Each tag inflates item_fixed_comment and returns only its inner tvReqPlan
                    // TextView, with the template text as its label.
                    commentGrid.setAdapter(new TagAdapter<String>(commentLists) {
                        @Override
                        public View getView(FlowLayout parent, int position, String s) {
                            LayoutInflater mInflater = LayoutInflater.from(AT0061.this);
                            View vg = mInflater.inflate(R.layout.item_fixed_comment, null);
                            TextView tv = (TextView) vg.findViewById(R.id.tvReqPlan);
                            tv.setText(s);
                            return tv;
                        }
                    });
                    commentGrid.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

                        @Override
                        public boolean onTagClick(View view, int position, FlowLayout parent) {
                            // A tap appends a space and the phrase to the trimmed remark: "Good"
                            // plus "Keep going" gives "Good Keep going", while an empty box gives
                            // " Keep going". The cursor then moves to the end.
                            mTvAT0061SchRemark.setText(mTvAT0061SchRemark.getText().toString().trim() + " " + commentLists.get(position));
                            mTvAT0061SchRemark.setSelection(mTvAT0061SchRemark.length());
                            return true;
                        }
                    });
                    // Selection changes only set the activity title, e.g. "choose:[0, 2]".
                    commentGrid.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                        @Override
                        public void onSelected(Set<Integer> selectPosSet) {
                            getActivity().setTitle("choose:" + selectPosSet.toString());
                        }
                    });
                    commentGridView.setAdapter(new TagAdapter<String>(commentLists) {
                        @Override
                        public View getView(FlowLayout parent, int position, String s) {
                            LayoutInflater mInflater = LayoutInflater.from(AT0061.this);
                            View vg = mInflater.inflate(R.layout.item_fixed_comment, null);
                            TextView tv = (TextView) vg.findViewById(R.id.tvReqPlan);
                            tv.setText(s);
                            return tv;
                        }
                    });
                    commentGridView.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

                        @Override
                        public boolean onTagClick(View view, int position, FlowLayout parent) {
                            // Toggles a phrase: appends it when the trimmed text lacks it,
                            // otherwise replace removes every occurrence and keeps the spaces
                            // around it, so "A B" with B tapped becomes "A ".
                            if (!tvRemarks.getText().toString().trim().contains(commentLists.get(position))) {
                                tvRemarks.setText(tvRemarks.getText().toString().trim() + " " + commentLists.get(position));
                            } else {
                                tvRemarks.setText(tvRemarks.getText().toString().replace(commentLists.get(position), ""));
                            }
                            return true;
                        }
                    });
                    commentGridView.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                        @Override
                        public void onSelected(Set<Integer> selectPosSet) {
                            getActivity().setTitle("choose:" + selectPosSet.toString());
                        }
                    });
                    break;
                case 1:
                    // Parses the report reply; the attachment row appears only when attachFilePath
                    // is non-null, and then the title also becomes a download/open trigger.
                    inteDto = WSHelper.getResData(result, new TypeToken<TExtPrcEndRptDto>() {
                    }.getType());
                    if (inteDto.tSchExtPrcEndRpt.attachFilePath != null) {
                        mFileLL.setVisibility(View.VISIBLE);
                        mTvReportTitle.setText(inteDto.tSchExtPrcEndRpt.attachFileNm);
                        mTvReportTitle.setOnClickListener(this);
                    } else {
                        mFileLL.setVisibility(View.GONE);
                    }
                    // Template panel and grading holder are hidden first; only the flag "9" branch
                    // shows the holder again.
                    mllReqStyle.setVisibility(View.GONE);
                    mllHolder.setVisibility(View.GONE);
                    if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                        // Flag "9" builds the editable grading layout: an editable score box for
                        // "sjzpc", otherwise an interactive star bar, with the teacher's earlier
                        // score widgets hidden.
                        if (StringUtil.isEquals("9", teaConfirmFlg)) {
                            mllHolder.setVisibility(View.VISIBLE);
                            if (StringUtil.isEquals(mSchId, "sjzpc")) {
                                mrbTeaRemarkStar.setVisibility(View.GONE);
                                mRbCompanyRemarkStar2.setVisibility(View.GONE);
                                etTeaScore.setVisibility(View.VISIBLE);
                                tvTeaScore.setVisibility(View.GONE);
                            } else {
                                mrbTeaRemarkStar.setVisibility(View.VISIBLE);
                                mRbCompanyRemarkStar2.setVisibility(View.GONE);
                                etTeaScore.setVisibility(View.GONE);
                                tvTeaScore.setVisibility(View.GONE);
                            }

                            mTvAT0061SchRemark.setVisibility(View.VISIBLE);
                            mTvRecordContent2.setVisibility(View.GONE);
                            mibAddOrEdit.setVisibility(View.GONE);

                            // Keeps the entity for the tvComment click and the student id for the
                            // add/edit button.
                            mTSchExtPrcEndRptDto = inteDto.tSchExtPrcEndRpt;
                            //stuId
                            stuId = mTSchExtPrcEndRptDto.stuId;
                            mTvName.setText(mTSchExtPrcEndRptDto.stuNm);
                            // The teacher date stays blank in this branch, while the read-only
                            // branch shows teaConfirmDt.
                            mTvDate.setText("");
                            mTvTime.setText(mTSchExtPrcEndRptDto.commitDt);
                            tvRptTitle.setText(mTSchExtPrcEndRptDto.title);
                            // Employer score shows as text like "80 分" for "sjzpc" or as stars
                            // otherwise; when it is null neither widget is touched, so their
                            // layout defaults remain.
                            if (mTSchExtPrcEndRptDto.empJudgeStarCnt != null) {
                                if (StringUtil.isEquals(mSchId, "sjzpc")) {
                                    tvEmpScore.setVisibility(View.VISIBLE);
                                    mRbCompanyRemarkStar.setVisibility(View.GONE);
                                    tvEmpScore.setText(mTSchExtPrcEndRptDto.empJudgeStarCnt.toString() + " 分");
                                } else {
                                    tvEmpScore.setVisibility(View.GONE);
                                    mRbCompanyRemarkStar.setVisibility(View.VISIBLE);
                                    mRbCompanyRemarkStar.setRating(mTSchExtPrcEndRptDto.empJudgeStarCnt);
                                }
                            }
                            mTvTeacherName.setText(mTSchExtPrcEndRptDto.teaNm);
                            mRtvRecordContent.setText(mTSchExtPrcEndRptDto.empRemark);
                            // Clears indicator mode so the teacher can drag the star bar to set a
                            // rating.
                            mrbTeaRemarkStar.setIsIndicator(false);
                        } else {
                            // Read-only layout; the add/edit button reappears with the history
                            // icon only on the summary-detail view, not on history.
                            if (StringUtil.isEmpty(indexFlg)) {
                                mibAddOrEdit.setVisibility(View.VISIBLE);
                                mibAddOrEdit.setImageResource(R.drawable.common_hist);
                            }
                            // Shows the stored teacher score as text for "sjzpc" or as the second
                            // star bar otherwise; neither score input is shown.
                            if (StringUtil.isEquals(mSchId, "sjzpc")) {
                                mrbTeaRemarkStar.setVisibility(View.GONE);
                                mRbCompanyRemarkStar2.setVisibility(View.GONE);
                                etTeaScore.setVisibility(View.GONE);
                                tvTeaScore.setVisibility(View.VISIBLE);
                            } else {
                                mrbTeaRemarkStar.setVisibility(View.GONE);
                                mRbCompanyRemarkStar2.setVisibility(View.VISIBLE);
                                etTeaScore.setVisibility(View.GONE);
                                tvTeaScore.setVisibility(View.GONE);
                            }
                            mTvRecordContent2.setVisibility(View.VISIBLE);
                            mTSchExtPrcEndRptDto = inteDto.tSchExtPrcEndRpt;
                            mTvAT0061SchRemark.setVisibility(View.GONE);
                            //stuId
                            stuId = mTSchExtPrcEndRptDto.stuId;
                            mTvName.setText(mTSchExtPrcEndRptDto.stuNm);
                            mTvDate.setText(mTSchExtPrcEndRptDto.teaConfirmDt);
                            mTvTime.setText(mTSchExtPrcEndRptDto.commitDt);
                            tvRptTitle.setText(mTSchExtPrcEndRptDto.title);
                            mTvTeacherName.setText(mTSchExtPrcEndRptDto.teaNm);
                            mRtvRecordContent.setText(mTSchExtPrcEndRptDto.empRemark);
                            // Flag "1" shows the teacher remark panel, "0" shows the untread panel
                            // with the same teaRemark text, and any other value leaves both panels
                            // as laid out.
                            if (StringUtil.isEquals("1", teaConfirmFlg)) {
                                llSchTeaRemark.setVisibility(View.VISIBLE);
                                llUntread.setVisibility(View.GONE);
                                mTvRecordContent2.setText(mTSchExtPrcEndRptDto.teaRemark);
                            } else if (StringUtil.isEquals("0", teaConfirmFlg)) {
                                llUntread.setVisibility(View.VISIBLE);
                                llSchTeaRemark.setVisibility(View.GONE);
                                tvUntread.setText(mTSchExtPrcEndRptDto.teaRemark);
                            }
                            // Teacher score is written only when present: as "N 分" text for
                            // "sjzpc", otherwise as the second star bar's rating.
                            if (mTSchExtPrcEndRptDto.teaJudgeStarCnt != null) {
                                if (StringUtil.isEquals(mSchId, "sjzpc")) {
                                    tvTeaScore.setText(mTSchExtPrcEndRptDto.teaJudgeStarCnt.toString() + " 分");
                                } else {
                                    mRbCompanyRemarkStar2.setRating(mTSchExtPrcEndRptDto.teaJudgeStarCnt);
                                }
                            }
                            // Same employer-score display as in the grading branch.
                            if (mTSchExtPrcEndRptDto.empJudgeStarCnt != null) {
                                if (StringUtil.isEquals(mSchId, "sjzpc")) {
                                    tvEmpScore.setVisibility(View.VISIBLE);
                                    mRbCompanyRemarkStar.setVisibility(View.GONE);
                                    tvEmpScore.setText(mTSchExtPrcEndRptDto.empJudgeStarCnt.toString() + " 分");
                                } else {
                                    tvEmpScore.setVisibility(View.GONE);
                                    mRbCompanyRemarkStar.setVisibility(View.VISIBLE);
                                    mRbCompanyRemarkStar.setRating(mTSchExtPrcEndRptDto.empJudgeStarCnt);
                                }

                            }

                        }
                    }
                    break;
                case 2:
                case 3:
                    // Reject and set replies share one ending: result code 4 with an empty Intent,
                    // then the screen closes so the caller can refresh.
                    setResult(4, new Intent());
                    finish();
                    break;
            }
        }
    }
}
