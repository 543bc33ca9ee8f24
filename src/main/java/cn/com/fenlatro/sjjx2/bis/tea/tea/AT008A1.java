/*
 * Shows one graduation design group: its name comes from the intent, and its leader and other
 * members come from the getGradGrpDetial web call. That call is keyed by the intent's group id and
 * the teacher's in-school id. It runs at start and again in onRestart, so coming back from the
 * next screen reloads it. onResultReceived stores the rows in mdataList and the flagged leader in
 * groupMasterDto. The submit button passes both, with the group id and name, to AT008A0Add.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.json_key.WT0080JsonKey;
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT008XConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0080.Wst0010StuDto;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AT008A1 extends SchBaseActivity implements WT0080JsonKey, AT008XConst {
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private TextView mtvTitle;
    private JSONObject param = new JSONObject();
    /**
     * Rows of the last load, leader included. It is cast to Serializable for the intent extra, so
     * the list WSHelper returns has to implement it.
     */
    private List<Wst0010StuDto> mdataList;
    // 组名
    private TextView mtvGroupNm;
    // 组长信息
    private TextView mtvGroupMas;
    // 组员信息
    private TextView mtvGroupMen;
    // 隐藏组长组员框
    private LinearLayout mllGroupMas;
    private LinearLayout mllGroupMen;
    private TextView mSubmit;
    // 组长数据
    private Wst0010StuDto groupMasterDto;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_at008a1);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // 设置参数
        String grpNm = intent.getStringExtra("grpNm");
        mtvGroupNm.setText(grpNm);
        getTaskInfo();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("毕业设计小组详情");
        mtvTitle.setTextColor(ColorUtil.getColor(getActivity(), R.color.black));
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);

        mtvGroupNm = (TextView) findViewById(R.id.tvGroupNm);
        mtvGroupMas = (TextView) findViewById(R.id.tvGroupMas);
        mtvGroupMen = (TextView) findViewById(R.id.tvGroupMen);
        mllGroupMas = (LinearLayout) findViewById(R.id.llGroupMas);
        mllGroupMen = (LinearLayout) findViewById(R.id.llGroupMen);

        mSubmit = (TextView) findViewById(R.id.tvSubmit);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibBackOrMenu:
                //返回键
                onBackPressed();//返回上一页面
                break;
            case R.id.tvSubmit:
                // The GroupMaster and GroupMenAndMas extras come from the last finished load; a
                // tap before the first reply sends null for both.
                Intent intent = new Intent(this, AT008A0Add.class);
                intent.putExtra("stuGrpId", getIntent().getStringExtra("stuGrpId"));
                intent.putExtra("grpNm", getIntent().getStringExtra("grpNm"));
                intent.putExtra("GroupMaster", groupMasterDto);
                intent.putExtra("GroupMenAndMas", (Serializable) mdataList);
                startActivity(intent);
            default:
                break;
        }
    }

    @Override
    protected void onRestart() {
        // Reloads when the activity comes back to the front, so changes made in AT008A0Add show
        // here.
        super.onRestart();
        getTaskInfo();
    }

    /**
     * 获取分组详情
     */
    private void getTaskInfo() {
        // The group id is read from the intent on each call, and teaId comes from the base
        // activity's getInSchId.
        String gradGrpId = getIntent().getStringExtra("stuGrpId");
        super.setJSONObjectItem(param, "gradGrpId", gradGrpId);
        super.setJSONObjectItem(param, "teaId", super.getInSchId());
        WebServiceTool webServiceTool = new WebServiceTool(this, param, "wst0010", "getGradGrpDetial");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    @Override
    public void onResultReceived(String result, String method) {
        // A "SYSTEM_ERR" result is ignored, and the views keep what they last showed.
        if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
            int sw = -1;
            switch (method) {
                case ("getGradGrpDetial"):
                    sw = 0;
                    break;
            }
            switch (sw) {
                case (0):
                    mdataList = WSHelper.getResData(result, new TypeToken<List<Wst0010StuDto>>() {
                    }.getType());
                    // 设置组员、组长信息
                    if (mdataList != null && mdataList.size() > 0) {
                        mllGroupMas.setVisibility(View.VISIBLE);
                        mllGroupMen.setVisibility(View.VISIBLE);
                        String str = "";
                        List<String> arr = new ArrayList<>();
                        // Reset before the scan so that, on reload, a reply with no flagged leader
                        // does not keep the previous leader.
                        groupMasterDto = null;
                        for (Wst0010StuDto dto : mdataList) {
                            // grpMasterFlg "1" marks the leader. If several rows carry it, the
                            // last one wins. If none does, groupMasterDto stays null.
                            if (StringUtil.isEquals(dto.grpMasterFlg, "1")) {
                                groupMasterDto = dto;
                            } else {
                                // Names of members who are not the leader are collected in reply
                                // order.
                                arr.add(dto.name);
                            }
                        }
                        if (groupMasterDto != null) {
                            mtvGroupMas.setText(groupMasterDto.name);
                        } else {
                            mtvGroupMas.setText("");
                        }
                        // Each name is followed by a comma, the last one too: ["A","B"] gives
                        // "A,B,". With no other members the text is empty.
                        String[] stuArr = arr.toArray(new String[arr.size()]);
                        for (int i = 0; i <= stuArr.length - 1; i++) {
                            str = str + stuArr[i] + ",";
                        }
                        mtvGroupMen.setText(str);
                    } else {
                        // A null or empty reply hides both rows. mdataList keeps that reply, and
                        // groupMasterDto keeps its earlier value.
                        mllGroupMas.setVisibility(View.GONE);
                        mllGroupMen.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }
}
