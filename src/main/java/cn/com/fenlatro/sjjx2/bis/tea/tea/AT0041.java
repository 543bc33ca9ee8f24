/*
 * Shows one student's weekly report and lets a user with the XNZDJS role approve it with a star
 * rating and remark, or return it with a reason. onIcCreate binds the views, reads the intent
 * extras, wires the listeners and then requests the report through WebServiceTool on
 * BaseActivity.asyncThreadPool. Each request registers this activity as its result listener, and
 * onResultReceived dispatches on the API name. An empty indexFlg extra loads the current report
 * (wt0040 getWeeklyInfo); any other value loads a history record (ws0040 getWeeklyHistInfo). The
 * reply fills the text, the ratings, the picture grid and the attachment list, while approve and
 * reject replies lower the cached unread count, set result code 4 and finish.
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
import cn.com.fenlatro.sjjx2.bis.tea.activity.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.activity.CommonMarkerActivity;
import cn.com.fenlatro.sjjx2.bis.tea.activity.CommonVideo;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.constants.ZjyRole;
import cn.com.fenlatro.sjjx2.bis.tea.constants.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.dto.UserTeaDto;
import cn.com.fenlatro.sjjx2.bis.tea.entity.TSchExtPrcPicVideoFile;
import cn.com.fenlatro.sjjx2.bis.tea.entity.TSchExtPrcRptFile;
import cn.com.fenlatro.sjjx2.bis.tea.entity.TSchExtPrcWeeklyRpt;
import cn.com.fenlatro.sjjx2.bis.tea.entity.Ws0040WeekTaskDto;
import cn.com.fenlatro.sjjx2.bis.tea.photoaibum.BrowserActivity;
import cn.com.fenlatro.sjjx2.bis.tea.service.DownloadService;
import cn.com.fenlatro.sjjx2.bis.tea.util.ActionSheetDialog;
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
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.TSchExtPrcPicVideoHist;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.TSchExtPrcRptFileHist;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.TSchExtPrcWeeklyRptHist;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040WeeklyHistDetailDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040WeeklyPrcDetailDto;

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
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 周记详情（教师批阅）
 */
public class AT0041 extends SchBaseActivity implements AT004xConst {

    private ImageButton mibBackOrMenu;
    private TextView mtvTitle;
    private ImageButton mibAddOrEdit;
    private TextView mtvReportNm;
    private TextView mtvAT0047Title;
    private TextView mtvAT0047CreateDate;
    private TextView mtvAT0047DailyComment;
    private TextView mtvAT0047EmpComment;
    /**
     * Remark input for the reviewer. Its text is sent as teaRemark on approval, and the
     * TextWatcher added in setOnClickListener keeps tvWordsCount in step with its length.
     */
    private EditText metAT0047TeaComment;
    private TextView mtvAT0047StartEndDay;
    private TextView tvAT0047CompanyGrades;
    private TextView tvAT0047PrcWriteCount;
    private TextView tvWordsCount;
    private LinearLayout mllReqStyle;
    private LinearLayout mllEnterpriseTag;
    private LinearLayout tvEnterprise;
    private RatingBar mrbCmpRemarkStar;
    private ImageView mivShowMorcce;
    /**
     * Editable rating that the approve dialog reads; a rating of 0 blocks submission.
     * mrbTeaShowStar is the display counterpart shown once a teacher rating exists or the role
     * cannot rate.
     */
    private RatingBar mrbTeaRemarkStar;
    /**
     * mrlRemark holds the editable rating and mrlShow the display rating. Each branch of
     * onResultReceived makes exactly one of the two visible.
     */
    private RelativeLayout mrlRemark;
    private RelativeLayout mrlShow;
    private RatingBar mrbTeaShowStar;
    private TextView mtvAT0047CmpAgreeDate;
    private GridView mgridView; // 网格显示缩略图
	private ListView mlvAt0047Attachment;
    private LinearLayout mllSchAgreeTime;
    private TextView mtvAT0047TeaAgreeDate;
    private TextView mtvAT0047SchRemarkDone;
    private TextView mtvAT0047CompanyEmp;
	private LinearLayout mllShareParentView;
    private TagFlowLayout commentGrid;
	private TextView tvAt0046SchRemarkStatus;
    private TextView mtvSubmit;
    private LinearLayout llBottomBtns;
    private Button btnAgree;
    private Button btnDisagree;
    private LinearLayout rlDisAdoptReason;
    private TextView tvDisAdoptReasonContent;
    /**
     * Row maps for the picture grid, one per picture or video, keyed fileNm, path,
     * thumbRelativeUrl and type. GridViewAdapter reads thumbRelativeUrl and type by position, so
     * row order must match the source list.
     */
    private List<Map<String, Object>> mAdapterList = new ArrayList<Map<String, Object>>(); // 绑定列表
    private ImageButton ibHist;
    private LinearLayout llWeekContent;
    private LinearLayout llWeekQA;
    /**
     * Question-and-reply entries from the report. They are filled only for school id sjzpc when
     * finishLearnTasksFlg is 1, and the whole list is handed to AT0043QA when llWeekQA is tapped.
     */
    private List<Ws0040WeekTaskDto> questionAndReply;
    /**
     * Remark template texts shown as tags. Both the page's tag grid and the reject dialog index
     * this list by tag position, and each template reload assigns a new list here.
     */
    private List<String> commentLists;
    private LinearLayout mllHolder;
    private ImageView mibEdit;

    /**
     * Identifiers of the following report, taken from the getWeeklyInfo reply. The setWeeklyInfo
     * reply passes nextRptId and nextPrcWeek back to the caller in the result intent.
     */
    private String nextPrcWeek;
    private String nextRptId;
    private String nextRptDate;
    private String nextConfirmFlg;
    private LinearLayout mllFile;
    private TextView tvNice;
    private LinearLayout llSchTeaComment;
    private ImageView mibShowMore;
    /**
     * Toggle for the template tag area behind ivShowMore. Each tap flips it, and true means
     * mllReqStyle is shown with the down arrow.
     */
    private Boolean isShow = false;
    /**
     * Toggle for the company section behind llEnterprise_tag. It works like isShow but drives
     * tvEnterprise and mivShowMorcce.
     */
    private Boolean isShowCmp = false;

