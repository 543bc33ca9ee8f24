/*
 * A search input screen that hands text back to whatever opened it. initData shows a hint, taken
 * from the extra under Intents.INTENT_KEY_SEARCH, or pre-fills an earlier keyword from
 * "searchKeyWord". Pressing submit returns the typed text, or else the hint, under "FT-XIAOQI_WS"
 * with result code 1. Pressing back returns RESULT_CANCELED.
 */
package cn.com.fenlatro.sjjx2.bis.tea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;

import java.net.HttpURLConnection;

public class CommonSearch extends BaseActivity {

    /**
     * The extra key for the hint, plus fixed hint texts for the different search screens.
     */
    public interface Intents {
        String INTENT_KEY_SEARCH = "1";
        String INTENT_VALUE_AC0030 = "圈子名";
        String INTENT_VALUE_AC0040 = "活动标题";
        String INTENT_VALUE_AC0070 = "资源、上传者";
        String INTENT_VALUE_AC0090 = "课程名、老师名";
        String INTENT_VALUE_AS0030 = "职位名、公司名";
        String INTENT_VALUE_AE0020 = "职位名、姓名";
        String INTENT_VALUE_AT0090_AT0100 = "实训室名";
    }

    private ImageButton mibSearch;
    private EditText metSearchCon;
    private ImageButton mibBackOrMenu;
    private TextView mSubmit;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common_search);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    /**
     * @param savedInstanceState
     * @Description 组件实例化
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        metSearchCon = (EditText) findViewById(R.id.etSearch);
        // The search button is found here but gets no listener, so only tvSubmit sends a result.
        mibSearch = (ImageButton) findViewById(R.id.ibAddOrEdit);

        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mSubmit = (TextView) findViewById(R.id.tvSubmit);
    }

    private String searchHint;
    private String searcKeyWord;

    /**
     * @param savedInstanceState
     * @Description 数据初始化
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        //显示的hint

        searchHint = getIntent().getStringExtra(Intents.INTENT_KEY_SEARCH);

        // A keyword that was passed in wins over the hint, as the check below shows.
        searcKeyWord = getIntent().getStringExtra("searchKeyWord");

        metSearchCon.setFocusable(true);
        metSearchCon.setFocusableInTouchMode(true);

        // A keyword goes into the field as text. Otherwise the passed hint is shown, or the
        // default "搜索" if none was passed.
        if (StringUtil.isEmpty(searcKeyWord)) {
            if (StringUtil.isEmpty(searchHint)) {
                metSearchCon.setHint("搜索");
            } else {
                metSearchCon.setHint(searchHint);
            }
        } else {
            metSearchCon.setText(searcKeyWord);
        }
    }

    /**
     * @Description 设置点击事件
     */
    @Override
    public void setOnClickListener() {
        // Only submit is registered; the back key is handled in onBackPressed.
        mSubmit.setOnClickListener(this);
    }

    /**
     * Description 实现onclick方法,处理由setOnClickListener 方法注册点击事件
     *
     * @param view 需要操作的组件view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvSubmit:

                // When the field has text, that text is returned as is.
                if (!StringUtil.isBlank(metSearchCon.getText().toString())) {
                    String searchContent = metSearchCon.getText().toString();
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("FT-XIAOQI_WS", searchContent);
                    // The result code is 1, not RESULT_OK, so callers must check for 1.
                    setResult(1, resultIntent);
                    finish();
                }else {
                    // An empty field still returns a value: the passed hint, or the same default
                    // text that initData shows.
                    if (StringUtil.isEmpty(searchHint)) {
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("FT-XIAOQI_WS", "搜索");
                        setResult(1, resultIntent);
                        finish();
                    } else {
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("FT-XIAOQI_WS", searchHint);
                        setResult(1, resultIntent);
                        finish();
                    }
                }

                break;

        }
    }

    @Override
    public void onBackPressed() {
        // Marks the result as cancelled so the caller does not read a search value.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * Empty: this screen keeps no user data and needs no login redirect or request headers.
     */
    @Override
    public void clearUserData() {
    }

    @Override
    public void redirectLogin() {
    }

    @Override
    public void setRequestHeader(HttpURLConnection conn) {
    }
}
