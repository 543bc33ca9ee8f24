/*
 * Shows the task document of one student and lets the user download its file. On creation the
 * views are bound, then a getGradTaskListInfo request for the stuId extra runs on the shared
 * thread pool. Its reply, delivered to onResultReceived, fills mtSchGradTask and the name label. A
 * tap on the download button checks for Wi-Fi and asks for confirmation on other networks.
 * download then builds the local and server paths from mtSchGradTask and hands them to
 * DownloadService, so nothing can be downloaded until that reply has arrived.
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
import cn.com.fenlatro.sjjx2.bis.tea.activity.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.entity.TSchGradTask;
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT008XConst;
import cn.com.fenlatro.sjjx2.bis.tea.service.DownloadService;
import cn.com.fenlatro.sjjx2.bis.tea.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;

import com.google.gson.reflect.TypeToken;

import java.io.File;

import org.json.JSONObject;

public class AT00821 extends SchBaseActivity implements AT008XConst {

    private TextView            mtvTitle;
    private TextView            mtvName;
    private ImageButton         mivDownload;
    private ImageButton         mibBackOrMenu;
    private ImageButton         mibAddOrEdit;

    /**
     * Set just before DownloadService is started. It is private and only ever set to true here, so
     * after the first started download every later tap in this screen shows the wait message.
     */
    private boolean             mIsDownloadOnClick;
    private boolean             isDowanloadUnabled;

    /**
     * Filled only by a successful getGradTaskListInfo reply; while it is null, download returns
     * without doing anything.
     */
    private TSchGradTask        mtSchGradTask;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // initView must run before initData, since the reply handler writes to mtvName. Listeners
        // are attached last, once their views exist.
        setContentView(R.layout.activity_at00821);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // get info
        JSONObject jsonObj = new JSONObject();
        // The student id comes from the launching intent's stuId extra and is the only request
        // field.
        setJSONObjectItem(jsonObj,"stuId",getIntent().getStringExtra("stuId"));
        WebServiceTool webServiceTool = new WebServiceTool(this, jsonObj, "wst0010", "getGradTaskListInfo");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("任务书详情");
        mtvTitle.setTextColor(ColorUtil.getColor(getActivity(), R.color.black));

        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);

        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);

        mtvName = (TextView) findViewById(R.id.tvName);
        mivDownload = (ImageButton) findViewById(R.id.ivDownload);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mivDownload.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            case R.id.ivDownload:
                if (!isDowanloadUnabled) {
                    // With Wi-Fi connected the download starts at once. Otherwise the dialog's
                    // positive button takes the same download path and the negative button only
                    // closes the dialog.
                    if (isWifiConnected(this)) {
                        download();
                    } else {
                        // Warn before downloading over a mobile network
                        new AlertDialog.Builder(this)
                                .setMessage("您现在使用的是运营商网络环境，继续下载可能会产生流量费用")
                                .setPositiveButton("继续" + (getResources().getString(
                                        R.string.v10144)), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        download();
                                    }
                                }).setNegativeButton("取消" + (getResources().getString(R.string.v10144)), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).show();
                    }
                }
                break;
        }
    }

    @Override
    public void onResultReceived(String resultString, String methodName) {
        // On the SYSTEM_ERR result the task record stays unset, so the name label keeps its layout
        // text and download taps do nothing.
        if (StringUtil.isEquals(resultString, "SYSTEM_ERR")) {
            return;
        }
        switch(methodName) {
        default:
            break;

        case "getGradTaskListInfo":
            // result Data
            mtSchGradTask = WSHelper.getResData(resultString, new TypeToken<TSchGradTask>() {
            }.getType());
            // A record without taskFileNm leaves the label unchanged.
            if (mtSchGradTask.taskFileNm != null) {
                mtvName.setText(mtSchGradTask.taskFileNm);
            }
            break;
        }
    }

    private void download() {
        if (mtSchGradTask == null) {
            return;
        }
        String taskFilePath = mtSchGradTask.taskFilePath;
        // The target folder depends on the two school ids and the file is saved under taskFileNm.
        // A file of that name already present with non-zero length counts as downloaded, while a
        // zero-length file there is fetched again.
        String localDirPath = FileUtil.getDlDocRootPath(getSchId(), getInSchId());
        String localFileName = null;
        if (!StringUtil.isEmpty(mtSchGradTask.taskFileNm)) {
            localFileName = new StringBuilder(mtSchGradTask.taskFileNm).toString();
        }
        File localFile = new File(localDirPath + "/" + localFileName);
        if (localFile.exists() && localFile.length() != 0) {
            showErrorMsg("文件已经下载过了");
            return;
        }
        if (mIsDownloadOnClick) {
            showErrorMsg("正在下载,请稍等");
            return;
        }
        mIsDownloadOnClick = true;
        // The full address is the base serverUrl joined with the record's relative taskFilePath.
        String serverPath = StringUtil.getJoinString(BaseActivity.serverUrl, taskFilePath);

        // The service gets the file name, the folder and the full URL as extras; the message after
        // startService only reports that the request was handed over.
        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra("fileName", localFileName);
        intent.putExtra("localfileDir", localDirPath);
        intent.putExtra("url", serverPath);
        startService(intent);
        showErrorMsg("下载开始");

    }

    /**
     * Returns true when the Wi-Fi network is reported connected. A null context, or no Wi-Fi info,
     * gives false.
     */
    public boolean isWifiConnected(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null) {
                return networkInfo.isConnected();
            }
        }
        return false;
    }
}
