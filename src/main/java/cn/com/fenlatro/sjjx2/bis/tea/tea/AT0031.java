/*
 * Shows one internship daily report, loaded from a web service, and lets a user with the
 * supervising-teacher role either approve it with a star rating and remark or return it with a
 * reason. onIcCreate binds the views, then initData reads the intent extras, picks the
 * current-report or the history request depending on indexFlg, and queues it on asyncThreadPool.
 * Every reply comes back through onResultReceived, which switches on the API method name to fill
 * the screen, build the picture grid and attachment list, reload remark templates, share, or
 * finish with result code 4. stuId, rptDate, prcPeriod and the next-report fields are written by
 * the getDailyInfo reply and read later by click and reply handlers.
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
import cn.com.fenlatro.sjjx2.bis.tea.entity.TSchExtPrcDailyRpt;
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
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.TSchExtPrcDailyRptHist;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.TSchExtPrcPicVideoHist;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.TSchExtPrcRptFileHist;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040DailyHistDetailDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040DailyPrcDetailDto;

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
 * 实习日报
 */
public class AT0031 extends SchBaseActivity implements AT004xConst {

    /** 图片网格 */
    private GridView gridView1;
    /**
     * Rows for the picture grid, each a map with fileNm, path, thumbRelativeUrl and type keys.
     * setImage or setHistImage appends to it and nothing here clears it, so a row's position
     * matches its index in mFileNameList or mFileNameHistList only because a single reply fills it
     * once.
     */
    private List<Map<String, Object>> mAdapterList = new ArrayList<Map<String, Object>>();
    /**
     * Row holding the editable teacher rating bar; onResultReceived shows either it or mrlShow,
     * never both.
     */
    private RelativeLayout mrlRemark;
    /**
     * Row holding the read-only teacher rating; shown for reviewed, returned and history reports
     * and for non-teacher roles.
     */
    private RelativeLayout mrlShow;
    /**
     * Read-only stars inside mrlShow; set to 0 for returned or unrated reports, otherwise to the
     * server's teaJudgeStarCnt.
     */
    private RatingBar mrbTeaShowStar;
    /** 日报名 */
    private TextView tvAT0046Title;
    /** 提交时间 */
    private TextView tvAT0046CreateDate;
    /** 日报内容 */
    private TextView tvAT0046DailyComment;
    /** 评价 */
    private TextView tvAT0046EmpComment;
    /** 指导老师评价 */
    private EditText tvtvAT0046TeaComment;
    /** 评价星级 */
    private RatingBar mrbCmpRemarkStar;
    /** 老师评价星级 */
    private RatingBar mrbTeaRemarkStar;
    /**
     * Header title; initView sets it from a string resource, and initData then overwrites it with
     * the current or history caption.
     */
    private TextView mtvTitle;
    /**
     * Header button whose click in onClick asks the server for a share URL; it is hidden in
     * history mode and for the history reply, and shown with the share icon once getDailyInfo
     * arrives.
     */
    private ImageButton mibAddOrEdit;
    /** 返回 */
    private ImageButton mibBackOrMenu;
    /** 企业指导老师 */
    private TextView mtvAT0046CompanyEmp;
    /**
     * Tap target that flips isShowCmp and with it the visibility of tvEnterprise.
     */
    private LinearLayout mllEnterpriseTag;
    /**
     * Arrow icon for the company-details toggle: down when the details are shown, up when hidden.
     */
    private ImageView mivShowMorcce;
    /** 企业确认日期 */
    private TextView mtvAT0046CmpAgreeDate;
    /** 通过审批日期 */
    private TextView mtvAT0046TeaAgreeDate;
    /** 老师评价 */
    private TextView mtvAT0046SchRemarkDone;
    /** 教師/企業頁面 */
    private LinearLayout llSchTeaComment;
    /** 学生姓名 */
    private TextView tvReportNm;
    /** 提交字数 */
    private TextView tvWordsCount;
    /**
     * Company-details block shown or hidden by the llEnterprise_tag click.
     */
    private LinearLayout tvEnterprise;
    /**
     * Shows the report text's length as a count followed by 字; left untouched when the content is
     * empty.
     */
    private TextView tvAT0046PrcWriteCount;
    /**
     * Receives a no-rating placeholder when the company star count is null or 0.
     */
    private TextView tvAT0046CompanyGrades;
    /**
     * Hidden as soon as the report is known not to be pending review, and for non-teacher roles.
     */
    private LinearLayout mllHolder;
    /**
     * Attachment label: the picture block hides it and the attachment block shows it again only
     * when the file list is non-empty.
     */
    private TextView mFileTv;
    /** 分享 */
    private LinearLayout mllShareParentView;
    /** 附件 */
    private LinearLayout mllFile;
    /**
     * Tag cloud of template remark phrases; tapping a tag appends that phrase to the teacher
     * comment box.
     */
    private TagFlowLayout commentGrid;
    /**
     * Attachment list; tapping a row runs the download checks in the item click listener set in
     * onResultReceived.
     */
    private ListView mlvAt0046Attachment;
    /**
     * Opens CommonMarkerActivity with request code 1; a result code of 1 coming back reloads the
     * templates through onActivityResult.
     */
    private ImageView mivEdit;
    private TextView tvAt0046SchRemarkStatus;
    /**
     * Row showing the teacher confirm date; made visible once the report is reviewed, in history
     * mode, and for non-teacher roles.
     */
    private LinearLayout mllSchAgreeTime;
    /** 必填项类型 */
    private LinearLayout mllReqStyle;
    /** 必填项展开按钮 */
    private ImageView mivShowMore;
    /** 获取下载的文件的路径 */
    private String mDownloadFilePath;
    /** 文件名列表 */
    private List<TSchExtPrcRptFile> mPrcFileList;
    /** 日报图片文件列表 */
    private List<TSchExtPrcPicVideoFile> mFileNameList;
    /** 是否显示必填项 */
    private Boolean isShow = false;
    /** 是否显示公司详细信息 */
    private Boolean isShowCmp = false;
    /** 同意或者非同意 */
    private LinearLayout llBottomBtns;
    /** 同意 */
    private Button btnAgree;
    /** 回退 */
    private Button btnDisagree;
    /** 回退原因 */
    private LinearLayout rlDisAdoptReason;
    /** 回退原因内容 */
    private TextView tvDisAdoptReasonContent;
    /** 每个评论数据项 */
    private List<String> commentLists;
    /** 历史功能相关文件名list */
    private List<TSchExtPrcRptFileHist> mPrcFileHistList;
    /** 历史功能相关文件名list */
    private List<TSchExtPrcPicVideoHist> mFileNameHistList;
    /** 历史功能 */
    private ImageButton ibHist;
    /**
     * Relative save paths of the pictures in grid order; BrowserActivity receives the whole list
     * plus the tapped position so it can page through them.
     */
    private ArrayList<String> imgs = new ArrayList<String>();
    /**
     * Student id, report date and practice period from the getDailyInfo reply; the history button
     * passes them on, and they stay null until that reply arrives.
     */
    private String stuId;
    private String rptDate;
    private String prcPeriod;