    /**
     * Order matters here. initView must bind every field before initData writes to the views, and
     * initData stores indexFlg before getWeeklyInfo reads it to choose the API. Listeners are
     * attached last.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_at0041);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    /**
     * Sets the title and a first visibility state from the intent extras and the user's role, then
     * starts the report request. The reply in onResultReceived later sets most of these views
     * again from server data.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String prcPeriodId = intent.getStringExtra("prcPeriodId");
        String teaConfirmFlg = intent.getStringExtra("teaConfirmFlg");
        String comment = intent.getStringExtra("comment");
        // Kept in a field because getWeeklyInfo reads it again to pick between the current-report
        // and history APIs.
        indexFlg = intent.getStringExtra("indexFlg");
        // An empty flag gives the current-report title with the top-right button shown. Any other
        // value gives the history title and hides both the history and share buttons.
        if (StringUtil.isEmpty(indexFlg)) {
            mtvTitle.setText("周记详情");
            mibAddOrEdit.setVisibility(View.VISIBLE);
        } else {
            mtvTitle.setText("周记历史详情");
            ibHist.setVisibility(View.GONE);
            mibAddOrEdit.setVisibility(View.GONE);
        }
        // 如果当前登录用户是校内指导教师
        if (StringUtil.isEquals(super.getRoleId(), ZjyRole.XNZDJS.getRoleId())) {
            // 批阅标记是未批阅
            if (StringUtil.isEquals("0", teaConfirmFlg)) {
                // The XNZDJS role with a teaConfirmFlg extra of 0 opens the template area and the
                // approve/reject buttons. The comment extra fills the content view until the
                // reply's rptContent replaces it.
                mllReqStyle.setVisibility(View.VISIBLE);
                llBottomBtns.setVisibility(View.VISIBLE);
                mtvAT0047DailyComment.setText(comment);
                mibAddOrEdit.setVisibility(View.GONE);
            } else {
                mllReqStyle.setVisibility(View.GONE);
                llBottomBtns.setVisibility(View.GONE);
            }
        } else {
            // Any role other than XNZDJS starts with the review buttons and template area hidden.
            llBottomBtns.setVisibility(View.GONE);
            mllReqStyle.setVisibility(View.GONE);
        }
        getWeeklyInfo();
    }

    /**
     * Binds every view field from activity_at0041. Nothing here reads intent or server data, so it
     * can run before initData.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        mllFile = (LinearLayout) findViewById(R.id.llFile);
        // Moves initial focus onto the text_notuse view when the page opens.
        findViewById(R.id.text_notuse).requestFocus();
        mtvReportNm = (TextView) findViewById(R.id.tvReportNm);
        mtvAT0047Title = (TextView) findViewById(R.id.tvAT0047YearAndWeek);
        mtvAT0047CreateDate = (TextView) findViewById(R.id.tvAT0047PrcWriteTime);
        mtvAT0047DailyComment = (TextView) findViewById(R.id.tvAT0047PrcComment);
        mtvAT0047EmpComment = (TextView) findViewById(R.id.tvAT0047CompanyRemark);
        metAT0047TeaComment = (EditText) findViewById(R.id.tvAT0047SchRemark);
        mtvAT0047StartEndDay = (TextView) findViewById(R.id.tvAT0047StartEndDay);
        tvAT0047CompanyGrades = (TextView) findViewById(R.id.tvAT0047CompanyGrades);

        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);

        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        // This title is temporary; initData overwrites it depending on indexFlg.
        mtvTitle.setText(getResources().getString(R.string.title_activity_at0047));

        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // Hidden at first. initData and the getWeeklyInfo reply decide whether the share or
        // action-sheet button is shown.
        mibAddOrEdit.setVisibility(View.GONE);
        mllReqStyle = (LinearLayout) findViewById(R.id.llReqStyle);
        tvAT0047PrcWriteCount = (TextView) findViewById(R.id.tvAT0047PrcWriteCount);
        tvWordsCount = (TextView) findViewById(R.id.tvWordsCount);
        mllEnterpriseTag = (LinearLayout) findViewById(R.id.llEnterprise_tag);
        tvEnterprise = (LinearLayout) findViewById(R.id.tvEnterprise);
        mivShowMorcce = (ImageView) findViewById(R.id.ivShowMorcce);
        mrbCmpRemarkStar = (RatingBar) findViewById(R.id.rbAT0047CompanyRemarkStar);
        mrbTeaRemarkStar = (RatingBar) findViewById(R.id.rbAT0047SchRemarkStar);
        mrlRemark = (RelativeLayout) findViewById(R.id.rlRemark);
        mrlShow = (RelativeLayout) findViewById(R.id.rlShow);
        mrbTeaShowStar = (RatingBar) findViewById(R.id.rbAT0047SchShowStar);
        mtvAT0047CmpAgreeDate = (TextView)findViewById(R.id.tvAT0047CmpAgreeDate);
        mgridView = (GridView) findViewById(R.id.gridView1);
		mlvAt0047Attachment = (ListView) findViewById(R.id.lvAt0047Attachment);
        mllSchAgreeTime = (LinearLayout)findViewById(R.id.llSchAgreeTime);
        mtvAT0047TeaAgreeDate = (TextView)findViewById(R.id.tvAT0047TeaAgreeDate);
        mtvAT0047SchRemarkDone = (TextView)findViewById(R.id.tvAT0047SchRemarkDone);
        mtvAT0047CompanyEmp = (TextView) findViewById(R.id.tvAT0047CompanyEmp);
		mllShareParentView = (LinearLayout) findViewById(R.id.llShareParentView);
        commentGrid = (TagFlowLayout) findViewById(R.id.commentGridView);
		tvAt0046SchRemarkStatus = (TextView) findViewById(R.id.tvAt0046SchRemarkStatus);
        llBottomBtns = (LinearLayout) findViewById(R.id.llBottomBtns);
        btnAgree = (Button) findViewById(R.id.btnAgree);
        btnDisagree = (Button) findViewById(R.id.btnDisagree);
        rlDisAdoptReason = (LinearLayout) findViewById(R.id.rlDisAdoptReason);
        tvDisAdoptReasonContent = (TextView) findViewById(R.id.tvDisAdoptReasonContent);
        ibHist = (ImageButton) findViewById(R.id.ibHist);
        llSchTeaComment = (LinearLayout)findViewById(R.id.llSchTeaComment);
        mllHolder = (LinearLayout) findViewById(R.id.llHolder);
        mibEdit = (ImageView) findViewById(R.id.ivEdit);
        mibShowMore = (ImageView)findViewById(R.id.ivShowMore);
        llWeekContent = (LinearLayout) findViewById(R.id.llWeekContent);
        llWeekQA = (LinearLayout)findViewById(R.id.llWeekQA);
        tvNice = (TextView)findViewById(R.id.tvNice);
    }

    /**
     * Routes every clickable view to onClick, which switches on the view id. It also attaches the
     * length counter to the remark input.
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
        llWeekQA.setOnClickListener(this);
        metAT0047TeaComment.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // wordsCount is shared with onResultReceived, which sets it from an existing
                // teaRemark. For example, 120 characters give the label 120/500字.
                wordsCount = s.length();
                // Every edit past 500 characters shows the toast again and pins the label at
                // 500/500字. For example, at 523 characters only the label is capped.
                if (wordsCount > 500) {
                    Toast.makeText(getApplicationContext(), "评价内容不能超过500字", Toast.LENGTH_SHORT).show();
                    tvWordsCount.setText("500/500字");
                } else {
                    tvWordsCount.setText(wordsCount + "/500字");
                }
            }

        });
    }

    /**
     * Dispatches clicks by view id. Each case starts a web request, opens another activity or
     * dialog, or toggles a section of the page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            case R.id.btnAgree:
                // The rating check runs inside the positive button, after AlertDialog has already
                // closed itself. A missing rating therefore shows an error, and the user must tap
                // approve again.
                new AlertDialog.Builder(this).setMessage("确定提交批阅内容吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (mrbTeaRemarkStar.getRating() == 0) {
                                    showErrorMsg("我的评价不能为空");
                                    return;
                                }
                                JSONObject params = new JSONObject();
                                // The float rating is cast to int, so a fractional value such as
                                // 3.5 is sent as 3.
                                setJSONObjectItem(params, "teaJudgeStarCnt", String.valueOf((int) mrbTeaRemarkStar.getRating()));
                                setJSONObjectItem(params, "teaRemark", metAT0047TeaComment.getText().toString());
                                // rptId and prcPeriodId come from the launching intent rather than
                                // from the reply, so they are set even before getWeeklyInfo
                                // returns.
                                setJSONObjectItem(params, "rptId", getIntent().getStringExtra("rptId"));
                                // The reviewer name comes from the teacher record cached by the
                                // base class.
                                setJSONObjectItem(params, "teaNm", getTeaDto().name);
                                setJSONObjectItem(params, "prcPeriodId", getIntent().getStringExtra("prcPeriodId"));
                                // The wt0040 setWeeklyInfo reply is handled in onResultReceived.
                                // It lowers the unread count and returns the next report's
                                // identifiers to the caller.
                                WebServiceTool wst = new WebServiceTool(AT0041.this, params, "wt0040", "setWeeklyInfo");
                                wst.setOnResultReceivedListener(AT0041.this);
                                BaseActivity.asyncThreadPool.execute(wst);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
                break;
            case R.id.btnDisagree:
                // Builds the return-reason dialog from dialog_unagree_layout. Its tag grid reuses
                // commentLists from the last template load, and its own llReqStyle section is
                // hidden.
                LayoutInflater inflater = LayoutInflater.from(this);
                final View layout = inflater.inflate(R.layout.dialog_unagree_layout, null);
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                String prcPeriodId = super.getPrcPeriodId();
                UserTeaDto teaDto = super.getTeaDto();
                final EditText tvRemarks = (EditText) layout.findViewById(R.id.tvRemarks);
                TagFlowLayout commentGridView = (TagFlowLayout) layout.findViewById(R.id.commentGridView);
                LinearLayout llReqStyle = (LinearLayout) layout.findViewById(R.id.llReqStyle);
                llReqStyle.setVisibility(View.GONE);
                // 老师计划评语 预览
                commentGridView.setAdapter(new TagAdapter<String>(commentLists) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tvReqPlan = (TextView) LayoutInflater.from(AT0041.this)
                                .inflate(R.layout.item_fixed_comment, null).findViewById(R.id.tvReqPlan);
                        tvReqPlan.setText(s);
                        return tvReqPlan;
                    }
                });
                // 点击标签添加或移除评语
                commentGridView.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        // 如果不包含就添加 否则就移除
                        if (!tvRemarks.getText().toString().trim().contains(commentLists.get(position))) {
                            tvRemarks.setText(tvRemarks.getText().toString().trim() + " " + commentLists.get(position));
                        } else {
                            tvRemarks.setText(tvRemarks.getText().toString().replace(commentLists.get(position), ""));
                        }
                        return true;
                    }
                });
                // Only changes the activity title to the set of selected tag positions; the reason
                // text is not affected.
                commentGridView.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                    @Override
                    public void onSelected(Set<Integer> selectPosSet) {
                        getActivity().setTitle("choose:" + selectPosSet.toString());
                    }
                });
                // 简易自定义dialog
                builder.setTitle("退回原因").setContentView(layout).setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // An empty trimmed reason turns the hint red and returns before
                                // dismiss() is called or any request is sent.
                                if (StringUtil.isEmpty(tvRemarks.getText().toString().trim())) {
                                    tvRemarks.setHint("退回原因不能为空");
                                    tvRemarks.setHintTextColor(ColorUtil.getColor(getActivity(), R.color.red));
                                    return;
                                }
                                JSONObject params = new JSONObject();
                                // The reason is trimmed before sending. The emptiness check above
                                // runs on the trimmed text too.
                                setJSONObjectItem(params, "teaRemark", tvRemarks.getText().toString().trim());
                                setJSONObjectItem(params, "rptId", getIntent().getStringExtra("rptId"));
                                setJSONObjectItem(params, "prcPeriodId", getIntent().getStringExtra("prcPeriodId"));
                                // The wt0040 rejectWeeklyInfo reply lowers the unread count and
                                // finishes this screen with result code 4.
                                WebServiceTool wst = new WebServiceTool(AT0041.this, params, "wt0040", "rejectWeeklyInfo");
                                wst.setOnResultReceivedListener(AT0041.this);
                                BaseActivity.asyncThreadPool.execute(wst);
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
                break;
            case R.id.ibAddOrEdit:
                // School id sjzpc gets an action sheet with two items: mark the report excellent
                // through checkWeek, or share it. Every other school id shares directly.
                if(StringUtil.isEquals(super.getSchId(), "sjzpc")) {
                    new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true).setTitle("请选择操作").addSheetItem("评为优秀周记", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    setExcellentWeek();
                                }
                            }).addSheetItem("分享", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            share();
                        }
                    }).show();
                } else {
                    share();
                }
                break;
            case R.id.ibHist:
                // Opens AT0040 in history mode for this student and week. stuId, prcWeek and
                // prcPeriod are the values stored by the last getWeeklyInfo reply.
                Intent intent = new Intent(this, AT0040.class);
                intent.putExtra("indexFlg", "1");
                intent.putExtra("stuId", stuId);
                intent.putExtra("KEY_KBN", "STUDENT");
                intent.putExtra("prcWeek", String.valueOf(prcWeek));
                intent.putExtra("prcPeriodId", prcPeriod);
                startActivity(intent);
                break;
            case R.id.ivEdit:
                // Opens the template editor for rptType 01 with request code 1. onActivityResult
                // reloads the templates when it returns.
                Intent intent1 = new Intent(this, CommonMarkerActivity.class);
                intent1.putExtra("rptType", "01");
                startActivityForResult(intent1, 1);
                break;
            case R.id.ivShowMore:
                // Flips the template area. The down arrow marks it open and the up arrow marks it
                // closed.
                isShow = !isShow;
                if (isShow) {
                    mllReqStyle.setVisibility(View.VISIBLE);
                    mibShowMore.setImageResource(R.drawable.common_down);
                } else {
                    mllReqStyle.setVisibility(View.GONE);
                    mibShowMore.setImageResource(R.drawable.home_up_arrow);
                }
                break;
            case R.id.llEnterprise_tag:
                // Flips the company section with the same arrow convention as the template area.
                isShowCmp = !isShowCmp;
                if (isShowCmp) {
                    tvEnterprise.setVisibility(View.VISIBLE);
                    mivShowMorcce.setImageResource(R.drawable.common_down);
                } else {
                    tvEnterprise.setVisibility(View.GONE);
                    mivShowMorcce.setImageResource(R.drawable.home_up_arrow);
                }
                break;
            case R.id.llWeekQA:
                // The list is passed as a Serializable extra. The getWeeklyInfo reply shows
                // llWeekQA only in the sjzpc case that also fills questionAndReply.
                Intent infoIntent = new Intent(this, AT0043QA.class);
                infoIntent.putExtra("questionAndReply", (Serializable) questionAndReply);
                startActivity(infoIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Asks ws0040 getShareWeekRptUrl for a share link for the current rptId. The reply opens the
     * share sheet from onResultReceived.
     */
    public void share() {
        JSONObject params = new JSONObject();
        setJSONObjectItem(params, "rptId", getIntent().getStringExtra("rptId"));
        WebServiceTool wst = new WebServiceTool(getActivity(), params, "ws0040", "getShareWeekRptUrl");
        wst.setOnResultReceivedListener(this);
        BaseActivity.asyncThreadPool.execute(wst);
    }

