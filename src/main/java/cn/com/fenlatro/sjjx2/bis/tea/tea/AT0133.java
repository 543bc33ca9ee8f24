/*
 * Opens layout activity_at0133 titled "未确认的教师列表" with a working back button and loads no data,
 * since initData is empty.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;

public class AT0133 extends SchBaseActivity {

    private TextView tvTitle;
    private ImageButton ibBackOrMenu;

    @Override
    public void initView(Bundle savedInstanceState) {
        ibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("未确认的教师列表");

    }

    @Override
    public void setOnClickListener() {
        ibBackOrMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
        }
    }

    /**
     * Calls initView before setOnClickListener because the listener is attached to ibBackOrMenu,
     * which initView looks up.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_at0133);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    /**
     * Left empty: this screen requests and shows no data.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

    }
}
