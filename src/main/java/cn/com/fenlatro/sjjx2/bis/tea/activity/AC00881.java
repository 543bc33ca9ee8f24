/*
 * Shows one notice in full. On creation it sends the notice ID from the launching intent to the
 * server method setNoticeConfirmInfo, whose reply carries the notice itself. The reply arrives in
 * onResultReceived, which fills in the title and the body. Until then the title reads 通知详细 and the
 * body is empty.
 */
package cn.com.fenlatro.sjjx2.bis.tea.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import org.json.JSONObject;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.constants.modules.AC008xConst;
import cn.com.fenlatro.sjjx2.bis.tea.entity.TSchNotice;
import cn.com.fenlatro.sjjx2.bis.tea.json_key.WC0080JsonKey;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;

/**
 * AC00881:通知详细。打开时确认该通知（setNoticeConfirmInfo），显示应答的通知
 */
public class AC00881 extends SchBaseActivity implements AC008xConst {

    private ImageButton mibBackOrMenu;
    private TextView mtvTitle;
    private TextView mtvContent;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // Reuses the ac0013 layout, and its tvAgreement text view serves as the notice body.
        setContentView(R.layout.activity_ac0013);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvContent = (TextView) findViewById(R.id.tvAgreement);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mtvTitle.setText("通知详细");
        JSONObject jo = new JSONObject();
        super.setJSONObjectItem(jo, WC0080JsonKey.NOTICE_ID, getIntent().getStringExtra(NOTICE_ID));
        // The request runs on the shared pool, and this activity receives the reply tagged with
        // the method name.
        WebServiceTool wst = new WebServiceTool(this, jo, PRG_ID, "setNoticeConfirmInfo");
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        }
    }

    @Override
    public void onResultReceived(String result, String method) {
        // SYSTEM_ERR marks a failed call. The screen then keeps its placeholder title and empty
        // body.
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            return;
        }
        TSchNotice notice = WSHelper.getResData(result, TSchNotice.class);
        mtvTitle.setText(notice.noticeTitle);
        // The content and the publish date are passed to StringUtil.getJoinString with a
        // blank-line separator between them.
        mtvContent.setText(StringUtil.getJoinString(notice.noticeContent, "\n\n", notice.noticePublishDate));
    }
}
