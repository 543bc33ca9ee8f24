/*
 * Lets the user pick a review-status filter. initData marks the option that matches the incoming
 * "status" extra. onClick maps the tapped option to its status code, sets result code 1 and
 * finishes, while the back button leaves without a result.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;

/**
 * 日报、周报、月报一览（AT0030/AT0040/AT0050）的批阅状态筛选。
 * 调用方用 "status" 传入当前值，选中后以结果码 1 在 "status" 中返回：
 * "1" 未批阅，"2" 已批阅，"" 全部。
 */
public class AT004XFilterStatus extends SchBaseActivity {

    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private TextView mtvTitle;

    private TextView mtvAt004xAll;
    private ImageView mivAt004xAllMark;
    private TextView mtvAt004xNotSure;
    private ImageView mivAt004xNotSureMark;
    private TextView mtvAt004xSure;
    private ImageView mivAt004xSureMark;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_at004x_filter_status);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // INVISIBLE rather than GONE keeps the button's space in the title bar layout.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvAt004xAll = (TextView) findViewById(R.id.tvAt004xAll);
        mivAt004xAllMark = (ImageView) findViewById(R.id.ivAt004xAllMark);
        mtvAt004xNotSure = (TextView) findViewById(R.id.tvAt004xNotSure);
        mivAt004xNotSureMark = (ImageView) findViewById(R.id.ivAt004xNotSureMark);
        mtvAt004xSure = (TextView) findViewById(R.id.tvAt004xSure);
        mivAt004xSureMark = (ImageView) findViewById(R.id.ivAt004xSureMark);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mtvTitle.setText(getResources().getString(R.string.title_activity_at004x_filter_status));
        // 标出当前的筛选状态
        String filterStatus = getIntent().getStringExtra("status");
        // Only the mark for the current value is made visible; a null or unknown status marks All.
        if (StringUtil.isEquals(filterStatus, "1")) {
            mivAt004xNotSureMark.setVisibility(View.VISIBLE);
        } else if (StringUtil.isEquals(filterStatus, "2")) {
            mivAt004xSureMark.setVisibility(View.VISIBLE);
        } else {
            mivAt004xAllMark.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mtvAt004xAll.setOnClickListener(this);
        mtvAt004xNotSure.setOnClickListener(this);
        mtvAt004xSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Return early so that back never sets a result.
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
            return;
        }
        Intent intent = new Intent();
        if (v.getId() == R.id.tvAt004xNotSure) {
            intent.putExtra("status", "1");
        } else if (v.getId() == R.id.tvAt004xSure) {
            intent.putExtra("status", "2");
        } else {
            intent.putExtra("status", "");
        }
        // Result code 1 is the same for every choice; the caller reads the chosen status from the
        // extra.
        setResult(1, intent);
        finish();
    }
}
