/*
 * Shows one report's details, fetched by the "rptId" extra from the "getLogDetailInfo" web
 * service. onResultReceived parses the reply into wt0100RptDetailDto and copies its fields into
 * the text views; the edit-info block appears only when isEditedFlg is "1". The attendance and
 * absence counts are tappable: once the detail has loaded, the first opens AT0101Attendance with
 * the report's class list and the second opens AT0101Absence with its rptId.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT010xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0100.Wt0100RptDetailDto;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 日志详细
 */
public class AT0111 extends SchBaseActivity implements AT010xConst {
    private ImageButton mibBackOrMenu, mibAddOrEdit;
    private TextView mtvTitle, mtvAT0101Date, mtvAT0101Academy, mtvAT0101Major, mtvAT0101Class, mtvAT0101Content, mtvAT0101Tea, mtvAT0101Room, mtvAT0101In, mtvAT0101Out, mtvAT0101BriefAccount,
            mtvAT0101Modifyer, mtvAT0101ModifyDate, mtvAT0101Operation;
    private RelativeLayout mrlModifyMsg;
    /**
     * Stays null until the reply is parsed; onClick checks it, so taps on the counts before
     * loading do nothing.
     */
    private Wt0100RptDetailDto wt0100RptDetailDto;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The layout comes first, then the views, then the request and the listeners that use
        // those views.
        this.setContentView(R.layout.activity_at0111);
        this.initView(savedInstanceState);
        this.initData(savedInstanceState);
        this.setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        String rptId = getIntent().getStringExtra("rptId");

        JSONObject para = new JSONObject();
        // The report id from the intent is the only request parameter.
        super.setJSONObjectItem(para, "KEY_RPT_ID", rptId);

        // The request runs on the inherited asyncThreadPool, and the result arrives through
        // onResultReceived.
        WebServiceTool tool = new WebServiceTool(this, para, "wt0100", "getLogDetailInfo");
        tool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(tool);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        this.mibBackOrMenu = this.findViewById(R.id.ibBackOrMenu);
        this.mtvTitle = this.findViewById(R.id.tvTitle);
        this.mtvTitle.setText("日志详细");
        this.mibAddOrEdit = this.findViewById(R.id.ibAddOrEdit);
        // INVISIBLE keeps the hidden button's space in the title bar.
        this.mibAddOrEdit.setVisibility(View.INVISIBLE);
        this.mtvAT0101Date = this.findViewById(R.id.tvAT0101Date);
        this.mtvAT0101Academy = this.findViewById(R.id.tvAT0101Academy);
        this.mtvAT0101Major = this.findViewById(R.id.tvAT0101Major);
        this.mtvAT0101Class = this.findViewById(R.id.tvAT0101Class);
        this.mtvAT0101Content = this.findViewById(R.id.tvAT0101Content);
        this.mtvAT0101Tea = this.findViewById(R.id.tvAT0101Tea);
        this.mtvAT0101Room = this.findViewById(R.id.tvAT0101Room);
        this.mtvAT0101In = this.findViewById(R.id.tvAT0101In);
        this.mtvAT0101Out = this.findViewById(R.id.tvAT0101Out);
        this.mtvAT0101BriefAccount = this.findViewById(R.id.tvAT0101BriefAccount);
        this.mtvAT0101Modifyer = this.findViewById(R.id.tvAT0101Modifyer);
        this.mtvAT0101ModifyDate = this.findViewById(R.id.tvAT0101ModifyDate);
        this.mtvAT0101Operation = this.findViewById(R.id.tvAT0101Operation);
        this.mrlModifyMsg = this.findViewById(R.id.rlModifyMsg);
    }

    @Override
    public void setOnClickListener() {
        this.mibBackOrMenu.setOnClickListener(this);
        // Only the back button and the two count fields react to taps.
        this.mtvAT0101In.setOnClickListener(this);
        this.mtvAT0101Out.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The intent is built up front but used only by the two count branches.
        Intent intent = new Intent();
        if (v.getId() == R.id.ibBackOrMenu) {
            this.onBackPressed();
        } else if (v.getId() == R.id.tvAT0101In && wt0100RptDetailDto != null) {
            intent.setClass(this, AT0101Attendance.class);
            // Passes the report's clsList under the "classId" key.
            intent.putExtra("classId", (Serializable) wt0100RptDetailDto.clsList);
            startActivity(intent);
        } else if (v.getId() == R.id.tvAT0101Out && wt0100RptDetailDto != null) {
            // The absence screen opens only for a count that is neither empty nor "0"; with
            // absence "0" the field still shows the count, yet a tap does nothing.
            if (!StringUtil.isEmpty(wt0100RptDetailDto.absence)&&!StringUtil.isEquals(wt0100RptDetailDto.absence,"0")) {
                intent.setClass(this, AT0101Absence.class);
                intent.putExtra("rptId", wt0100RptDetailDto.rptId);
                startActivity(intent);
            }
        }
    }

    /**
     * 接口回调
     *
     * @param data   data
     * @param method method
     */
    @Override
    public void onResultReceived(String data, String method) {
        if ("getLogDetailInfo".equals(method)) {
            if (!StringUtil.isEquals(data, "SYSTEM_ERR")) {
                // Parses the reply as a single Wt0100RptDetailDto rather than a list.
                wt0100RptDetailDto = WSHelper.getResData(data, new TypeToken<Wt0100RptDetailDto>() {
                }.getType());
                mtvAT0101Date.setText(wt0100RptDetailDto.traDay);
                mtvAT0101Academy.setText(wt0100RptDetailDto.deptNm);
                mtvAT0101Major.setText(wt0100RptDetailDto.majorNm);
                mtvAT0101Class.setText(wt0100RptDetailDto.classNm);
                mtvAT0101Content.setText(wt0100RptDetailDto.traContent);
                mtvAT0101Room.setText(wt0100RptDetailDto.traRoomNm);
                mtvAT0101BriefAccount.setText(wt0100RptDetailDto.memo);
                // The attendance count is shown between 共 and 人.
                mtvAT0101In.setText(StringUtil.getJoinString("共", wt0100RptDetailDto.attendance, "人"));
                // An empty absence value blanks the field instead of showing 共 and 人 around
                // nothing.
                if (StringUtil.isEmpty(wt0100RptDetailDto.absence)) {
                    mtvAT0101Out.setText("");
                } else {
                    mtvAT0101Out.setText(StringUtil.getJoinString("共", wt0100RptDetailDto.absence, "人"));
                }
                mtvAT0101Tea.setText(wt0100RptDetailDto.teaNm);
                // The edit info (editor, time, operation) is shown only when the flag is "1"; any
                // other value hides the whole block.
                if (StringUtil.isEquals(wt0100RptDetailDto.isEditedFlg, "1")) {
                    mrlModifyMsg.setVisibility(View.VISIBLE);
                    mtvAT0101Modifyer.setText(wt0100RptDetailDto.updateNm);

                    // Drops the first five characters; when the value starts with a four-digit
                    // year and a separator, the screen shows only the month onward.
                    String updateDt = wt0100RptDetailDto.updateDt.substring(5);
                    mtvAT0101ModifyDate.setText(updateDt);

                    // The label is 修改 when the updater id equals the current user's getInSchId(),
                    // and 授权 otherwise.
                    if (StringUtil.isEquals(wt0100RptDetailDto.updaterId, this.getInSchId())) {
                        mtvAT0101Operation.setText("修改");
                    } else {
                        mtvAT0101Operation.setText("授权");
                    }
                } else {
                    mrlModifyMsg.setVisibility(View.GONE);
                }
            }
        }
    }
}