    /**
     * 防止多次点击
     */
    private boolean mIsDownloadOnClick;
    /** 最近一次开始下载的附件文件名 **/
    private String mDownloadFileName;
    /**
     * Length in UTF-16 chars of the report content, as returned by String.length.
     */
    private int writeCount;
    /** 回退或者同意的日报id */
    private String nextRptId;
    /** 回退或者同意的日报确认状态 */
    private String nextConfirmFlg;
    /** 回退或者同意的日报时间 */
    private String nextRptDate;
    /** 日报评价输入的字数 */
    private int wordsCount;
    /** 判断是否来自历史的intent */
    private String indexFlg;

    /**
     * Order matters: initView binds every field before initData writes to them and before
     * setOnClickListener registers on them; the network reply that initData starts also expects
     * the views to be bound.
     */
    @Override
    public void onIcCreate( final Bundle savedInstanceState ) {
        setContentView(R.layout.activity_at0031);
        initView(savedInstanceState);
        // init data
        initData(savedInstanceState);
        // init event
        setOnClickListener();
    }

    /**
     * Reads the launch extras, sets the title and the first visibility of the review controls,
     * then sends either getDailyInfo or getDailyHistInfo; the reply redoes most visibility choices
     * from server data, so these settings only cover the wait.
     */
    @Override
    public void initData( final Bundle savedInstanceState ) {
        Intent inteent = getIntent();
        //teaConfirmFlg为0时指导老师点评，为1时点评完成
        final String teaConfirmFlg = inteent.getStringExtra("teaConfirmFlg");
        // The comment extra is shown as the report body while the reply is pending; getDailyInfo
        // later replaces it with rptContent.
        String comment = inteent.getStringExtra("comment");
        // rptDay must be present: the replace call on it throws a NullPointerException if the
        // extra is missing.
        String rptDay = inteent.getStringExtra("rptDay");
        //用来区分是否是历史功能以及日报写的哪一天的日报
        indexFlg = inteent.getStringExtra("indexFlg");
        // An empty indexFlg means the current report; any non-empty value switches to history
        // mode, which hides the history and share buttons.
        if (StringUtil.isEmpty(indexFlg)) {
            mtvTitle.setText("日报详情");
            mibAddOrEdit.setVisibility(View.VISIBLE);
            //不是历史
        }else {
            mtvTitle.setText("日报历史详情");
            ibHist.setVisibility(View.GONE);
            mibAddOrEdit.setVisibility(View.GONE);
        }
        // Only the supervising-teacher role from ZjyRole.XNZDJS sees the template panel and the
        // approve/return buttons, and only while teaConfirmFlg is "0".
        if ( StringUtil.isEquals(super.getRoleId(), ZjyRole.XNZDJS.getRoleId())) {
            //是0时
            if (StringUtil.isEquals("0", teaConfirmFlg)) {
                mllReqStyle.setVisibility(View.VISIBLE);
                llBottomBtns.setVisibility(View.VISIBLE);
                tvAT0046DailyComment.setText(comment);
                mibAddOrEdit.setVisibility(View.GONE);
                //不是0时
            } else {
                mllReqStyle.setVisibility(View.GONE);
                llBottomBtns.setVisibility(View.GONE);
            }
        } else {
            mllReqStyle.setVisibility(View.GONE);
            llBottomBtns.setVisibility(View.GONE);
        }
        // 获取日报信息
        final JSONObject jsonObject = new JSONObject();
        // Dashes are stripped from the day, so a value in yyyy-MM-dd form is sent as yyyyMMdd
        // digits.
        super.setJSONObjectItem(jsonObject, "rptId", getIntent().getStringExtra("rptId"));
        super.setJSONObjectItem(jsonObject, "rptDate", rptDay.replace("-", ""));
        super.setJSONObjectItem(jsonObject, "prcPeriodId", getIntent().getStringExtra("prcPeriodId"));
        final WebServiceTool service;
        // The history request adds stuId and seqNo and rewrites rptDate from the same rptDay
        // extra, so its value is unchanged; it also goes to a different service and method name.
        if (StringUtil.isEmpty(indexFlg)) {
            service = new WebServiceTool(this, jsonObject, "wt0040", "getDailyInfo");
        }else {
            super.setJSONObjectItem(jsonObject, "stuId", getIntent().getStringExtra("stuId"));
            super.setJSONObjectItem(jsonObject, "rptDate", getIntent().getStringExtra("rptDay").replace("-", ""));
            super.setJSONObjectItem(jsonObject, "seqNo", getIntent().getStringExtra("seqNo"));
            service = new WebServiceTool(this, jsonObject, "ws0040", "getDailyHistInfo");
        }
        // Results return on this activity's onResultReceived, keyed by the method name given to
        // WebServiceTool.
        service.setOnResultReceivedListener(this);
        asyncThreadPool.execute(service);

    }

    @Override
    public void initView( final Bundle savedInstanceState ) {
        mllFile = (LinearLayout) findViewById(R.id.llFile);
        // Giving focus to another view keeps the remark EditText from holding focus when the
        // screen opens.
        findViewById(R.id.text_notuse).requestFocus();
        ibHist = (ImageButton) findViewById(R.id.ibHist);
        mrlRemark = (RelativeLayout) findViewById(R.id.rlRemark);
        mrlShow = (RelativeLayout) findViewById(R.id.rlShow);
        mrbTeaShowStar = (RatingBar) findViewById(R.id.rbAT0046SchShowStar);
        tvAT0046Title = (TextView) findViewById(R.id.tvAT0046Date);
        tvAT0046CreateDate = (TextView) findViewById(R.id.tvAT0046PrcWriteTime);
        tvAT0046DailyComment = (TextView) findViewById(R.id.tvAT0046PrcComment);
        tvAT0046EmpComment = (TextView) findViewById(R.id.tvAT0046CompanyRemark);
        tvtvAT0046TeaComment = (EditText) findViewById(R.id.tvAT0046SchRemark);
        tvtvAT0046TeaComment.clearFocus();
        mtvAT0046CompanyEmp = (TextView) findViewById(R.id.tvAT0046CompanyEmp);
        mtvAT0046CmpAgreeDate = (TextView) findViewById(R.id.tvAT0046CmpAgreeDate);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        // Placeholder title only; initData replaces it straight away.
        mtvTitle.setText(getResources().getString(R.string.title_activity_at0046));
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // Invisible rather than gone, so the header layout keeps its space until initData or the
        // reply decides.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        tvAT0046PrcWriteCount = (TextView) findViewById(R.id.tvAT0046PrcWriteCount);
        tvWordsCount = (TextView) findViewById(R.id.tvWordsCount);
        mivShowMorcce = (ImageView) findViewById(R.id.ivShowMorcce);
        mllEnterpriseTag = (LinearLayout) findViewById(R.id.llEnterprise_tag);
        tvEnterprise = (LinearLayout) findViewById(R.id.tvEnterprise);
        mrbCmpRemarkStar = (RatingBar) findViewById(R.id.rbAT0046CompanyRemarkStar);
        mrbTeaRemarkStar = (RatingBar) findViewById(R.id.rbAT0046SchRemarkStar);
        tvReportNm = (TextView) findViewById(R.id.tvReportNm);
        gridView1 = (GridView) findViewById(R.id.gridView1);
        mlvAt0046Attachment = (ListView) findViewById(R.id.lvAt0046Attachment);
        mllSchAgreeTime = (LinearLayout) findViewById(R.id.llSchAgreeTime);
        mtvAT0046TeaAgreeDate = (TextView) findViewById(R.id.tvAT0046TeaAgreeDate);
        mtvAT0046SchRemarkDone = (TextView) findViewById(R.id.tvAT0046SchRemarkDone);
        mllShareParentView = (LinearLayout) findViewById(R.id.llShareParentView);
        mFileTv = (TextView) findViewById(R.id.fileTv);
        commentGrid = (TagFlowLayout) findViewById(R.id.commentGridView);
        tvAt0046SchRemarkStatus = (TextView) findViewById(R.id.tvAt0046SchRemarkStatus);
        mllReqStyle = (LinearLayout) findViewById(R.id.llReqStyle);
        tvAT0046CompanyGrades = (TextView) findViewById(R.id.tvAT0046CompanyGrades);
        llBottomBtns = (LinearLayout) findViewById(R.id.llBottomBtns);
        btnAgree = (Button) findViewById(R.id.btnAgree);
        btnDisagree = (Button) findViewById(R.id.btnDisagree);
        rlDisAdoptReason = (LinearLayout) findViewById(R.id.rlDisAdoptReason);
        tvDisAdoptReasonContent = (TextView) findViewById(R.id.tvDisAdoptReasonContent);
        llSchTeaComment = (LinearLayout) findViewById(R.id.llSchTeaComment);
        mllHolder = (LinearLayout) findViewById(R.id.llHolder);
        mivEdit = (ImageView) findViewById(R.id.ivEdit);
        mivShowMore = (ImageView) findViewById(R.id.ivShowMore);
    }

