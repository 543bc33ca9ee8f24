/*
 * An Android screen lets a teacher view one student's opening report, approve or reject it, and
 * download its attached file. onIcCreate binds the views, then initData reads the intent extras
 * and asks the web service for the report through getTaskInfo. onResultReceived fills the views
 * from that reply. The agree and disagree buttons each send a setTaskReptInfo request after a
 * confirmation dialog, and that reply closes the screen with result code 5. The download icon
 * hands the file's URL to DownloadService, and dispatchTouchEvent hides the soft keyboard when the
 * user touches outside the focused input box.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.entity.TSchGradTaskRept;
import cn.com.fenlatro.sjjx2.bis.tea.json_key.WT0080JsonKey;
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT008XConst;
import cn.com.fenlatro.sjjx2.bis.tea.service.DownloadService;
import cn.com.fenlatro.sjjx2.bis.tea.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONObject;

/**
 * 描述: 开题报告
 */

public class AT00831 extends SchBaseActivity implements WT0080JsonKey, AT008XConst {
    private TextView mtvTitle;
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private Button mbtnAgree; //同意按钮
    private Button mbtnDisagree; //不同意按钮
    private ImageView mdownload; //下载附件
    private TextView mtvStudyDir; //研究方向
    private TextView mtvTitleContent; //论文题目
    private TextView mtvDate; //提交日期
    private TextView mtvReportTitle2; //报告题目
    private TextView mtvDescribeContent; //描述内容
    private TextView tvTeaDate;
    private EditText metOpinionContent;
    /**
     * Request body for getTaskInfo only; the dialog handlers build their own local param objects,
     * which shadow this field.
     */
    private JSONObject param = new JSONObject();
    private RelativeLayout mrlCheck;
    private RelativeLayout mrlOpinion;
    /**
     * Local folder for the attachment, set on each download tap from the school ids before the
     * file-existence check.
     */
    private String mDownloadFilePath;
    /**
     * Set to true once a download starts; while it is true, later taps on this screen only show
     * the wait message.
     */
    private boolean mIsDownloadOnClick;
    /**
     * seqNo, stuId and thesisNm come from intent extras in initData and identify the report in
     * every request.
     */
    private String seqNo;
    private String stuId;
    private String thesisNm;
    /**
     * Stays null until the getGradTaskReptListInfo reply is parsed; the download handler ignores
     * taps while it is null.
     */
    private TSchGradTaskRept tSchGradTaskRept;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData changes the visibility of views that
        // initView looks up.
        setContentView(R.layout.activity_at00831);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // A non-empty "untreated" extra means the report still awaits review: the agree/disagree
        // row is shown and the opinion box can take focus. Otherwise both are read-only and only
        // the opinion row is shown.
        if (!StringUtil.isEmpty(getIntent().getStringExtra("untreated"))) {
            mrlCheck.setVisibility(View.VISIBLE);
            mrlOpinion.setVisibility(View.VISIBLE);
            metOpinionContent.setFocusable(true);
        } else {
            mrlCheck.setVisibility(View.GONE);
            mrlOpinion.setVisibility(View.VISIBLE);
            metOpinionContent.setFocusable(false);
        }
        // getTaskInfo must come after these assignments, since it copies stuId and seqNo into the
        // request body.
        seqNo = getIntent().getExtras().getString("seqNo");
        stuId = getIntent().getExtras().getString("stuId");
        thesisNm = getIntent().getExtras().getString("thesisNm");
        getTaskInfo();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("开题报告详细");
        mtvTitle.setTextColor(ColorUtil.getColor(getActivity(), R.color.black));
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);
        mtvTitleContent = (TextView) findViewById(R.id.tvTitleContent);
        mtvStudyDir = (TextView) findViewById(R.id.tvStudyDir);
        mtvReportTitle2 = (TextView) findViewById(R.id.tvReportTitle2);
        mtvDescribeContent = (TextView) findViewById(R.id.tvDescribeContent);
        metOpinionContent = (EditText) findViewById(R.id.tvOpinionContent);
        // Drops any initial focus on the opinion box so the keyboard does not open on its own.
        metOpinionContent.clearFocus();
        mbtnAgree = (Button) findViewById(R.id.btnAgree);
        mbtnDisagree = (Button) findViewById(R.id.btnDisagree);
        mdownload = (ImageView) findViewById(R.id.img_download2);//获取id
        mtvDate = (TextView) findViewById(R.id.tvDate);
        mrlCheck = (RelativeLayout) findViewById(R.id.rlCheck);
        mrlOpinion = (RelativeLayout) findViewById(R.id.rlOpinion);
        tvTeaDate = (TextView) findViewById(R.id.tvTeaDate);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mbtnAgree.setOnClickListener(this);
        mbtnDisagree.setOnClickListener(this);
        mdownload.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every listener set in setOnClickListener routes here, and the case is chosen by the
        // clicked view's id.
        switch (v.getId()) {
            case R.id.ibBackOrMenu://退出
                onBackPressed();
                break;

            case R.id.btnAgree://同意
                AlertDialog.Builder builder = new AlertDialog.Builder(AT00831.this);
                builder.setMessage("确定提交批阅内容吗？");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JSONObject param = new JSONObject();
                        setJSONObjectItem(param, "stuId", stuId);
                        setJSONObjectItem(param, "seqNo", seqNo);
                        // Approval sends an empty reason with finalFlg "1"; rejection below sends
                        // the typed opinion with finalFlg "0".
                        setJSONObjectItem(param, "disadoptReason", "");
                        setJSONObjectItem(param, "finalFlg", "1");

                        WebServiceTool wst = new WebServiceTool(AT00831.this, param,
                                "wst0010", "setTaskReptInfo");
                        wst.setOnResultReceivedListener(AT00831.this);
                        // The request is only queued. Result code 5 is set and the screen closes
                        // once the reply arrives.
                        asyncThreadPool.execute(wst);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                });
                builder.create().show();
                break;

            case R.id.btnDisagree://不同意
                builder = new AlertDialog.Builder(AT00831.this);
                builder.setMessage("确定" + getResources().getString(R.string.v10153) + "吗?");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty opinion blocks rejection: the hint turns red and nothing is
                        // sent. The AlertDialog still closes, so the user must tap disagree again
                        // after typing.
                        if (StringUtil.isEmpty(metOpinionContent.getText().toString())) {
                            //不通过为空时  点击不通过
                            metOpinionContent.setHint("我的评语不能为空");
                            metOpinionContent.setHintTextColor(ColorUtil.getColor(getActivity(), R.color.red));
                            return;
                        }
                        JSONObject param = new JSONObject();
                        setJSONObjectItem(param, "stuId", stuId);
                        setJSONObjectItem(param, "seqNo", seqNo);
                        setJSONObjectItem(param, "disadoptReason", metOpinionContent.getText().toString());
                        setJSONObjectItem(param, "finalFlg", "0");
                        WebServiceTool wst = new WebServiceTool(AT00831.this, param,
                                "wst0010", "setTaskReptInfo");
                        wst.setOnResultReceivedListener(AT00831.this);
                        // As with approval, the result is handled in onResultReceived under the
                        // method name setTaskReptInfo.
                        asyncThreadPool.execute(wst);
                    }

                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                break;

            case R.id.img_download2:
                /**下载*/
                if (tSchGradTaskRept == null) {
                    return;
                }
                mDownloadFilePath = FileUtil.getDlDocRootPath(getSchId(), getInSchId());
                String rptFileNm = tSchGradTaskRept.rptFileNm;
                // The target path is the download folder plus the report's file name, so two
                // reports with the same file name map to one local file.
                File file = new File(mDownloadFilePath + "/" + rptFileNm);
                // A file that exists but has length 0 does not count as downloaded, so a download
                // that left an empty file can be started again.
                if (file.exists() == true && file.length() != 0) {
                    showErrorMsg("文件已经下载过了");
                    return;
                }
                if (mIsDownloadOnClick) {
                    showErrorMsg("正在下载,请稍等");
                    return;
                }
                showErrorMsg("开始下载");
                mIsDownloadOnClick = true;
                // The server base URL is joined with the report's stored path, and DownloadService
                // receives the file name, the local folder and that URL as extras.
                String url = StringUtil.getJoinString(serverUrl, tSchGradTaskRept.rptFilePath);
                Intent intent = new Intent(getActivity(), DownloadService.class);
                intent.putExtra("fileName", rptFileNm);
                intent.putExtra("localfileDir", mDownloadFilePath);
                intent.putExtra("url", url);
                startService(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 获取开题报告信息
     */
    private void getTaskInfo() {
        // Writes into the shared field, so calling this again overwrites the same two keys rather
        // than adding new ones.
        super.setJSONObjectItem(param, "stuId", stuId);
        super.setJSONObjectItem(param, "seqNo", seqNo);
        WebServiceTool wst = new WebServiceTool(this, param,
                "wst0010", "getGradTaskReptListInfo");
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }

    @Override

    public void onResultReceived(String result, String method) {
        // An error reply stops here; WebServiceTool has already shown its message. A reply to
        // setTaskReptInfo sets result code 5 and closes the screen.
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            return;
        }
        switch (method) {
            case "getGradTaskReptListInfo":
                // An anonymous TypeToken subclass keeps the generic type at runtime so WSHelper
                // can parse the reply into one TSchGradTaskRept.
                Type type = new TypeToken<TSchGradTaskRept>() {
                }.getType();
                tSchGradTaskRept = WSHelper.getResData(result, type);
                // The thesis title comes from the intent, not the reply, so it is shown even when
                // parsing yields null.
                mtvTitleContent.setText(thesisNm);
                if (tSchGradTaskRept != null) {
                    mtvStudyDir.setText("");//研究方向
                    mtvReportTitle2.setText(tSchGradTaskRept.rptFileNm);//报告题目
                    mtvDescribeContent.setText(tSchGradTaskRept.rptRemark);//描述内容
                    // A saved review remark is shown in the opinion row. Without one, the row is
                    // shown only while the report is untreated, to leave space for typing a new
                    // opinion.
                    if (!StringUtil.isEmpty(tSchGradTaskRept.revRemark)) {
                        metOpinionContent.setText(tSchGradTaskRept.revRemark);//批阅意见
                        mrlOpinion.setVisibility(View.VISIBLE);
                    } else {
                        if (!StringUtil.isEmpty(getIntent().getStringExtra("untreated"))) {
                            mrlOpinion.setVisibility(View.VISIBLE);
                        } else {
                            mrlOpinion.setVisibility(View.GONE);
                        }
                    }
                    String createDt = tSchGradTaskRept.createDt;
                    // Only all-digit values of at least 14 characters are reformatted: the first
                    // 14 digits are read as yyyyMMddHHmmss and shown as yyyy-MM-dd HH:mm:ss. A
                    // 17-digit value has its last 3 digits dropped first. Shorter or non-numeric
                    // values, or values that fail to parse, are shown unchanged.
                    if (StringUtil.isNumber(createDt) && 14 <= createDt.length()) {
                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            SimpleDateFormat sdfnum = new SimpleDateFormat("yyyyMMddHHmmss");
                            createDt = sdf.format(sdfnum.parse(createDt.substring(0, 14)));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    mtvDate.setText(createDt);//提交时间
                    String revDt = tSchGradTaskRept.revDt;//批阅日期
                    // An empty review date falls back to the record's update date.
                    if (StringUtil.isEmpty(revDt)) {
                        revDt = tSchGradTaskRept.updateDt;
                    }
                    // Same scheme with 8 digits: the first 8 are read as yyyyMMdd and shown in the
                    // Chinese year-month-day form, and anything else is shown as received.
                    if (StringUtil.isNumber(revDt) && revDt.length() >= 8) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
                        SimpleDateFormat sdfnum = new SimpleDateFormat("yyyyMMdd");
                        try {
                            revDt = sdf.format(sdfnum.parse(revDt.substring(0, 8)));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    tvTeaDate.setText(revDt);//批阅日期
                }
                break;

            case "setTaskReptInfo":
                // Result code 5 tells the calling screen that a review was submitted; the screen
                // closes only once the server has replied.
                setResult(5, new Intent());
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 获得当前得到焦点的View
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here because isShouldHideInput returns true only for a
                    // non-null EditText.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 点击位置在当前输入框之外时返回true
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on an edge counts as outside. For a
            // box at left 0 and width 100, x = 50 is inside and x = 0 or x = 100 hides the
            // keyboard.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }
}