    /**
     * Asks wt0040 checkWeek to mark this report excellent. The reply reloads the report so tvNice
     * reflects the new flag.
     */
    public void setExcellentWeek() {
        JSONObject params = new JSONObject();
        setJSONObjectItem(params, "rptId", getIntent().getStringExtra("rptId"));
        WebServiceTool wst = new WebServiceTool(getActivity(), params, "wt0040", "checkWeek");
        wst.setOnResultReceivedListener(this);
        BaseActivity.asyncThreadPool.execute(wst);
    }

    /**
     * Requests the rptType 01 remark templates again. The reply rebuilds commentLists and the
     * page's tag grid.
     */
    private void initRptRemarkTemplate() {
        JSONObject params = new JSONObject();
        setJSONObjectItem(params, "rptType", "01");
        WebServiceTool wst = new WebServiceTool(this, params, "wt0040", "initRptRemarkTemplate");
        wst.setOnResultReceivedListener(this);
        BaseActivity.asyncThreadPool.execute(wst);
    }
    /**
     * Only a non-null result intent with result code 1 triggers a template reload. The request
     * code is not checked, so any child activity returning that pair reloads the templates.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (resultCode == 1) {
                initRptRemarkTemplate();
            }
        }
    }
    /**
     * On ACTION_DOWN, the soft keyboard is hidden when the touch falls outside a focused EditText,
     * and normal dispatch then continues. Other actions go to the window first and fall back to
     * onTouchEvent when no view consumed them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here because isShouldHideInput returns false for a null view.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when v is an EditText and the touch lies outside its rectangle in window
     * coordinates. Example: an EditText at (20, 100) sized 300 by 80 covers the open ranges x 20
     * to 320 and y 100 to 180. A touch at (50, 200) returns true and one at (50, 150) returns
     * false. Points exactly on the border count as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int left = leftTop[0];
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        // 如果焦点不是EditText则忽略
        return false;
    }
    /**
     * Builds the report request from the launching intent. An empty indexFlg sends rptId,
     * prcPeriodId and prcWeek to wt0040 getWeeklyInfo. Any other value adds stuId and seqNo and
     * calls ws0040 getWeeklyHistInfo. It also runs again after a checkWeek reply.
     */
    public void getWeeklyInfo() {
        Intent intent = getIntent();
        String prcPeriodId = intent.getStringExtra("prcPeriodId");
        JSONObject params = new JSONObject();
        setJSONObjectItem(params, "rptId", getIntent().getStringExtra("rptId"));
        setJSONObjectItem(params, "prcPeriodId", prcPeriodId);
        WebServiceTool wst = null;
        if (StringUtil.isEmpty(indexFlg)) {
            // Every dash is removed from the prcWeek extra before sending, so this request needs
            // that extra to be present.
            setJSONObjectItem(params, "prcWeek", getIntent().getStringExtra("prcWeek").replace("-", ""));
            wst = new WebServiceTool(this, params, "wt0040", "getWeeklyInfo");
        } else {
            setJSONObjectItem(params, "stuId", getIntent().getStringExtra("stuId"));
            setJSONObjectItem(params, "prcWeek", getIntent().getStringExtra("prcWeek").replace("-", ""));
            setJSONObjectItem(params, "seqNo", getIntent().getStringExtra("seqNo"));
            wst = new WebServiceTool(this, params, "ws0040", "getWeeklyHistInfo");
        }
        wst.setOnResultReceivedListener(this);
        BaseActivity.asyncThreadPool.execute(wst);
    }

