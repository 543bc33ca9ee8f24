/*
 * Shows a day picker as soon as the screen opens and returns the picked date to the caller.
 * initData builds the picker with a fixed earliest date and the current moment as the latest, then
 * opens it on that current moment. The chosen day goes back under result code 4 and the screen
 * finishes; the back button only leaves the screen.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.constants.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.widget.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 点名日期选择
 */
public class AT0049AttendanceDate extends SchBaseActivity implements AT004xConst {
    private ImageButton mibAddOrEdit;
    private ImageButton mibBackOrMenu;
    private TextView    mtvTitle;
    private String      mTermBeginDate;
    private String      mTermEndDate;
    private CustomDatePicker customDatePicker;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // 设置显示内容
        setContentView(R.layout.activity_atcommon_filter);

        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    public void initData(Bundle savedInstanceState) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // The current time in the picker's yyyy-MM-dd HH:mm format serves both as the upper bound
        // and as the initially shown value.
        final String date = sdf.format(new Date());
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                Intent returnIntent = new Intent();
                // Only the text before the space is kept, so yyyy-MM-dd HH:mm becomes yyyy-MM-dd.
                returnIntent.putExtra("dateString", time.split(" ")[0]);
                setResult(4, returnIntent);
                finish();
            }
        }, "2010-01-01 00:00", date); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行
        // Unlike the monthly filter, days stay visible here; only hours and minutes are hidden.
        customDatePicker.showSpecificTime(false); // 不显示时和分
        customDatePicker.setIsLoop(false); // 不允许循环滚动
        // Opening the picker inside initData makes it appear as soon as the screen is created.
        customDatePicker.show(date);
    }

    public void initView(Bundle savedInstanceState) {
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("日期选择");
    }

    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        }
    }
}
