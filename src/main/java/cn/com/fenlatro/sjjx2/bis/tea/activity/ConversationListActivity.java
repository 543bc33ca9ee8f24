/*
 * Lists the JMessage conversations by title and opens ChatActivity for the tapped one. Titles are
 * copied into a list parallel to mConversationList, so a row position indexes the same
 * conversation. The list is read once in initData when the screen is created.
 */
package cn.com.fenlatro.sjjx2.bis.tea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;

/**
 * 聊天（会话列表）：点击会话打开聊天画面
 */
public class ConversationListActivity extends SchBaseActivity implements AdapterView.OnItemClickListener {

    private ImageButton mibBackOrMenu;
    private TextView mtvTitle;
    private ListView mlvConversation;
    private TextView mtvEmpty;
    private List<Conversation> mConversationList;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_conversation_list);
        this.initView(savedInstanceState);
        this.initData(savedInstanceState);
        this.setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText(R.string.chat_title);
        mlvConversation = (ListView) findViewById(R.id.lvConversation);
        mtvEmpty = (TextView) findViewById(R.id.tvEmpty);
        // The empty view replaces the list whenever the adapter has no rows.
        mlvConversation.setEmptyView(mtvEmpty);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mConversationList = JMessageClient.getConversationList();
        List<String> titles = new ArrayList<String>();
        // Same order as mConversationList, which onItemClick relies on to map a row to its
        // conversation.
        for (Conversation conv : mConversationList) {
            titles.add(conv.getTitle());
        }
        mlvConversation.setAdapter(new ArrayAdapter<String>(this, R.layout.item_conversation, R.id.tvConvTitle, titles));
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mlvConversation.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Conversation conv = mConversationList.get(position);
        Intent intent = new Intent(this, ChatActivity.class);
        // These extra names must match the ones ChatActivity reads.
        intent.putExtra("targetId", conv.getTargetId());
        intent.putExtra("targetAppKey", conv.getTargetAppKey());
        intent.putExtra("convTitle", conv.getTitle());
        // Group conversations are recognised by their target info being a GroupInfo. ChatActivity
        // then treats targetId as a numeric group ID.
        intent.putExtra("fromGroup", conv.getTargetInfo() instanceof GroupInfo);
        startActivity(intent);
    }
}
