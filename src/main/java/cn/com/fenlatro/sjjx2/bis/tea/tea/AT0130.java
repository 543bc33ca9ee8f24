/*
 * Shows the statistics menu: a back button and five entries, each registered with this activity as
 * its click listener. onClick handles the back button and tvAllocation, which opens AT0131. The
 * other entries have no case of their own and fall to default.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;

/**=========================================================================
 * 功能            : [I]统计画面
 * ========================================================================
 */
public class AT0130 extends SchBaseActivity {

	/**
	 * 控件
	 */
	private ImageButton ibBackOrMenu;
	private TextView tvTitle;
	private TextView tvAllocation;
	private TextView tvAttendance;
	private TextView tvDayWeekMonth_Submission;
	private TextView tvAgreement;
	private TextView tvSubmission;

	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		// Layout first, then views, then listeners, since setOnClickListener uses the fields that
		// initView fills.
		setContentView(R.layout.activity_at0130);
		this.initView(savedInstanceState);
		this.initData(savedInstanceState);
		this.setOnClickListener();
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		this.ibBackOrMenu = (ImageButton) this.findViewById(R.id.ibBackOrMenu);
		this.tvTitle = (TextView) this.findViewById(R.id.tvTitle);
		this.tvTitle.setText("数据统计");
		this.tvAllocation = (TextView) this.findViewById(R.id.tvAllocation);
		this.tvAttendance = (TextView) this.findViewById(R.id.tvAttendance);
		this.tvDayWeekMonth_Submission = (TextView) this.findViewById(R.id.tvDayWeekMonth_Submission);
		this.tvAgreement = (TextView) this.findViewById(R.id.tvAgreement);
		this.tvSubmission = (TextView) this.findViewById(R.id.tvSubmission);
	}

	@Override
	public void setOnClickListener() {
		this.ibBackOrMenu.setOnClickListener(this);
		this.tvAllocation.setOnClickListener(this);
		this.tvAttendance.setOnClickListener(this);
		this.tvDayWeekMonth_Submission.setOnClickListener(this);
		this.tvAgreement.setOnClickListener(this);
		this.tvSubmission.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The intent is created only in the case that opens another screen.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.ibBackOrMenu:
			super.onBackPressed();
			break;
		case R.id.tvAllocation:
			intent = new Intent(this, AT0131.class);
			this.startActivity(intent);
			break;
		default:
			break;
		}
	}
}
