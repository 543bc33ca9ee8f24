/*
 * Shows an editable email address and sends it to a web service when the validation text is
 * tapped. onIcCreate sets the layout, then initView binds the widgets and pre-fills the input from
 * getTeaDto(), then setOnClickListener wires the back button and the validation text. A tap on the
 * validation text posts the input to "wst0040" / "validateEmail" on asyncThreadPool.
 * onResultReceived then closes the screen with RESULT_OK unless the reply is "SYSTEM_ERR".
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;

import org.json.JSONObject;

public class ATEmailValidation extends SchBaseActivity {
	private ImageButton mibBackOrMenu;
	private ImageButton mibAddOrEdit;
	private TextView mtvTitle;
	private EditText metInput;
	private TextView mtvValidation;
	private TextView mTvSubmit;

	@Override
	public void onIcCreate(Bundle savedInstanceState) {

		// The layout must be set before initView, because every findViewById there looks up views
		// in it.
		setContentView(R.layout.activity_email_validation);
		/* 初始化控件 */
		this.initView(savedInstanceState);
		/* 初始化数据 */
		this.initData(savedInstanceState);
		/* init OnClickListener */
		this.setOnClickListener();
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		mtvTitle = (TextView) this.findViewById(R.id.tvTitle);
		mtvTitle.setText("验证邮箱");
		mtvTitle.setTextColor(ColorUtil.getColor(this.getActivity(), R.color.black));
		mibBackOrMenu = (ImageButton) this.findViewById(R.id.ibBackOrMenu);
		mibBackOrMenu.setVisibility(View.VISIBLE);
		mibAddOrEdit = (ImageButton) this.findViewById(R.id.ibAddOrEdit);
		mibAddOrEdit.setVisibility(View.GONE);
		mTvSubmit = (TextView) this.findViewById(R.id.tvSubmit);
		// The shared title bar's submit text is hidden, so tvValidation is the only action on this
		// screen.
		mTvSubmit.setVisibility(View.GONE);
		metInput = (EditText) this.findViewById(R.id.etInput);
		// Filled in with the address already held in getTeaDto(), so the user can submit it
		// unchanged.
		metInput.setText(super.getTeaDto().eMail);
		mtvValidation = (TextView) this.findViewById(R.id.tvValidation);
	}

	@Override
	public void initData(Bundle savedInstanceState) {

	}

	@Override
	public void setOnClickListener() {
		mibBackOrMenu.setOnClickListener(this);
		mtvValidation.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibBackOrMenu:
			this.onBackPressed();
			break;
		case R.id.tvValidation:
			//验证邮箱
			if (!StringUtil.isEmpty(metInput.getText().toString())) {
				JSONObject jParams = new JSONObject();
				super.setJSONObjectItem(jParams, "eMail", metInput.getText().toString());
				WebServiceTool wst = new WebServiceTool(this, jParams, "wst0040", "validateEmail");
				// Registering this activity is what routes the reply back into onResultReceived.
				wst.setOnResultReceivedListener(this);
				asyncThreadPool.execute(wst);
			} else {
				Toast.makeText(this, "邮箱不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResultReceived(String wsResult, String wsMethodName) {

		// On "SYSTEM_ERR" the screen stays open with the typed address still in place, so the user
		// can tap again.
		if (StringUtil.isEquals(wsResult, "SYSTEM_ERR")) {
			return;
		}
		// Any reply other than "SYSTEM_ERR" is taken as success, whatever its content.
		setResult(RESULT_OK);
		finish();
	}

}
