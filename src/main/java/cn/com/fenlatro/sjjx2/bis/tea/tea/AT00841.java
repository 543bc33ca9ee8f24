/*
 * Shows one student's thesis-guidance record and lets the teacher approve it, reject it with a
 * remark, or download the submitted file. onIcCreate binds the widgets, then initData sends an
 * asynchronous getGradReviewListInfo request keyed by the stuId and seqNo intent extras.
 * onResultReceived fills the views from that reply and keeps the parsed record in mtSchGradReview,
 * which download() needs before it can act. Both review buttons send reviewGrad through the shared
 * mparam object, and a successful reply sets result code 6 and closes the screen.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.entity.TSchGradReview;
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

/**
 * ClassName:AT00841
 * Function: 论文指导详细
 *
 */
public class AT00841 extends SchBaseActivity implements AT008XConst {
    /**
     * タイトル
     */
    private TextView mtvTitle;

    /**
     * ＜前へボタン
     */
    private ImageButton mibBackOrMenu;

    /**
     * 編集/知らせ新Button
     */
    private ImageButton mibAddOrEdit;

    /**
     * 姓名
     */
    private TextView mtvName;

    /**
     * 状態
     */
    private TextView mtvState;
    /**
     * 日付
     */
    private TextView mtvDate;

    /**
     * タイトル内容
     */
    private TextView mtvTitleContent;

    /**
     * 论文
     */
    private TextView mtvReport;

    /**
     * 下载
     */
    private ImageView mdownload;

    /**
     * 论文指导论文指导意见
     */
    private EditText mtvComments;

    /**
     * 確認操作layout
     */
    private RelativeLayout mrlCheck;
    /**
     * 意见栏
     */
    private RelativeLayout mrlOpinion;

    /**
     * 同意
     */
    private Button mbtnAgree;

    /**
     * 不予同意
     */
    private Button mbtnDisagree;

    /**
     * DownloadOnClick
     */
    private boolean mIsDownloadOnClick;

    /**
     * download
     */
    private boolean isDowanloadUnabled;

    /**
     * JSON对象
     */
    private JSONObject mparam = new JSONObject();

    /**
     * TSchGradReview
     */
    private TSchGradReview mtSchGradReview;

    /**
     * 作业文件缩略图
     */
    private ImageView fileIcon;

    /**
     * 活动开始时调用
     *
     * @param savedInstanceState
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // レイアウトセット
        setContentView(R.layout.activity_at00841);
        // initView must run first because initData and setOnClickListener use the widget fields it
        // assigns; calling them earlier would hit null fields.
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    /**
     * 初始化数据
     *
     * @param savedInstanceState
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // A non-empty "untreated" extra shows the agree/disagree bar and makes the comment box
        // editable; otherwise the bar is hidden and the box is read-only. onResultReceived may
        // later change the opinion panel's visibility again.
        if (!StringUtil.isEmpty(this.getIntent().getStringExtra("untreated"))) {
            mrlCheck.setVisibility(View.VISIBLE);
            mrlOpinion.setVisibility(View.VISIBLE);
            mtvComments.setFocusable(true);
        } else {
            mrlCheck.setVisibility(View.GONE);
            mrlOpinion.setVisibility(View.VISIBLE);
            mtvComments.setFocusable(false);
        }
        JSONObject param = new JSONObject();
        super.setJSONObjectItem(param, "stuId", this.getIntent().getStringExtra("stuId"));
        super.setJSONObjectItem(param, "seqNo", this.getIntent().getStringExtra("seqNo"));
        // The reply comes back through onResultReceived with methodName "getGradReviewListInfo",
        // which selects the branch that fills the views.
        WebServiceTool wst = new WebServiceTool(this, param, "wst0010", "getGradReviewListInfo");
        // 回调函数
        wst.setOnResultReceivedListener(AT00841.this);
        // The request runs on the shared thread pool, so the views stay empty until the callback
        // arrives.
        asyncThreadPool.execute(wst);

    }

    /**
     * 初始化页面
     *
     * @param savedInstanceState
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        // タイトル
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("论文指导详细");
        mtvTitle.setTextColor(ColorUtil.getColor(getActivity(), R.color.black));

        // ＜前へボタン
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);

        // 編集/知らせ新Button
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // The edit button in the shared title bar is hidden because this screen offers no editing.
        mibAddOrEdit.setVisibility(View.GONE);

        // 姓名
        mtvName = (TextView) findViewById(R.id.tvName);

        // 状態
        mtvState = (TextView) findViewById(R.id.tvState);

        // 日付
        mtvDate = (TextView) findViewById(R.id.tvDate);

        // タイトル内容
        mtvTitleContent = (TextView) findViewById(R.id.tvTitleContent);

        // 论文
        mtvReport = (TextView) findViewById(R.id.tvReport);

        // 下载
        mdownload = (ImageView) findViewById(R.id.download);

        // 论文指导论文指导意见
        mtvComments = (EditText) findViewById(R.id.tvComments);

        // 確認操作layout
        mrlCheck = (RelativeLayout) findViewById(R.id.rlCheck);
        // 意见栏
        mrlOpinion = (RelativeLayout) findViewById(R.id.rlOpinion);

        //作业文件缩略图
        fileIcon = (ImageView) findViewById(R.id.img2);

        // 同意
        mbtnAgree = (Button) findViewById(R.id.btnAgree);

        // 不予同意
        mbtnDisagree = (Button) findViewById(R.id.btnDisagree);
    }

    /**
     * 绑定button监听事件
     */
    @Override
    public void setOnClickListener() {
        // Only these four views get clicks, and onClick routes them by view id; the file icon and
        // report name have no listener.
        mibBackOrMenu.setOnClickListener(this);
        mdownload.setOnClickListener(this);
        mbtnAgree.setOnClickListener(this);
        mbtnDisagree.setOnClickListener(this);
    }

