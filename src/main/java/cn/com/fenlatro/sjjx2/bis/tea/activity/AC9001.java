/*
 * Lets the user type a search keyword and hands it back to the activity that started this one.
 * Tapping the search button with non-empty text puts the text in the result intent under
 * "FT-XIAOQI_WS", sets result code 1 and finishes. Empty text only shows a toast. The on-screen
 * back button and the system back key both end with RESULT_CANCELED.
 */
package cn.com.fenlatro.sjjx2.bis.tea.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.tea.R;

/**
 * 点击搜索图标时,获取搜索关键字,带回上一个界面
 *
 */
public class AC9001 extends Activity implements View.OnClickListener{

    //返回按钮
    private ImageButton mibBackOrMenu;
    private EditText metSearchCon;
    private ImageButton mibSearch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android throws if a window feature is requested
        // after content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ac9001);

        // initView must run first, because the next two steps use the views it looks up.
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    public void initView(Bundle savedInstanceState) {

        metSearchCon = (EditText) findViewById(R.id.etSearch);
        // The search action is the button with the id ibAddOrEdit.
        mibSearch = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
    }

    public void initData(Bundle savedInstanceState) {
        //获取焦点，弹出键盘
        metSearchCon.setFocusable(true);
        metSearchCon.setFocusableInTouchMode(true);
    }

    public void setOnClickListener() {
        mibSearch.setOnClickListener(this);
        mibBackOrMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        //点击搜索图标
        if(v.getId() == R.id.ibAddOrEdit){
            //判断关键字是否为空,输入框中字段长度>0
            if(metSearchCon.getText().toString().length()>0){
                String search = metSearchCon.getText().toString();
                Intent intent=new Intent();
                intent.putExtra("FT-XIAOQI_WS",search);//类似于HashMap的put方法
                // Code 1 is not RESULT_OK (-1), so the caller has to test for 1 before it reads
                // the keyword.
                setResult(1,intent);//finishi()之前调用,可以把数据带回第A个页面
                this.finish();
            }else{
                Toast.makeText(this, "请输入要搜索的内容 ", Toast.LENGTH_SHORT).show();
            }
            //点返回键
        }else if(v.getId() == R.id.ibBackOrMenu){
            // Goes through the override below, so the button cancels the same way as the system
            // back key.
            this.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        //把数据带回第A个页面
        this.setResult(RESULT_CANCELED);
        // The cancel result is set before super finishes the activity, so it is the one delivered.
        super.onBackPressed();
    }
}
