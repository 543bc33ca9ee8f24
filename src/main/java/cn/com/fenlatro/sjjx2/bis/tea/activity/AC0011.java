/*
 * Recovers a password before login in two server steps. First the user requests an SMS code for
 * the phone number passed in; then the user submits the code together with a new password.
 * submit() stores the new password in mNewPwd and sends only validSmsCd. When that reply arrives,
 * onResultReceived chains setNewPassword using the stored value, and on its reply shows a toast
 * and closes. Each request runs on asyncThreadPool and reports back to this activity, dispatched
 * by method name; a "SYSTEM_ERR" result stops the chain at whatever step it reached.
 */
package cn.com.fenlatro.sjjx2.bis.tea.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;

/**
 * 找回密码画面：向账号绑定的手机号发送验证码，验证通过后设置新密码
 */
public class AC0011 extends SchBaseActivity {

    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private TextView mtvTitle;
    private TextView mtvMobilePhoneNo;
    private EditText mEtSmsCd;
    private EditText mEtNewPwd;
    private EditText mEtNewPwdAgain;
    private Button mBtnGetSmsCd;
    private Button mBtnSubmit;
    // 账号绑定的手机号（wc0010.findPwd 的应答）
    private String mMobilePhoneNo;
    private String mSchId;
    private String mInSchId;
    /**
     * Kept between submit() and the validSmsCd reply, because the password request is built only
     * after the code has been accepted. It holds the text as it was when submit ran, even if the
     * field is edited while the request is pending.
     */
    private String mNewPwd;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ac0011);
        this.initView(savedInstanceState);
        this.initData(savedInstanceState);
        this.setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvMobilePhoneNo = (TextView) findViewById(R.id.tvMobilePhoneNo);
        mEtSmsCd = (EditText) findViewById(R.id.etSmsCd);
        mEtNewPwd = (EditText) findViewById(R.id.etNewPwd);
        mEtNewPwdAgain = (EditText) findViewById(R.id.etNewPwdAgain);
        mBtnGetSmsCd = (Button) findViewById(R.id.btnGetSmsCd);
        mBtnSubmit = (Button) findViewById(R.id.btnSubmit);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mtvTitle.setText("找回密码");
        mMobilePhoneNo = getIntent().getStringExtra("mobilePhoneNo");
        mtvMobilePhoneNo.setText(mMobilePhoneNo);
        // 尚未登录：学校ID、账号取上次登录时保存的值
        mSchId = super.getSchId();
        // No user is logged in yet, so both IDs come from what the base activity kept from the
        // previous login; both later go into the setNewPassword request.
        mInSchId = super.getInSchId();
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mBtnGetSmsCd.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                this.onBackPressed();
                break;
            case R.id.btnGetSmsCd:
                // 获取短信验证码
                JSONObject json = new JSONObject();
                // The code request carries only school ID and phone number, and its reply triggers
                // just a toast, so each tap sends another request.
                super.setJSONObjectItem(json, "schId", mSchId);
                super.setJSONObjectItem(json, "mobilePhoneNo", mMobilePhoneNo);
                WebServiceTool webServiceTool = new WebServiceTool(this, json, "wc0010", "reqSmsCode");
                webServiceTool.setOnResultReceivedListener(this);
                asyncThreadPool.execute(webServiceTool);
                break;
            case R.id.btnSubmit:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * 校验输入，验证短信验证码
     */
    private void submit() {
        // Only the code is trimmed. Both password fields are read as typed, so leading or trailing
        // spaces reach checkNewPassword and, if accepted, the server.
        String smsCd = mEtSmsCd.getText().toString().trim();
        mNewPwd = mEtNewPwd.getText().toString();
        String newPwdAgain = mEtNewPwdAgain.getText().toString();
        if (StringUtil.isEmpty(smsCd)) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // When checkNewPassword returns false, the method stops here without a request; any
        // message for the user comes from that check.
        if (!checkNewPassword(mNewPwd, newPwdAgain)) {
            return;
        }
        JSONObject json = new JSONObject();
        super.setJSONObjectItem(json, "schId", mSchId);
        super.setJSONObjectItem(json, "mobilePhoneNo", mMobilePhoneNo);
        super.setJSONObjectItem(json, "smsCd", smsCd);
        WebServiceTool webServiceTool = new WebServiceTool(this, json, "wc0010", "validSmsCd");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    @Override
    public void onResultReceived(String result, String method) {
        // Returning here ends whichever step failed. For example, a failed validSmsCd means
        // setNewPassword is never sent and the screen stays open for another try.
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            return;
        }
        switch (method) {
            case "reqSmsCode":
                Toast.makeText(this, "验证码已发送", Toast.LENGTH_SHORT).show();
                break;
            case "validSmsCd":
                // 验证通过，设置新密码
                JSONObject json = new JSONObject();
                // This second request repeats school and phone and adds the account and password,
                // the password being the mNewPwd captured in submit().
                super.setJSONObjectItem(json, "schId", mSchId);
                super.setJSONObjectItem(json, "inSchId", mInSchId);
                super.setJSONObjectItem(json, "mobilePhoneNo", mMobilePhoneNo);
                super.setJSONObjectItem(json, "password", mNewPwd);
                WebServiceTool webServiceTool = new WebServiceTool(this, json, "wc0010", "setNewPassword");
                webServiceTool.setOnResultReceivedListener(this);
                asyncThreadPool.execute(webServiceTool);
                break;
            case "setNewPassword":
                Toast.makeText(this, "密码修改成功，请重新登录", Toast.LENGTH_SHORT).show();
                // No result is set before finishing, so the caller gets nothing back from this
                // screen.
                finish();
                break;
            default:
                break;
        }
    }
}
