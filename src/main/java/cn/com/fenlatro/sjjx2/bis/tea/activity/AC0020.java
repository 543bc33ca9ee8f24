/*
 * Shows the student's name, class and mobile number as three lines of text. It reuses the
 * single-text layout activity_ac0013, with its tvAgreement view as the body.
 */
package cn.com.fenlatro.sjjx2.bis.tea.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.dto.UserStuDto;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;

/**
 * AC0020:个人信息（学生用）。本应用的身份是教师（02），我的画面打开的是AC0023
 */
public class AC0020 extends SchBaseActivity {

    private ImageButton mibBackOrMenu;
    private TextView mtvTitle;
    private TextView mtvInfo;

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
        mtvInfo = (TextView) findViewById(R.id.tvAgreement);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mtvTitle.setText("个人信息");
        UserStuDto stuDto = super.getStuDto();
        // The line separators are passed to getJoinString as arguments of their own, giving name,
        // class and mobile number on separate lines in that order; the student DTO comes from the
        // base activity's getStuDto.
        mtvInfo.setText(StringUtil.getJoinString(stuDto.name, "\n", stuDto.classNm, "\n", stuDto.mobileNo));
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
