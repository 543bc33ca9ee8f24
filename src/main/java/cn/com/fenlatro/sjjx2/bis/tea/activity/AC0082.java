package cn.com.fenlatro.sjjx2.bis.tea.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.constants.modules.AC008xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;

/**
 * AC0082:关于。应用名、版本；有新版本时提示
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
        }
    }
}