    /**
     * All click targets route to onClick, which dispatches on the view id; the remark box also
     * gets a watcher that keeps the counter in tvWordsCount current.
     */
    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        ibHist.setOnClickListener(this);
        mibAddOrEdit.setOnClickListener(this);
        btnAgree.setOnClickListener(this);
        btnDisagree.setOnClickListener(this);
        mivEdit.setOnClickListener(this);
        mivShowMore.setOnClickListener(this);
        mllEnterpriseTag.setOnClickListener(this);
        tvtvAT0046TeaComment.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts chars after each edit: 120 chars shows 120/500字, while 523 chars shows a
                // toast and the counter stays at 500/500字. The text itself is not cut.
                wordsCount = s.length();
                if (wordsCount > 500) {
                    Toast.makeText(getApplicationContext(), "评价内容不能超过500字", Toast.LENGTH_SHORT).show();
                    tvWordsCount.setText("500/500字");
                }else {
                    tvWordsCount.setText( wordsCount + "/500字");
                }
            }
        });
    }

    // setOnTouchListener 点空白处 收起键盘
    @Override
    public boolean dispatchTouchEvent( MotionEvent ev ) {
        // On ACTION_DOWN, a touch outside the focused EditText hides the soft keyboard, then the
        // event is dispatched normally so the tapped view still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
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
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * window rectangle. The comparisons are strict, so a touch exactly on an edge counts as
     * outside. Example: at left 40, top 300, width 600, height 200, x must lie in 41..639 and y in
     * 301..499, so a touch at y 520 hides the keyboard.
     */
    public boolean isShouldHideInput( View v, MotionEvent event ) {
        if (v != null && v instanceof EditText) {
            int[] l = { 0, 0 };
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditText上，和用户用轨迹球选择其他的焦点
        return false;
    }

    /**
     * 获取平台标记栏（指导老师）
     */
    private void initRptRemarkTemplate() {
        // Asks for the remark template phrases with rptType "01"; the "initRptRemarkTemplate"
        // reply replaces commentLists and rebuilds the tag cloud.
        final JSONObject jsonObject = new JSONObject();
        setJSONObjectItem(jsonObject, "rptType", "01");
        final WebServiceTool service = new WebServiceTool(this, jsonObject, "wt0040",
                "initRptRemarkTemplate");
        service.setOnResultReceivedListener(this);
        asyncThreadPool.execute(service);
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent inteent ) {
        super.onActivityResult(requestCode, resultCode, inteent);
        // The request code is not checked: any returning screen with a non-null intent and result
        // code 1 reloads the templates. ivEdit is the launch that uses request code 1.
        if (inteent != null && resultCode == 1) {
            initRptRemarkTemplate();
        }

    }

    @Override
    public void onClick( final View v ) {
        if (v.getId() == R.id.ibBackOrMenu) {
            // Result code 4 with an empty intent is returned before going back.
            setResult(4, new Intent());
            this.onBackPressed();
        }else if (v.getId() == R.id.ivEdit) {
            Intent intent = new Intent(this, CommonMarkerActivity.class);
            intent.putExtra("rptType", "01");
            startActivityForResult(intent, 1);
        }else if (v.getId() == R.id.ivShowMore) {
            // isShow starts false even when initData has already shown the panel, so on a pending
            // report the first tap keeps the panel visible and turns the arrow down; the second
            // tap hides it.
            isShow = !isShow;
            if (isShow) {
                mllReqStyle.setVisibility(View.VISIBLE);
                mivShowMore.setImageResource(R.drawable.common_down);
            }else {
                mllReqStyle.setVisibility(View.GONE);
                mivShowMore.setImageResource(R.drawable.home_up_arrow);
            }
        }else if (v.getId() == R.id.ibHist) {
            // Opens AT0030 in history mode for this student's report date and period; these values
            // come from the getDailyInfo reply.
            Intent intent = new Intent(this, AT0030.class);
            intent.putExtra("indexFlg", "1");
            intent.putExtra("stuId", stuId);
            intent.putExtra("KEY_KBN", "STUDENT");
            intent.putExtra("rptDate", String.valueOf(rptDate));
            intent.putExtra("prcPeriodId", prcPeriod);
            startActivity(intent);
        } else if (v.getId() == R.id.ibAddOrEdit) {
            // Requests a share URL for this report; the "getShareDailyRptUrl" reply hands it to
            // ShareUtil.
            final JSONObject jsonObject = new JSONObject();
            super.setJSONObjectItem(jsonObject, "rptId", getIntent().getStringExtra("rptId"));
            final WebServiceTool service = new WebServiceTool(getActivity(), jsonObject, "ws0040", "getShareDailyRptUrl");
            service.setOnResultReceivedListener(this);
            asyncThreadPool.execute(service);
        } else if (v.getId() == R.id.btnDisagree) {
            // Builds the return dialog from its own layout, with its own tag cloud fed by
            // commentLists, the phrases loaded by getDailyInfo or the template reload.
            View dialogView = View.inflate(this, R.layout.dialog_unagree_layout, null);
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            super.getPrcPeriodId();
            super.getTeaDto();
            final EditText tvRemarks = (EditText) dialogView.findViewById(R.id.tvRemarks);
            final TagFlowLayout commentGridViews = (TagFlowLayout) dialogView.findViewById(R.id.commentGridView);
            final LinearLayout llReqStyles = (LinearLayout) dialogView.findViewById(R.id.llReqStyle);
            // The dialog layout's template panel is kept hidden; only its tag cloud and remark box
            // are used.
            llReqStyles.setVisibility(View.GONE);
            commentGridViews.setAdapter(new TagAdapter<String>(this.commentLists) {

                @Override
                public View getView( FlowLayout parent, int position, String s ) {
                    View view = LayoutInflater.from(AT0031.this).inflate(R.layout.item_fixed_comment, null);
                    TextView textView = (TextView) view.findViewById(R.id.tvReqPlan);
                    textView.setText(s);
                    return textView;
                }

            });

            commentGridViews.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

                @Override
                public boolean onTagClick( View view, int positions, FlowLayout parent ) {
                    // Tapping toggles a phrase: when it is absent it is appended after a space,
                    // and when present every occurrence is removed. Example: "Good" plus tag
                    // "Late" gives "Good Late"; tapping "Late" again gives "Good " and the next
                    // append trims that trailing space.
                    if (!tvRemarks.getText().toString().trim().contains(commentLists.get(positions))) {
                        tvRemarks.setText(tvRemarks.getText()
                                .toString()
                                .trim() + " " + commentLists.get(positions));
                    }else {
                        tvRemarks.setText(tvRemarks.getText()
                                .toString()
                                .replace(commentLists.get(positions), ""));
                    }
                    return true;
                }

            });
            commentGridViews.setOnSelectListener(new TagFlowLayout.OnSelectListener() {

                @Override
                public void onSelected( Set<Integer> selectPosSet ) {
                    // Shows the selected tag positions in the activity title.
                    getActivity().setTitle("choose:" + selectPosSet.toString());

                }
            });
            builder.setTitle("退回原因")
                    .setContentView(dialogView)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick( DialogInterface dialogInterface, int arg1 ) {
                            // A blank reason only turns the hint red; the request is sent and
                            // dismiss is called only in the other branch.
                            if (StringUtil.isEmpty(tvRemarks.getText().toString().trim())) {
                                tvRemarks.setHint("退回原因不能为空");
                                tvRemarks.setHintTextColor(ColorUtil.getColor(getActivity(), R.color.red));
                            }else {
                                // The return request carries the trimmed reason, the report id and
                                // the practice period id; the "rejectDailyInfo" reply decrements
                                // the unread count and leaves.
                                final JSONObject jsonObject = new JSONObject();
                                setJSONObjectItem(jsonObject, "teaRemark", tvRemarks.getText().toString().trim());
                                setJSONObjectItem(jsonObject, "rptId", getIntent().getStringExtra("rptId"));
                                setJSONObjectItem(jsonObject, "prcPeriodId", getIntent().getStringExtra("prcPeriodId"));
                                final WebServiceTool service = new WebServiceTool(AT0031.this, jsonObject,
                                        "wt0040", "rejectDailyInfo");
                                service.setOnResultReceivedListener(AT0031.this);
                                asyncThreadPool.execute(service);
                                dialogInterface.dismiss();
                            }
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick( DialogInterface dialogInterface, int arg1 ) {
                            dialogInterface.dismiss();
                        }
                    })
                    .create()
                    .show();
        } else if (v.getId() == R.id.btnAgree) {
            // Approval asks for confirmation first; the request is built only in the dialog's
            // positive callback.
            new AlertDialog.Builder(this).setMessage("确定提交批阅内容吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick( DialogInterface dialog, int which ) {
                            // A zero rating blocks approval. Otherwise the rating is cast to int
                            // before sending, so 4.5 would go as "4".
                            if (mrbTeaRemarkStar.getRating() == 0) {
                                showErrorMsg("我的评价不能为空");
                            }else {
                                final JSONObject jsonObject = new JSONObject();
                                setJSONObjectItem(jsonObject, "rptId", getIntent().getStringExtra("rptId"));
                                setJSONObjectItem(jsonObject, "teaJudgeStarCnt", String.valueOf((int) mrbTeaRemarkStar.getRating()));
                                // The remark is sent as typed, without trimming, and may be empty.
                                setJSONObjectItem(jsonObject, "teaRemark", tvtvAT0046TeaComment.getText().toString());
                                setJSONObjectItem(jsonObject, "teaNm", getTeaDto().name);
                                setJSONObjectItem(jsonObject, "prcPeriodId", getIntent().getStringExtra("prcPeriodId"));
                                final WebServiceTool service = new WebServiceTool(AT0031.this, jsonObject,
                                        "wt0040", "setDailyInfo");
                                service.setOnResultReceivedListener(AT0031.this);
                                asyncThreadPool.execute(service);
                            }
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick( DialogInterface dialog, int which ) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        } else if (v.getId() == R.id.llEnterprise_tag) {
            // Flips isShowCmp, which starts false, showing or hiding the company details and
            // swapping the arrow icon.
            isShowCmp = !isShowCmp;
            if (isShowCmp) {
                tvEnterprise.setVisibility(View.VISIBLE);
                mivShowMorcce.setImageResource(R.drawable.common_down);
            }else {
                tvEnterprise.setVisibility(View.GONE);
                mivShowMorcce.setImageResource(R.drawable.home_up_arrow);
            }
        }
    }

    /**
     * 判断文件是否位于指定目录下
     */
    private boolean isInsideDir( final String dirPath, final File file ) {
        try {
            final String dir = new File(dirPath).getCanonicalPath();
            final String target = file.getCanonicalPath();
            return target.startsWith(dir.endsWith(File.separator) ? dir : dir + File.separator);
        } catch ( IOException e ) {
            return false;
        }
    }

    /**
     * 获取历史图片
     */
    private void setHistImage() {
        for ( TSchExtPrcPicVideoHist file : mFileNameHistList ) {
            final Map<String, Object> imageItem = new HashMap<String, Object>();
            imageItem.put("fileNm", file.fileName);
            imageItem.put("path", file.savePath);
            imageItem.put("thumbRelativeUrl", file.savePath);
            getImg(file.savePath, null, null, null);
            imageItem.put("type", file.videoFlg);
            imgs.add( file.savePath);
            mAdapterList.add(imageItem);
        }
        GridViewAdapter simpleAdapter = new GridViewAdapter(this, mAdapterList, R.layout.item_at004x_grid_item,
                new String[] { "itemImage" }, new int[] { R.id.imageView1 });
        gridView1.setAdapter(simpleAdapter);
        ListViewUtil.setGridViewHeightBasedOnChildren(gridView1, 3);
        // Cell clicks look up the same index in mFileNameHistList, which matches the grid because
        // mAdapterList was filled from that list in order.
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick( final AdapterView<?> parent, final View view, final int position, final long id ) {
                // videoFlg "1" opens the video player; anything else opens the image browser. Both
                // URLs are serverUrl followed directly by savePath, with no separator added in
                // this method.
                if (StringUtil.isEquals("1", mFileNameHistList.get(position).videoFlg)) {// 跳转视频界面
                    String videoUrl = new StringBuilder(serverUrl).append(mFileNameHistList.get(position).savePath)
                            .toString();
                    Intent intent = new Intent(getActivity(), CommonVideo.class);
                    intent.putExtra("videoUrl", videoUrl);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(AT0031.this, BrowserActivity.class);
                    intent.putExtra("path", new StringBuilder(serverUrl).append(mFileNameHistList.get(position).savePath)
                            .toString());
                    intent.putStringArrayListExtra("images", imgs);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 获取图片
     */
    private void setImage() {
        for ( TSchExtPrcPicVideoFile file : mFileNameList ) {
            final Map<String, Object> imageItem = new HashMap<String, Object>();
            imageItem.put("fileNm", file.fileName);
            imageItem.put("path", file.savePath);
            // A blank thumbPath makes the adapter show a no-picture or no-video placeholder
            // instead of loading anything.
            imageItem.put("thumbRelativeUrl", file.thumbPath);
            imageItem.put("type", file.videoFlg);
            imgs.add( file.savePath);
            mAdapterList.add(imageItem);
        }
        GridViewAdapter simpleAdapter = new GridViewAdapter(this, mAdapterList, R.layout.item_at004x_grid_item,
                new String[] { "itemImage" }, new int[] { R.id.imageView1 });
        gridView1.setAdapter(simpleAdapter);
        ListViewUtil.setGridViewHeightBasedOnChildren(gridView1, 3);
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick( final AdapterView<?> parent, final View view, final int position, final long id ) {
                if (StringUtil.isEquals("1", mFileNameList.get(position).videoFlg)) {// 跳转视频界面
                    String videoUrl = new StringBuilder(serverUrl).append(mFileNameList.get(position).savePath)
                            .toString();
                    Intent intent = new Intent(getActivity(), CommonVideo.class);
                    intent.putExtra("videoUrl", videoUrl);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(AT0031.this, BrowserActivity.class);
                    intent.putExtra("path", new StringBuilder(serverUrl).append(mFileNameList.get(position).savePath)
                            .toString());
                    intent.putStringArrayListExtra("images", imgs);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * getView is overridden without calling super, so SimpleAdapter's from/to binding is never
     * used; each cell is bound only from the thumbRelativeUrl and type keys.
     */
    private class GridViewAdapter extends SimpleAdapter {

        private List<? extends Map<String, ?>> listData = null;
        /** 布局管理器 */
        private LayoutInflater inflater;
        /** View缓存 */
        private Map<String, View> positionMap = new HashMap<String, View>();

        public GridViewAdapter(Context context, List<? extends Map<String, ?>> listData, int resource, String[] from,
                int[] to) {
            super(context, listData, resource, from, to);
            this.listData = listData;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Reuses recycled cells through a ViewCache stored as the view tag, then chooses between a
         * placeholder and a remote load for the cell's thumbnail.
         */
        @Override
        public View getView( final int position, View convertView, ViewGroup parent ) {
            String pos = String.valueOf(position);
            ViewCache viewCache;
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.item_at004x_grid_item, null);
                viewCache = new ViewCache();
                viewCache.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
                viewCache.ivPlay = (ImageView) convertView.findViewById(R.id.ivPlay);
                convertView.setTag(viewCache);
            }else {
                viewCache = (ViewCache) convertView.getTag();
            }
            // 图标
            Map<String, ?> item = listData.get(position);
            final String thumbRelativeUrl = (String) item.get("thumbRelativeUrl");
            String videoFlg = (String) item.get("type");
            // With no thumbnail, videoFlg "1" picks the no-video drawable and any other value
            // picks the no-picture drawable.
            if (StringUtil.isBlank(thumbRelativeUrl)) {
                if (StringUtil.isEquals("1", videoFlg)) {// 如果是视频且没有缩略图片，显示无视频图
                    viewCache.imageView1.setImageResource(R.drawable.common_no_video_1);
                }else {
                    viewCache.imageView1.setImageResource(R.drawable.common_no_pic_1);
                }// 如果没有缩略图，显示无图片
            }else {
                getImg(thumbRelativeUrl, viewCache.imageView1, viewCache.ivPlay, videoFlg);
            }
            positionMap.put(pos, convertView);
            return convertView;
        }

        /**
         * Holder for the two image views of one grid cell, so a recycled cell skips findViewById.
         */
        public final class ViewCache {

            public ImageView imageView1;
            public ImageView ivPlay;
        }
    }

    /**
     * 显示图片
     * @param relativeUrl 图片相对路径
     * @param imageView1
     * @param ivPlay
     * @param videoFlg
     */
    private void getImg( final String relativeUrl, final ImageView imageView1, final ImageView ivPlay, final String videoFlg ) {
        // A blank path or a missing target view loads nothing; callers that have a view choose a
        // placeholder before reaching here.
        if (StringUtil.isBlank(relativeUrl) || imageView1 == null) {
            return;
        }
        // Two loading paths. When the school id equals the literal checked here, Glide loads the
        // joined URL with a Basic Authorization header built from ezyHeader, centre-cropped, at
        // high priority, with all variants disk-cached and loading and error drawables. Otherwise
        // ImageUtil.AsyncBitMap fetches the image on asyncThreadPool.
        if (StringUtil.isEquals(super.getSchId(), "ezy")) {
            final RequestOptions options = new RequestOptions().centerCrop()
                    .priority(Priority.HIGH)
                    .error(R.drawable.common_no_pic_1)
                    .placeholder(R.drawable.wb_loading_frame)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            GlideUrl glideUrl = new GlideUrl(StringUtil.getJoinString(serverUrl, relativeUrl),
                    new LazyHeaders.Builder().addHeader("Authorization", "Basic " + ezyHeader)
                            .build());
            Glide.with(this)
                    .load(glideUrl)
                    .apply(options)
                    .into(imageView1);
        }else {
            // 拼接服务器地址全路径
            final String url = new StringBuilder(serverUrl).append("/")
                    .append(relativeUrl)
                    .toString();
            URL imgUrl;
            try {
                imgUrl = new URL(url);
                // The bitmap goes to the temp thumbnail directory for "wt0040" under the text
                // after the last slash; "pics/7/a.jpg" is stored as a.jpg.
                ImageUtil.AsyncBitMap asyncBitmap = new ImageUtil.AsyncBitMap(AT0031.this, imgUrl, FileUtil.getTempImageThumb("wt0040"),
                        relativeUrl.substring(relativeUrl.lastIndexOf("/") + 1));
                // The listener is attached only when a target view is given.
                if (imageView1 != null) {
                    asyncBitmap.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {

                        @Override
                        public void onBmpGot( Bitmap bm ) {
                            // For videos the play icon is shown over a half-transparent thumbnail;
                            // for pictures the icon is hidden and full opacity restored, which
                            // matters because grid cells are recycled.
                            if (StringUtil.isEquals("1", videoFlg)) {
                                ivPlay.setVisibility(View.VISIBLE);
                                imageView1.setAlpha(0.5f);
                            }else {
                                ivPlay.setVisibility(View.GONE);
                                imageView1.setAlpha(1f);
                            }
                            ImageUtil.setScaledImg(imageView1, bm, imageView1.getWidth(), imageView1.getHeight());
                        }

                        @Override
                        public void onLoadBmpFailed() {
                            if (StringUtil.isEquals("1", videoFlg)) {
                                imageView1.setImageResource(R.drawable.common_no_video_1);
                            }else {
                                imageView1.setImageResource(R.drawable.common_no_pic_1);
                            }
                        }
                    });
                }
                asyncThreadPool.execute(asyncBitmap);
            } catch ( MalformedURLException e ) {
                // A malformed URL gets the same placeholder choice as a failed load, and is
                // logged.
                if (StringUtil.isEquals("1", videoFlg)) {
                    imageView1.setImageResource(R.drawable.common_no_video_1);
                }else {
                    imageView1.setImageResource(R.drawable.common_no_pic_1);
                }
                Log.e("at0046", "图片url不正确");
            }
        }
    }

    @Override
    public void onResultReceived( final String resultData, final String apiMethod ) {
        // A null method name or the literal reply SYSTEM_ERR is ignored, leaving the screen as
        // initData set it.
        if (apiMethod == null || StringUtil.isEquals(resultData, "SYSTEM_ERR")) {
            return;
        }
        switch (apiMethod) {
        // 获取日报信息
        case "getDailyInfo":
            final Wt0040DailyPrcDetailDto detailDto = WSHelper.getResData(resultData,
                    new TypeToken<Wt0040DailyPrcDetailDto>() {}.getType());
            // A history count of "0" hides the history button; any other value, including null,
            // shows it.
            if (StringUtil.isEquals(detailDto.histRptCount, "0")) {
                ibHist.setVisibility(View.GONE);
            } else {
                ibHist.setVisibility(View.VISIBLE);
            }
            //下一个日报的id
            this.nextRptId = detailDto.nextRptId;
            //下一个日报确认状态
            this.nextConfirmFlg = detailDto.nextConfirmFlg;
            //下一个日报时间
            this.nextRptDate = detailDto.nextRptDate;
            final TSchExtPrcDailyRpt prcDailyRpt = detailDto.tPrcDailyRpt;
            // Saved for the history button and the approval result intent.
            this.stuId = prcDailyRpt.stuId;
            this.rptDate = prcDailyRpt.rptDate;
            this.prcPeriod = prcDailyRpt.prcPeriod;
            // 标题
            tvAT0046Title.setText(prcDailyRpt.rptDate + "日报");
            // 提交时间
            tvAT0046CreateDate.setText(prcDailyRpt.createDt);
            // 日报内容
            tvAT0046DailyComment.setText(prcDailyRpt.rptContent);
            // 字数
            if (!StringUtil.isEmpty(prcDailyRpt.rptContent)) {
                writeCount = prcDailyRpt.rptContent.length();
                tvAT0046PrcWriteCount.setText(writeCount + "字");
            }
            // 评价
            if (!StringUtil.isEmpty(prcDailyRpt.empRemark)) {
                tvAT0046EmpComment.setText(prcDailyRpt.empRemark);
            } else {
                tvAT0046EmpComment.setText("暂无评价");
            }
            // 企业指导老师
            if (!StringUtil.isEmpty(prcDailyRpt.empNm)) {
                mtvAT0046CompanyEmp.setText(prcDailyRpt.empNm);
            } else {
                mtvAT0046CompanyEmp.setText("暂未分配");
            }
            // 企业确认日期
            mtvAT0046CmpAgreeDate.setText(prcDailyRpt.empConfirmDt);
            // 是否是指导老师
            if (StringUtil.isEquals(super.getRoleId(), ZjyRole.XNZDJS.getRoleId())) {
                // 教师点评状态是否为未批阅
                if (StringUtil.isEquals(prcDailyRpt.teaConfirmFlg, "0")) {
                    mllReqStyle.setVisibility(View.VISIBLE);
                    llBottomBtns.setVisibility(View.VISIBLE);
                    mtvAT0046SchRemarkDone.setVisibility(View.GONE);
                    mibAddOrEdit.setVisibility(View.VISIBLE);
                    mibAddOrEdit.setImageResource(R.drawable.common_share_orange);
                    tvWordsCount.setText("0/500字");
                } else {
                    mllReqStyle.setVisibility(View.GONE);
                    llBottomBtns.setVisibility(View.GONE);
                    mllHolder.setVisibility(View.GONE);
                    // 我的评价
                    mrbTeaRemarkStar.setIsIndicator(true);
                    // 设置显示自己的时间
                    mllSchAgreeTime.setVisibility(View.VISIBLE);
                    // 设置通过审批日期
                    mtvAT0046TeaAgreeDate.setText(prcDailyRpt.teaConfirmDt);
                    // 设置不显示可编辑的评价
                    tvtvAT0046TeaComment.setVisibility(View.GONE);
                    mtvAT0046SchRemarkDone.setVisibility(View.VISIBLE);
                    // 点评状态是回退
                    if (StringUtil.isEquals(prcDailyRpt.teaConfirmFlg, "9")) {
                        llSchTeaComment.setVisibility(View.GONE);
                        //   设置不显示我的评价
                        mrlShow.setVisibility(View.VISIBLE);
                        mrlRemark.setVisibility(View.GONE);
                        mrbTeaShowStar.setRating(0);
                        // 设置回退原因
                        if (!StringUtil.isEmpty(prcDailyRpt.teaRemark)) {
                            rlDisAdoptReason.setVisibility(View.VISIBLE);
                            tvDisAdoptReasonContent.setText(prcDailyRpt.teaRemark);
                        }
                        // 点评状态不是回退
                    }else {
                        // A null or zero star count shows the editable row reset to 0; otherwise
                        // the read-only row shows the stored count.
                        if (prcDailyRpt.teaJudgeStarCnt == null || prcDailyRpt.teaJudgeStarCnt == 0) {
                            mrlShow.setVisibility(View.GONE);
                            mrlRemark.setVisibility(View.VISIBLE);
                            mrbTeaRemarkStar.setRating(0);
                        }else {
                            mrlShow.setVisibility(View.VISIBLE);
                            mrlRemark.setVisibility(View.GONE);
                            mrbTeaShowStar.setIsIndicator(true);
                            mrbTeaShowStar.setRating(prcDailyRpt.teaJudgeStarCnt);
                        }
                        rlDisAdoptReason.setVisibility(View.GONE);
                        llSchTeaComment.setVisibility(View.VISIBLE);

                    }
                    // For a reviewed report the counter shows the stored remark's length followed
                    // by 字, without the /500 suffix.
                    if (!StringUtil.isEmpty(prcDailyRpt.teaRemark)) {
                        wordsCount = prcDailyRpt.teaRemark.length();
                        tvWordsCount.setText(wordsCount + "字");
                        mtvAT0046SchRemarkDone.setText(prcDailyRpt.teaRemark);
                    } else {
                        mtvAT0046SchRemarkDone.setText("暂无评价");
                        tvWordsCount.setText("0/500字");
                    }
                    mibAddOrEdit.setVisibility(View.VISIBLE);
                    mibAddOrEdit.setImageResource(R.drawable.common_share_orange);
                }
            } else {
                // 判断老师评价状态
                if (prcDailyRpt.teaJudgeStarCnt == null || prcDailyRpt.teaJudgeStarCnt == 0) {
                    // 教师子评级为空
                    mrlShow.setVisibility(View.VISIBLE);
                    mrlRemark.setVisibility(View.GONE);
                    mrbTeaShowStar.setRating(0);
                }else {
                    mrlShow.setVisibility(View.VISIBLE);
                    mrlRemark.setVisibility(View.GONE);
                    mrbTeaShowStar.setRating(prcDailyRpt.teaJudgeStarCnt);
                }
                //               设置第一个灰掉
                mrbTeaRemarkStar.setIsIndicator(true);
                tvtvAT0046TeaComment.setEnabled(false);
                // 设置显示自己的时间
                mllSchAgreeTime.setVisibility(View.VISIBLE);
                // 设置通过审批日期
                mtvAT0046TeaAgreeDate.setText(prcDailyRpt.teaConfirmDt);
                // 设置不显示可编辑的评价
                tvtvAT0046TeaComment.setVisibility(View.GONE);
                mtvAT0046SchRemarkDone.setVisibility(View.VISIBLE);
                mllReqStyle.setVisibility(View.GONE);
                llBottomBtns.setVisibility(View.GONE);
                mllHolder.setVisibility(View.GONE);
                if (!StringUtil.isEmpty(prcDailyRpt.teaRemark)) {
                    mtvAT0046SchRemarkDone.setText(prcDailyRpt.teaRemark);
                } else {
                    mtvAT0046SchRemarkDone.setText("暂无评价");
                }
                mibAddOrEdit.setVisibility(View.VISIBLE);
                mibAddOrEdit.setImageResource(R.drawable.common_share_orange);
            }
            // 处理日报评论(获取平台日报评价模板)
            if (detailDto.rptTemplateList != null) {
                List<String> list = new ArrayList<String>();
                for ( int i = 0; i < detailDto.rptTemplateList.size(); i++ ) {
                    list.add(detailDto.rptTemplateList.get(i).remark);
                }
                commentLists = list;
                commentGrid.setAdapter(new TagAdapter<String>(list) {

                    @Override
                    public View getView( FlowLayout parent, int position, String s ) {
                        View view = LayoutInflater.from(AT0031.this).inflate(R.layout.item_fixed_comment,
                                null);
                        TextView textView = (TextView) view.findViewById(R.id.tvReqPlan);
                        textView.setText(s);
                        return textView;
                    }
                });
                commentGrid.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

                    @Override
                    public boolean onTagClick( View view, int positions, FlowLayout parent ) {
                        // Appends without toggling: an empty box plus tag "Good" becomes " Good",
                        // and tapping it again gives " Good Good". The cursor then moves to the
                        // end.
                        tvtvAT0046TeaComment.setText(tvtvAT0046TeaComment.getText()
                                .toString()
                                .trim() + " " + commentLists.get(positions));
                        tvtvAT0046TeaComment.setSelection(tvtvAT0046TeaComment.length()); // 将光标移至文字末尾
                        return true;
                    }

                });
                commentGrid.setOnSelectListener(new TagFlowLayout.OnSelectListener() {

                    @Override
                    public void onSelected( Set<Integer> selectPosSet ) {
                    }
                });
            }

            // 企业评价
            if (prcDailyRpt.empJudgeStarCnt != null && prcDailyRpt.empJudgeStarCnt != 0) {
                mrbCmpRemarkStar.setRating(prcDailyRpt.empJudgeStarCnt);
            } else {
                tvAT0046CompanyGrades.setText("暂无评价");
            }
            // 学生姓名
            tvReportNm.setText(prcDailyRpt.stuNm);
            // 缩略图文件名
            mFileNameList = detailDto.picList;
            if ((mFileNameList != null && mFileNameList.size() != 0)) {
                mFileTv.setVisibility(View.GONE);
                setImage();
            }
            // 文件列表
            mPrcFileList = detailDto.fileList;
            // Each attachment becomes a fileNm/path map; only fileNm is bound to a row.
            if ((mPrcFileList != null && mPrcFileList.size() != 0)) {
                mFileTv.setVisibility(View.VISIBLE);
                List files = new ArrayList();
                for ( TSchExtPrcRptFile file : mPrcFileList ) {
                    final String fileNmString = file.rptFileNm;
                    Map<String, Object> itemFiles = new HashMap<String, Object>();
                    itemFiles.put("fileNm", fileNmString);
                    itemFiles.put("path", file.rptFilePath);
                    files.add(itemFiles);
                }

                final String[] fromFiles = { "fileNm" };
                int[] toFiles = new int[] { R.id.tvAT004xFileNm };
                // listView行
                SimpleAdapter simpleAdpFile = new SimpleAdapter(getApplicationContext(), files, R.layout.item_at004x_file_list,
                        fromFiles, toFiles);
                mlvAt0046Attachment.setAdapter(simpleAdpFile);
                ListViewUtil.setListViewHeightBasedOnChildren(mlvAt0046Attachment);
                // listView行点击事件
                mlvAt0046Attachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
                        // 获取下载的文件的路径
                        mDownloadFilePath = FileUtil.getDlDocRootPath(getSchId(), getInSchId());
                        // 拼接下载的文件的路径
                        final String fileNmString = mPrcFileList.get(position).rptFileNm;
                        final File file = new File(new StringBuilder(mDownloadFilePath).append("/").append(fileNmString).toString());
                        // Checks run in order: a name that resolves outside the directory is
                        // refused; an existing non-empty file is reported as already downloaded; a
                        // repeat tap on the name currently downloading is told to wait; otherwise
                        // the download starts.
                        if (!isInsideDir(mDownloadFilePath, file)) {
                            showErrorMsg("文件名不正确");
                        }else if (file.exists() && file.length() != 0) {
                            showErrorMsg("该文件已经下载过了");
                        }else if (mIsDownloadOnClick && StringUtil.isEquals(fileNmString, mDownloadFileName)) {
                            showErrorMsg("正在下载，请稍等");
                        }else {
                            showErrorMsg("开始下载");// 防止多次点击
                            // The flag is set before the service starts, so a second tap on the
                            // same attachment, in either list, gets the please-wait message
                            // instead of a second download.
                            mIsDownloadOnClick = true;
                            mDownloadFileName = fileNmString;
                            // The remote URL joins serverUrl and rptFilePath, and DownloadService
                            // receives the file name, local directory and URL as extras.
                            final String downloadUrl = StringUtil.getJoinString(serverUrl, mPrcFileList.get(position).rptFilePath);
                            final Intent intent = new Intent(getActivity(), DownloadService.class);
                            intent.putExtra("fileName", fileNmString);
                            intent.putExtra("localfileDir", mDownloadFilePath);
                            intent.putExtra("url", downloadUrl);
                            startService(intent);
                        }
                    }
                });
            } else {
                mllFile.setVisibility(View.GONE);
                mFileTv.setVisibility(View.GONE);
            }
            break;
        // 获取日报历史详情
        case "getDailyHistInfo":
            // History replies show the archived report read-only: a non-empty teaExecRemark is
            // shown as the return reason, the teacher comment block and share button are hidden,
            // and the stars are shown as 0.
            final Wt0040DailyHistDetailDto histDetailDto = WSHelper.getResData(resultData,
                    new TypeToken<Wt0040DailyHistDetailDto>() {}.getType());
            final TSchExtPrcDailyRptHist prcDailyRptHist = histDetailDto.tSchExtPrcDailyRptHist;
            // 标题
            tvAT0046Title.setText(prcDailyRptHist.rptDate + "日报");
            // 提交时间
            tvAT0046CreateDate.setText(prcDailyRptHist.createDt);
            // 日报内容
            tvAT0046DailyComment.setText(prcDailyRptHist.rptContent);
            // 字数
            if (!StringUtil.isEmpty(prcDailyRptHist.rptContent)) {
                writeCount = prcDailyRptHist.rptContent.length();
                tvAT0046PrcWriteCount.setText(writeCount + "字");
            }
            // 评价
            if (!StringUtil.isEmpty(prcDailyRptHist.empRemark)) {
                tvAT0046EmpComment.setText(prcDailyRptHist.empRemark);
            } else {
                tvAT0046EmpComment.setText("暂无评价");
            }
            // 是否为退回
            if (!StringUtil.isEmpty(prcDailyRptHist.teaExecRemark)) {
                rlDisAdoptReason.setVisibility(View.VISIBLE);
                tvDisAdoptReasonContent.setText(prcDailyRptHist.teaExecRemark);
            }else {
                rlDisAdoptReason.setVisibility(View.GONE);
            }
            //日报历史页面
            llSchTeaComment.setVisibility(View.GONE);
            // 企业指导老师
            mtvAT0046CompanyEmp.setText(prcDailyRptHist.empNm);
            // 企业确认日期
            mtvAT0046CmpAgreeDate.setText(prcDailyRptHist.empConfirmDt);
            mtvAT0046SchRemarkDone.setVisibility(View.GONE);
            mibAddOrEdit.setVisibility(View.GONE);
            // 我的评价
            mrbTeaRemarkStar.setIsIndicator(true);
            // 设置显示自己的时间
            mllSchAgreeTime.setVisibility(View.VISIBLE);
            // 设置通过审批日期
            mtvAT0046TeaAgreeDate.setText(prcDailyRptHist.teaExecDt);
            // 设置不显示可编辑的评价
            mtvAT0046SchRemarkDone.setVisibility(View.VISIBLE);
            tvtvAT0046TeaComment.setVisibility(View.GONE);
            mrlShow.setVisibility(View.VISIBLE);
            mrlRemark.setVisibility(View.GONE);
            mrbTeaShowStar.setRating(0);

            // 学生姓名
            tvReportNm.setText(prcDailyRptHist.stuNm);
            // 缩略图文件名
            mFileNameHistList = histDetailDto.picList;
            // History pictures are handled by setHistImage, which uses savePath for both the
            // thumbnail and the full image.
            if ((mFileNameHistList != null && mFileNameHistList.size() != 0)) {
                mFileTv.setVisibility(View.GONE);
                setHistImage();
            }
            // 文件列表
            mPrcFileHistList = histDetailDto.fileList;
            if ((mPrcFileHistList != null && mPrcFileHistList.size() != 0)) {
                mFileTv.setVisibility(View.VISIBLE);
                List files = new ArrayList();
                for ( TSchExtPrcRptFileHist file : mPrcFileHistList ) {
                    final String fileNmString = file.rptFileNm;
                    Map<String, Object> itemFiles = new HashMap<String, Object>();
                    itemFiles.put("fileNm", fileNmString);
                    itemFiles.put("path", file.rptFilePath);
                    files.add(itemFiles);
                }

                final String[] fromFiles = { "fileNm" };
                int[] toFiles = new int[] { R.id.tvAT004xFileNm };
                // listView行
                SimpleAdapter simpleAdpFile = new SimpleAdapter(getApplicationContext(), files, R.layout.item_at004x_file_list,
                        fromFiles, toFiles);
                mlvAt0046Attachment.setAdapter(simpleAdpFile);
                ListViewUtil.setListViewHeightBasedOnChildren(mlvAt0046Attachment);
                // listView行点击事件
                mlvAt0046Attachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
                        // 获取下载的文件的路径
                        mDownloadFilePath = FileUtil.getDlDocRootPath(getSchId(), getInSchId());
                        // 拼接下载的文件的路径
                        final String fileNmString = mPrcFileHistList.get(position).rptFileNm;
                        final File file = new File(new StringBuilder(mDownloadFilePath).append("/").append(fileNmString).toString());
                        // Same ordered checks as for current attachments; the in-progress flag and
                        // file name are shared between both lists.
                        if (!isInsideDir(mDownloadFilePath, file)) {
                            showErrorMsg("文件名不正确");
                        }else if (file.exists() && file.length() != 0) {
                            showErrorMsg("该文件已经下载过了");
                        }else if (mIsDownloadOnClick && StringUtil.isEquals(fileNmString, mDownloadFileName)) {
                            showErrorMsg("正在下载，请稍等");
                        }else {
                            showErrorMsg("开始下载");// 防止多次点击
                            mIsDownloadOnClick = true;
                            mDownloadFileName = fileNmString;
                            final String downloadUrl = StringUtil.getJoinString(serverUrl, mPrcFileHistList.get(position).rptFilePath);
                            final Intent intent = new Intent(getActivity(), DownloadService.class);
                            intent.putExtra("fileName", fileNmString);
                            intent.putExtra("localfileDir", mDownloadFilePath);
                            intent.putExtra("url", downloadUrl);
                            startService(intent);
                        }
                    }
                });
            } else {
                mllFile.setVisibility(View.GONE);
                mFileTv.setVisibility(View.GONE);
            }
            break;
        // 获取平台标记栏（指导老师）
        case "initRptRemarkTemplate":
            // Replaces commentLists with the reloaded phrases, so the tag cloud and any later
            // return dialog use them. rptTemplateList must be non-null here, since size is called
            // on it unchecked.
            final At0040MarkersMainkDto mainkDto = WSHelper.getResData(resultData,
                    new TypeToken<At0040MarkersMainkDto>() {}.getType());
            final List<String> list = new ArrayList<String>();
            for ( int i = 0; i < mainkDto.rptTemplateList.size(); i++ ) {
                list.add(mainkDto.rptTemplateList.get(i).remark);
            }
            this.commentLists = list;
            commentGrid.setAdapter(new TagAdapter<String>(this.commentLists)

            {

                @Override
                public View getView( FlowLayout parent, int position, String s ) {
                    View view = LayoutInflater.from(AT0031.this).inflate(R.layout.item_fixed_comment, null);
                    TextView textView = (TextView) view.findViewById(R.id.tvReqPlan);
                    textView.setText(s);
                    return textView;
                }
            });
            commentGrid.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

                @Override
                public boolean onTagClick( View view, int positions, FlowLayout parent ) {
                    // Appends the phrase after trimming, like the initial tag cloud, but leaves
                    // the cursor where it was.
                    tvtvAT0046TeaComment.setText(tvtvAT0046TeaComment.getText()
                            .toString()
                            .trim() + " " + commentLists.get(positions));
                    return true;
                }

            });
            commentGrid.setOnSelectListener(new TagFlowLayout.OnSelectListener() {

                @Override
                public void onSelected( Set<Integer> selectPosSet ) {
                    getActivity().setTitle("choose:" + selectPosSet.toString());

                }
            });
            break;
        // 批阅提交
        case "setDailyInfo":
            // After a successful approval, the cached unread count drops by one and is saved, then
            // result 4 carries the next report's id, flag, date and period back to the caller
            // before finishing.
            final UserTeaDto target = super.getTeaDto();
            target.dayUnreadCnt -= 1;
            super.setTeaDtoInfoUpdate(target);
            Intent intent1 = new Intent();
            intent1.putExtra("nextRptId", nextRptId);
            intent1.putExtra("nextConfirmFlg", nextConfirmFlg);
            intent1.putExtra("nextRptDate", nextRptDate);
            intent1.putExtra("prcPeriod", prcPeriod);
            setResult(4, intent1);
            finish();
            break;
        // 回退
        case "rejectDailyInfo":
            // After a successful return, the unread count drops by one too, but result 4 carries
            // an empty intent and the screen leaves through onBackPressed.
            final UserTeaDto targets = super.getTeaDto();
            targets.dayUnreadCnt -= 1;
            super.setTeaDtoInfoUpdate(targets);
            Intent intents = new Intent();
            setResult(4, intents);
            this.onBackPressed();
            break;
        case "getShareDailyRptUrl":
            // resultData is passed to ShareUtil as the share link, titled with the daily-report
            // string plus the report title and described by the report text.
            ShareUtil.showShare(this, resultData,
                    new StringBuilder(getString(R.string.common_daily_report)).append(tvAT0046Title.getText())
                            .toString(),
                    mllShareParentView, tvAT0046DailyComment.getText()
                            .toString());
            break;
        default:
            break;
        }
    }

}
