/*
 * Runs the teacher home screen: it loads unread notices from a per-user SQLite table into a
 * flipping strip, and fills four grids of feature buttons chosen by the teacher's role, school id
 * and stored flags. onIcCreate calls initView, initData and setOnClickListener in that order,
 * because initData and the click wiring use views that initView looks up. The server calls
 * loginBySchTea, getPrcInfo and getPrcPeriodId run on asyncThreadPool and all answer through
 * onResultReceived. That callback writes the teacher record and period data to SharedPreferences,
 * then setDataList and setButtons rebuild the sections. Role switching, scanning, tab changes,
 * click counters and a once-a-day update download complete the screen.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.AC0010;
import cn.com.fenlatro.sjjx2.bis.tea.activity.CommonScan;
import cn.com.fenlatro.sjjx2.bis.tea.activity.ConversationListActivity;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.constants.ZjyRole;
import cn.com.fenlatro.sjjx2.bis.tea.dto.UserActorDto;
import cn.com.fenlatro.sjjx2.bis.tea.dto.UserTeaDto;
import cn.com.fenlatro.sjjx2.bis.tea.entity.MSchExtPrcPeriod;
import cn.com.fenlatro.sjjx2.bis.tea.entity.MThirdServiceKeyInfo;
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT002xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.ActionSheetDialog;
import cn.com.fenlatro.sjjx2.bis.tea.util.DataCleanManager;
import cn.com.fenlatro.sjjx2.bis.tea.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.DoubleClickBack;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ListViewUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.TeaTemp;
import cn.com.fenlatro.sjjx2.bis.tea.util.TimeUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.utils.NotificationApplication;
import cn.com.fenlatro.sjjx2.bis.tea.utils.NotificationClickEventReceiver;
import cn.com.fenlatro.sjjx2.bis.tea.view.CircleImageView;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.jiguang.api.JCoreInterface;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;

public class AT0020 extends SchBaseActivity implements AT002xConst {
    /**
     * 消息显示
     */
    private Toast mToast;
    /**
     * 画面跳转
     */
    private Intent mIntent;
    /**
     * 二维码
     */
    private ImageButton mibScan;
    /**
     * 角色
     */
    private TextView mtvChangeId;
    /**
     * 首页
     */
    private ImageView mivHomePage;
    /**
     * Icon of the "me" tab. onClick switches it to tab_wode_on just before leaving, and
     * restoreBottomNavigationButtons sets it back to tab_wode whenever this screen resumes.
     */
    private ImageView mivMeSelf;
    private TextView mtvHomepage;
    private TextView mtvMyself;
    /**
     * 通讯录
     */
    private ImageView mivMailList;
    private TextView mtvMailList;
    /**
     * Contacts tab container. initData and the role dialog show it only when the role is XNZDJS,
     * while the click handler accepts XNZDJS, BZR, FDY and LWZDJS.
     */
    private LinearLayout mllMailList;
    /**
     * 我
     */
    private RelativeLayout mrlMyself;
    private TextView mtvValidation;
    /**
     * 网络状态
     */
    private LinearLayout networkll;
    /**
     * 画面是否已销毁
     */
    private boolean mIsOnDestroyed;
    /**
     * 聊天
     */
    private LinearLayout mllChat;
    private ImageView mivChat;
    private TextView mtvChat;

    /**
     * 数据库
     */
    private String mTableName;
    /**
     * Opened by openOrCreateDB and queried by getNotice. Both run at the start of initData, and
     * the query needs the table the first call creates, so their order matters.
     */
    private SQLiteDatabase mDb;
    /**
     * Holds the notice pages built by getView. Each child shows two unread notices, and getNotice
     * adds the children once.
     */
    private ViewFlipper viewFlipper;
    /**
     * Column names of the notice table. openOrCreateDB builds its CREATE statement from these
     * fields, and getNotice uses them both to read columns and as keys of each notice map.
     * Renaming one changes the schema and the map keys together.
     */
    private String mContent = "content";
    private String mTitle = "title";
    private String mId = "id";
    private String mReadFlg = "readFlg";
    private String mCreateDt = "createDt";
    /**
     * Placeholder text that getNotice hides when the unread count is not zero. In the zero case
     * getNotice does not touch it.
     */
    private TextView tvNotNotice;
    /**
     * Database file name passed to openOrCreateDatabase. One file holds a separate table for each
     * school and user pair.
     */
    private String mDbName = "Notice";
    /**
     * Unread notices loaded by getNotice, newest id first. Each map is keyed by the column-name
     * fields, and createDt holds the formatted date and time rather than the raw column value.
     */
    private List<Map<String, String>> data = new ArrayList<Map<String, String>>();
    /**
     * 用户头像
     */
    private CircleImageView mIcon;
    /**
     * 姓名
     */
    private TextView myName;
    /**
     * 感谢语
     */
    private TextView tvSignature;
    /**
     * 通知
     */
    private RelativeLayout rlNotice;
    /**
     * Arrow beside the notice strip. getNotice shows and hides it together with rlNotice.
     */
    private ImageView ivCommonGo;
    /**
     * 其他
     */
    private GridView mgvOther;
    private LinearLayout mllOther;
    private TextView mtvOther;
    private View mvOtherLine;
    /**
     * Entries of the "other" section. setDataList always adds the questionnaire entry, so after
     * every rebuild this list has at least one item and the section is shown.
     */
    private List<Map<String, Object>> otherList;
    /**
     * 日常工作
     */
    private LinearLayout mllWork;
    private TextView mtvWork;
    private GridView mgvWork;
    /**
     * Entries of the daily-work section. When this list is empty and paperList is not, setButtons
     * points this field at paperList, so both fields then name the same list until the next
     * rebuild.
     */
    private List<Map<String, Object>> workList;
    private View mvWorkLine;
    /**
     * 报送
     */
    private GridView mgvReport;
    private LinearLayout mllReport;
    private TextView mtvReport;
    /**
     * Entries of the report section, such as protocols, plans, summaries, logs and plan books.
     * setDataList recreates it on every rebuild.
     */
    private List<Map<String, Object>> reportList;
    private View mvReportLine;
    /**
     * 审核
     */
    private LinearLayout mllCheck;
    private GridView mgvCheck;
    private TextView mtvCheck;
    /**
     * Entries of the review section, such as approvals, evaluations and warnings. setButtons hides
     * the section when the list is empty.
     */
    private List<Map<String, Object>> checkList;
    private View mvCheckLine;
    /**
     * 合并
     */
    private List<Map<String, Object>> totalList;
    /**
     * 列表
     */
    private List<Map<String, Object>> dataList;
    /**
     * 指导毕设
     */
    private List<Map<String, Object>> paperList;
    /**
     * 常用
     */
    private List<Map<String, Object>> commonList;
    /**
     * TextView
     **/
    private TextView mtvMyNoticeNum;//个人中心消息(显示小于3位数)
    /**
     * Wide badge used only for counts above 99, where setRedPoint writes "99+". The narrow badge
     * above it shows counts from 1 to 99.
     */
    private TextView mtvMyNoticeNum2; //个人中心消息(显示3位数以上)
    /**
     * Shared持久化
     */
    private SharedPreferences mySharedPreferences;
    /**
     * Editor on the same preferences as mySharedPreferences, created in initData. onResultReceived
     * and setClickCount both write through it, and each caller commits itself. Several methods
     * declare a local editor with the same name, which hides this field inside them.
     */
    private SharedPreferences.Editor editor;
    /**
     * Per-feature tap counters. setClickCount increments one of them and writes all of them to
     * preferences, and setDataList reads the stored values back into each entry's clickCount.
     * These fields start at zero for each new instance of this screen, and the stored values are
     * not loaded into them.
     */
    private Integer dailyCount = 0;
    private Integer weeklyCount = 0;
    private Integer monthlyCount = 0;
    private Integer prcreqCount = 0;
    private Integer prcProtocolCount = 0;
    private Integer planCount = 0;
    private Integer shixizongjie = 0;
    private Integer qingjiashenqing = 0;
    private Integer cizhishenqing = 0;
    private Integer xinzishangbao = 0;
    private Integer kaoqin = 0;
    private Integer wenjuan = 0;
    private Integer liuyanban = 0;
    private Integer biyesheji = 0;
    private Integer shoujijiebang = 0;
    private Integer weizhiqueren = 0;
    private Integer zoufangjilu = 0;
    private Integer shixisheng = 0;
    private Integer jihuashu = 0;
    private Integer qiandaoyujing = 0;
    private Integer querenyujing = 0;
    private Integer shixirizhi = 0;
    private Integer shixunrizhi = 0;
    private Integer jifenpaiming = 0;
    private Integer shixibutie = 0;
    /**
     * release地址
     */
    private String downloadUrl;
    private Dialog alertDialog;
    /**
     * Shared by the UI thread and the download thread. The thread stops reading and skips the
     * install once this dialog is no longer showing, so dismissing it with back cancels the
     * update.
     */
    private ProgressDialog progressDialog;
    /**
     * Date string of the last day the update prompt appeared. initData reads it from the key
     * currentDate and compares it with today.
     */
    private String dialogFlag;
    /**
     * Request code of the storage permission request made in pression. onRequestPermissionsResult
     * uses it to tell that answer apart from the camera request.
     */
    private final int CODE_ASK_PERMISSIONS = 124;
    /**
     * Request code of the camera permission request made when the scan button is tapped. A grant
     * under this code opens CommonScan straight away.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    /**
     * Runs after initView, so every view field is already set. openOrCreateDB must precede
     * getNotice, which queries the table it creates. mySharedPreferences and editor are assigned
     * before getInternship and getTeaData send requests, because onResultReceived writes their
     * answers through editor.
     */
    @Override
    public void initData(Bundle pBundle) {
        //create table
        openOrCreateDB();

        //get notice
        getNotice();

        mySharedPreferences = super.getSharedPreferences(this);
        editor = mySharedPreferences.edit();

        // 检查网络状态
        if (super.checkNetWorkInfo() == null) {
            // A null result from checkNetWorkInfo is treated as no connection, and the offline
            // banner is shown. Any other result hides it.
            networkll.setVisibility(View.VISIBLE);
        } else {
            networkll.setVisibility(View.GONE);
        }

        // 设置角色复选框
        setChangeId();

        //校内指导教师角色显示通讯录，其他不显示
        if (StringUtil.isEquals(ZjyRole.XNZDJS.getRoleId(), super.getRoleId())) {
            mllMailList.setVisibility(View.VISIBLE);
        } else {
            mllMailList.setVisibility(View.GONE);
        }
        // 显示个人消息推送消息
        setRedPoint();
        // 执行获取实习期间数据
        getInternship();

        Intent intent = getIntent();
        intent.getBooleanExtra("1", false);
        intent.getBooleanExtra("2", false);
        // The e-mail verification row is hidden only when eMailAuthFlg is exactly "1". A null flag
        // or any other value shows it.
        String flag = super.getTeaDto().eMailAuthFlg;
        findViewById(R.id.llEamilAuth).setVisibility(StringUtil.isEquals(flag, "1") ? View.GONE : View.VISIBLE);

        //获取老师信息
        getTeaData();

        // Runtime permission requests exist from API 23 (M) onward. Older systems grant storage at
        // install time, so pression is only called on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pression();
        }

        //版本更新
        SharedPreferences userinfo = super.getSharedPreferences(this);
        // Local editor on the same preferences. Inside this method it hides the editor field of
        // the same name.
        SharedPreferences.Editor editor = userinfo.edit();
        dialogFlag = userinfo.getString("currentDate", null);

        // The prompt appears at most once per day. It shows when appVersionFlg is "1" and the
        // stored currentDate differs from today's value, and today's value is committed right
        // after. A second start on the same day finds the two equal and skips it. Example: stored
        // value from yesterday with flag "1" shows the dialog and saves today; flag "0" never
        // shows it.
        if (StringUtil.isEquals(super.getTeaDto().appVersionFlg, "1") && !StringUtil.isEquals(dialogFlag, DateUtil.getNowYYYYMMDD())) {
            dialog();
            editor.putString("currentDate", DateUtil.getNowYYYYMMDD());
            editor.commit();
        }
    }

    /**
     * Asks for read and write external storage together, but only when neither is granted. If just
     * one of the two is already granted, no request is made. The answer arrives in
     * onRequestPermissionsResult under CODE_ASK_PERMISSIONS.
     */
    private void pression() {

        try {
            //检查权限
            int permissionRead = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            int permission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if ((permissionRead != PackageManager.PERMISSION_GRANTED) && (permission != PackageManager.PERMISSION_GRANTED)) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CODE_ASK_PERMISSIONS);
            }
        } catch (Exception e) {
            // If the permission check throws, the exception is logged and a short toast appears,
            // and initData continues.
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "操作失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up views and sets the starting tab state, but loads no data. initData must follow it
     * because it reads several of these fields.
     */
    @Override
    public void initView(Bundle pBundle) {
        // 特定学校忽略证书校验
        if (StringUtil.isEquals(super.getSchId(), "lnqg")) {
            handleSSLHandshake();
        }

        /* 预载数字 */
        mtvMyNoticeNum = (TextView) findViewById(R.id.tvNoticeNum);
        mtvMyNoticeNum2 = (TextView) findViewById(R.id.tvMyNoticeNum2);

        // 二维码扫描
        mibScan = (ImageButton) findViewById(R.id.ibScan);
        // 进入角色修改画面
        mtvChangeId = (TextView) findViewById(R.id.tvChangeId);

        //当前页底部选项卡区域初始化
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // 首页
        mivHomePage = (ImageView) findViewById(R.id.ivHomepage);
        // The home tab starts highlighted because this screen is the home tab. The other tabs keep
        // their layout defaults until one is tapped.
        mivHomePage.setImageResource(R.drawable.tab_home_on);
        mivMeSelf = (ImageView) findViewById(R.id.ivMyself);
        mtvHomepage = (TextView) findViewById(R.id.tvHomepage);
        mtvHomepage.setTextColor(getResources().getColor(R.color.blue));
        mtvMyself = (TextView) findViewById(R.id.tvMyself);
        // 通讯录
        mivMailList = (ImageView) findViewById(R.id.ivMailList);
        mtvMailList = (TextView) findViewById(R.id.tvMailList);
        mllMailList = (LinearLayout) findViewById(R.id.llMailList);
        // 我
        mrlMyself = (RelativeLayout) findViewById(R.id.rlMyself);
        //电邮验证
        mtvValidation = (TextView) findViewById(R.id.tvValidation);
        // 无网络提示
        networkll = (LinearLayout) findViewById(R.id.conv_list_header);
        // 聊天
        mllChat = (LinearLayout) findViewById(R.id.llChat);
        mivChat = (ImageView) findViewById(R.id.ivChat);
        mtvChat = (TextView) findViewById(R.id.tvChat);

        // Today's date as yyyy-MM-dd. The lines below remove the dashes and parse the result as an
        // integer, so two dates compare as numbers. Because every field is zero-padded and fixed
        // width, numeric order equals calendar order.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String currentTime = simpleDateFormat.format(new Date(System.currentTimeMillis()));

        //设置基准时间
        String baseTime = "2021-08-01";

        //将基准时间转为int型
        Integer baseTimeInt = Integer.parseInt(baseTime.replaceAll("-", ""));
        //将当前时间转为int型
        Integer currentTimeInt = Integer.parseInt(currentTime.replaceAll("-", ""));
        // Before the fixed base date the chat tab is hidden. On or after that date the layout's
        // own visibility stays in force.
        if (currentTimeInt.intValue() < baseTimeInt.intValue()) {
            mllChat.setVisibility(View.GONE);
        }

        // 头像
        mIcon = (CircleImageView) findViewById(R.id.ivMyIcon);
        // 姓名
        myName = (TextView) findViewById(R.id.tvMyNm);
        // 其他
        mgvOther = (GridView) findViewById(R.id.gvOther);

        viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);

        tvNotNotice = (TextView) findViewById(R.id.tvNotNotice);

        ivCommonGo = (ImageView) findViewById(R.id.ivCommonGo);

        rlNotice = (RelativeLayout) findViewById(R.id.rlNotice);

        tvSignature = (TextView) findViewById(R.id.tvSignature);

        mllOther = (LinearLayout) findViewById(R.id.llOther);

        mtvOther = (TextView) findViewById(R.id.tvOther);

        mvOtherLine = findViewById(R.id.otherLine);

        mgvOther = (GridView) findViewById(R.id.gvOther);

        mllWork = (LinearLayout) findViewById(R.id.llWork);

        mtvWork = (TextView) findViewById(R.id.tvWork);

        mvWorkLine = findViewById(R.id.vWorkLine);

        mgvWork = (GridView) findViewById(R.id.gvWork);

        mllReport = (LinearLayout) findViewById(R.id.llReport);

        mtvReport = (TextView) findViewById(R.id.tvReport);

        mvReportLine = findViewById(R.id.vReportLine);

        mgvReport = (GridView) findViewById(R.id.gvReport);

        mllCheck = (LinearLayout) findViewById(R.id.llCheck);

        mtvCheck = (TextView) findViewById(R.id.tvCheck);

        mvCheckLine = findViewById(R.id.vCheckLine);

        mgvCheck = (GridView) findViewById(R.id.gvCheck);
    }

    /**
     * 忽略无效证书的问题
     */
    public static void handleSSLHandshake() {
        try {
            TrustManager[] trustAllCerts = new TrustManager[]{
                    new X509TrustManager() {
                        public X509Certificate[] getAcceptedIssuers() {
                            return new X509Certificate[0];
                        }

                        @Override
                        public void checkClientTrusted(X509Certificate[] certs, String authType) {
                        }

                        @Override
                        public void checkServerTrusted(X509Certificate[] certs, String authType) {
                        }
                    }
            };
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustAllCerts, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String s, SSLSession sslSession) {
                    return true;
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * The contacts, me and chat tabs recolour their own icon and grey the home icon before
     * leaving. This resets home to selected and me to unselected each time the screen comes back,
     * before super.onResume runs.
     */
    @Override
    protected void onResume() {
        // 重启Activity情况，恢复底部导航按钮
        restoreBottomNavigationButtons();

        super.onResume();
    }

    /**
     * 恢复底部导航按钮状态
     */
    private void restoreBottomNavigationButtons() {
        // Only the home and me tabs are reset here. The contacts and chat colours that onClick
        // sets are left as they are.
        mivHomePage.setImageResource(R.drawable.tab_home_on);
        mtvHomepage.setTextColor(this.getResources().getColor(
                R.color.blue));
        mivMeSelf.setImageResource(R.drawable.tab_wode);
        mtvMyself.setTextColor(this.getResources().getColor(
                R.color.gray_text));
    }

    /**
     * Leaving goes through AC0010 with exitFlg true, not through finish(). When
     * DoubleClickBack.isBack() returns false, a centred long toast asks for a second press. That
     * toast is kept in mToast so it can be cancelled before the exit screen opens.
     */
    @Override
    public void onBackPressed() {
        if (DoubleClickBack.isBack()) {
            // 如果提示消息不为空
            if (mToast != null) {
                mToast.cancel();
            }

            // exitFlg true tells AC0010 this start is an exit request.
            Intent intent = new Intent(this, AC0010.class);
            intent.putExtra("exitFlg", true);
            startActivity(intent);
        } else {
            mToast = Toast.makeText(this, "再次点击退出程序", Toast.LENGTH_LONG);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.show();
        }
    }

    /**
     * One handler for every view registered in setOnClickListener, chosen by view id. An
     * AlertDialog builder is made on every click, but only the role-switch case fills it and shows
     * it.
     */
    @Override
    public void onClick(View v) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.at0010_select_role);
        switch (v.getId()) {
            case R.id.ibScan:
                // On API 23 and above, the camera permission is checked when the button is tapped.
                // Below API 23, the else branch opens CommonScan directly with no isAssetFlg
                // extra.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        int permiss = checkSelfPermission(Manifest.permission.CAMERA);

                        // 检查摄像头
                        if (permiss != PackageManager.PERMISSION_GRANTED) {
                            // When the permission is missing, the answer arrives in
                            // onRequestPermissionsResult. On a grant, that method opens CommonScan
                            // without asking for the scan type.
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_ASK_PERMISSIONS);
                        } else {
                            // With no camera on the device nothing happens here.
                            // setOnClickListener also hides the button in that case.
                            if (Camera.getNumberOfCameras() != 0) {
                                // Roles "06", "05" and "01_2" get a sheet offering plain scanning
                                // (flag "0") or asset scanning (flag "1"). Every other role goes
                                // straight to flag "0".
                                if (StringUtil.isEquals(super.getRoleId(), "06") || StringUtil.isEquals(super.getRoleId(), "05") ||
                                        StringUtil.isEquals(super.getRoleId(), "01_2")) {
                                    new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                                            .addSheetItem("二维码扫描", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                                @Override
                                                public void onClick(int which) {
                                                    startToScanActivity("0");
                                                }
                                            }).addSheetItem("资产扫描", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            startToScanActivity("1");
                                        }
                                    }).show();
                                } else {
                                    startToScanActivity("0");
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "操作失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Pre-M path. Camera access was granted at install time, so no runtime check
                    // is made.
                    mIntent = new Intent(this, CommonScan.class);
                    startActivity(mIntent);
                }
                break;
            // 通讯录
            case R.id.llMailList:
                // Only XNZDJS, BZR, FDY and LWZDJS may open the contact list. Any other role gets
                // an error message and stays on this screen.
                String roleId = super.getRoleId();
                if (!StringUtil.isEquals(ZjyRole.XNZDJS.getRoleId(), roleId) && !StringUtil.isEquals(ZjyRole.BZR.getRoleId(), roleId) &&
                        !StringUtil.isEquals(ZjyRole.FDY.getRoleId(), roleId) && !StringUtil.isEquals(ZjyRole.LWZDJS.getRoleId(), roleId)) {
                    showErrorMsg("只有校内指导教师、论文指导、辅导员、班主任角色的教师才能查看实习生 ");
                } else {
                    //更换图标和底部颜色
                    mivMailList.setImageResource(R.drawable.tab_tongxunlu_on);
                    mtvMailList.setTextColor(this.getResources().getColor(R.color.blue));
                    setHomeUnselected();
                    // Opens AT0100 and finishes this screen, so this screen is not kept below the
                    // contact list. The highlighted contacts icon and greyed home icon set just
                    // above go away with it.
                    mIntent = new Intent(this, AT0100.class);
                    startActivity(mIntent);
                    finish();
                }
                break;
            // 我
            case R.id.rlMyself:
                //更换图标和底部颜色
                mivMeSelf.setImageResource(R.drawable.tab_wode_on);
                mtvMyself.setTextColor(this.getResources().getColor(
                        R.color.blue));
                setHomeUnselected();
                // Same pattern as contacts. TeaTemp opens with notification 2, and this screen
                // finishes.
                mIntent = new Intent(this, TeaTemp.class);
                mIntent.putExtra("notification", 2);
                startActivity(mIntent);
                finish();
                break;
            // 切换角色
            case R.id.tvChangeId:
                //更换角色
                final UserTeaDto userTeaDto2 = super.getTeaDto();
                // The dialog is offered only when the teacher holds more than one actor. With none
                // or one, tapping the role label does nothing.
                SharedPreferences sp = super.getSharedPreferences(this);
                final SharedPreferences.Editor editor = sp.edit();
                if (userTeaDto2.userActorDtoList != null && userTeaDto2.userActorDtoList.size() > 1) {
                    // roleList keeps each id and name in the same order as actorNmArray. This lets
                    // the dialog's which index pick the matching role id.
                    final List<Map<String, String>> roleList = new ArrayList<Map<String, String>>();
                    for (UserActorDto dto : userTeaDto2.userActorDtoList) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("roleId", dto.getActorId());
                        map.put("roleNm", dto.getActorNm());
                        roleList.add(map);
                    }
                    String[] actorNmArray = new String[roleList.size()];
                    for (int i = 0; i < actorNmArray.length; i++) {
                        actorNmArray[i] = roleList.get(i).get("roleNm");
                    }
                    // On a choice, the label changes, KEY_ROLE_ID is updated and contacts
                    // visibility follows the new role. The edit is committed, then getPrcPeriod
                    // and getTeaData send requests whose answers rebuild the sections for that
                    // role. Example: switching to XNZDJS shows the contacts tab; switching to any
                    // other role hides it.
                    dialog.setItems(actorNmArray, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //将选择角色设置为主显示角色
                            mtvChangeId.setText(roleList.get(which).get("roleNm"));
                            //更新缓存的角色信息
                            editor.putString("KEY_ROLE_ID", roleList.get(which).get("roleId"));

                            if (StringUtil.isEquals(ZjyRole.XNZDJS.getRoleId(), roleList.get(which).get("roleId"))) {
                                mllMailList.setVisibility(View.VISIBLE);
                            } else {
                                mllMailList.setVisibility(View.GONE);
                            }

                            // The commit comes before the two requests are sent, so the stored
                            // role is already the new one when they are built.
                            editor.commit();
                            getPrcPeriod();
                            getTeaData();
                        }
                    });
                    dialog.show();
                }
                break;
            // 聊天
            case R.id.llChat:
                //更换图标和底部颜色
                mivChat.setImageResource(R.drawable.tab_xiaoxi_on);
                mtvChat.setTextColor(this.getResources().getColor(
                        R.color.blue));
                setHomeUnselected();
                // Chat opens ConversationListActivity without finishing this screen. When the user
                // comes back, onResume runs and resets the home tab.
                mIntent = new Intent(this, ConversationListActivity.class);
                mIntent.putExtra("notification", 2);
                startActivity(mIntent);
                break;
            case R.id.llEamilAuth:
                Intent intent = new Intent();
                intent.setClass(this, ATEmailValidation.class);
                startActivity(intent);
                break;
            // 通知
            case R.id.rlNotice:
                // The notice strip opens TeaTemp with notification 3, where the me tab uses 2.
                // This screen stays open.
                Intent intent1 = new Intent(this, TeaTemp.class);
                intent1.putExtra("notification", 3);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    /**
     * Both branches look only at grantResults[0]. An empty array, as when the request is
     * interrupted, counts as a refusal. For the storage request the first entry is the read
     * permission, because pression lists read before write.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // A granted camera request opens CommonScan only if the device has a camera. No
                // isAssetFlg extra is passed on this path.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (Camera.getNumberOfCameras() != 0) {
                        mIntent = new Intent(this, CommonScan.class);
                        startActivity(mIntent);
                    }
                } else {
                    Toast.makeText(this, "权限拒绝", Toast.LENGTH_SHORT).show();
                }
                break;
            case CODE_ASK_PERMISSIONS:
                // A granted storage request needs no action. A refusal only shows a toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 同意权限申请
                } else {
                    // 拒绝权限申请
                    Toast.makeText(this, "SD卡权限拒绝", Toast.LENGTH_SHORT).show();
                }
                break;
            // Any other request code is passed to the base class.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }

    /**
     * 其他项目恢复为非点击状态
     */
    private void setHomeUnselected() {
        // Greys the home tab. onClick calls it just before switching to another tab, so the home
        // icon does not look selected during the switch.
        mivHomePage.setImageResource(R.drawable.tab_home);
        mtvHomepage.setTextColor(this.getResources().getColor(
                R.color.gray_text));
    }

    /**
     * Lifecycle entry point declared in SchBaseActivity. setContentView must come first because
     * initView looks its views up in this layout, and initData relies on those lookups.
     */
    @Override
    public void onIcCreate(Bundle pBundle) {
        setContentView(R.layout.activity_at0020);

        initView(pBundle);
        initData(pBundle);
        setOnClickListener();
    }

    /**
     * 启动扫码作业
     */
    public void startToScanActivity(String isAsset) {
        // isAssetFlg is a string, "0" for plain scanning and "1" for asset scanning, as chosen in
        // onClick.
        mIntent = new Intent(this, CommonScan.class);
        mIntent.putExtra("isAssetFlg", isAsset);
        startActivity(mIntent);
    }

    /**
     * Single callback for all three server calls made here. method names the call, and result
     * holds its raw answer, which WSHelper parses. A result of "SYSTEM_ERR" stops every case: user
     * data is cleared and the login screen opens, unless mIsOnDestroyed is set.
     */
    @Override
    public void onResultReceived(String result, String method) {
        /* 网络故障：则显示故障画面 */
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            if (!mIsOnDestroyed) {
                // 个人信息清零
                super.clearUserData();
                super.redirectLogin();
            }
            return;
        }

        switch (method) {
            case "loginBySchTea":
                // Push and IM clients are initialised on each login answer, before the teacher
                // record is parsed. Debug mode is on and the notification mode value is 1.
                JMessageClient.setDebugMode(true);
                JPushInterface.init(getApplicationContext());
                JCoreInterface.init(getApplicationContext(), true);
                JMessageClient.init(getApplicationContext(), true);
                JMessageClient.setNotificationMode(1);
                NotificationClickEventReceiver notificationClickEventReceiver = new NotificationClickEventReceiver(getApplicationContext());
                // Parses the login answer into a new teacher record. Everything below reads from
                // this object, not from the stored copy.
                UserTeaDto teaDto = WSHelper.getResData(result, UserTeaDto.class);

                // A first login goes back to AC0010 with firstLoginFlg and indexFlg "1", except
                // for the eight school ids listed, which continue into the home screen. Example:
                // firstLoginFlg "1" with schId "ezy" stays here; the same flag with an unlisted id
                // redirects and finishes this screen.
                if (StringUtil.isEquals(teaDto.firstLoginFlg, "1") && !StringUtil.isEquals(teaDto.schId, "sziit") &&
                        !StringUtil.isEquals(teaDto.schId, "lnqg") && !StringUtil.isEquals(teaDto.schId, "lnfvc")
                        && !StringUtil.isEquals(teaDto.schId, "ezy") && !StringUtil.isEquals(teaDto.schId, "sjzpc")
                        && !StringUtil.isEquals(teaDto.schId, "lncjxy") && !StringUtil.isEquals(teaDto.schId, "lnmec")
                        && !StringUtil.isEquals(teaDto.schId, "lnlzy2018")) {
                    Intent intent = new Intent(this, AC0010.class);
                    intent.putExtra("firstLoginFlg", "1");
                    intent.putExtra("indexFlg", "1");
                    intent.putExtra("schId", super.getSchId());
                    intent.putExtra("inSchId", teaDto.inSchId);

                    // Before redirecting, the "userinfo" preferences receive the school id, the
                    // user id and the school name copied from the base preferences.
                    SharedPreferences.Editor editor = getSharedPreferences("userinfo", 8).edit();
                    SharedPreferences sp = super.getSharedPreferences(this);
                    SharedPreferences.Editor shareP = sp.edit();
                    String xqSchNm = sp.getString("XQ_SCH_NM", "");

                    editor.putString("pwd", teaDto.inSchId.substring(teaDto.inSchId.length() - 6));
                    editor.putString("XQ_SCH_ID", getSchId());
                    editor.putString("XQ_IN_SCH_ID", teaDto.inSchId);
                    editor.putString("XQ_SCH_NM", xqSchNm);
                    editor.commit();

                    // XQ_TOKEN is removed and committed through both the local editor and the
                    // field editor, so the token is dropped before AC0010 starts.
                    shareP.remove("XQ_TOKEN");
                    shareP.commit();

                    this.editor.remove("XQ_TOKEN");
                    this.editor.commit();

                    // The return below skips all home-screen setup that follows, because this
                    // screen is finishing.
                    startActivity(intent);
                    finish();
                    return;
                }

                // 版本下载地址
                downloadUrl = teaDto.releaseUrl;

                /** 首页顶部感谢语 **/
                // 选择角色是校内指导教师
                if (StringUtil.isEquals(super.getRoleId(), ZjyRole.XNZDJS.getRoleId())) {
                    // 学生个数大于0
                    if (teaDto.extPrcStuCnt > 0) {
                        // The greeting counts the students of the current role: extPrcStuCnt for
                        // XNZDJS and gradStuCnt for LWZDJS. A count of zero, or any other role,
                        // gets the plain thanks. Example: XNZDJS with extPrcStuCnt 12 shows the
                        // sentence containing 12.
                        tvSignature.setText("您带的" + teaDto.extPrcStuCnt + "个学生会非常感谢您的默默付出！");
                    } else {
                        tvSignature.setText("非常感谢您的默默付出！");
                    }
                } else if (StringUtil.isEquals(super.getRoleId(), ZjyRole.LWZDJS.getRoleId())) {
                    if (teaDto.gradStuCnt > 0) {
                        tvSignature.setText("您带的" + teaDto.gradStuCnt + "个学生会非常感谢您的默默付出！");
                    } else {
                        tvSignature.setText("非常感谢您的默默付出！");
                    }
                } else {
                    tvSignature.setText("非常感谢您的默默付出！");
                }

                //显示人像照片
                // 本地路径获得
                String headPhotoPath = super.getHeadPhotoPath();

                // With a stored local photo path, the server photo photoPathS is loaded into mIcon
                // through ImageUtil and cached under the text after its last slash. Without a
                // local path, a default picture is chosen: the first one for sexKind "1", the
                // other one for any other value.
                if (!StringUtil.isEmpty(headPhotoPath)) {
                    ImageUtil.setImgFromDbPath(getActivity(), teaDto.photoPathS, FileUtil.getCacheRootPath(),
                            teaDto.photoPathS.substring(teaDto.photoPathS.lastIndexOf("/") + 1), mIcon, R.drawable.common_default_head_pic);

                    // 比较取得图片名字
                    if (StringUtil.isEquals(StringUtil.getFileName(headPhotoPath), StringUtil.getFileName(teaDto.photoPathS))) {
                        // When the local file name equals the server file name, the local file is
                        // drawn, scaled to the icon's current size. Example: local ".../a.jpg" and
                        // server ".../img/a.jpg" share the name a.jpg, so the local copy is used.
                        ImageUtil.setScaledImg(getActivity(), mIcon, headPhotoPath, mIcon.getWidth(), mIcon.getHeight());
                    }
                } else if (StringUtil.isEquals(teaDto.sexKind, "1")) {
                    this.mIcon.setImageResource(R.drawable.common_default_head_pic);
                } else {
                    this.mIcon.setImageResource(R.drawable.common_default_head_pic_woman);
                }
                //显示姓名
                myName.setText(teaDto.name + ",");
                // These puts and the ones after the IM login call are all saved by the single
                // commit further down. Nothing is saved between them.
                editor.putString("downloadUrl", downloadUrl);

                editor.putString("XQ_TOKEN", teaDto.appTokenKey);// 校群Token
                //校群Token时间戳
                editor.putString("XQ_TIMESTAMP", teaDto.updateDt);
                //校群用户头像
                editor.putString("XQ_HEAD_PHOTO", teaDto.photoPath);
                // The local head photo key is reset to empty on every login answer.
                editor.putString("XQ_LOCAL_HEAD_PHOTO", "");

                //实习期间不同时重新获取实习期间数据
                if (StringUtil.isEquals(super.getTeaDto().prcPeriodId, teaDto.prcPeriodId)) {
                    // When the period id matches the stored one, the new record keeps the stored
                    // prcPeriodCtg. When it differs, getPrcInfo is asked again, and its answer
                    // overwrites the stored period fields.
                    teaDto.prcPeriodCtg = super.getTeaDto().prcPeriodCtg;
                } else {
                    getInternship();
                }
                // The IM user name is the school id joined with inSchId.
                JMessageClient.login(StringUtil.getJoinString(teaDto.schId, teaDto.inSchId),
                        "IM_PASSWORD_PLACEHOLDER", new BasicCallback() {
                            @Override
                            public void gotResult(int i, String s) {
                                // On result code 0, the IM profile is filled from
                                // super.getTeaDto(). Nickname and note name come from the name,
                                // the signature is "教师", and gender is male for "男", female for
                                // "女" and unknown otherwise.
                                if (i == 0) {
                                    String username = JMessageClient.getMyInfo().getUserName();
                                    String appKey = JMessageClient.getMyInfo().getAppKey();
                                    UserInfo myInfo = JMessageClient.getMyInfo();
                                    myInfo.setNickname(StringUtil.getJoinString(getTeaDto().name));
                                    myInfo.setNotename(StringUtil.getJoinString(getTeaDto().name));
                                    myInfo.setSignature("教师");
                                    if (getTeaDto().sexKindNm.equals("男")) {
                                        myInfo.setGender(UserInfo.Gender.male);
                                    } else if (getTeaDto().sexKindNm.equals("女")) {
                                        myInfo.setGender(UserInfo.Gender.female);
                                    } else {
                                        myInfo.setGender(UserInfo.Gender.unknown);
                                    }
                                    // The profile is pushed once with all fields and then once per
                                    // field. The avatar is uploaded from the photoPath file. All
                                    // these callbacks ignore their results.
                                    JMessageClient.updateMyInfo(UserInfo.Field.all, myInfo, new BasicCallback() {
                                        @Override
                                        public void gotResult(int i, String s) {
                                        }
                                    });

                                    JMessageClient.updateMyInfo(UserInfo.Field.nickname, myInfo, new BasicCallback() {
                                        @Override
                                        public void gotResult(int i, String s) {
                                        }
                                    });

                                    JMessageClient.updateMyInfo(UserInfo.Field.signature, myInfo, new BasicCallback() {
                                        @Override
                                        public void gotResult(int i, String s) {
                                        }
                                    });
                                    JMessageClient.updateMyInfo(UserInfo.Field.gender, myInfo, new BasicCallback() {
                                        @Override
                                        public void gotResult(int i, String s) {
                                        }
                                    });
                                    JMessageClient.updateUserAvatar(new File(getTeaDto().photoPath), new BasicCallback() {
                                        @Override
                                        public void gotResult(int i, String s) {
                                        }
                                    });
                                }
                            }
                        });

                // Period and policy values are stored as separate keys and also inside the full
                // JSON record saved under the class's simple name. The commit below saves
                // everything put since the downloadUrl put.
                editor.putString("prcPeriodId", teaDto.prcPeriodId); // 实习期Id
                editor.putString("signInRate", teaDto.signInRate); // 考勤方针
                editor.putString("prcPeriodCtg", teaDto.prcPeriodCtg); // 实习期类型
                editor.putString("appVersionFlg", teaDto.appVersionFlg); // 版本更新
                editor.putString("deptId", teaDto.deptId);// 系id
                // 用户信息存入Shared
                editor.putString(UserTeaDto.class.getSimpleName(), WSHelper.toJsonStr(teaDto));
                // Single commit for this login answer. Everything the following rebuild reads from
                // preferences is written before this point.
                editor.commit();

                //设置完，更新控件的点击事件
                setOnClickListener();

                // The sections are rebuilt only after the commit. setDataList takes unread counts
                // from teaDto and flags from super.getTeaDto(), and setButtons then draws the new
                // lists.
                setDataList(teaDto);

                setButtons();

                setkeys(teaDto.mThirdServiceKeyInfo);

                break;
            // Parses the list of periods and looks for the one whose id matches the stored
            // record's prcPeriodId. Its category, three report flags, id and weeks go into the
            // record, and loose preference keys also receive the term start and end dates.
            case "getPrcInfo":
                UserTeaDto teaDto2 = super.getTeaDto();

                List<MSchExtPrcPeriod> list = WSHelper.getResData(result, new TypeToken<List<MSchExtPrcPeriod>>() {
                }.getType());

                //id存在
                loop:
                for (MSchExtPrcPeriod mSchExtPrcPeriod : list) {
                    // On a match, the values are copied and committed, and the labelled break ends
                    // the loop.
                    if (StringUtil.isEquals(mSchExtPrcPeriod.prcPeriodId, teaDto2.prcPeriodId)) {
                        teaDto2.prcPeriodCtg = mSchExtPrcPeriod.prcPeriodCtg;  //实习期类型
                        teaDto2.dailyRptSubmitFlg = mSchExtPrcPeriod.dailyRptSubmitFlg;
                        teaDto2.weeklyRptSubmitFlg = mSchExtPrcPeriod.weeklyRptSubmitFlg;
                        teaDto2.monthlyRptSubmitFlg = mSchExtPrcPeriod.monthlyRptSubmitFlg;
                        teaDto2.prcPeriodId = mSchExtPrcPeriod.prcPeriodId; //id
                        teaDto2.prcWeeks = mSchExtPrcPeriod.prcWeeks;
                        editor.putString("prcPeriodId", mSchExtPrcPeriod.prcPeriodId); // 实习期Id
                        editor.putString("prcPeriodCtg", mSchExtPrcPeriod.prcPeriodCtg);
                        editor.putString("prcWeeks", mSchExtPrcPeriod.prcWeeks); // 周数
                        editor.putString("termBeginDate", mSchExtPrcPeriod.termBeginDate); // 开始时间
                        editor.putString("termEndDate", mSchExtPrcPeriod.termEndDate); // 结束时间
                        editor.commit();
                        break loop;
                    } else if (mSchExtPrcPeriod == list.get(list.size() - 1)) {
                        // id不存在
                        teaDto2.prcPeriodCtg = list.get(0).prcPeriodCtg;
                        // Reached only when the loop is on the last element and nothing has
                        // matched, so the first period in the list becomes current. Example: ids
                        // A, B, C with stored X stores A's values. prcWeeks is not copied in this
                        // branch. An empty list runs no iteration and leaves the record as it was.
                        teaDto2.dailyRptSubmitFlg = list.get(0).dailyRptSubmitFlg;
                        teaDto2.weeklyRptSubmitFlg = list.get(0).weeklyRptSubmitFlg;
                        teaDto2.monthlyRptSubmitFlg = list.get(0).monthlyRptSubmitFlg;
                        teaDto2.prcPeriodId = list.get(0).prcPeriodId;
                        editor.putString("prcPeriodId", list.get(0).prcPeriodId); // 实习期Id
                        editor.putString("prcPeriodCtg", list.get(0).prcPeriodCtg);
                        editor.putString("termBeginDate", list.get(0).termBeginDate); // 开始时间
                        editor.putString("termEndDate", list.get(0).termEndDate); // 结束时间
                        editor.commit();
                        break;
                    }
                }
                // 用户信息存入Shared
                editor.putString(UserTeaDto.class.getSimpleName(), WSHelper.toJsonStr(teaDto2));
                // The updated record is saved as JSON after the loop, whether or not a period
                // matched.
                editor.commit();

                break;
            // Answer to getPrcPeriod after a role switch, parsed as a list of period id strings.
            case "getPrcPeriodId":

                Type t = new TypeToken<List<String>>() {
                }.getType();
                List<String> listPrcPeriodId = WSHelper.getResData(result, t);
                UserTeaDto userTeaDto = super.getTeaDto();
                if (listPrcPeriodId != null && listPrcPeriodId.size() > 0) {
                    for (int i = 0; i < listPrcPeriodId.size(); i++) {
                        // When the stored prcPeriodId appears in the list, the record and its
                        // period keys are saved again. A missing id writes nothing here.
                        if (StringUtil.isEquals(userTeaDto.prcPeriodId, listPrcPeriodId.get(i))) {
                            editor.putString(UserTeaDto.class.getSimpleName(), WSHelper.toJsonStr(userTeaDto));
                            editor.putString("prcPeriodId", userTeaDto.prcPeriodId); // 实习期Id
                            editor.putString("prcPeriodCtg", userTeaDto.prcPeriodCtg);
                            editor.commit();
                        }
                    }
                    // Any non-empty list triggers getInternship, whose getPrcInfo answer refreshes
                    // the period details.
                    getInternship();
                }
                // The sections are rebuilt in every case, including a null or empty list, using
                // the stored record.
                setDataList(userTeaDto);
                setButtons();
                break;
        }
    }

    /**
     * 生成数据列表
     *
     * @param pTeaDto 老师数据
     */
    private List<Map<String, Object>> setDataList(UserTeaDto pTeaDto) {
        // Rebuilds every section from scratch. Each call creates new list objects, so adapters
        // built earlier keep the old ones until setButtons runs. Each entry is a map with text
        // (label), image (drawable id), PackageName (activity class started on tap) and clickCount
        // (stored taps as text). Some entries also have count (unread badge) or type. Every entry
        // goes into totalList and into exactly one section list.
        totalList = new ArrayList<Map<String, Object>>();
        dataList = new ArrayList<Map<String, Object>>();
        commonList = new ArrayList<Map<String, Object>>();
        reportList = new ArrayList<Map<String, Object>>();
        checkList = new ArrayList<Map<String, Object>>();
        workList = new ArrayList<Map<String, Object>>();
        otherList = new ArrayList<Map<String, Object>>();
        paperList = new ArrayList<Map<String, Object>>();

        // 校内指导教师，或（二级学院管理 || 教务处 || 辅导员 || 就业部）且显示实习请求
        if (StringUtil.isEquals(super.getRoleId(), ZjyRole.XNZDJS.getRoleId()) || (StringUtil.isEquals(super.getRoleId(), ZjyRole.EJXYGL.getRoleId())
                || StringUtil.isEquals(super.getRoleId(), ZjyRole.JWC.getRoleId()) || StringUtil.isEquals(super.getRoleId(), ZjyRole.FDY.getRoleId())
                || StringUtil.isEquals(super.getRoleId(), ZjyRole.JYB.getRoleId())) && StringUtil.isEquals(super.getTeaDto().stuPrcReqFlg, "1")) {
            // 特定学校不显示实习请求
            if (!StringUtil.isEquals(super.getSchId().toString(), "sziit")) {
                // 审批 实习生请求
                Map<String, Object> map2 = new HashMap<String, Object>();
                // Shown for XNZDJS, or for EJXYGL, JWC, FDY or JYB when stuPrcReqFlg is "1".
                // Because && binds tighter than ||, the flag applies only to the bracketed roles,
                // not to XNZDJS. School "sziit" never gets this entry.
                map2.put("text", "实习审批");
                map2.put("image", R.drawable.home_teacher_shixishenpi);
                map2.put("PackageName", "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0070");
                map2.put("count", pTeaDto.reqSumUnreadCnt);
                // clickCount holds the stored tap count as text, read under the same key that
                // setClickCount writes.
                map2.put("clickCount", mySharedPreferences.getInt("prcreqCount", 0) + "");
                totalList.add(map2);
                checkList.add(map2);
            }
        }

        // 校内指导教师 || 班主任 || 辅导员
        if (StringUtil.isEquals(super.getRoleId(), ZjyRole.XNZDJS.getRoleId()) || StringUtil.isEquals(super.getRoleId(), ZjyRole.BZR.getRoleId())
                || StringUtil.isEquals(super.getRoleId(), ZjyRole.FDY.getRoleId())) {
            // 签到按钮
            if (StringUtil.isEquals(getSignInRate(), "1")) {
                // 考勤签到
                Map<String, Object> map5 = new HashMap<String, Object>();
                // Attendance opens the weekly view AT0049Week when getSignInRate() is "1", and
                // AT0049 otherwise. Both variants share the kaoqin counter and go to the work
                // grid.
                map5.put("text", "考勤");
                map5.put("image", R.drawable.home_teacher_kaoqin);
                map5.put("PackageName", "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0049Week");
                map5.put("clickCount", mySharedPreferences.getInt("kaoqin", 0) + "");
                totalList.add(map5);
                workList.add(map5);
            } else {
                // 考勤签到
                Map<String, Object> map4 = new HashMap<String, Object>();
                // Non-weekly attendance variant. It has the same label, icon and counter as the
                // branch above, so setClickCount counts both alike.
                map4.put("text", "考勤");
                map4.put("image", R.drawable.home_teacher_kaoqin);
                map4.put("PackageName", "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0049");
                map4.put("clickCount", mySharedPreferences.getInt("kaoqin", 0) + "");
                totalList.add(map4);
                workList.add(map4);
            }
            // 校内指导教师
            if (StringUtil.isEquals(super.getRoleId(), ZjyRole.XNZDJS.getRoleId()) && StringUtil.isEquals(pTeaDto.mobilePhoneBindFlg, "1")) {
                // 手机解绑(0表示未绑定 1表示绑定)
                Map<String, Object> map18 = new HashMap<String, Object>();
                // Phone unbinding is offered here only to XNZDJS whose mobilePhoneBindFlg is "1".
                // Any other flag value hides it.
                map18.put("text", "手机解绑");
                map18.put("image", R.drawable.home_teacher_shoujijiebang);
                map18.put("PackageName", "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0150");
                map18.put("clickCount", mySharedPreferences.getInt("shoujijiebang", 0) + "");
                totalList.add(map18);
                workList.add(map18);
            }

            if (StringUtil.isEquals(super.getRoleId(), ZjyRole.XNZDJS.getRoleId())) {
                // 个人位置确认统计
                Map<String, Object> map5 = new HashMap<String, Object>();
                // XNZDJS only. The badge shows workPosUnreadCnt.
                map5.put("text", "位置确认");
                map5.put("image", R.drawable.home_weizhiqueren);
                map5.put("PackageName", "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0151");
                map5.put("count", pTeaDto.workPosUnreadCnt);
                map5.put("clickCount", mySharedPreferences.getInt("weizhiqueren", 0) + "");
                totalList.add(map5);
                workList.add(map5);
            }

        }
        String roleId = super.getRoleId();
        if (StringUtil.isEquals(roleId, ZjyRole.XNZDJS.getRoleId()) || StringUtil.isEquals(roleId, ZjyRole.FDY.getRoleId()) ||
                StringUtil.isEquals(roleId, ZjyRole.EJXYGL.getRoleId())) {
            super.getSchId();
        }

        // 综合评价
        if (StringUtil.isEquals(super.getTeaDto().fixAssessFlg, "1") && StringUtil.isEquals(super.getRoleId(), ZjyRole.XNZDJS.getRoleId())) {
            // Requires fixAssessFlg "1" and role XNZDJS. The entry goes to the review section and
            // reuses the zoufangjilu counter.
            Map<String, Object> map7 = new HashMap<String, Object>();
            map7.put("text", "综合评价");
            map7.put("image", R.drawable.ziwopingjia);
            map7.put("PackageName", "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0230");
            map7.put("clickCount", mySharedPreferences.getInt("zoufangjilu", 0) + "");
            totalList.add(map7);
            checkList.add(map7);
        }

        // 校内指导教师 || 班主任 || 辅导员
        if (StringUtil.isEquals(super.getRoleId(), ZjyRole.XNZDJS.getRoleId()) || StringUtil.isEquals(super.getRoleId(), ZjyRole.BZR.getRoleId())
                || StringUtil.isEquals(super.getRoleId(), ZjyRole.FDY.getRoleId())) {

            // 实习协议
            Map<String, Object> map9 = new HashMap<String, Object>();
            // Always added for XNZDJS, BZR and FDY, as the first report entry.
            map9.put("text", "实习协议");
            map9.put("image", R.drawable.home_shixixieyi);
            map9.put("PackageName", "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0076");
            map9.put("clickCount", mySharedPreferences.getInt("prcProtocolCount", 0) + "");
            totalList.add(map9);
            reportList.add(map9);

            // 任务书、实习计划
            if (StringUtil.isEquals(super.getTeaDto().planFileSubmitFlg, "1")) {  //实习计划
                // Added when planFileSubmitFlg is "1". The label is fixed for "sziit"; otherwise
                // it is prcPlanNm, or 任务书 when that name is empty.
                Map<String, Object> map6 = new HashMap<String, Object>();
                String prcPlanNm = super.getTeaDto().prcPlanNm;
                if (StringUtil.isEquals(super.getSchId(), "sziit")) {
                    map6.put("text", "实习方案");
                } else {
                    if (StringUtil.isEmpty(prcPlanNm)) {
                        map6.put("text", "任务书");
                    } else {
                        map6.put("text", prcPlanNm);
                    }
                }
                map6.put("image", R.drawable.home_shixijihua);
                map6.put("PackageName", "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0073");
                map6.put("clickCount", mySharedPreferences.getInt("planCount", 0) + "");
                totalList.add(map6);
                reportList.add(map6);
            }

            //实习总结
            if (StringUtil.isEquals(super.getRoleId(), ZjyRole.XNZDJS.getRoleId())) { //判断角色为校内指导教师则显示
                Map<String, Object> map17 = new HashMap<String, Object>();
                // Only XNZDJS gets the summary entry among the three roles of this block.
                map17.put("text", "实习总结");
                map17.put("image", R.drawable.home_shixibaogao);
                map17.put("PackageName", "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0060");
                map17.put("clickCount", mySharedPreferences.getInt("shixizongjie", 0) + "");
                totalList.add(map17);
                reportList.add(map17);
            }

            // 设置实习日志报送日报按钮
            if (!StringUtil.isEquals(super.getTeaDto().dailyRptSubmitFlg, "0")) {
                // The daily, weekly and monthly report entries are hidden only by an explicit "0"
                // flag, so null or any other value shows them. Each label falls back to a default
                // when the school-specific name is empty. Example: dailyRptSubmitFlg null and
                // prcDailyRptNm empty shows 日志 with dayUnreadCnt as badge.
                Map<String, Object> map3 = new HashMap<String, Object>();
                String prcDailyRptNm = super.getTeaDto().prcDailyRptNm;
                if (StringUtil.isEmpty(prcDailyRptNm)) {
                    map3.put("text", "日志");
                } else {
                    map3.put("text", prcDailyRptNm);
                }
                map3.put("image", R.drawable.home_ribao);
                map3.put("PackageName", "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0030");
                map3.put("count", pTeaDto.dayUnreadCnt);
                map3.put("clickCount", mySharedPreferences.getInt("dailyCount", 0) + "");
                totalList.add(map3);
                reportList.add(map3);
            }

            // 实习周报送周报按钮
            if (!StringUtil.isEquals(super.getTeaDto().weeklyRptSubmitFlg, "0")) {
                // Weekly entry, labelled 周记 by default, with weekUnreadCnt as badge.
                Map<String, Object> map1 = new HashMap<String, Object>();
                String prcWeeklyRptNm = super.getTeaDto().prcWeeklyRptNm;
                if (StringUtil.isEmpty(prcWeeklyRptNm)) {
                    map1.put("text", "周记");
                } else {
                    map1.put("text", prcWeeklyRptNm);
                }
                map1.put("image", R.drawable.home_zhoubao);
                map1.put("PackageName", "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0040");
                map1.put("count", pTeaDto.weekUnreadCnt);
                map1.put("clickCount", mySharedPreferences.getInt("weeklyCount", 0) + "");
                totalList.add(map1);
                reportList.add(map1);
            }

            // 实习月报送月报按钮
            if (!StringUtil.isEquals(super.getSchId().toString(), "sziit")) {
                if (!StringUtil.isEquals(super.getTeaDto().monthlyRptSubmitFlg, "0")) {
                    // The monthly entry is also hidden for school "sziit", whatever its flag.
                    Map<String, Object> map1 = new HashMap<String, Object>();
                    String prcMonthlyRptNm = super.getTeaDto().prcMonthlyRptNm;
                    if (StringUtil.isEmpty(prcMonthlyRptNm)) {
                        map1.put("text", "月报");
                    } else {
                        map1.put("text", prcMonthlyRptNm);
                    }
                    map1.put("image", R.drawable.home_yuebao);
                    map1.put("PackageName", "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0050");
                    map1.put("count", pTeaDto.monthUnreadCnt);
                    map1.put("clickCount", mySharedPreferences.getInt("monthlyCount", 0) + "");
                    totalList.add(map1);
                    reportList.add(map1);
                }
            }
            /* 请假、辞职审核按钮*/
            if (StringUtil.isEquals(super.getRoleId(), ZjyRole.XNZDJS.getRoleId())) {
                String prcweekSignInFlg = super.getTeaDto().prcweekSignInFlg;

                /* 审批 请假申请 */
                Map<String, Object> map2 = new HashMap<String, Object>();
                // For XNZDJS, leave approval and employment tracking are always added. Leave
                // approval goes to the review section; employment tracking goes to the other
                // section.
                map2.put("text", "请假审批");
                map2.put("image", R.drawable.home_teacher_qingjiashenpi);
                map2.put("PackageName", "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0170");
                map2.put("count", pTeaDto.leaveUnreadCnt);
                map2.put("clickCount", mySharedPreferences.getInt("qingjiashenqing", 0) + "");
                totalList.add(map2);
                checkList.add(map2);

                // 就业跟踪
                Map<String, Object> positionMap = new HashMap<String, Object>();
                // Employment tracking shares the zoufangjilu counter with visit records and the
                // evaluation entry.
                positionMap.put("text", "就业跟踪");
                positionMap.put("image", R.drawable.home_teacher_zoufangjilu);
                positionMap.put("PackageName", "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0220");
                positionMap.put("clickCount", mySharedPreferences.getInt("zoufangjilu", 0) + "");
                totalList.add(positionMap);
                otherList.add(positionMap);

                // 特定学校不显示辞职审批、薪资审核
                if (!StringUtil.isEquals(super.getSchId().toString(), "sziit")) {
                    // 辞职审批
                    Map<String, Object> map11 = new HashMap<String, Object>();
                    // Quit approval is labelled 实习终止审批 for "sjzpc" and 辞职审批 for other schools.
                    // Together with salary review it is skipped for "sziit".
                    String quitReqNm;
                    if (StringUtil.isEquals(super.getSchId(), "sjzpc")) {
                        quitReqNm = "实习终止审批";
                    } else {
                        quitReqNm = "辞职审批";
                    }
                    map11.put("text", quitReqNm);
                    map11.put("image", R.drawable.home_teacher_lizhishenpi);
                    map11.put("count", pTeaDto.quitReqUnreadCnt);
                    map11.put("PackageName", "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0160");
                    map11.put("clickCount", mySharedPreferences.getInt("cizhishenqing", 0) + "");
                    totalList.add(map11);
                    checkList.add(map11);

                    /* 审核 薪资上报 */
                    Map<String, Object> map_xinzishangbao = new HashMap<String, Object>();
                    // Salary review has no badge count.
                    map_xinzishangbao.put("text", "薪资审核");
                    map_xinzishangbao.put("image", R.drawable.xinzishenhe);
                    map_xinzishangbao.put("PackageName", "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0190");
                    map_xinzishangbao.put("clickCount", mySharedPreferences.getInt("xinzishangbao", 0) + "");
                    totalList.add(map_xinzishangbao);
                    checkList.add(map_xinzishangbao);
                }
            }
            if (!StringUtil.isEquals(super.getRoleId(), ZjyRole.XNZDJS.getRoleId()) && !StringUtil.isEquals(super.getRoleId(), ZjyRole.FDY.getRoleId())) {
                StringUtil.isEquals(super.getRoleId(), ZjyRole.BZR.getRoleId());
            }
        }

        if (StringUtil.isEquals(super.getRoleId(), ZjyRole.JYXXGLY.getRoleId())) {
            // JYXXGLY also gets employment tracking, with its own icon, in the other section.
            Map<String, Object> mapT1 = new HashMap<String, Object>();
            mapT1.put("text", "就业跟踪");
            mapT1.put("image", R.drawable.jiuyeshangbao);
            mapT1.put("PackageName", "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0220");
            mapT1.put("clickCount", mySharedPreferences.getInt("zoufangjilu", 0) + "");
            totalList.add(mapT1);
            otherList.add(mapT1);
        }

        // 二级学院管理 || 教务处 || 教研室 || 校内指导教师 添加走访记录
        if (StringUtil.isEquals(super.getRoleId(), ZjyRole.EJXYGL.getRoleId()) || StringUtil.isEquals(super.getRoleId(), ZjyRole.JWC.getRoleId()) ||
                StringUtil.isEquals(super.getRoleId(), ZjyRole.JYS.getRoleId()) || StringUtil.isEquals(super.getRoleId(), ZjyRole.XNZDJS.getRoleId())) {
            // Visit records are added for EJXYGL, JWC, JYS and XNZDJS.
            Map<String, Object> mapT1 = new HashMap<String, Object>();
            mapT1.put("text", "走访记录");
            mapT1.put("image", R.drawable.home_teacher_zoufangjilu);
            mapT1.put("PackageName", "cn.com.fenlatro.sjjx2.bis.tea.tea.VisitRecordListActivity");
            mapT1.put("clickCount", mySharedPreferences.getInt("zoufangjilu", 0) + "");
            totalList.add(mapT1);
            otherList.add(mapT1);
        }

        // 二级学院管理
        if (StringUtil.isEquals(super.getRoleId(), ZjyRole.EJXYGL.getRoleId())) {
            // 毕业设计论文
            Map<String, Object> map13 = new HashMap<String, Object>();
            // EJXYGL's graduation design entry goes to paperList. setButtons shows paperList in
            // the work grid when workList is empty.
            map13.put("text", "毕业设计");
            map13.put("image", R.drawable.biyelunwen);
            map13.put("PackageName", "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0080");
            map13.put("clickCount", mySharedPreferences.getInt("biyesheji", 0) + "");
            totalList.add(map13);
            paperList.add(map13);
        }

        // 论文指导老师
        if (StringUtil.isEquals(super.getRoleId(), ZjyRole.LWZDJS.getRoleId())) {
            // 指导学生认定
            Map<String, Object> map14 = new HashMap<String, Object>();
            // LWZDJS gets eight thesis entries in paperList, all sharing the zhidaoxueshengqueren
            // counter.
            map14.put("text", "指导学生确认");
            map14.put("image", R.drawable.zhidaoxueshengqueren);
            map14.put("PackageName", "cn.com.fenlatro.sjjx2.bis.tea.tea.AT00860");
            map14.put("clickCount", mySharedPreferences.getInt("zhidaoxueshengqueren", 0) + "");
            totalList.add(map14);
            paperList.add(map14);

            // 老师选题
            Map<String, Object> map16 = new HashMap<String, Object>();
            // 论文命题 and the next entry, 学生选题, both open AT00810.
            map16.put("text", "论文命题");
            map16.put("image", R.drawable.zhidaoxueshengqueren);
            map16.put("PackageName", "cn.com.fenlatro.sjjx2.bis.tea.tea.AT00810");
            map16.put("clickCount", mySharedPreferences.getInt("zhidaoxueshengqueren", 0) + "");
            totalList.add(map16);
            paperList.add(map16);

            // 学生选题
            Map<String, Object> map17 = new HashMap<String, Object>();
            // type "stu" is the only mark that sets this entry apart. The work-grid click handler
            // turns it into the extra student.
            map17.put("text", "学生选题");
            map17.put("image", R.drawable.paper_xueshengxuanti);
            map17.put("type", "stu");
            map17.put("PackageName", "cn.com.fenlatro.sjjx2.bis.tea.tea.AT00810");
            map17.put("clickCount", mySharedPreferences.getInt("zhidaoxueshengqueren", 0) + "");
            totalList.add(map17);
            paperList.add(map17);

            // 任务书
            Map<String, Object> map18 = new HashMap<String, Object>();
            map18.put("text", "任务书");
            map18.put("image", R.drawable.paper_renwushu);
            map18.put("PackageName", "cn.com.fenlatro.sjjx2.bis.tea.tea.AT00820");
            map18.put("clickCount", mySharedPreferences.getInt("zhidaoxueshengqueren", 0) + "");
            totalList.add(map18);
            paperList.add(map18);

            // 开题报告
            Map<String, Object> map19 = new HashMap<String, Object>();
            map19.put("text", "开题报告");
            map19.put("image", R.drawable.paper_kaishi);
            map19.put("PackageName", "cn.com.fenlatro.sjjx2.bis.tea.tea.AT00830");
            map19.put("clickCount", mySharedPreferences.getInt("zhidaoxueshengqueren", 0) + "");
            totalList.add(map19);
            paperList.add(map19);

            // 论文指导
            Map<String, Object> map20 = new HashMap<String, Object>();
            map20.put("text", "论文指导");
            map20.put("image", R.drawable.paper_zhidao);
            map20.put("PackageName", "cn.com.fenlatro.sjjx2.bis.tea.tea.AT00840");
            map20.put("clickCount", mySharedPreferences.getInt("zhidaoxueshengqueren", 0) + "");
            totalList.add(map20);
            paperList.add(map20);

            // 答辩审批
            Map<String, Object> map21 = new HashMap<String, Object>();
            map21.put("text", "答辩审批");
            map21.put("image", R.drawable.paper_shenpi);
            map21.put("PackageName", "cn.com.fenlatro.sjjx2.bis.tea.tea.AT00850");
            map21.put("clickCount", mySharedPreferences.getInt("zhidaoxueshengqueren", 0) + "");
            totalList.add(map21);
            paperList.add(map21);

            // 答辩信息
            Map<String, Object> map22 = new HashMap<String, Object>();
            map22.put("text", "答辩信息");
            map22.put("image", R.drawable.paper_dabian);
            map22.put("PackageName", "cn.com.fenlatro.sjjx2.bis.tea.tea.AT00870");
            map22.put("clickCount", mySharedPreferences.getInt("zhidaoxueshengqueren", 0) + "");
            totalList.add(map22);
            paperList.add(map22);

            // 论文成绩
            Map<String, Object> map23 = new HashMap<String, Object>();
            map23.put("text", "论文成绩");
            map23.put("image", R.drawable.paper_chengji);
            map23.put("PackageName", "cn.com.fenlatro.sjjx2.bis.tea.tea.AT00880");
            map23.put("clickCount", mySharedPreferences.getInt("zhidaoxueshengqueren", 0) + "");
            totalList.add(map23);
            paperList.add(map23);
        }

        //校内指导教师和论文指导角色显示留言板按钮
        if (StringUtil.isEquals(super.getRoleId(), ZjyRole.XNZDJS.getRoleId()) || StringUtil.isEquals(super.getRoleId(), ZjyRole.LWZDJS.getRoleId())) {
            // Message board for XNZDJS and LWZDJS. The label is 师生留言板 at "sjzpc" and 留言板
            // elsewhere.
            Map<String, Object> map = new HashMap<String, Object>();
            if (StringUtil.isEquals(super.getSchId(), "sjzpc")) {
                map.put("text", "师生留言板");
            } else {
                map.put("text", "留言板");
            }
            map.put("image", R.drawable.home_liuyanban);
            map.put("PackageName", "cn.com.fenlatro.sjjx2.bis.tea.activity.MessageBoardActivity");
            map.put("clickCount", mySharedPreferences.getInt("liuyanban", 0) + "");
            totalList.add(map);
            otherList.add(map);
        }

        //特定学校的校内指导教师显示校企留言板
        if (StringUtil.isEquals(super.getSchId(), "sjzpc") && StringUtil.isEquals(super.getRoleId(), ZjyRole.XNZDJS.getRoleId())) {
            // Only XNZDJS at "sjzpc" gets the school-enterprise board and contacts. Each has its
            // own counter key.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("text", "校企留言板");
            map.put("image", R.drawable.home_xiaoqiliyan);
            map.put("PackageName", "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0260");
            map.put("clickCount", mySharedPreferences.getInt("xiaoqiliuyan", 0) + "");
            totalList.add(map);
            otherList.add(map);

            //校企通讯录
            Map<String, Object> map19 = new HashMap<String, Object>();
            map19.put("text", "校企通讯录");
            map19.put("image", R.drawable.home_tongxunlu);
            map19.put("PackageName", "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0250");
            map19.put("clickCount", mySharedPreferences.getInt("xiaoqitongxunlu", 0) + "");
            totalList.add(map19);
            otherList.add(map19);
        }

        //教务处 || 二级学院管理 || 普通教师 || 实训室管理教师 显示实习、实训日志
        if (StringUtil.isEquals(super.getRoleId(), ZjyRole.JWC.getRoleId()) || StringUtil.isEquals(super.getRoleId(), ZjyRole.EJXYGL.getRoleId()) ||
                StringUtil.isEquals(super.getRoleId(), ZjyRole.PTJS.getRoleId()) || StringUtil.isEquals(super.getRoleId(), ZjyRole.SXSGLJS.getRoleId())) {
            // 实习日志
            Map<String, Object> map27 = new HashMap<String, Object>();
            // JWC, EJXYGL, PTJS and SXSGLJS get both log views in the report section.
            map27.put("text", "实习日志");
            map27.put("image", R.drawable.shixirizhi);
            map27.put("PackageName", "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0110");
            map27.put("clickCount", mySharedPreferences.getInt("shixirizhi", 0) + "");
            totalList.add(map27);
            reportList.add(map27);

            // 实训日志
            Map<String, Object> map28 = new HashMap<String, Object>();
            map28.put("text", "实训日志");
            map28.put("image", R.drawable.shixunrizhi);
            map28.put("PackageName", "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0120");
            map28.put("clickCount", mySharedPreferences.getInt("shixunrizhi", 0) + "");
            totalList.add(map28);
            reportList.add(map28);

            // PTJS at school "ezy" also gets asset management and class start/end entries in the
            // other section.
            if (StringUtil.isEquals(super.getRoleId(), ZjyRole.PTJS.getRoleId()) && StringUtil.isEquals(super.getSchId().toString(), "ezy")) {
                // 资产管理
                Map<String, Object> map30 = new HashMap<String, Object>();
                map30.put("text", "资产管理");
                map30.put("image", R.drawable.home_zicanxiaohao);
                map30.put("PackageName", "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0270");
                map30.put("clickCount", mySharedPreferences.getInt("zichanguanli", 0) + "");
                totalList.add(map30);
                otherList.add(map30);

                // 上下课
                Map<String, Object> map29 = new HashMap<String, Object>();
                map29.put("text", "上下课");
                map29.put("image", R.drawable.home_shangxiake);
                map29.put("PackageName", "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0271");
                map29.put("clickCount", mySharedPreferences.getInt("shangxiake", 0) + "");
                totalList.add(map29);
                otherList.add(map29);
            }
        }

        // 二级学院管理 || 教务处 || 教研室 || 校内指导教师 显示签到预警
        if (StringUtil.isEquals(super.getRoleId(), ZjyRole.EJXYGL.getRoleId()) || StringUtil.isEquals(super.getRoleId(), ZjyRole.JWC.getRoleId()) ||
                StringUtil.isEquals(super.getRoleId(), ZjyRole.JYS.getRoleId()) || StringUtil.isEquals(super.getRoleId(), ZjyRole.XNZDJS.getRoleId())) {
            // Sign-in warnings go to EJXYGL, JWC, JYS and XNZDJS. The next block adds confirmation
            // warnings for the same roles except XNZDJS.
            Map<String, Object> map31 = new HashMap<String, Object>();
            map31.put("text", "签到预警");
            map31.put("image", R.drawable.home_teacher_qiandaoyujing);
            map31.put("PackageName", "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0140");
            map31.put("clickCount", mySharedPreferences.getInt("qiandaoyujing", 0) + "");
            totalList.add(map31);
            checkList.add(map31);
        }

        // 二级学院管理 || 教务处 || 教研室 显示确认预警
        if (StringUtil.isEquals(super.getRoleId(), ZjyRole.EJXYGL.getRoleId()) || StringUtil.isEquals(super.getRoleId(), ZjyRole.JWC.getRoleId()) ||
                StringUtil.isEquals(super.getRoleId(), ZjyRole.JYS.getRoleId())) {
            // Confirmation warning, shown to EJXYGL, JWC and JYS only.
            Map<String, Object> map11 = new HashMap<String, Object>();
            map11.put("text", "确认预警");
            map11.put("image", R.drawable.querenyujing);
            map11.put("PackageName", "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0131");
            map11.put("clickCount", mySharedPreferences.getInt("querenyujing", 0) + "");
            totalList.add(map11);
            checkList.add(map11);
        }

        // 计划书按钮判断
        String planNm = "计划书"; // 计划书名称
        // The plan-book label comes from planNm, with 计划书 as the default.
        if (!StringUtil.isEmpty(super.getTeaDto().planNm)) {
            planNm = super.getTeaDto().planNm;
        }
        // prcPlanSubmitFlg "1" shows the plan book to EJXYGL only, and "2" shows it to JWC only.
        // Any other value shows it to nobody. Both cases open AT0180 and share the jihuashu
        // counter.
        if (StringUtil.isEquals(super.getTeaDto().prcPlanSubmitFlg, "1")) {
            if (StringUtil.isEquals(super.getRoleId(), ZjyRole.EJXYGL.getRoleId())) {
                Map<String, Object> map32 = new HashMap<String, Object>();
                map32.put("text", planNm);
                map32.put("image", R.drawable.jihuashu);
                map32.put("PackageName", "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0180");
                map32.put("clickCount", mySharedPreferences.getInt("jihuashu", 0) + "");
                totalList.add(map32);
                reportList.add(map32);
            }
        } else if (StringUtil.isEquals(super.getTeaDto().prcPlanSubmitFlg, "2")) {
            if (StringUtil.isEquals(super.getRoleId(), ZjyRole.JWC.getRoleId())) {
                Map<String, Object> map43 = new HashMap<String, Object>();
                map43.put("text", planNm);
                map43.put("image", R.drawable.jihuashu);
                map43.put("PackageName", "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0180");
                map43.put("clickCount", mySharedPreferences.getInt("jihuashu", 0) + "");
                totalList.add(map43);
                reportList.add(map43);
            }
        }

        //特定学校的论文指导老师显示手机解绑
        if (StringUtil.isEquals(super.getSchId(), "sxpi") && StringUtil.isEquals(super.getRoleId(), ZjyRole.LWZDJS.getRoleId())
                && StringUtil.isEquals(pTeaDto.mobilePhoneBindFlg, "1")) {
            // 手机解绑(0表示未绑定 1表示绑定)
            Map<String, Object> map18 = new HashMap<String, Object>();
            // At school "sxpi", LWZDJS with mobilePhoneBindFlg "1" also gets phone unbinding,
            // placed in the other section.
            map18.put("text", "手机解绑");
            map18.put("image", R.drawable.home_teacher_shoujijiebang);
            map18.put("PackageName", "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0150");
            map18.put("clickCount", mySharedPreferences.getInt("shoujijiebang", 0) + "");
            totalList.add(map18);
            otherList.add(map18);
        }

        //问卷统计
        Map<String, Object> map37 = new HashMap<String, Object>();
        // Added for every role and school. For this reason otherList always has at least one entry
        // after this method, and the other section is always shown.
        map37.put("text", "问卷调查");
        map37.put("image", R.drawable.home_wenjuan);
        map37.put("PackageName", "cn.com.fenlatro.sjjx2.bis.tea.activity.AC0100");
        map37.put("clickCount", mySharedPreferences.getInt("wenjuan", 0) + "");
        totalList.add(map37);
        otherList.add(map37);
        // The returned list is the totalList field itself. The callers in this class do not use
        // the return value.
        return totalList;
    }

    /**
     * 设置点击次数
     *
     * @param Item 被点击的项目
     */
    private void setClickCount(Map<String, Object> Item) {
        // Compares the tapped entry's label with fixed strings and increments the first matching
        // counter. A label that matches none, such as a school-specific name, increments nothing
        // but still triggers the write below.
        if (StringUtil.isEquals(Item.get("text").toString(), "日报")) {
            dailyCount++;
        } else if (StringUtil.isEquals(Item.get("text").toString(), "周报")) {
            weeklyCount++;
        } else if (StringUtil.isEquals(Item.get("text").toString(), "月报")) {
            monthlyCount++;
        } else if (StringUtil.isEquals(Item.get("text").toString(), "实习审批")) {
            prcreqCount++;
        } else if (StringUtil.isEquals(Item.get("text").toString(), "实习协议")) {
            prcProtocolCount++;
        } else if (StringUtil.isEquals(Item.get("text").toString(), "实习计划")) {
            planCount++;
        } else if (StringUtil.isEquals(Item.get("text").toString(), "实习总结")) {
            shixizongjie++;
        } else if (StringUtil.isEquals(Item.get("text").toString(), "请假审批")) {
            qingjiashenqing++;
        } else if (StringUtil.isEquals(Item.get("text").toString(), "辞职审批")) {
            cizhishenqing++;
        } else if (StringUtil.isEquals(Item.get("text").toString(), "薪资审核")) {
            xinzishangbao++;
        } else if (StringUtil.isEquals(Item.get("text").toString(), "考勤")) {
            kaoqin++;
        } else if (StringUtil.isEquals(Item.get("text").toString(), "问卷")) {
            wenjuan++;
        } else if (StringUtil.isEquals(Item.get("text").toString(), "留言板")) {
            liuyanban++;
        } else if (StringUtil.isEquals(Item.get("text").toString(), "毕业设计")) {
            biyesheji++;
        } else if (StringUtil.isEquals(Item.get("text").toString(), "手机解绑")) {
            shoujijiebang++;
        } else if (StringUtil.isEquals(Item.get("text").toString(), "位置确认")) {
            weizhiqueren++;
        } else if (StringUtil.isEquals(Item.get("text").toString(), "走访记录")) {
            zoufangjilu++;
        } else if (StringUtil.isEquals(Item.get("text").toString(), "实习生")) {
            shixisheng++;
        } else if (StringUtil.isEquals(Item.get("text").toString(), "计划书")) {
            jihuashu++;
        } else if (StringUtil.isEquals(Item.get("text").toString(), "签到预警")) {
            qiandaoyujing++;
        } else if (StringUtil.isEquals(Item.get("text").toString(), "确认预警")) {
            querenyujing++;
        } else if (StringUtil.isEquals(Item.get("text").toString(), "实习日志")) {
            shixirizhi++;
        } else if (StringUtil.isEquals(Item.get("text").toString(), "实训日志")) {
            shixunrizhi++;
        } else if (StringUtil.isEquals(Item.get("text").toString(), "积分排名")) {
            jifenpaiming++;
        } else if (StringUtil.isEquals(Item.get("text").toString(), "实习补贴")) {
            shixibutie++;
        }
        // Every counter is written on every call, from the in-memory fields, and then committed
        // once.
        editor.putInt("dailyCount", dailyCount);
        editor.putInt("shixibutie", shixibutie);
        editor.putInt("weeklyCount", weeklyCount);
        editor.putInt("monthlyCount", monthlyCount);
        editor.putInt("prcreqCount", prcreqCount);
        editor.putInt("prcProtocolCount", prcProtocolCount);
        editor.putInt("planCount", planCount);
        editor.putInt("shixizongjie", shixizongjie);
        editor.putInt("qingjiashenqing", qingjiashenqing);
        editor.putInt("cizhishenqing", cizhishenqing);
        editor.putInt("xinzishangbao", xinzishangbao);
        editor.putInt("weizhiqueren", weizhiqueren);
        editor.putInt("wenjuan", wenjuan);
        editor.putInt("liuyanban", liuyanban);
        editor.putInt("biyesheji", biyesheji);
        editor.putInt("shoujijiebang", shoujijiebang);
        editor.putInt("kaoqin", kaoqin);
        editor.putInt("weizhiqueren", weizhiqueren);
        editor.putInt("shixisheng", shixisheng);
        editor.putInt("jihuashu", jihuashu);
        editor.putInt("qiandaoyujing", qiandaoyujing);
        editor.putInt("querenyujing", querenyujing);
        editor.putInt("shixirizhi", shixirizhi);
        editor.putInt("shixunrizhi", shixunrizhi);
        editor.putInt("biyesheji", biyesheji);
        editor.putInt("shoujijiebang", shoujijiebang);
        editor.putInt("jifenpaiming", jifenpaiming);

        editor.commit();
    }

    /**
     * 生成按钮
     */
    private void setButtons() {
        // 日常工作
        // workList
        if ((workList == null || workList.size() == 0) && (paperList == null || paperList.size() == 0)) {
            // The work section counts as filled when either workList or paperList has items,
            // because setButtons shows paperList in the work grid when workList is empty.
            mvWorkLine.setVisibility(View.GONE);
            mllWork.setVisibility(View.GONE);
        } else {
            mvWorkLine.setVisibility(View.VISIBLE);
            mllWork.setVisibility(View.VISIBLE);
        }

        // 审核
        // checkList
        if (checkList != null && checkList.size() != 0) {
            // The review section is visible only with at least one review entry. The separator
            // line follows the section.
            mvCheckLine.setVisibility(View.VISIBLE);
            mllCheck.setVisibility(View.VISIBLE);
        } else {
            mvCheckLine.setVisibility(View.GONE);
            mllCheck.setVisibility(View.GONE);
        }

        // 上报
        // reportList
        if (reportList == null || reportList.size() == 0) {
            mvReportLine.setVisibility(View.GONE);
            mllReport.setVisibility(View.GONE);
        } else {
            mvReportLine.setVisibility(View.VISIBLE);
            mllReport.setVisibility(View.VISIBLE);
        }

        // 其他
        // otherList
        if (otherList == null || otherList.size() == 0) {
            // After setDataList, otherList always holds the questionnaire entry, so this else
            // branch is the one taken.
            mvOtherLine.setVisibility(View.GONE);
            mllOther.setVisibility(View.GONE);
        } else {
            mvOtherLine.setVisibility(View.VISIBLE);
            mllOther.setVisibility(View.VISIBLE);
        }

        /** 其他 **/
        GridViewAdapter other = new GridViewAdapter(this, otherList, R.layout.item_button, new String[0], new int[0]);
        // 设置显示
        mgvOther.setAdapter(other);
        // 设置点击事件
        ListViewUtil.setGridViewHeightBasedOnChildren(mgvOther, 4);
        // The adapter above gets empty from and to arrays because its own getView binds every
        // field. On a tap, the grid's own list is read at the tapped position, KEY_KBN is set to
        // "STUDENT", and the stored class name is started.
        mgvOther.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // 获取用户选择的项目
                Map<String, Object> selectedItem = otherList.get(arg2);
                mIntent = new Intent();
                mIntent.putExtra("KEY_KBN", "STUDENT");
                mIntent.setClassName(AT0020.this, selectedItem.get("PackageName").toString());
                String packageName = selectedItem.get("PackageName").toString();

                // AT0030, AT0040 and AT0050 are started for a result with code 0. When they
                // return, onActivityResult rebuilds the sections. Other entries start normally,
                // and every tap is then counted.
                if (StringUtil.isEquals(packageName, "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0030") || StringUtil.isEquals(packageName, "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0040") ||
                        StringUtil.isEquals(packageName, "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0050")) {
                    startActivityForResult(mIntent, 0);
                } else {
                    startActivity(mIntent);
                }
                setClickCount(selectedItem);
            }
        });

        /** 审批 **/
        GridViewAdapter check = new GridViewAdapter(this, checkList, R.layout.item_button, new String[0], new int[0]);
        // 设置显示
        mgvCheck.setAdapter(check);
        // 设置点击事件
        ListViewUtil.setGridViewHeightBasedOnChildren(mgvCheck, 4);
        // Same tap handling as the other grid, over checkList.
        mgvCheck.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // 获取用户选择的项目
                Map<String, Object> selectedItem = checkList.get(arg2);
                mIntent = new Intent();
                mIntent.putExtra("KEY_KBN", "STUDENT");
                mIntent.setClassName(AT0020.this, selectedItem.get("PackageName").toString());
                String packageName = selectedItem.get("PackageName").toString();

                if (StringUtil.isEquals(packageName, "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0030") || StringUtil.isEquals(packageName, "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0040") ||
                        StringUtil.isEquals(packageName, "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0050")) {
                    startActivityForResult(mIntent, 0);
                } else {
                    startActivity(mIntent);
                }
                setClickCount(selectedItem);
            }
        });

        /** 上报 **/
        GridViewAdapter report = new GridViewAdapter(this, reportList, R.layout.item_button, new String[0], new int[0]);
        // 设置显示
        mgvReport.setAdapter(report);
        // 设置点击事件
        ListViewUtil.setGridViewHeightBasedOnChildren(mgvReport, 4);
        // Same tap handling, over reportList.
        mgvReport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // 获取用户选择的项目
                Map<String, Object> selectedItem = reportList.get(arg2);
                mIntent = new Intent();
                mIntent.putExtra("KEY_KBN", "STUDENT");
                mIntent.setClassName(AT0020.this, selectedItem.get("PackageName").toString());
                String packageName = selectedItem.get("PackageName").toString();

                if (StringUtil.isEquals(packageName, "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0030") || StringUtil.isEquals(packageName, "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0040") ||
                        StringUtil.isEquals(packageName, "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0050")) {
                    startActivityForResult(mIntent, 0);
                } else {
                    startActivity(mIntent);
                }
                setClickCount(selectedItem);
            }
        });

        /** 日常工作 **/
        if (workList == null || workList.size() == 0) {
            // When workList is empty and paperList is not, the work grid shows paperList under the
            // title 常用应用. With items in workList the title is 考勤签到. When both are empty the title
            // keeps its earlier text, and the section was already hidden above.
            if (!(paperList == null || paperList.size() == 0)) {
                workList = paperList;
                mtvWork.setText("常用应用");
            }
        } else {
            mtvWork.setText("考勤签到");
        }
        // The adapter is built after the swap above, so it receives paperList in the case where
        // workList was empty.
        GridViewAdapter work = new GridViewAdapter(this, workList, R.layout.item_button, new String[0], new int[0]);
        // 设置显示
        mgvWork.setAdapter(work);
        // 设置点击事件
        ListViewUtil.setGridViewHeightBasedOnChildren(mgvWork, 4);
        mgvWork.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // 获取用户选择的项目
                Map<String, Object> selectedItem = workList.get(arg2);
                // workList is read when the tap happens, so it is the list chosen by the most
                // recent setButtons call.
                mIntent = new Intent();
                mIntent.putExtra("KEY_KBN", "STUDENT");
                mIntent.setClassName(AT0020.this, selectedItem.get("PackageName").toString());
                String packageName = selectedItem.get("PackageName").toString();

                // When paperList has items, its entry at the same position is checked. If that
                // entry has type "stu" and the class is AT00810, the extra student is added. This
                // is how 学生选题 is told apart from 论文命题, which opens the same class.
                if (paperList != null && paperList.size() != 0) {
                    Map<String, Object> selectedItem2 = paperList.get(arg2);
                    if (selectedItem2.get("type") != null && StringUtil.isEquals(packageName, "cn.com.fenlatro.sjjx2.bis.tea.tea.AT00810") &&
                            StringUtil.isEquals(selectedItem2.get("type").toString(), "stu")) {  //学生选题
                        mIntent.putExtra("student", "student");
                    }
                }

                if (StringUtil.isEquals(packageName, "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0030") || StringUtil.isEquals(packageName, "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0040") ||
                        StringUtil.isEquals(packageName, "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0050")) {
                    startActivityForResult(mIntent, 0);
                } else {
                    startActivity(mIntent);
                }
                setClickCount(selectedItem);
            }
        });
    }

    /**
     * 设置按钮点击的事件监听
     */
    @Override
    public void setOnClickListener() {
        // 通知点击事件
        this.rlNotice.setOnClickListener(this);
        // 通讯录
        this.mllMailList.setOnClickListener(this);

        // Runs from onIcCreate, after each login answer and from onActivityResult. Setting a
        // listener again replaces the previous one, so repeated calls have the same effect as one.
        this.mrlMyself.setOnClickListener(this);
        this.mtvChangeId.setOnClickListener(this);
        this.mllChat.setOnClickListener(this);
        findViewById(R.id.llEamilAuth).setOnClickListener(this);

        // On a device without any camera, the scan button keeps its place in the layout but is
        // invisible and has no listener.
        if (Camera.getNumberOfCameras() != 0) {
            this.mibScan.setOnClickListener(this);
        } else {
            this.mibScan.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置选择框
     */
    private void setChangeId() {
        // 获取角色
        String roleId = super.getRoleId();
        // With no stored role, the teacher's first actor becomes the role and is saved as
        // KEY_ROLE_ID. With no actors at all, the label is cleared.
        if (StringUtil.isBlank(roleId)) {
            //从缓存中取出个人信息
            SharedPreferences sp = super.getSharedPreferences(this);
            SharedPreferences.Editor editor = sp.edit();

            if (super.getTeaDto().userActorDtoList != null && super.getTeaDto().userActorDtoList.size() > 0) {
                roleId = super.getTeaDto().userActorDtoList.get(0).actorId;
                editor.putString("KEY_ROLE_ID", roleId);
                editor.commit();
            } else {
                mtvChangeId.setText("");
            }

        }

        // The label is set to the name of the actor whose id equals the role. If no actor matches,
        // the label keeps its current text.
        if (super.getTeaDto().userActorDtoList != null && super.getTeaDto().userActorDtoList.size() > 0) {
            for (UserActorDto dto : super.getTeaDto().userActorDtoList) {
                if (StringUtil.isEquals(roleId, dto.actorId)) {
                    mtvChangeId.setText(dto.actorNm);
                }
            }
        }
    }

    /**
     * 显示未读通知数量
     */
    private void setRedPoint() {
        // Example: a count of 5 shows "5" in the narrow badge; 150 shows "99+" in the wide badge;
        // zero or less hides both.
        if (NotificationApplication.numOfNotReadNotices > 0) {

            if (NotificationApplication.numOfNotReadNotices > 99) {
                mtvMyNoticeNum2.setVisibility(View.VISIBLE);
                mtvMyNoticeNum.setVisibility(View.GONE);
                mtvMyNoticeNum2.setText("99" + "+");
            } else {
                mtvMyNoticeNum2.setVisibility(View.GONE);
                mtvMyNoticeNum.setVisibility(View.VISIBLE);
                mtvMyNoticeNum.setText(String.valueOf(NotificationApplication.numOfNotReadNotices));
            }
        } else {
            mtvMyNoticeNum.setVisibility(View.GONE);
            mtvMyNoticeNum2.setVisibility(View.GONE);//隐藏读取消息数
        }
    }

    @Override
    protected void onRestart() {
        // Coming back from another screen repeats the login request, so counts and flags are
        // fetched again. The answer rebuilds the sections, and the badge is redrawn from the
        // current unread count.
        super.onRestart();
        getTeaData();
        // 显示个人消息推送消息
        setRedPoint();
    }

    /**
     * 每次进入画面刷新老师信息
     */
    private void getTeaData() {
        // Repeats the login as an automatic login, with casLogin and autoLoginFlg both "1". It
        // sends the stored school, user and period ids, the device's ANDROID_ID, the OS release
        // and device type "02".
        JSONObject jo = new JSONObject();
        SharedPreferences sp = super.getSharedPreferences(this);
        super.setJSONObjectItem(jo, "schId", super.getSchId());
        super.setJSONObjectItem(jo, "prcPeriodId", super.getTeaDto().prcPeriodId);
        super.setJSONObjectItem(jo, "inSchId", super.getInSchId());
        super.setJSONObjectItem(jo, "casLogin", "1");
        super.setJSONObjectItem(jo, "password", sp.getString("pwd", super.getSharedPreferences(this).getString("pwd", "")));
        // ANDROID_ID comes from the system settings provider.
        super.setJSONObjectItem(jo, "loginDeviceNo", Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID));
        super.setJSONObjectItem(jo, "loginOs", android.os.Build.VERSION.RELEASE);
        super.setJSONObjectItem(jo, "loginDeviceType", "02");
        //自动登陆
        super.setJSONObjectItem(jo, "autoLoginFlg", "1");

        // WebServiceTool takes the service name wc0010 and the method name. onResultReceived
        // switches on that method name.
        WebServiceTool task = new WebServiceTool(this, jo, "wc0010", "loginBySchTea");
        task.setOnResultReceivedListener(AT0020.this);
        asyncThreadPool.execute(task);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reached after AT0030, AT0040 or AT0050 was started from a grid, whatever the result
        // code. The sections are rebuilt from the stored record without a new server call.
        super.onActivityResult(requestCode, resultCode, data);

        //设置完，更新控件的点击事件
        setOnClickListener();
        //添加每个按钮，判断权限用
        setDataList(super.getTeaDto());
        //设置按钮
        setButtons();
    }

    /**
     * 获取实习期间ID
     */
    private void getPrcPeriod() {
        // Sends the current role and department. The answer is handled in onResultReceived under
        // getPrcPeriodId. The role dialog calls this after saving the new role.
        JSONObject jo = new JSONObject();
        super.setJSONObjectItem(jo, "actorId", super.getRoleId());
        super.setJSONObjectItem(jo, "depId", super.getTeaDto().deptId);

        WebServiceTool task = new WebServiceTool(this, jo, "wc0010", "getPrcPeriodId");
        task.setOnResultReceivedListener(this);
        asyncThreadPool.execute(task);
    }

    /**
     * 获取实习期间数据
     */
    private void getInternship() {
        // The answer arrives under getPrcInfo. It is requested from initData, from a login answer
        // whose period id differs from the stored one, and from a non-empty getPrcPeriodId answer.
        JSONObject jo = new JSONObject();
        setJSONObjectItem(jo, "schYearId", super.getTeaDto().schYear);
        setJSONObjectItem(jo, "deptId", super.getTeaDto().deptId);
        // 用户角色ID
        setJSONObjectItem(jo, "roleId", super.getRoleId());

        WebServiceTool task = new WebServiceTool(this, jo, "wt0040", "getPrcInfo");
        task.setOnResultReceivedListener(this);
        asyncThreadPool.execute(task);
    }

    /**
     * 打开数据库
     */
    private void openOrCreateDB() {
        // One table per school and user, named "t" + schId + inSchId, so two users on one device
        // keep separate notices. Example: school "s1" and user "42" give table "ts142".
        mTableName = "t" + super.getSchId() + super.getInSchId();
        mDb = openOrCreateDatabase(mDbName, MODE_PRIVATE, null);
        // Columns: an autoincrement id, title, createDt of up to 14 characters, readFlg and
        // content. "if not exists" makes repeated calls leave an existing table and its rows
        // unchanged.
        String table = "create table if not exists " + mTableName + "('" + mId + "' integer primary key autoincrement,'" + mTitle + "' varchar(40),'"
                + mCreateDt + "' varchar(14),'" + mReadFlg + "' varchar(5),'" + mContent + "' varchar(300))";
        // The database's user version is set to 2 each time it is opened here.
        mDb.setVersion(2);
        mDb.execSQL(table);
    }

    /**
     * get Notice
     */
    private void getNotice() {

        // Only rows with readFlg '0' are read, ordered by id from highest to lowest, so the newest
        // notice comes first.
        Cursor cursor = mDb.rawQuery("select * from " + mTableName + " where readFlg='0' "
                + " order by " + mId + " desc ", null);
        while (cursor.moveToNext()) {
            @SuppressLint("Range") String title = cursor.getString(cursor.getColumnIndex(mTitle));
            @SuppressLint("Range") String content = cursor.getString(cursor.getColumnIndex(mContent));
            @SuppressLint("Range") String createDt = cursor.getString(cursor.getColumnIndex(mCreateDt));
            @SuppressLint("Range") String id = cursor.getString(cursor.getColumnIndex(mId));

            Map<String, String> map = new HashMap<>();
            map.put(mTitle, title);
            map.put(mContent, content);
            if (!StringUtil.isEmpty(createDt)) {
                // createDt is split into its first eight characters as the date and characters 8
                // to 11 as the time. The two parts are joined with a space for display.
                String dateString = DateUtil.changeDisplayDate(createDt.substring(0, 8), "-");
                String timeString = DateUtil.changeDisplayTime(createDt.substring(8, 12), ":");
                map.put(mCreateDt, StringUtil.getJoinString(dateString, " ", timeString));
            }
            map.put(mId, id);
            data.add(map);
        }
        // Whether the strip appears depends on NotificationApplication.numOfNotReadNotices, not on
        // how many rows were read.
        if (NotificationApplication.numOfNotReadNotices == 0) {
            viewFlipper.setVisibility(View.GONE);
            rlNotice.setVisibility(View.GONE);
            ivCommonGo.setVisibility(View.GONE);
        } else {
            rlNotice.setVisibility(View.VISIBLE);
            viewFlipper.setVisibility(View.VISIBLE);
            tvNotNotice.setVisibility(View.GONE);
            ivCommonGo.setVisibility(View.VISIBLE);
            //消息两条一组循环出现,所以需要每次递增2
            for (int i = 0; i < data.size(); i++, i++) {
                // Notices are paged two at a time, since i steps by 2, and an odd last notice is
                // paired with the first. Example: 3 notices give pages (0,1) and (2,0); 4 give
                // (0,1) and (2,3); 1 gives (0,0).
                if (i == data.size() - 1) {
                    //如果当前的元素已经是最后一个元素了,则与第一个元素组合
                    viewFlipper.addView(getView(data.get(i), data.get(0)));
                } else {
                    viewFlipper.addView(getView(data.get(i), data.get(i + 1)));
                }
            }
        }
    }

    /**
     * 生成一组两条消息的视图(one_ads.xml)
     *
     * @param firstContent  第一个消息的内容
     * @param secondContent 第二个消息的内容
     * @return 返回一个视图
     */
    private View getView(Map<String, String> firstContent, Map<String, String> secondContent) {
        // Inflated without a parent because the flipper adds the view itself.
        View view = LayoutInflater.from(this).inflate(R.layout.one_ads, null);
        TextView tvContent1 = (TextView) view.findViewById(R.id.mesContent1);
        TextView tvContent2 = (TextView) view.findViewById(R.id.mesContent2);
        TextView tvTime1 = (TextView) view.findViewById(R.id.mesTime1);
        TextView tvTime2 = (TextView) view.findViewById(R.id.mesTime2);

        tvContent1.setText(firstContent.get(mContent));
        // Each time text goes through TimeUtil.getTimeFormatText. A ParseException is only logged
        // and leaves that time view with its layout text.
        try {
            tvTime1.setText(TimeUtil.getTimeFormatText(firstContent.get(mCreateDt)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tvContent2.setText(secondContent.get(mContent));
        try {
            tvTime2.setText(TimeUtil.getTimeFormatText(secondContent.get(mCreateDt)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return view;
    }


    /**
     * 自定义Adapter
     */
    private class GridViewAdapter extends SimpleAdapter {
        // 创建集合存储数据
        private List<? extends Map<String, ?>> listData = null;
        /**
         * Used by getView to create rows when no recycled view is passed in.
         */
        private LayoutInflater inflater;
        // 创建hashmap存储每个item界面的view
        private Map<String, View> positionMap = new HashMap<>();

        /**
         * Keeps its own reference to the list so getView can read image, text and count from each
         * map. The from and to arrays passed to the base class are empty because getView binds the
         * fields itself.
         */
        public GridViewAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            this.listData = data;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row brings its ViewCache in the tag. Only a new row is inflated and has
            // its children looked up.
            View rowView = convertView;
            String key = String.valueOf(position);
            ViewCache viewCache = null;
            if (convertView == null) {
                rowView = inflater.inflate(R.layout.item_button, null);
                viewCache = new ViewCache();
                viewCache.imageView = (ImageView) rowView.findViewById(R.id.imgEmploy);
                viewCache.textCount = (TextView) rowView.findViewById(R.id.textCount);
                viewCache.tvText = (TextView) rowView.findViewById(R.id.tvText);

                rowView.setTag(viewCache);
            } else {
                viewCache = (ViewCache) rowView.getTag();
            }

            // The position indexes the list this adapter was built with, which setButtons passes
            // in.
            Map<String, ?> map = listData.get(position);
            // image must hold an int drawable id because it is cast directly. text must be
            // non-null because toString is called on it.
            viewCache.imageView.setImageResource((int) map.get("image"));
            viewCache.tvText.setText(map.get("text").toString());

            // The badge shows when count is present and its text is not "0". setMinWidth(40) keeps
            // short numbers from shrinking the badge. Example: count 3 shows "3"; count 0 or no
            // count hides it. Both branches set visibility because rows are recycled.
            if (map.get("count") != null && !StringUtil.isEquals("0", map.get("count").toString())) {
                //设置显示最小长度
                viewCache.textCount.setMinWidth(40);
                viewCache.textCount.setText(map.get("count").toString());
                viewCache.textCount.setVisibility(View.VISIBLE);
            } else {
                viewCache.textCount.setVisibility(View.GONE);
            }

            // positionMap records the last row view drawn at each position, keyed by the position
            // as text.
            positionMap.put(key, rowView);
            return rowView;
        }

        /**
         * Holds the three child views of one row, so they are looked up once per inflated row and
         * then read from the tag.
         */
        public final class ViewCache {
            public ImageView imageView;
            /**
             * 数量
             */
            public TextView textCount;
            /**
             * 文字
             */
            public TextView tvText;
        }
    }

    private void setkeys(MThirdServiceKeyInfo info) {
    }

    /**
     * 版本更新
     */
    private void dialog() {
        // The update prompt offers two choices. The positive button shows a re-login notice,
        // clears user data, deletes the app's data directory through DataCleanManager and then
        // starts downLoadApk. The negative button only points the user to the about page for a
        // later update.
        alertDialog = new AlertDialog.Builder(this).setMessage("发现新版本,请前往更新！").setPositiveButton("前往更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The toast is kept in mToast, the same field onBackPressed cancels.
                mToast = Toast.makeText(AT0020.this, "本次更新较上个版本变化较大，为了您的操作体验，需要重新登录！", Toast.LENGTH_LONG);
                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.show();
                //个人信息清零
                clearUserData();
                // The path is built from "data/data/" plus the package name and passed as a
                // relative path.
                DataCleanManager.DeleteFile(new File("data/data/" + getPackageName()));

                AT0020.this.downLoadApk();
            }
        }).setNegativeButton("残忍拒绝", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Declining changes nothing stored. initData has already saved today's date, so
                // the prompt returns only on a later day.
                mToast = Toast.makeText(AT0020.this, "如需更新版本，请到 我的->关于我们 中更新版本！", Toast.LENGTH_LONG);
                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.show();
            }
        }).create();
        alertDialog.show();
    }

    /**
     * 下载文件到本地
     * 使用ProgressDialog显示下载进度
     */
    protected void downLoadApk() {
        // Progress is counted in thousands of bytes and shown with a KB number format. The dialog
        // is the only stop signal the download thread checks.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Back cancels the dialog, which stops the download. Touches outside the dialog do not
        // cancel it.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在下载更新");
        progressDialog.setProgressNumberFormat("%1d KB/%2d KB");
        progressDialog.show();

        // The download runs on a plain thread. When it ends, the thread waits one second and
        // installs only if the dialog is still showing, so cancelling during that second also
        // skips the install. Errors are only logged.
        new Thread() {
            @Override
            public void run() {
                try {
                    File file = getFileFromServer(downloadUrl, progressDialog);
                    sleep(1000);
                    // isShowing is false once the user has cancelled, so a cancelled download is
                    // never installed.
                    if (progressDialog.isShowing()) {
                        installApk(file);
                    }
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();


    }

    public File getFileFromServer(String path, ProgressDialog pd) throws Exception {
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Works only with mounted external storage; otherwise the method returns null without
            // contacting the server. The maximum progress set just above is the content length
            // divided by 1000 with integer division.
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // The connect timeout is 5 × 60 × 1000 = 300000 ms, which is five minutes.
            conn.setConnectTimeout(5 * 60 * 1000);
            //获取到文件的大小
            pd.setMax(conn.getContentLength() / 1000);
            // Example: a 2,500,000-byte file gives a maximum of 2500. An unknown length of -1
            // gives -1 / 1000 = 0.
            InputStream is = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);

            String dirName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/download";
            // Saved as sjjx_a_tea, followed by today's date string and ".apk", in the download
            // folder of external storage. A second download on the same day writes to the same
            // name.
            File file = new File(dirName + File.separator + "sjjx_a_tea" + DateUtil.getNowYYYYMMDD() + ".apk");
            FileOutputStream fos = new FileOutputStream(file);
            int len;
            byte[] buffer = new byte[1024];
            //当前存储的大小
            int total = 0;
            // Reads 1024-byte chunks until the end of the stream or until the dialog stops
            // showing. Progress is the running total divided by 1000. Example: after 3 chunks,
            // total is 3072 and progress is 3.
            while ((len = bis.read(buffer)) != -1 && pd.isShowing()) {
                fos.write(buffer, 0, len);
                total += len;
                //获取当前下载量
                pd.setProgress(total / 1000);
            }
            // A cancelled download deletes the partial file, but the File is still returned.
            // downLoadApk then sees the dialog closed and skips the install.
            if (!pd.isShowing()) {
                file.delete();
            }
            fos.close();
            bis.close();
            is.close();
            return file;
        } else {
            return null;
        }
    }

    /**
     * 安装apk
     */
    protected void installApk(File file) {
        // Opens the system handler for an Android package archive, using a file Uri for the
        // downloaded file.
        Intent intent = new Intent();
        //执行动作，查看
        intent.setAction(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK starts the installer in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //执行的数据类型
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }
}
