/*
 * Shows one JMessage conversation, single or group, and sends text messages into it. The target
 * ID, app key, title and group flag come from the launching intent, as filled in by
 * ConversationListActivity. Stored messages are read once into mMessageList, which backs the list
 * adapter. A sent message is appended to that same list only after the send callback reports
 * success.
 */
package cn.com.fenlatro.sjjx2.bis.tea.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

/**
 * 聊天画面：显示会话中的消息，发送文字消息
 */
public class ChatActivity extends SchBaseActivity {

    private ImageButton mibBackOrMenu;
    private TextView mtvTitle;
    private ListView mlvMessage;
    private EditText metMessage;
    private Button mbtnSend;
    /**
     * Backing list of the adapter. Changes to it need notifyDataSetChanged before they appear.
     */
    private List<String> mMessageList = new ArrayList<String>();
    private ArrayAdapter<String> mAdapter;
    private String mTargetId;
    private String mTargetAppKey;
    /**
     * Chooses between the group and the single calls throughout. In the group case, mTargetId must
     * parse as a long group ID.
     */
    private boolean mFromGroup;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat);
        this.initView(savedInstanceState);
        this.initData(savedInstanceState);
        this.setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mlvMessage = (ListView) findViewById(R.id.lvMessage);
        metMessage = (EditText) findViewById(R.id.etMessage);
        mbtnSend = (Button) findViewById(R.id.btnSend);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mTargetId = getIntent().getStringExtra("targetId");
        mTargetAppKey = getIntent().getStringExtra("targetAppKey");
        mFromGroup = getIntent().getBooleanExtra("fromGroup", false);
        mtvTitle.setText(getIntent().getStringExtra("convTitle"));
        // 显示会话中已有的消息
        Conversation conv = mFromGroup ? JMessageClient.getGroupConversation(Long.parseLong(mTargetId))
                : JMessageClient.getSingleConversation(mTargetId, mTargetAppKey);
        // Without a stored conversation, the list simply starts empty.
        if (conv != null) {
            for (Message message : conv.getAllMessage()) {
                // Messages are added in the order that getAllMessage returns them.
                mMessageList.add(((TextContent) message.getContent()).getText());
            }
        }
        mAdapter = new ArrayAdapter<String>(this, R.layout.item_chat_message, R.id.tvMessage, mMessageList);
        mlvMessage.setAdapter(mAdapter);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mbtnSend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        } else if (v.getId() == R.id.btnSend) {
            sendText();
        }
    }

    /** 发送输入的文字，失败时保留输入内容 */
    private void sendText() {
        // Declared final so the callback appends exactly the text that was sent, even if the input
        // box changes in the meantime.
        final String text = metMessage.getText().toString();
        // Whitespace-only input is dropped without a request, but non-blank text is sent
        // untrimmed.
        if (text.trim().length() == 0) {
            return;
        }
        BasicCallback callback = new BasicCallback() {
            @Override
            public void gotResult(int status, String desc) {
                // Status 0 means the message was sent: the text is appended and the box cleared.
                // Any other status toasts desc and keeps the input for another try.
                if (status == 0) {
                    mMessageList.add(text);
                    mAdapter.notifyDataSetChanged();
                    metMessage.setText("");
                } else {
                    Toast.makeText(ChatActivity.this, desc, Toast.LENGTH_SHORT).show();
                }
            }
        };
        if (mFromGroup) {
            JMessageClient.sendGroupTextMessage(Long.parseLong(mTargetId), text, callback);
        } else {
            JMessageClient.sendSingleTextMessage(mTargetId, mTargetAppKey, text, callback);
        }
    }
}