    /**
     * button监听事件
     *
     * @param view View
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // ＜前へボタン
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            case R.id.btnAgree:
                // Approval always asks for confirmation first and sends an empty remark with
                // finalFlg "1", which the detail reply later shows as 已定稿.
                new AlertDialog.Builder(this)
                        .setMessage("确定提交批阅内容吗？")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                //“同意”のボタンマーク
                                setJSONObjectItem(mparam, "stuId", getIntent().getExtras().getString("stuId"));
                                setJSONObjectItem(mparam, "remark", "");
                                setJSONObjectItem(mparam, "finalFlg", "1");
                                // ＷＳ
                                WebServiceTool wst = new WebServiceTool(AT00841.this,
                                        mparam, "wst0010", "reviewGrad");
                                // コールバックを設定する
                                wst.setOnResultReceivedListener(AT00841.this);
                                // 非同期通信
                                asyncThreadPool.execute(wst);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                        .create()
                        .show();
                break;
            case R.id.btnDisagree:
                //“不予同意”のボタンマーク
                AlertDialog.Builder msgDialog = new AlertDialog.Builder(this);
                // The confirmation text is built around the v10153 string resource.
                msgDialog.setMessage("确定" + getResources().getString(R.string.v10153) + "吗?");
                msgDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // An empty remark does not submit; it turns the hint red, and the teacher
                        // must press the button again after typing. Whitespace-only text counts as
                        // non-empty only if StringUtil.isEmpty treats it so.
                        if (StringUtil.isEmpty(mtvComments.getText().toString())) {
                            mtvComments.setHint("我的评语不能为空");
                            mtvComments.setHintTextColor(ColorUtil.getColor(getActivity(), R.color.red));
                        } else {
                            setJSONObjectItem(mparam, "stuId", getIntent().getExtras().getString("stuId"));
                            setJSONObjectItem(mparam, "remark", mtvComments.getText().toString());
                            // Rejection carries the typed remark and finalFlg "0", which the
                            // detail reply shows as 未定稿.
                            setJSONObjectItem(mparam, "finalFlg", "0");
                            // ＷＳ
                            WebServiceTool wst = new WebServiceTool(AT00841.this,
                                    mparam, "wst0010", "reviewGrad");
                            // コールバックを設定する
                            wst.setOnResultReceivedListener(AT00841.this);
                            // 非同期通信
                            asyncThreadPool.execute(wst);
                        }
                    }
                });
                msgDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                msgDialog.create().show();
                break;
            case R.id.download:
                //“下载”のボタンマーク
                if (isDowanloadUnabled) {
                    return;
                } else if (isWifiConnected(this)) {
                    download();
                } else {
                    new AlertDialog.Builder(this)
                            .setMessage("您现在使用的是运营商网络环境，继续下载可能会产生流量费用。")
                            .setPositiveButton("继续" + getResources().getString(R.string.v10144), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    download();
                                }
                            }).setNegativeButton("取消" + getString(R.string.v10144), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    }).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * コールバック関数
     *
     * @param res        呼び出し先からの戻り値
     * @param methodName 関数名
     */
    @Override
    public void onResultReceived(String res, String methodName) {
        // A "SYSTEM_ERR" reply is dropped for every method, so no view changes and the screen
        // stays open.
        if (!StringUtil.isEquals(res, "SYSTEM_ERR")) {
            switch (methodName) {
                case "getGradReviewListInfo":
                    // The parsed record is stored in the field because download() reads
                    // rptFilePath and rptFileNm from it later.
                    mtSchGradReview = WSHelper.getResData(res,
                            new TypeToken<TSchGradReview>() {
                            }.getType());
                    mtvName.setText(mtSchGradReview.stuNm);// 姓名
                    // finalFlg "1" maps to 已定稿 and "0" to 未定稿; any other value, null included,
                    // shows 未处理.
                    if (StringUtil.isEquals(mtSchGradReview.finalFlg, "1")) {
                        mtvState.setText("已定稿");// 状態
                    } else if (StringUtil.isEquals(mtSchGradReview.finalFlg, "0")) {
                        mtvState.setText("未定稿");// 状態
                    } else {
                        mtvState.setText("未处理");// 状態
                    }
                    mtvDate.setText(mtSchGradReview.rptDt);// 日付
                    mtvTitleContent.setText(mtSchGradReview.rptFileNm);//タイトル内容
                    mtvReport.setText(mtSchGradReview.rptFileNm);//论文
                    // The extension starts at the last dot, e.g. "thesis.zip" gives index 6 and
                    // substring ".zip", so the zip icon is used. A null name or one without a dot
                    // gives -1 and falls to the document icon. The comparison is case-sensitive,
                    // so "THESIS.ZIP" also gets the document icon.
                    int index_pic = mtSchGradReview.rptFileNm == null ? -1 : mtSchGradReview.rptFileNm.lastIndexOf(".");
                    if (index_pic >= 0 && mtSchGradReview.rptFileNm.substring(index_pic, mtSchGradReview.rptFileNm.length()).equals(".zip")) {
                        fileIcon.setImageResource(R.drawable.zip);//作业文件缩略图
                    } else {
                        fileIcon.setImageResource(R.drawable.icon_docx);//作业文件缩略图
                    }
                    // A saved remark is always shown with its panel visible; with no remark the
                    // panel stays only when the "untreated" extra is non-empty. This hides the
                    // panel in the read-only case that initData had left visible.
                    if (!StringUtil.isEmpty(mtSchGradReview.revRemark)) {
                        mtvComments.setText(mtSchGradReview.revRemark);//论文指导论文指导意见
                        mrlOpinion.setVisibility(View.VISIBLE);
                    } else {
                        if (!StringUtil.isEmpty(this.getIntent().getStringExtra("untreated"))) {
                            mrlOpinion.setVisibility(View.VISIBLE);
                        } else {
                            mrlOpinion.setVisibility(View.GONE);
                        }
                    }
                    break;
                case "reviewGrad":// 论文批阅
                    // The caller receives result code 6 with an empty intent, then this screen
                    // closes.
                    setResult(6, new Intent());
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 下载文件
     */
    private void download() {
        // Before the detail reply has arrived there is nothing to download, so the tap does
        // nothing.
        if (mtSchGradReview == null) {
            return;
        }
        //论文文件路径
        String documentPath = mtSchGradReview.rptFilePath;
        //论文文件名称
        String fileName = null;
        //论文文件保存文件夹
        String localfileDir = FileUtil.getDlDocRootPath(getSchId(), getInSchId());

        // getName keeps only the last path segment, e.g. "docs/2/x.docx" becomes "x.docx". With an
        // empty name, fileName stays null and the local path ends in "/null".
        if (!StringUtil.isEmpty(mtSchGradReview.rptFileNm)) {
            fileName = new File(mtSchGradReview.rptFileNm).getName();
        }

        File file = new File(localfileDir + "/" + fileName);
        // A file counts as downloaded only if it exists and is non-empty, so a zero-length
        // leftover is fetched again.
        if (file.exists() && file.length() != 0) {
            showErrorMsg("文件已经下载过了");
        } else {
            // This instance only ever sets the flag and never clears it, so every request after
            // the first shows the wait message, even once the service has finished.
            if (mIsDownloadOnClick) {
                showErrorMsg("正在下载,请稍等");
            } else {
                mIsDownloadOnClick = true;
                // The download URL is serverUrl joined with the record's rptFilePath.
                String urlPath = StringUtil.getJoinString(serverUrl, documentPath);
                // バックグランドダウンロード
                Intent intent = new Intent(this, DownloadService.class);
                intent.putExtra("fileName", fileName);
                intent.putExtra("localfileDir", localfileDir);
                intent.putExtra("url", urlPath);
                // DownloadService gets the file name, target folder and URL as extras and does the
                // transfer in the background, so this screen only reports that the download
                // started.
                startService(intent);
                showErrorMsg("下载开始");
            }
        }

    }

    /**
     * 判断网络连接时wifi
     * true: 连接上  false: 未连接
     *
     * @param context Context
     * @return wifi是否可用
     */
    public boolean isWifiConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Only the Wi-Fi entry is queried, so a connection over mobile data returns false and
            // leads to the traffic warning in onClick.
            NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mWiFiNetworkInfo != null) {
                // isConnected reports whether Wi-Fi is currently connected, not merely possible.
                // A null context or a missing Wi-Fi entry gives false.
                return mWiFiNetworkInfo.isConnected();
            }
        }
        return false;
    }
}
