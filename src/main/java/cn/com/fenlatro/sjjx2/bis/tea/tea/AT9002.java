/*
 * Presents a search input with its hint and a back button. Back reports RESULT_CANCELED to the
 * caller before the screen closes. The three overrides at the end give empty bodies to base-class
 * hooks, so they do nothing on this screen.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT9002Const;

import java.net.HttpURLConnection;

/**
 * 功能模块：全局搜索界面
 */
public class AT9002 extends SchBaseActivity implements AT9002Const, View.OnClickListener {

    // 搜索输入栏
    private EditText metSearchCon;
    // 搜索按钮
    private ImageButton mibSearch;
    // 返回按钮
    private ImageButton mibBackOrMenu;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // Uses the shared common search layout, where the search button is the view with id
        // ibAddOrEdit.
        setContentView(R.layout.activity_common_search);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        metSearchCon = (EditText) findViewById(R.id.etSearch);
        metSearchCon.setHint(getResources().getString(R.string.at9002_homepage_search));
        mibSearch = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Makes the input focusable both in general and in touch mode, so tapping it can focus it.
        metSearchCon.setFocusable(true);
        metSearchCon.setFocusableInTouchMode(true);
    }

    @Override
    public void setOnClickListener() {
        mibSearch.setOnClickListener(this);
        mibBackOrMenu.setOnClickListener(this);
    }

    /**
     * Only ibBackOrMenu has a case; clicks from any other view fall through to default.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ibBackOrMenu:
            onBackPressed();
            break;
        default:
            break;
        }
    }
    
    @Override
	public void onBackPressed() {
    	// The result must be set before super.onBackPressed finishes the activity, or the caller
    	// would not receive it.
    	setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

    @Override
    public void clearUserData() {}

    @Override
    public void redirectLogin() {}

    @Override
    public void setRequestHeader(HttpURLConnection connection) {}
}