    /**
     * Picture and video records of the current report, in grid order. Grid clicks index this list
     * by position.
     */
    private List<TSchExtPrcPicVideoFile> mFileNameList;
    private String stuId;
    /**
     * Week number from the reply. It is used in the title and passed as text when the history
     * screen opens.
     */
    private Integer prcWeek;
    /**
     * savePath of each grid item in grid order. It is handed to BrowserActivity together with the
     * tapped position.
     */
    private ArrayList<String> imgs = new ArrayList<>();
    /**
     * Practice period from the reply, passed as prcPeriodId when the history screen opens.
     */
    private String prcPeriod;
    private void setImage() {
        // Both mAdapterList and imgs are cleared and refilled here, so a grid position maps to the
        // right entry in imgs and mFileNameList.
        mAdapterList.clear();
        imgs.clear();
        for (TSchExtPrcPicVideoFile tSchExtPrcPicVideoFile : mFileNameList) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("fileNm", tSchExtPrcPicVideoFile.fileName);
            map.put("path", tSchExtPrcPicVideoFile.savePath);
            map.put("thumbRelativeUrl", tSchExtPrcPicVideoFile.thumbPath);
            map.put("type", tSchExtPrcPicVideoFile.videoFlg);
            imgs.add(tSchExtPrcPicVideoFile.savePath);
            mAdapterList.add(map);
        }
        // A new adapter is created on each call, over the same mAdapterList instance that was just
        // refilled.
        GridViewAdapter listViewAdapter = new GridViewAdapter(this, mAdapterList, R.layout.item_at004x_grid_item,
                new String[]{"itemImage"}, new int[]{R.id.imageView1});
        mgridView.setAdapter(listViewAdapter);
        // 调用工具类重设GridView高度
        ListViewUtil.setGridViewHeightBasedOnChildren(mgridView, 3);
        mgridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A videoFlg of 1 opens CommonVideo with serverUrl directly followed by savePath.
                // Any other value opens BrowserActivity with that path, the whole imgs list and
                // the tapped position.
                if (StringUtil.isEquals("1", mFileNameList.get(position).videoFlg)) {
                    String videoUrl = new StringBuilder(serverUrl).append(mFileNameList.get(position).savePath).toString();
                    Intent intent = new Intent(getActivity(),
                            CommonVideo.class);
                    intent.putExtra("videoUrl", videoUrl);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(AT0041.this, BrowserActivity.class);
                    intent.putExtra("path", new StringBuilder(serverUrl).append(mFileNameList.get(position).savePath).toString());
                    intent.putStringArrayListExtra("images", imgs);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Draws each grid cell itself instead of using SimpleAdapter's binding. It reuses a ViewCache
     * holder stored in the recycled view's tag and loads thumbnails through getImg. listData is
     * the list passed to the constructor, so its positions match mFileNameList or
     * mFileNameHistList.
     */
    private class GridViewAdapter extends SimpleAdapter {
        private List<? extends Map<String, ?>> listData = null;
        private LayoutInflater inflater;
        private Map<String, View> positionMap = new HashMap<String, View>();

        public GridViewAdapter(Context context,
                               List<? extends Map<String, ?>> data, int resource, String[] from,
                               int[] to) {
            super(context, data, resource, from, to);
            this.listData = data;
            this.inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            String strPosition = String.valueOf(position);
            ViewCache viewCache;
            // A null convertView means there is no recycled cell, so the layout is inflated and
            // its two ImageViews are cached in the tag. Recycled cells skip the findViewById
            // calls.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_at004x_grid_item,
                        null);
                viewCache = new ViewCache();
                viewCache.imageView1 = (ImageView) convertView
                        .findViewById(R.id.imageView1);
                viewCache.ivPlay = (ImageView) convertView
                        .findViewById(R.id.ivPlay);
                convertView.setTag(viewCache);
            } else {
                viewCache = (ViewCache) convertView.getTag();
            }
            // 设置map中的数据
            Map<String, ?> map = listData.get(position);
            final String thumbRelativeUrl = (String) map.get("thumbRelativeUrl");
            final String type = (String) map.get("type");
            // With no thumbnail path, the placeholder is chosen by type: 1 gives the no-video
            // image and anything else gives the no-picture image.
            if (StringUtil.isBlank(thumbRelativeUrl)) {
                if (StringUtil.isEquals("1", type)) {
                    viewCache.imageView1.setImageResource(R.drawable.common_no_video_1);
                } else {
                    viewCache.imageView1.setImageResource(R.drawable.common_no_pic_1);
                }
            } else {
                // On the non-ezy path, getImg also sets the play overlay and dimming once the
                // bitmap arrives.
                getImg(thumbRelativeUrl, viewCache.imageView1, viewCache.ivPlay, type);
            }
            positionMap.put(strPosition, convertView);
            return convertView;
        }

