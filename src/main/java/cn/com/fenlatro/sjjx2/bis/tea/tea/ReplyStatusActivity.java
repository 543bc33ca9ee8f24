/*
 * Lets the user pick a reply-status filter from a fixed three-item list. The chosen label goes
 * back to the caller as the "replyStatus" extra with RESULT_OK. No network call is made. Leaving
 * with the back button finishes without setResult, so the caller receives the platform's cancel
 * code.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;

/**
 * 留言板的回复状态筛选：选中的文字（全部、未回复、已回复）放在 replyStatus 里返回
 */
public class ReplyStatusActivity extends SchBaseActivity {

    /**
     * The displayed label is itself the returned value, so callers must compare against these
     * exact strings. Array order matches list positions.
     */
    private static final String[] STATUS = {"全部", "未回复", "已回复"};

    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private TextView mtvTitle;
    private ListView mlvStatus;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_atcommon_filter);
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
        mlvStatus = (ListView) findViewById(R.id.lvCommonFilter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mtvTitle.setText("回复状态");
        // ArrayAdapter writes each label into R.id.tvFilterNm inside item_atcommon_filter.
        mlvStatus.setAdapter(new ArrayAdapter<String>(this, R.layout.item_atcommon_filter, R.id.tvFilterNm, STATUS));
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mlvStatus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("replyStatus", STATUS[position]);
                // setResult must come before finish for the result to reach the calling activity.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            this.onBackPressed();
        }
    }
}
