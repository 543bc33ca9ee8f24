/*
 * Lets the teacher write a reply to a message-board post and send it. The launching intent
 * supplies the post ID and the poster's name. The content is checked on 发送 and posted to
 * createBbsReply of program wc0110. Any reply other than SYSTEM_ERR closes the screen with result
 * code 18.
 */
package cn.com.fenlatro.sjjx2.bis.tea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;

/**
 * 回复留言：调用方传入留言ID（subjectId）和留言人姓名（name），
 * 回复成功后以结果码18返回，留言板据此重新读取一览
 */
public class ReplyMessageActivity extends SchBaseActivity {

    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private TextView mtvTitle;
    private TextView mtvSubmit;
    private EditText mEtContent;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reply_message);
        this.initView(savedInstanceState);
        this.initData(savedInstanceState);
        this.setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // Set to GONE, so the unused button takes no space in the title bar.
        mibAddOrEdit.setVisibility(View.GONE);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvSubmit = (TextView) findViewById(R.id.tvSubmit);
        mtvSubmit.setVisibility(View.VISIBLE);
        mEtContent = (EditText) findViewById(R.id.etContent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mtvTitle.setText("回复" + getIntent().getStringExtra("name"));
        mtvSubmit.setText("发送");
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mtvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                this.onBackPressed();
                break;
            case R.id.tvSubmit:
                // Trimmed before the check, so whitespace-only content counts as empty and gets a
                // toast with no request.
                String content = mEtContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(this, "回复内容不能为空哦...", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 与留言板上的回复相同：身份为校内指导教师（02）
                JSONObject json = new JSONObject();
                super.setJSONObjectItem(json, "subjectId", getIntent().getStringExtra("subjectId"));
                // The trimmed text is what gets sent, so leading and trailing blank lines are
                // dropped.
                super.setJSONObjectItem(json, "replyContent", content);
                super.setJSONObjectItem(json, "identityCtg", "02");
                WebServiceTool webServiceTool = new WebServiceTool(this, json, "wc0110", "createBbsReply");
                webServiceTool.setOnResultReceivedListener(this);
                asyncThreadPool.execute(webServiceTool);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResultReceived(String result, String method) {
        // On SYSTEM_ERR the screen stays open with the typed text kept, so the user can send
        // again.
        if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
            setResult(18, new Intent());
            finish();
        }
    }
}