        /**
         * Holder for one cell's thumbnail and play-overlay views, kept in the cell's tag.
         */
        public final class ViewCache {
            public ImageView imageView1;
            public ImageView ivPlay;
        }

    }

    /**
     * Loads one thumbnail by one of two routes, chosen by school id, and does nothing for a blank
     * path. For ezy it builds a Glide request with a Basic Authorization header from ezyHeader.
     * That request draws into imageView, or only preloads into Glide's cache when imageView is
     * null. Every other school id downloads through ImageUtil.AsyncBitMap on asyncThreadPool into
     * the wt0040 temp thumb folder.
     */
    private void getImg(final String thhumbRelativeUrl,
                        final ImageView imageView,
                        final ImageView ivPlay,
                        final String type) {
        if (!StringUtil.isBlank(thhumbRelativeUrl)) {
            if (StringUtil.isEquals(super.getSchId(), "ezy")) {
                RequestOptions mRequestOptions = new RequestOptions()
                        .centerCrop()
                        .priority(Priority.HIGH)
                        .error(R.drawable.common_no_pic_1)
                        .placeholder(R.drawable.wb_loading_frame)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);

                // Joins serverUrl and the relative path with StringUtil.getJoinString. The non-ezy
                // branch below puts a slash between them instead.
                GlideUrl glideUrl = new GlideUrl(StringUtil.getJoinString(serverUrl, thhumbRelativeUrl),
                        new LazyHeaders.Builder()
                                .addHeader("Authorization", "Basic " + ezyHeader)
                                .build());
                if (imageView != null) {
                    Glide.with(this).load(glideUrl).apply(mRequestOptions).into(imageView);
                } else {
                    // preload() fills Glide's caches without a target view, and
                    // DiskCacheStrategy.ALL keeps the result on disk as well.
                    Glide.with(this).load(glideUrl).apply(mRequestOptions).preload();
                }
            } else {
                // Example: the relative path a/b/c.jpg is requested as serverUrl, then a slash,
                // then a/b/c.jpg.
                String path = new StringBuilder(serverUrl).append("/").append(thhumbRelativeUrl).toString();
                try {
                    URL url = new URL(path);
                    // The local file name is the text after the last slash, so a/b/c.jpg gives
                    // c.jpg. A path with no slash keeps its whole text, because lastIndexOf
                    // returns -1 and substring starts at 0.
                    ImageUtil.AsyncBitMap abm = new ImageUtil.AsyncBitMap(
                            AT0041.this, url, FileUtil.getTempImageThumb("wt0040"), thhumbRelativeUrl.substring(thhumbRelativeUrl.lastIndexOf("/") + 1));
                    // Without an imageView no listener is attached, so the download only fills the
                    // local thumb folder.
                    if (imageView != null) {
                        abm.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {

                            @Override
                            public void onBmpGot(Bitmap bitmap) {
                                // Videos (type 1) show the ivPlay overlay and draw the thumbnail
                                // at half opacity. Other types hide the overlay and use full
                                // opacity, which also resets a recycled cell that showed a video
                                // before.
                                if (StringUtil.isEquals("1", type)) {
                                    ivPlay.setVisibility(View.VISIBLE);
                                    imageView.setAlpha(0.5f);
                                } else {
                                    ivPlay.setVisibility(View.GONE);
                                    imageView.setAlpha(1.0f);
                                }
                                // The bitmap is scaled to the ImageView's current width and
                                // height.
                                ImageUtil.setScaledImg(imageView, bitmap,
                                        imageView.getWidth(), imageView.getHeight());
                            }

                            @Override
                            public void onLoadBmpFailed() {
                                // A failed load gets the same type-based placeholder as a blank
                                // thumbnail path.
                                if (StringUtil.isEquals("1", type)) {
                                    imageView
                                            .setImageResource(R.drawable.common_no_video_1);
                                } else {
                                    imageView
                                            .setImageResource(R.drawable.common_no_pic_1);
                                }

                            }

                        });
                    }
                    asyncThreadPool.execute(abm);
                } catch (MalformedURLException e) {
                    // A malformed URL gets the same placeholders as a failed load and is only
                    // logged; with a null imageView nothing is drawn.
                    if (imageView != null && StringUtil.isEquals("1", type)) {
                        imageView.setImageResource(R.drawable.common_no_video_1);
                    } else if (imageView != null) {
                        imageView.setImageResource(R.drawable.common_no_pic_1);
                    }
                    Log.e("at0047", "图片url不正确");
                }

            }
        }
    }

    /**
     * Length of rptContent, shown as the report's character count.
     */
    private int writeCount;
    /**
     * Length of the reviewer remark. The TextWatcher writes it, and the reviewed branch of
     * onResultReceived sets it from teaRemark.
     */
    private int wordsCount;
    private List<TSchExtPrcRptFile> mPrcFileList;
    /**
     * Download folder for attachments, resolved again from FileUtil on each attachment tap.
     */
    private String mDownloadFilePath;
    /**
     * Set true when an attachment download starts. Together with mDownloadFileName, it makes a
     * second tap on the same file show a wait message instead.
     */
    private boolean mIsDownloadOnClick;
    /** 最近一次开始下载的附件文件名 **/
    private String mDownloadFileName;
    private String indexFlg;
    /**
     * History pictures and attachments from the getWeeklyHistInfo reply. Grid and list clicks
     * index them by position.
     */
    private List<TSchExtPrcPicVideoHist> mFileNameHistList;
    private List<TSchExtPrcRptFileHist> mPrcFileHistList;
    /**
     * 接口返回内容
     */
    @Override
    public void onResultReceived(String data, String apiName) {
        // A null apiName or the SYSTEM_ERR marker ends handling without any UI change. Every other
        // reply is routed by the API name given when its request was created.
        if (apiName == null || StringUtil.isEquals(data, "SYSTEM_ERR")) {
            return;
        }
        switch (apiName) {
            case "getWeeklyInfo": //周记详情接口
                // WSHelper parses the reply into Wt0040WeeklyPrcDetailDto, and its tPrcWeeklyRpt
                // drives most of the page.
                Wt0040WeeklyPrcDetailDto wt0040WeeklyPrcDetailDto =
                        WSHelper.getResData(data,
                                new TypeToken<Wt0040WeeklyPrcDetailDto>() {
                                }.getType());
                // A histRptCount of exactly 0 hides the history button; any other value shows it.
                if (StringUtil.isEquals(wt0040WeeklyPrcDetailDto.histRptCount, "0")) {
                    ibHist.setVisibility(View.GONE);
                } else {
                    ibHist.setVisibility(View.VISIBLE);
                }
                // Kept for the setWeeklyInfo reply, which passes them back to the caller.
                nextPrcWeek = wt0040WeeklyPrcDetailDto.nextPrcWeek;
                nextRptId = wt0040WeeklyPrcDetailDto.nextRptId;
                TSchExtPrcWeeklyRpt prcWeekRpt = wt0040WeeklyPrcDetailDto.tPrcWeeklyRpt;
                // The question-and-reply entry replaces the free-text content only for school id
                // sjzpc with finishLearnTasksFlg 1.
                if (StringUtil.isEquals(super.getSchId(), "sjzpc") && StringUtil.isEquals("1", prcWeekRpt.finishLearnTasksFlg)) {
                    questionAndReply = wt0040WeeklyPrcDetailDto.questionAndReply;
                    llWeekContent.setVisibility(View.GONE);
                    llWeekQA.setVisibility(View.VISIBLE);
                } else {
                    llWeekContent.setVisibility(View.VISIBLE);
                    llWeekQA.setVisibility(View.GONE);
                }

                // Stored for the history button in onClick.
                stuId = prcWeekRpt.stuId;
                prcWeek = prcWeekRpt.prcWeek;
                prcPeriod=prcWeekRpt.prcPeriod;

                mtvReportNm.setText(prcWeekRpt.stuNm);

                //  根据返回数据，设置周记信息
                mtvAT0047Title.setText(StringUtil.getJoinString(getResources().getString(R.string.at0047Di),
                        prcWeekRpt.prcWeek.toString(), getResources().getString(R.string.at0047Week), "周记"));
                mtvAT0047CreateDate.setText(prcWeekRpt.createDt);
                mtvAT0047DailyComment.setText(prcWeekRpt.rptContent);
                // The count label is left unchanged when rptContent is empty. For example, 350
                // characters give 350字.
                if (!StringUtil.isEmpty(prcWeekRpt.rptContent)) {
                    writeCount = prcWeekRpt.rptContent.length();
                    tvAT0047PrcWriteCount.setText(writeCount + "字");
                }

                if (!StringUtil.isEmpty(prcWeekRpt.empRemark)) {
                    mtvAT0047EmpComment.setText(prcWeekRpt.empRemark);
                } else {
                    mtvAT0047EmpComment.setText("暂无评语");
                }
                mtvAT0047CmpAgreeDate.setText(prcWeekRpt.empConfirmDt);
                // The date range joins at0044_left, beginDate, a tilde, endDate and at0044_right.
                mtvAT0047StartEndDay.setText(StringUtil.getJoinString(getResources().getString(R.string.at0044_left),
                        prcWeekRpt.beginDate, "~", prcWeekRpt.endDate, getResources().getString(R.string.at0044_right)));
                // A missing or zero company rating shows the no-rating text and leaves the company
                // RatingBar as it was.
                if (prcWeekRpt.empJudgeStarCnt == null || prcWeekRpt.empJudgeStarCnt == 0) {
                    tvAT0047CompanyGrades.setText("暂无评分");
                } else {
                    mrbCmpRemarkStar.setRating(prcWeekRpt.empJudgeStarCnt);
                }
                if (!StringUtil.isEmpty(prcWeekRpt.empNm)) {
                    mtvAT0047CompanyEmp.setText(prcWeekRpt.empNm);
                } else {
                    mtvAT0047CompanyEmp.setText("暂未分配");
                }


                // teaConfirmFlg 9 hides the reviewer remark section and shows an empty display
                // rating. When teaRemark is set, it is shown in the return-reason block. Other
                // flag values show the editable rating when no teacher rating exists yet, and the
                // read-only rating otherwise.
                if (StringUtil.isEquals(prcWeekRpt.teaConfirmFlg, "9")) {
                    llSchTeaComment.setVisibility(View.GONE);
                    mrlShow.setVisibility(View.VISIBLE);
                    mrlRemark.setVisibility(View.GONE);
                    mrbTeaShowStar.setRating(0);
                    if (!StringUtil.isEmpty(prcWeekRpt.teaRemark)) {
                        rlDisAdoptReason.setVisibility(View.VISIBLE);
                        tvDisAdoptReasonContent.setText(prcWeekRpt.teaRemark);
                    }
                } else {
                    if (prcWeekRpt.teaJudgeStarCnt == null || prcWeekRpt.teaJudgeStarCnt == 0) {
                        mrlShow.setVisibility(View.GONE);
                        mrlRemark.setVisibility(View.VISIBLE);
                        mrbTeaRemarkStar.setRating(0);
                    } else {
                        mrlShow.setVisibility(View.VISIBLE);
                        mrlRemark.setVisibility(View.GONE);
                        mrbTeaShowStar.setIsIndicator(true);
                        mrbTeaShowStar.setRating(prcWeekRpt.teaJudgeStarCnt);
                    }
                    rlDisAdoptReason.setVisibility(View.GONE);
                    llSchTeaComment.setVisibility(View.VISIBLE);
                }

                // tvNice is shown only for sjzpc reports whose excellentWeekly is 1.
                if (StringUtil.isEquals(super.getSchId(), "sjzpc") && StringUtil.isEquals("1", prcWeekRpt.excellentWeekly)) {
                    tvNice.setVisibility(View.VISIBLE);
                }

                // This role branch runs after the block above and sets some of the same views
                // again, so its choices win. XNZDJS with flag 0 gets the editable form and
                // buttons. XNZDJS with any other flag, and every other role, get read-only remark
                // text and the confirm date.
                if (StringUtil.isEquals(super.getRoleId(), ZjyRole.XNZDJS.getRoleId())) {
                    // 判断批阅状态未批阅
                    if (StringUtil.isEquals(prcWeekRpt.teaConfirmFlg, "0")) {
                        //设置评语/评分
                        mllReqStyle.setVisibility(View.VISIBLE);
                        llBottomBtns.setVisibility(View.VISIBLE);
                        mtvAT0047SchRemarkDone.setVisibility(View.GONE);
                        mibAddOrEdit.setVisibility(View.VISIBLE);
                        // sjzpc gets the more-actions icon because onClick opens the action sheet
                        // for that school. Other school ids get the share icon.
                        if(StringUtil.isEquals(super.getSchId(), "sjzpc")) {
                            mibAddOrEdit.setImageResource(R.drawable.check_more);
                        } else {
                            mibAddOrEdit.setImageResource(R.drawable.common_share_orange);
                        }
                        // Resets the counter for a fresh review; the TextWatcher updates it as the
                        // reviewer types.
                        tvWordsCount.setText("0/500字");
                    } else { //已批阅，隐藏评分评语
                        // 设置教师评语
                        mrbTeaRemarkStar.setIsIndicator(true);
                        metAT0047TeaComment.setEnabled(false);
                        mibAddOrEdit.setVisibility(View.VISIBLE);
                        if(StringUtil.isEquals(super.getSchId(), "sjzpc")) {
                            mibAddOrEdit.setImageResource(R.drawable.check_more);
                        } else {
                            mibAddOrEdit.setImageResource(R.drawable.common_share_orange);
                        }
                        mllSchAgreeTime.setVisibility(View.VISIBLE);
                        mtvAT0047TeaAgreeDate.setText(prcWeekRpt.teaConfirmDt);
                        mtvAT0047SchRemarkDone.setVisibility(View.VISIBLE);
                        metAT0047TeaComment.setVisibility(View.GONE);
                        if (!StringUtil.isEmpty(prcWeekRpt.teaRemark)) {
                            // For an existing remark the label shows only the count, such as 42字,
                            // without the /500 part.
                            wordsCount = prcWeekRpt.teaRemark.length();
                            tvWordsCount.setText(wordsCount + "字");
                            mtvAT0047SchRemarkDone.setText(prcWeekRpt.teaRemark);
                        } else {
                            mtvAT0047SchRemarkDone.setText("暂无评语");
                            tvWordsCount.setText("0/500字");
                        }
                        mllReqStyle.setVisibility(View.GONE);
                        llBottomBtns.setVisibility(View.GONE);
                        mllHolder.setVisibility(View.GONE);
                    }
                } else {
                    // 设置老师评分
                    if (prcWeekRpt.teaJudgeStarCnt == null || prcWeekRpt.teaJudgeStarCnt == 0) {
                        mrlShow.setVisibility(View.VISIBLE);
                        mrlRemark.setVisibility(View.GONE);
                        mrbTeaShowStar.setRating(0);
                    } else {
                        mrlShow.setVisibility(View.VISIBLE);
                        mrlRemark.setVisibility(View.GONE);
                        mrbTeaShowStar.setRating(prcWeekRpt.teaJudgeStarCnt);
                    }
                    mrbTeaRemarkStar.setIsIndicator(true);
                    metAT0047TeaComment.setEnabled(false);
                    mllSchAgreeTime.setVisibility(View.VISIBLE);
                    mtvAT0047TeaAgreeDate.setText(prcWeekRpt.teaConfirmDt);
                    mtvAT0047SchRemarkDone.setVisibility(View.VISIBLE);
                    metAT0047TeaComment.setVisibility(View.GONE);
                    mllReqStyle.setVisibility(View.GONE);
                    llBottomBtns.setVisibility(View.GONE);
                    mllHolder.setVisibility(View.GONE);
                    if (!StringUtil.isEmpty(prcWeekRpt.teaRemark)) {
                        mtvAT0047SchRemarkDone.setText(prcWeekRpt.teaRemark);
                    } else {
                        mtvAT0047SchRemarkDone.setText("暂无评价");
                    }
                    mibAddOrEdit.setVisibility(View.VISIBLE);
                    // This branch always uses the share icon, whatever the school id.
                    mibAddOrEdit.setImageResource(R.drawable.common_share_orange);
                }
                // Builds commentLists from each template's remark in order, so tag position i maps
                // to template i. Without a template list, commentLists keeps its previous value.
                if (wt0040WeeklyPrcDetailDto.rptTemplateList != null) {
                    // 设置老师计划评语 预览
                    List<String> rptRemarks = new ArrayList<String>();
                    for (int i = 0; i < wt0040WeeklyPrcDetailDto.rptTemplateList.size(); i++) {
                        rptRemarks.add(wt0040WeeklyPrcDetailDto.rptTemplateList.get(i).remark);
                    }
                    commentLists = rptRemarks;
                    commentGrid.setAdapter(new TagAdapter<String>(commentLists) {
                        @Override
                        public View getView(FlowLayout parent, int position, String s) {
                            TextView tvReqPlan = (TextView) LayoutInflater.from(AT0041.this)
                                    .inflate(R.layout.item_fixed_comment, null).findViewById(R.id.tvReqPlan);
                            tvReqPlan.setText(s);
                            return tvReqPlan;
                        }
                    });

                    // 点击标签追加评语
                    commentGrid.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                        @Override
                        public boolean onTagClick(View view, int position, FlowLayout parent) {
                            // Each tap appends the template after a space, even if it is already
                            // present, and moves the cursor to the end. Example: the remark good
                            // plus the tag neat gives good neat. On an empty box the result is a
                            // space followed by neat.
                            metAT0047TeaComment.setText(metAT0047TeaComment.getText().toString().trim() + " " + commentLists.get(position));
                            metAT0047TeaComment.setSelection(metAT0047TeaComment.length());
                            return true;
                        }
                    });

                    commentGrid.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                        @Override
                        public void onSelected(Set<Integer> selectPosSet) {
                            getActivity().setTitle("choose:" + selectPosSet.toString());
                        }
                    });
                }

                // mllFile is set again by the attachment check below, so the attachment list alone
                // decides its final visibility.
                mFileNameList = wt0040WeeklyPrcDetailDto.picList;
                if (mFileNameList != null && mFileNameList.size() != 0) {
                    setImage();
                    mllFile.setVisibility(View.GONE);
                }
                mPrcFileList = wt0040WeeklyPrcDetailDto.fileList;
                // A null or empty attachment list hides the section. Otherwise each file becomes a
                // row that shows only its fileNm.
                if(mPrcFileList == null || mPrcFileList.size() == 0) {
                    mllFile.setVisibility(View.GONE);
                } else {
                    mllFile.setVisibility(View.VISIBLE);
                    List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                    for (TSchExtPrcRptFile prcRptFile : mPrcFileList){
                        String fileName = prcRptFile.rptFileNm;
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("fileNm", fileName);
                        map.put("path", prcRptFile.rptFilePath);
                        list.add(map);
                    }
                    String [] from={"fileNm"};
                    int [] to = {R.id.tvAT004xFileNm};
                    SimpleAdapter simpleAdapter =  new SimpleAdapter(getApplicationContext(),
                            list, R.layout.item_at004x_file_list,
                            from, to);
                    mlvAt0047Attachment.setAdapter(simpleAdapter);
                    ListViewUtil.setListViewHeightBasedOnChildren(mlvAt0047Attachment);
                    mlvAt0047Attachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                            // The download folder is resolved on each tap from FileUtil for
                            // wt0040.
                            mDownloadFilePath = FileUtil
                                    .getTempDocPath("wt0040");
                            String fileName = mPrcFileList.get(position)
                                    .rptFileNm;
                            File target = new File(
                                    mDownloadFilePath + "/" + fileName);
                            // A file already on disk with non-zero length is not fetched again. A
                            // zero-length file counts as missing and can be downloaded again.
                            if (target.exists() && target.length() != 0) {
                                showErrorMsg("该文件已经下载过了");
                            } else if (mIsDownloadOnClick && StringUtil.isEquals(fileName, mDownloadFileName)) {
                                showErrorMsg("正在下载，请稍等");
                            } else {
                                showErrorMsg("开始下载");
                                // The flag is set before the service starts, so a second tap on
                                // the same file while it is true shows the wait message instead
                                // of starting a parallel download.
                                mIsDownloadOnClick = true;
                                mDownloadFileName = fileName;
                                // The download URL is serverUrl joined with rptFilePath.
                                // DownloadService receives the file name, the folder and the URL.
                                String fileUrl = StringUtil.getJoinString(serverUrl,
                                        mPrcFileList.get(position).rptFilePath);
                                Intent intent = new Intent(getActivity(),
                                        DownloadService.class);
                                intent.putExtra("fileName", fileName);
                                intent.putExtra("localfileDir", mDownloadFilePath);
                                intent.putExtra("url", fileUrl);
                                startService(intent);
                            }
                        }
                    });
                }

                break;
            case "getWeeklyHistInfo":
                // Fills the same views from the history record. This branch never changes
                // llBottomBtns, mllReqStyle or ibHist, so their state comes from initData.
                Wt0040WeeklyHistDetailDto wt0040WeeklyHistDetailDto =
                        WSHelper.getResData(data, new TypeToken<Wt0040WeeklyHistDetailDto>() {
                        }.getType());
                TSchExtPrcWeeklyRptHist prcWeekRptHist = wt0040WeeklyHistDetailDto.tSchExtPrcWeeklyRptHist;

                //根据返回数据，设置周记信息
                mtvReportNm.setText(prcWeekRptHist.stuNm);
                mtvAT0047Title.setText(StringUtil.getJoinString(getResources().getString(R.string.at0047Di),
                        prcWeekRptHist.prcWeek.toString(), getResources().getString(R.string.at0047Week), "周记"));
                mtvAT0047CreateDate.setText("提交于" + prcWeekRptHist.createDt);
                mtvAT0047DailyComment.setText(prcWeekRptHist.rptContent);
                if (!StringUtil.isEmpty(prcWeekRptHist.rptContent)) {
                    writeCount = prcWeekRptHist.rptContent.length();
                    tvAT0047PrcWriteCount.setText(writeCount + "字");
                }
                if (!StringUtil.isEmpty(prcWeekRptHist.empRemark)) {
                    mtvAT0047EmpComment.setText(prcWeekRptHist.empRemark);
                } else {
                    mtvAT0047EmpComment.setText("暂无评价");
                }
                mtvAT0047CompanyEmp.setText(prcWeekRptHist.empNm);
                mtvAT0047CmpAgreeDate.setText(prcWeekRptHist.empConfirmDt);
                if (prcWeekRptHist.empJudgeStarCnt == null || prcWeekRptHist.empJudgeStarCnt == 0) {
                    tvAT0047CompanyGrades.setText("暂无评价");
                } else {
                    mrbCmpRemarkStar.setRating(prcWeekRptHist.empJudgeStarCnt);
                }

                // A non-empty teaExecRemark is shown in the return-reason block; otherwise the
                // block is hidden.
                if(!StringUtil.isEmpty(prcWeekRptHist.teaExecRemark)){
                    rlDisAdoptReason.setVisibility(View.VISIBLE);
                    tvDisAdoptReasonContent.setText(prcWeekRptHist.teaExecRemark);
                } else {
                    rlDisAdoptReason.setVisibility(View.GONE);
                }
                llSchTeaComment.setVisibility(View.GONE);
                mrbTeaShowStar.setIsIndicator(true);
                metAT0047TeaComment.setEnabled(false);
                //设置老师评语评分
                mllSchAgreeTime.setVisibility(View.VISIBLE);
                // The confirm date keeps its layout text when teaExecDt is empty.
                if (!StringUtil.isEmpty(prcWeekRptHist.teaExecDt)) {
                    mtvAT0047TeaAgreeDate.setText("批阅于" + prcWeekRptHist.teaExecDt);
                }
                // 设置老师评语
                mtvAT0047SchRemarkDone.setVisibility(View.VISIBLE);
                metAT0047TeaComment.setVisibility(View.GONE);
                mrlShow.setVisibility(View.VISIBLE);
                mrlRemark.setVisibility(View.GONE);
                mrbTeaShowStar.setRating(0);
                // This call comes after the VISIBLE set above, so the teacher remark text ends
                // hidden in history mode and the display rating always shows 0.
                mtvAT0047SchRemarkDone.setVisibility(View.GONE);

                mFileNameHistList = wt0040WeeklyHistDetailDto.picList;
                if (mFileNameHistList != null && mFileNameHistList.size() != 0) {
                    setHistImage();
                    mllFile.setVisibility(View.GONE);
                }
                // Same attachment handling as the current-report branch, but it reads from and
                // indexes mPrcFileHistList.
                mPrcFileHistList = wt0040WeeklyHistDetailDto.fileList;
                if(mPrcFileHistList == null || mPrcFileHistList.size() == 0) {
                    mllFile.setVisibility(View.GONE);
                } else {
                    mllFile.setVisibility(View.VISIBLE);
                    List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                    for (TSchExtPrcRptFileHist prcRptFile : mPrcFileHistList){
                        String fileName = prcRptFile.rptFileNm;
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("fileNm", fileName);
                        map.put("path", prcRptFile.rptFilePath);
                        list.add(map);
                    }
                    String [] from={"fileNm"};
                    int [] to = {R.id.tvAT004xFileNm};
                    SimpleAdapter simpleAdapter =  new SimpleAdapter(getApplicationContext(),
                            list, R.layout.item_at004x_file_list,
                            from, to);
                    mlvAt0047Attachment.setAdapter(simpleAdapter);
                    ListViewUtil.setListViewHeightBasedOnChildren(mlvAt0047Attachment);
                    mlvAt0047Attachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                            mDownloadFilePath = FileUtil
                                    .getTempDocPath("wt0040");
                            String fileName = mPrcFileHistList.get(position)
                                    .rptFileNm;
                            File target = new File(
                                    mDownloadFilePath + "/" + fileName);
                            // Same skip and wait rules as the current-report attachment list, and
                            // both lists share the download flag and file name.
                            if (target.exists() && target.length() != 0) {
                                showErrorMsg("该文件已经下载过了");
                            } else if (mIsDownloadOnClick && StringUtil.isEquals(fileName, mDownloadFileName)) {
                                showErrorMsg("正在下载，请稍等");
                            } else {
                                showErrorMsg("开始下载");
                                mIsDownloadOnClick = true;
                                mDownloadFileName = fileName;
                                String fileUrl = StringUtil.getJoinString(serverUrl,
                                        mPrcFileHistList.get(position).rptFilePath);
                                Intent intent = new Intent(getActivity(),
                                        DownloadService.class);
                                intent.putExtra("fileName", fileName);
                                intent.putExtra("localfileDir", mDownloadFilePath);
                                intent.putExtra("url", fileUrl);
                                startService(intent);
                            }
                        }
                    });
                }
                break;
            case "checkWeek":
                // The reload is only queued on the thread pool, so the toast can appear before the
                // page shows the excellent flag.
                getWeeklyInfo();
                Toast.makeText(getApplicationContext(),"成功评为优秀周记!", Toast.LENGTH_SHORT).show();
                break;
            case "rejectWeeklyInfo":
                // The cached teacher record loses one unread report and is saved back. The
                // activity then closes with result code 4 and an empty intent.
                UserTeaDto userTeaDto = super.getTeaDto();
                userTeaDto.weekUnreadCnt--;
                super.setTeaDtoInfoUpdate(userTeaDto);
                Intent intent1 = new Intent();
                setResult(4, intent1);
                finish();
                break;
            case "setWeeklyInfo":
                // Same unread-count update as a rejection. The result intent also carries the next
                // report's rptId and prcWeek, plus the current prcPeriodId, for the caller.
                UserTeaDto teaDto = super.getTeaDto();
                teaDto.weekUnreadCnt--;
                super.setTeaDtoInfoUpdate(teaDto);
                Intent intent = new Intent();
                intent.putExtra("rptId", nextRptId);
                intent.putExtra("teaConfirmFlg", nextConfirmFlg);
                intent.putExtra("prcPeriodId", getIntent().getStringExtra("prcPeriodId"));
                intent.putExtra("prcWeek", nextPrcWeek);
                setResult(4, intent);
                finish();
                break;
            case "getShareWeekRptUrl":
                // The reply data goes to ShareUtil.showShare. The share title is the weekly-report
                // string followed by the current title text, and the body is the report content
                // shown on screen.
                ShareUtil.showShare(this, data, getString(R.string.common_weekly_report) + mtvAT0047Title.getText(), mllShareParentView, mtvAT0047DailyComment.getText().toString());
                break;
            case "initRptRemarkTemplate":
                // Rebuilds commentLists and the page's tag grid from the reloaded templates. Each
                // tap appends the template text after a space.
                At0040MarkersMainkDto markersDto = WSHelper.getResData(data, new TypeToken<At0040MarkersMainkDto>() {
                }.getType());
                List<String> rptRemarks = new ArrayList<String>();
                for (int i = 0; i < markersDto.rptTemplateList.size(); i++) {
                    rptRemarks.add(markersDto.rptTemplateList.get(i).remark);
                }
                commentLists = rptRemarks;
                commentGrid.setAdapter(new TagAdapter<String>(commentLists) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tvReqPlan = (TextView) LayoutInflater.from(AT0041.this)
                                .inflate(R.layout.item_fixed_comment, null).findViewById(R.id.tvReqPlan);
                        tvReqPlan.setText(s);
                        return tvReqPlan;
                    }
                });
                // 点击标签追加评语
                commentGrid.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        metAT0047TeaComment.setText(metAT0047TeaComment.getText().toString().trim() + " " + commentLists.get(position));
                        return true;
                    }
                });

                commentGrid.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                    @Override
                    public void onSelected(Set<Integer> selectPosSet) {
                        getActivity().setTitle("choose:" + selectPosSet.toString());
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Fills the grid from history pictures. Here thumbRelativeUrl is the full savePath, so each
     * cell loads the saved file itself as its thumbnail.
     */
    private void setHistImage() {
        for (TSchExtPrcPicVideoHist tSchExtPrcPicVideoHist : mFileNameHistList) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("fileNm", tSchExtPrcPicVideoHist.fileName);
            map.put("path", tSchExtPrcPicVideoHist.savePath);
            map.put("thumbRelativeUrl", tSchExtPrcPicVideoHist.savePath);
            // Thumbnails are requested here with no target views, ahead of the grid's own getView
            // calls. The null views only skip drawing.
            getImg(tSchExtPrcPicVideoHist.savePath, null, null, null);
            map.put("type", tSchExtPrcPicVideoHist.videoFlg);
            // imgs keeps the same order as mAdapterList, so the tapped position passed to
            // BrowserActivity points at the matching path.
            imgs.add(tSchExtPrcPicVideoHist.savePath);
            mAdapterList.add(map);
        }
        GridViewAdapter listViewAdapter = new GridViewAdapter(this, mAdapterList, R.layout.item_at004x_grid_item,
                new String[]{"itemImage"}, new int[]{R.id.imageView1});
        mgridView.setAdapter(listViewAdapter);
        // 调用工具类重设GridView高度
        ListViewUtil.setGridViewHeightBasedOnChildren(mgridView, 3);
        mgridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same click rules as the current-report grid, but positions index
                // mFileNameHistList.
                if (StringUtil.isEquals("1", mFileNameHistList.get(position).videoFlg)) {
                    String videoUrl = new StringBuilder(serverUrl).append(mFileNameHistList.get(position).savePath).toString();
                    Intent intent = new Intent(getActivity(),
                            CommonVideo.class);
                    intent.putExtra("videoUrl", videoUrl);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(AT0041.this, BrowserActivity.class);
                    intent.putExtra("path", new StringBuilder(serverUrl).append(mFileNameHistList.get(position).savePath).toString());
                    intent.putStringArrayListExtra("images", imgs);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            }
        });

    }

}
