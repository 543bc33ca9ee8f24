/*
 * Sends the text typed by the user to the FEEDBACK service of PRG_ID and closes on success.
 * onClick validates the text and queues the request on asyncThreadPool, and onResultReceived
 * handles the reply.
 */
package cn.com.fenlatro.sjjx2.bis.tea.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.constants.modules.AC008xConst;
import cn.com.fenlatro.sjjx2.bis.tea.json_key.WC0080JsonKey;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;

/**
 * AC0081:意见反馈
 */
public class AC0081 extends SchBaseActivity implements AC008xConst, WC0080JsonKey {

    private ImageButton mibBackOrMenu;
    private TextView mtvTitle;
    private TextView mtvSubmit;
    private EditText metFeedback;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ac0081);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvSubmit = (TextView) findViewById(R.id.tvSubmit);
        metFeedback = (EditText) findViewById(R.id.etFeedback);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mtvTitle.setText("意见反馈");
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
            String words = metFeedback.getText().toString().trim();
            // The text is trimmed first, so input made only of spaces or line breaks counts as
            // empty and shows the error without sending.
            if (StringUtil.isEmpty(words)) {
                showErrorMsg("请输入反馈内容");
                return;
            }
            JSONObject jo = new JSONObject();
            // The request's single item is the trimmed text under FEEDBACK_WORDS.
            super.setJSONObjectItem(jo, FEEDBACK_WORDS, words);
            WebServiceTool wst = new WebServiceTool(this, jo, PRG_ID, FEEDBACK);
            wst.setOnResultReceivedListener(this);
            asyncThreadPool.execute(wst);
        }
    }

    @Override
    public void onResultReceived(String result, String method) {
        // Any reply other than "SYSTEM_ERR" counts as success, and the reply content is not read.
        // On SYSTEM_ERR the screen stays open with the text kept, so the user can tap submit
        // again.
        if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
            Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
