/*
 * Reuses AC0084's no-data page and changes only the title, after the parent's initData has set its
 * own.
 */
package cn.com.fenlatro.sjjx2.bis.tea.activity;

import android.os.Bundle;

/**
 * AC0085:附近的兼职（学生用）。本应用的身份是教师（02），我的画面不显示其入口
 */
public class AC0085 extends AC0084 {

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mtvTitle.setText("附近的兼职");
    }
}
