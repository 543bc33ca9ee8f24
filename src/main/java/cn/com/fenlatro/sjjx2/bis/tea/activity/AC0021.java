/*
 * Edits the contact details in the Wc0020UserInfoDto that the caller passes in, posts them to
 * updateUserInfo, and hands the updated object back. initData fills the fields from the DTO, and
 * onClick copies the trimmed edits into that same object and serializes it. onResultReceived then
 * stores the token from the reply in the object before returning it as the result under
 * INTENT_KEY_STU_INFO.
 */
package cn.com.fenlatro.sjjx2.bis.tea.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.json_key.WC0020JsonKey;
import cn.com.fenlatro.sjjx2.bis.tea.modules.AC002xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.wc0020.Wc0020UserInfoDto;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;

/**
 * AC0021:个人信息编辑。保存后把编辑的信息（含新令牌）返回给个人信息画面
 */
public class AC0021 extends SchBaseActivity implements AC002xConst, AC002xConst.IntentKey, WC0020JsonKey {

    private ImageButton mibBackOrMenu;
    private TextView mtvTitle;
    private TextView mtvSubmit;
    private EditText metMobileNo;
    private EditText metQQ;
    private EditText metWeChat;
    private EditText metEmail;
    /**
     * One object shared by all three steps: it is received from the intent, edited in place on
     * submit, and returned as the result.
     */
    private Wc0020UserInfoDto mUserInfo;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ac0021);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvSubmit = (TextView) findViewById(R.id.tvSubmit);
        metMobileNo = (EditText) findViewById(R.id.etMobileNo);
        metQQ = (EditText) findViewById(R.id.etQQ);
        metWeChat = (EditText) findViewById(R.id.etWeChat);
        metEmail = (EditText) findViewById(R.id.etEmail);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mtvTitle.setText("编辑个人信息");
        // The caller must put the DTO under INTENT_KEY_TO_AC0021, since the field setters below
        // read it directly.
        mUserInfo = (Wc0020UserInfoDto) getIntent().getSerializableExtra(INTENT_KEY_TO_AC0021);
        metMobileNo.setText(mUserInfo.mobileNo);
        metQQ.setText(mUserInfo.qqId);
        metWeChat.setText(mUserInfo.wechatId);
        // 邮箱不在传入的信息中，取登录时保存的
        metEmail.setText(super.getTeaDto().eMail);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mtvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        } else if (v.getId() == R.id.tvSubmit) {
            mUserInfo.mobileNo = metMobileNo.getText().toString().trim();
            mUserInfo.qqId = metQQ.getText().toString().trim();
            mUserInfo.wechatId = metWeChat.getText().toString().trim();
            // The email field was filled from getTeaDto().eMail, not from the DTO, but whatever it
            // holds at submit is written into the DTO's email and sent.
            mUserInfo.email = metEmail.getText().toString().trim();
            JSONObject jo = new JSONObject();
            try {
                // WSHelper turns the DTO into a JSON string, which is reparsed so it nests as an
                // object under USER_INFO_JSON rather than as a string. If reparsing throws, the
                // tap ends here silently and no request is sent.
                super.setJSONObjectItem(jo, USER_INFO_JSON, new JSONObject(WSHelper.toJsonStr(mUserInfo)));
            } catch (JSONException e) {
                return;
            }
            WebServiceTool wst = new WebServiceTool(this, jo, PRG_ID, "updateUserInfo");
            wst.setOnResultReceivedListener(this);
            asyncThreadPool.execute(wst);
        }
    }

    @Override
    public void onResultReceived(String result, String method) {
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            return;
        }
        // 应答中是更新后的令牌
        mUserInfo.appTokenKey = WSHelper.getResData(result, Wc0020UserInfoDto.class).appTokenKey;
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();
        // Only a successful save reaches this point. After SYSTEM_ERR the method has already
        // returned, so the screen stays open and no result is set.
        intent.putExtra(INTENT_KEY_STU_INFO, mUserInfo);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
