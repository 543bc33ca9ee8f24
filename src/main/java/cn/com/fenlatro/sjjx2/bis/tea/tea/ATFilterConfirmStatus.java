/*
 * Lets the user pick a confirm-status filter and hands the choice back to the calling screen. The
 * current value arrives in the "status" extra, and initData uses it to show one check mark. Each
 * row tap returns a code in "status" with result code 1: "" for all, "9", "1" or "0". initView
 * must run before initData, because initData changes the visibility of the mark views that
 * initView looks up.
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
import cn.com.fenlatro.sjjx2.bis.tea.constants.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;

public class ATFilterConfirmStatus extends SchBaseActivity implements AT004xConst {
	
    private ImageButton mibBackOrMenu ;
    private ImageButton mibAddOrEdit ;
	private TextView mtvTitle;
	
	// confirm status filter
	private TextView mtvAt004xAll;
	private ImageView mivAt004xAllMark ;
	private TextView mtvAt004xNotSure;
	private ImageView mivAt004xNotSureMark ;
	private TextView mtvAt004xSure ;
	private ImageView mivAt004xSureMark;
	private TextView mtvAt004xDisadopt ;
	private ImageView mivAt004xDisadoptMark;
	
	
	@Override
    public void onIcCreate(Bundle savedInstanceState) {
    	// The layout is set first so that the findViewById calls in initView can resolve.
    	setContentView(R.layout.activity_filter_confirm_status) ;
    	
    	this.initView(savedInstanceState) ;
    	this.initData(savedInstanceState) ;
    	this.setOnClickListener() ;
    }

	@Override
	public void initView(Bundle savedInstanceState) {
		mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit) ;
		// INVISIBLE rather than GONE keeps the button's space, so the title bar layout does not
		// shift.
		mibAddOrEdit.setVisibility(View.INVISIBLE) ;
		mibBackOrMenu = (ImageButton) this.findViewById(R.id.ibBackOrMenu) ;
		mtvTitle = (TextView) findViewById(R.id.tvTitle) ;
		// confirm status filter
		mtvAt004xAll = (TextView) findViewById(R.id.tvAt004xAll) ;
		mtvAt004xNotSure = (TextView) findViewById(R.id.tvAt004xNotSure) ;
		mtvAt004xSure = (TextView) findViewById(R.id.tvAt004xSure) ;
		mivAt004xAllMark = (ImageView) findViewById(R.id.ivAt004xAllMark) ;
		mivAt004xNotSureMark = (ImageView) findViewById(R.id.ivAt004xNotSureMark) ;
		mivAt004xSureMark = (ImageView) findViewById(R.id.ivAt004xSureMark) ;
		mtvAt004xDisadopt = (TextView) findViewById(R.id.tvAt004xDisadopt);
		mivAt004xDisadoptMark = (ImageView) findViewById(R.id.ivAt004xDisadoptMark) ;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		mtvTitle.setText(getResources().getString(R.string.title_activity_at004x_filter_status)) ;
		String filterStatus = getIntent().getStringExtra("status") ;
		// With a missing or empty status, the all row gets a check mark.
		if(StringUtil.isEmpty(filterStatus)) {
			mivAt004xAllMark.setVisibility(View.VISIBLE) ;
		}else {
			// "9", "1" and "0" each mark their own row. Any other non-empty value marks no
			// row.
			if(StringUtil.isEquals(filterStatus, "9")) {
				mivAt004xNotSureMark.setVisibility(View.VISIBLE) ;
			}else if(StringUtil.isEquals(filterStatus, "1")){
				mivAt004xSureMark.setVisibility(View.VISIBLE) ;
			}else if(StringUtil.isEquals(filterStatus, "0")){
				mivAt004xDisadoptMark.setVisibility(View.VISIBLE) ;
			}
		}
	}

	@Override
	public void setOnClickListener() {
		mibBackOrMenu.setOnClickListener(this) ;
		mtvAt004xAll.setOnClickListener(this) ;
		mtvAt004xNotSure.setOnClickListener(this) ;
		mtvAt004xSure.setOnClickListener(this) ;
		mtvAt004xDisadopt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The intent is built on every click but only carries data in the four row branches; the
		// back button ignores it.
		Intent intent = new Intent();
		if(v.getId() == R.id.ibBackOrMenu) {
			onBackPressed() ;
		}else if(v.getId() == R.id.tvAt004xNotSure) {
			intent.putExtra("status", "9") ;
            // The result code is 1, not RESULT_OK, so a caller must test for 1 to read "status".
            setResult(1,intent) ;
            finish();
		}else if(v.getId() == R.id.tvAt004xSure) {
			intent.putExtra("status", "1") ;
            setResult(1,intent) ;
            finish();
		}else if(v.getId() == R.id.tvAt004xAll) {
			// The all row returns an empty string, which initData reads as all. Reopening the
			// screen with this value therefore checks the all row again.
			intent.putExtra("status", "") ;
            setResult(1,intent) ;
            finish();
		}else if(v.getId() == R.id.tvAt004xDisadopt) {
			// "0" maps to the disadopt row, just as initData maps "0" to mivAt004xDisadoptMark.
			intent.putExtra("status", "0") ;
            setResult(1,intent) ;
            finish();
		} 
	}

}
