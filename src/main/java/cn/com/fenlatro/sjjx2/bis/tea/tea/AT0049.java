/*
 * Attendance screen with two tabs that share one content frame. showTab marks the chosen button
 * and replaces the frame with a new fragment built with this activity. The getTeaDto override
 * substitutes mprcPeriodId once the filter screen has returned one. onActivityResult stores that
 * period, shows its label on the filter button and rebuilds the current tab, so the list reloads
 * for the new period.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.dto.UserTeaDto;
import cn.com.fenlatro.sjjx2.bis.tea.fragment.AT0049DealFragment;
import cn.com.fenlatro.sjjx2.bis.tea.fragment.AT0049UnDealFragment;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;

/**
 * 考勤：未确认（AT0049DealFragment）、已确认（AT0049UnDealFragment）两个标签页，
 * 点一行进入 AT004A；“筛选”用 AT0049CommonFilter 换实习阶段。
 */
public class AT0049 extends SchBaseActivity {

    private ImageButton mIbBackOrMenu;
    private TextView    mTvTitle;
    private TextView    mtvSubmit;
    private Button      mBtnDeal;
    private Button      mBtnUnDeal;
    // 筛选选中的实习阶段，未筛选时为 null
    private String      mprcPeriodId;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_at0049);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mIbBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mTvTitle.setText("考勤");
        mtvSubmit = (TextView) findViewById(R.id.tvSubmit);
        mtvSubmit.setText("筛选");
        mBtnDeal = (Button) findViewById(R.id.btnDeal);
        mBtnUnDeal = (Button) findViewById(R.id.btnUnDeal);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showTab(true);
    }

    @Override
    public void setOnClickListener() {
        mIbBackOrMenu.setOnClickListener(this);
        mtvSubmit.setOnClickListener(this);
        mBtnDeal.setOnClickListener(this);
        mBtnUnDeal.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            case R.id.tvSubmit:
                Intent intent = new Intent(this, AT0049CommonFilter.class);
                // getTeaDto already reflects an earlier filter, so the filter screen opens on the
                // period currently shown.
                intent.putExtra("prcPeriodId", getTeaDto().prcPeriodId);
                // Request code 3 is matched again in onActivityResult.
                startActivityForResult(intent, 3);
                break;
            case R.id.btnDeal:
                showTab(true);
                break;
            case R.id.btnUnDeal:
                showTab(false);
                break;
            default:
                break;
        }
    }

    /**
     * 两个标签页的列表都按 getTeaDto().prcPeriodId 取数据，筛选后换成选中的实习阶段
     */
    @Override
    public UserTeaDto getTeaDto() {
        // The object from super is changed in place and returned; without a filter its period is
        // left untouched.
        UserTeaDto teaDto = super.getTeaDto();
        if (!StringUtil.isEmpty(mprcPeriodId)) {
            teaDto.prcPeriodId = mprcPeriodId;
        }
        return teaDto;
    }

    // 重新生成所选标签页的列表
    private void showTab(boolean deal) {
        mBtnDeal.setSelected(deal);
        mBtnUnDeal.setSelected(!deal);
        // A new fragment is created on each call, so switching tabs or filtering always reloads
        // from scratch.
        Fragment fragment = deal ? new AT0049DealFragment(this) : new AT0049UnDealFragment(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.frameContent, fragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent, as when the filter screen is left without choosing, changes nothing.
        if (requestCode == 3 && data != null) {
            mprcPeriodId = data.getStringExtra("prcPeriodId");
            mtvSubmit.setText(data.getStringExtra("prcPeriodCtg"));
            // Rebuilds whichever tab is selected rather than returning to the first one.
            showTab(mBtnDeal.isSelected());
        }
    }
}
