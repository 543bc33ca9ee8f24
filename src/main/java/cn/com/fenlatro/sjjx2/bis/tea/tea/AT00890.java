/*
 * Shows one student's thesis result in detail and lets the teacher download the attached file.
 * initData reads stuId, seqNo and classNm from the Intent sent by AT00880 and asks the wst0010
 * service for getStuResult; onResultReceived fills the text views and keeps the parsed
 * Wst0010StuResult, whose filePath and fileNm download needs later. The download icon and the
 * attachment name share one click path: on Wi-Fi the download starts at once, otherwise a dialog
 * asks first. download hands the transfer to DownloadService and uses mIsDownloadOnClick so one
 * open screen starts at most one download.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.entity.TSchGradTask;
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT008XConst;
import cn.com.fenlatro.sjjx2.bis.tea.service.DownloadService;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0080.Wst0010StuResult;

import com.google.gson.reflect.TypeToken;

import java.io.File;

import org.json.JSONObject;

/**
 * 类 名 称：AT00890 <br>
 * 类 描 述：论文成绩详细画面<br>
 */
public class AT00890 extends SchBaseActivity implements AT008XConst{

    /** 标题Text */
    private TextView tvTitle;
    /** 返回按钮ImageButton */
    private ImageButton ibBackOrMenu;
    private TextView mStuNm;
    private TextView mStuId;
    private TextView mCla;
    private TextView tutor;
    private TextView teachers_performance;
    private TextView team_results;
    private TextView total_score;
    private TextView review_status;
    private TextView mAttachment;
    private String stuId;
    private String seqNo;
    /**
     * Taken from the Intent and shown as it is; the class is not read from the service reply.
     */
    private String classNm;
    private ImageButton mivDownload;
  /** 负责本画面所有任务有关的信息 */
    private TSchGradTask mtSchGradTask;
    private Wst0010StuResult wst0010StuResult;
    /** 第二次点击下载 */
    private boolean mIsDownloadOnClick;
    /** 控制按键禁用 */
    private  boolean isDowanloadUnabled;

    
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_at00890);
        
        // 初期化画面
        initView(savedInstanceState);
        
        // 初期化设置(包括初期化画面传递过来的参数)
        initData(savedInstanceState);
        
        this.setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent i = getIntent();
        // Extras are read before getStuResult runs, because the request is built from stuId and
        // seqNo.
        stuId = i.getStringExtra("stuId");
        seqNo = i.getStringExtra("seqNo");
        classNm = i.getStringExtra("classNm");
        
        getStuResult();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 获取控件
        ibBackOrMenu = (ImageButton)findViewById(R.id.ibBackOrMenu);
        tvTitle = (TextView)findViewById(R.id.tvTitle);
        tvTitle.setText("成绩详细");
        mStuNm = (TextView) findViewById(R.id.stuNm);
        mStuId = (TextView) findViewById(R.id.stuId);
        mCla = (TextView) findViewById(R.id.clas);
        tutor = (TextView) findViewById(R.id.tutor);
        teachers_performance = (TextView) findViewById(R.id.teachers_performance);
        team_results = (TextView) findViewById(R.id.team_results);
        total_score = (TextView) findViewById(R.id.total_score);
        review_status = (TextView) findViewById(R.id.review_status);
        mAttachment = (TextView) findViewById(R.id.attachment);
        mivDownload = (ImageButton) findViewById(R.id.ivDownload);
    }

    @Override
    public void setOnClickListener() {
        this.ibBackOrMenu.setOnClickListener(this);
        mivDownload.setOnClickListener(this);
        mAttachment.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ibBackOrMenu:
            this.onBackPressed();
            break;
        // The icon and the file name start the same download.
        case R.id.ivDownload: 
        case R.id.attachment: 
            if (!isDowanloadUnabled) {
                if (isWifiConnected(this)) {
                    download();
                } else {
                    // 非WiFi环境下提示流量费用，确认后再下载
                    new AlertDialog.Builder(this).setMessage("您现在使用的是运营商网络环境，继续下载可能会产生流量费用").setPositiveButton(
                            "继续" + this.getResources().getString(R.string.v10144),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    download();
                                }
                            }).setNegativeButton("取消" + this.getResources().getString(R.string.v10144),
                            new DialogInterface.OnClickListener() {
                                // Cancel only closes the dialog; nothing is downloaded.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                }
            }
            break;
        default:
            break;
        }
    }
    
    // 获取学生的论文成绩信息
    private void getStuResult(){
        // Unlike the list request in AT00880, this one is keyed by student id and sequence number
        // rather than the school year.
        JSONObject jObj = new JSONObject();
        setJSONObjectItem(jObj, "stuId",stuId);
        setJSONObjectItem(jObj, "seqNo",seqNo);
        WebServiceTool webServiceTool = new WebServiceTool(this, jObj, "wst0010", "getStuResult");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }
    
    @Override
    public void onResultReceived(String result, String functionId) {
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            return;
        }
        switch (functionId) {
        case "getStuResult":
            // The reply parses to a single object here, not a list; if it is null, every view
            // keeps its laid-out text and download later returns at once.
            wst0010StuResult = WSHelper.getResData(result,new TypeToken<Wst0010StuResult>() {}.getType());
            if (wst0010StuResult == null) {
                break;
            }
            mStuNm.setText(wst0010StuResult.stuNm);
            mStuId.setText(wst0010StuResult.stuId);
            mCla.setText(classNm);
            tutor.setText(wst0010StuResult.teaNm);
            total_score.setText(wst0010StuResult.totalScore);
            team_results.setText(wst0010StuResult.teamScore);
            teachers_performance.setText(wst0010StuResult.teaScore);
            // Only "1" and "0" have their own text; "9" and any other value show the
            // awaiting-review text.
            if(StringUtil.isEquals(wst0010StuResult.adoptFlg, "1")){
                review_status.setText("已通过");
            }else if(StringUtil.isEquals(wst0010StuResult.adoptFlg, "0")){
                review_status.setText("未通过");
            }else {
                review_status.setText("待批阅");
            }

            // The same fileNm shown here names the local file in download.
            mAttachment.setText(wst0010StuResult.fileNm);
            break;
        }

    }
    
    /**
     * 下载
     */
    private void download() {
        if (wst0010StuResult == null) {
            return;
        }
        // filePath is later joined with serverUrl to form the download URL, and the local folder
        // is built from the school ids held by the base class.
        String filePath = wst0010StuResult.filePath;
        String localfileDir = FileUtil.getDlDocRootPath(getSchId(), getInSchId());
        
        String fileName = null;
        if (!StringUtil.isEmpty(wst0010StuResult.fileNm)){
            // Only the last path segment of fileNm is kept and "." or ".." are refused, so the
            // file is named directly inside localfileDir; for example fileNm "docs/thesis.pdf"
            // gives "thesis.pdf".
            String baseName = new File(wst0010StuResult.fileNm).getName();
            if (!StringUtil.isEmpty(baseName) && !".".equals(baseName) && !"..".equals(baseName)) {
                fileName = new StringBuilder(baseName).toString();
            }
        }
        // 本地已经存在此文件
        File destFile = new File(new StringBuilder(localfileDir).append("/").append(fileName).toString());
        // A file that exists but has length 0 counts as not downloaded, so it is fetched again.
        if (destFile.exists() && destFile.length() != 0) {
            showErrorMsg("文件已经下载过了");
        } else {// 本地不存在此文件
            // 已点击过下载按钮，避免重复下载
            if (mIsDownloadOnClick) {
                showErrorMsg("正在下载,请稍等");
                return;
            }
            // Set before the service starts and never cleared in this class, so later taps on this
            // screen only show the waiting message.
            mIsDownloadOnClick = true;
            String url = StringUtil.getJoinString(serverUrl, filePath);
            Intent intent = new Intent(this, DownloadService.class);
            intent.putExtra("fileName", fileName);
            intent.putExtra("localfileDir", localfileDir);
            intent.putExtra("url", url);
            // The service gets fileName, localfileDir and url as extras; this activity does not
            // wait for it, so the message only says the download began.
            startService(intent);
            showErrorMsg("下载开始");
        }
    }
    
    /**
     * 判断WiFi网络是否可用
     * 
     * @param context 上下文
     * @return WiFi可用时返回true
     */
    public boolean isWifiConnected(Context context) {
        // A null context gives false without asking the system for a ConnectivityManager.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // getNetworkInfo returns null when the device has no Wi-Fi network, giving false;
            // otherwise isConnected decides.
            if (mWiFiNetworkInfo != null) {
                return mWiFiNetworkInfo.isConnected();
            }
        }
        return false;
    }
    
}
