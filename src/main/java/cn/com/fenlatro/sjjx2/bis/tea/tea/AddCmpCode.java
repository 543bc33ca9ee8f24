/*
 * Activity where the user types a code and sends it back to the screen that started it. onIcCreate
 * inflates the layout, then runs initView, initData and setOnClickListener in that order, so the
 * listeners attach only after the views are looked up. onClick handles the back button, the submit
 * text and a search link. Submit returns the trimmed text under "cmpCode" with result code 17, or
 * shows an error when the field is empty.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;

public class AddCmpCode extends SchBaseActivity {

	private TextView mtvTitle, mTvSubmit, tvSearch;
	private ImageButton mibAddOrEdit, mibBackOrMenu;
	private EditText etCmpCode;

	@Override
	public void initView(Bundle savedInstanceState) {

		mtvTitle = (TextView) findViewById(R.id.tvTitle);
		mtvTitle.setText("企业信用代码填写");
		mtvTitle.setTextColor(Color.parseColor("#000000"));
		mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
		mibBackOrMenu.setVisibility(View.VISIBLE);
		mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
		// The add/edit icon is hidden and the text submit button is shown in its place.
		mibAddOrEdit.setVisibility(View.GONE);
		mTvSubmit = (TextView) findViewById(R.id.tvSubmit);
		mTvSubmit.setVisibility(View.VISIBLE);
		mTvSubmit.setText("完成");
		etCmpCode = (EditText) findViewById(R.id.etCmpCode);
		tvSearch = (TextView) findViewById(R.id.tvSearch);
	}

	@Override
	public void setOnClickListener() {
		mibBackOrMenu.setOnClickListener(this);
		mTvSubmit.setOnClickListener(this);
		tvSearch.setOnClickListener(this);
	}

	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_add_cmpcode);
		initView(savedInstanceState);
		initData(savedInstanceState);
		setOnClickListener();
	}

	@Override
	public void initData(Bundle savedInstanceState) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ibBackOrMenu:
				onBackPressed();
				break;
			case R.id.tvSubmit:
				// Trimming before the check means input of only spaces counts as empty and is
				// rejected; the same trimmed value is what gets returned.
				if (!StringUtil.isEmpty(etCmpCode.getText().toString().trim())) {
					Intent intent = new Intent();
					intent.putExtra("cmpCode", etCmpCode.getText().toString().trim());
					// Result code 17 is used instead of RESULT_OK, so the caller must test for
					// this exact value.
					setResult(17, intent);
					finish();
				} else {
					showErrorMsg("企业信用代码不能为空");
				}
				break;
			case R.id.tvSearch:
				// Opens a fixed web address in whichever app handles ACTION_VIEW.
				Intent intent_Uri = new Intent();
				intent_Uri.setAction(Intent.ACTION_VIEW);
				intent_Uri.setData(Uri.parse("http://www.gsxt.gov.cn/index.html"));
				startActivity(intent_Uri);
				break;
		}
	}
}
