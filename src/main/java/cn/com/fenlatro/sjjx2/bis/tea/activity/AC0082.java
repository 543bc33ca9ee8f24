/*
 * Shows app name and version. When the base activity's version flag is "1", it adds a new-version
 * notice that starts an APK download when tapped. The download runs on asyncThreadPool and hands
 * the outcome back to the UI thread, which either opens the file through openFileByThird or shows
 * the failure message.
 */
package cn.com.fenlatro.sjjx2.bis.tea.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.constants.modules.AC008xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;

/**
 * AC0082:关于。应用名、版本；有新版本时提示，点击后下载首页保存的新版本安装包并打开安装
 */
public class AC0082 extends SchBaseActivity implements AC008xConst {

    private ImageButton mibBackOrMenu;
    private TextView mtvTitle;
    private TextView mtvAbout;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ac0013);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvAbout = (TextView) findViewById(R.id.tvAgreement);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mtvTitle.setText(ABOUT_US_TITLE);
        // Stays empty if the package lookup fails, so the text then shows only the app name
        // followed by a space.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String about = StringUtil.getJoinString(getString(R.string.app_name), " ", version);
        // 我的画面的"关于"显示New时
        if (StringUtil.isEquals(super.getAppVersionFlg(), "1")) {
            about = StringUtil.getJoinString(about, "\n发现新版本");
            // The tvAgreement listener is registered only here, so the download branch in onClick
            // is reachable only when the version flag is "1".
            mtvAbout.setOnClickListener(this);
        }
        mtvAbout.setText(about);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        } else if (v.getId() == R.id.tvAgreement) {
            downLoadApk();
        }
    }

    /**
     * 与首页"前往更新"相同：下载到 download/sjjx_a_tea<日期>.apk 后打开安装
     */
    private void downLoadApk() {
        // The URL is the one saved in shared preferences under "downloadUrl". A value that cannot
        // be parsed makes new URL throw MalformedURLException, which is an IOException, so that
        // also ends in the failure message.
        final String url = super.getSharedPreferences(this).getString("downloadUrl", "");
        // The file name carries today's date as YYYYMMDD, so downloads made on different days go
        // to different files.
        final File apk = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/download",
                "sjjx_a_tea" + DateUtil.getNowYYYYMMDD() + ".apk");
        asyncThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    ok = FileUtil.download(new URL(url), apk);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The anonymous Runnable below can only capture a final variable, so the outcome
                // is copied out of ok, which the try block assigns.
                final boolean done = ok;
                // The follow-up is posted with runOnUiThread so it runs on the UI thread rather
                // than on the pool thread doing the download.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (done) {
                            openFileByThird(apk.getPath());
                        } else {
                            showErrorMsg(getString(R.string.download_failed));
                        }
                    }
                });
            }
        });
    }
}
