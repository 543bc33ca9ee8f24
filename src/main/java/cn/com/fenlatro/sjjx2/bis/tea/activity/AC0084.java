/*
 * Shows a fixed page with a title, a no-data text in the single-text layout activity_ac0013, and a
 * back button; no data is loaded.
 */
package cn.com.fenlatro.sjjx2.bis.tea.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;

/**
 * AC0084:我的收藏（学生用）。本应用的身份是教师（02），我的画面不显示其入口
 */
public class AC0084 extends SchBaseActivity {

    private ImageButton mibBackOrMenu;
    /**
     * Protected so the subclass AC0085 can replace the title after this class's initData has run.
     */
    protected TextView mtvTitle;
    private TextView mtvNoData;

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
        mtvNoData = (TextView) findViewById(R.id.tvAgreement);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mtvTitle.setText("我的收藏");
        // The body reuses the layout's tvAgreement view, since nothing is requested to fill a
        // list.
        mtvNoData.setText("暂无数据");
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
