/*
 * Sets a new password after a first login and then relaunches the login screen. initData takes
 * school ID, account, school name and the old password from the intent, and submit() sends them
 * with the new password to setNewPassword. On the reply, the new password and school details are
 * written to shared preferences before AC0010 is started, so that screen can read them.
 */
package cn.com.fenlatro.sjjx2.bis.tea.activity;

import android.content.Intent;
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
 * 首次登录修改密码画面：设置新密码后回到登录画面，用新密码自动登录
 */
public class AC0022 extends SchBaseActivity {

    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private TextView mtvTitle;
    private EditText mEtNewPwd;
    private EditText mEtNewPwdAgain;
    private Button mBtnSubmit;
    private String mSchId;
    private String mInSchId;
    private String mSchNm;
    // 原始密码（仅教师登录时传入）
    private String mOldPwd;
    /**
     * Captured when submit() runs and written to preferences only after the server reply, so the
     * stored password is the one that was sent.
     */
    private String mNewPwd;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ac0022);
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
        mEtNewPwd = (EditText) findViewById(R.id.etNewPwd);
        mEtNewPwdAgain = (EditText) findViewById(R.id.etNewPwdAgain);
        mBtnSubmit = (Button) findViewById(R.id.btnSubmit);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mtvTitle.setText("修改密码");
        mSchId = getIntent().getStringExtra("schId");
        mInSchId = getIntent().getStringExtra("inSchId");
        mSchNm = getIntent().getStringExtra("schNm");
        // With no "pwd" extra, this is null when submit() builds the request.
        mOldPwd = getIntent().getStringExtra("pwd");
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                this.onBackPressed();
                break;
            case R.id.btnSubmit:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * 校验输入，设置新密码
     */
    private void submit() {
        mNewPwd = mEtNewPwd.getText().toString();
        String newPwdAgain = mEtNewPwdAgain.getText().toString();
        // Validation, and any message for a rejected pair, are left to checkNewPassword; on false
        // no request is sent.
        if (!checkNewPassword(mNewPwd, newPwdAgain)) {
            return;
        }
        JSONObject json = new JSONObject();
        super.setJSONObjectItem(json, "schId", mSchId);
        super.setJSONObjectItem(json, "inSchId", mInSchId);
        super.setJSONObjectItem(json, "oldPwd", mOldPwd);
        super.setJSONObjectItem(json, "password", mNewPwd);
        WebServiceTool webServiceTool = new WebServiceTool(this, json, "wc0010", "setNewPassword");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    @Override
    public void onResultReceived(String result, String method) {
        // After SYSTEM_ERR nothing is stored and the screen stays open, so the preferences keep
        // their previous password.
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            return;
        }
        switch (method) {
            case "setNewPassword":
                Toast.makeText(this, "密码修改成功", Toast.LENGTH_SHORT).show();
                // 保存新密码，回到登录画面用新密码登录
                super.getSharedPreferences(this).edit()
                        .putString("pwd", mNewPwd)
                        .putString("XQ_SCH_ID", mSchId)
                        .putString("XQ_SCH_NM", mSchNm)
                        .putString("XQ_IN_SCH_ID", mInSchId)
                        .commit();
                // The commit() above writes the preferences synchronously, so they are saved
                // before AC0010 starts. indexFlg "1" is the value the login screen receives for
                // this path. FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing
                // AC0010 in the task.
                Intent intent = new Intent(this, AC0010.class);
                intent.putExtra("indexFlg", "1");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Finishing here covers the case where no AC0010 was in the task, so this screen
                // does not remain behind the login screen.
                finish();
                break;
            default:
                break;
        }
    }
}
