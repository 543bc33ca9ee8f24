/*
 * Builds a guidance-confirmation screen with a black title, a visible back button that calls
 * onBackPressed and a hidden add/edit button, and registers btnConfirmed for clicks. onIcCreate
 * binds the views, then runs initData, then attaches the listeners. No request is sent and no list
 * data is loaded.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT008XConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.ColorUtil;

/**
 * 指导学生确认
 */
public class AT00861 extends SchBaseActivity implements AT008XConst {

    // title
    private TextView mtvTitle;
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private Button mbtnConfirmed;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_at00861);
        initView(savedInstanceState);
        initData(savedInstanceState);
        // Listeners are attached last, because they go on buttons that initView finds.
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 设置标题
        mtvTitle = findViewById(R.id.tvTitle);
        mtvTitle.setText("指导学生确认");
        mtvTitle.setTextColor(ColorUtil.getColor(getActivity(), R.color.black));
        // 回退按钮
        mibBackOrMenu = findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mibAddOrEdit = findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);

        mbtnConfirmed = findViewById(R.id.btnConfirmed);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mbtnConfirmed.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnConfirmed:
                break;
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            default:
                break;
        }

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }
}
