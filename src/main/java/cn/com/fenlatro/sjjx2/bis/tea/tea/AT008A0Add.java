/*
 * Creates a graduation group or renames an existing one, and opens AT008A0SelectStu to pick its
 * leader and members. The "stuGrpId" extra sets the mode: empty means create, with the leader and
 * member rows hidden; otherwise the screen edits that group. Submit asks for confirmation, then
 * sends "createGradStuGrp" or "editGradStuGrp" through WebServiceTool, and onResultReceived closes
 * the screen when the call succeeds. In edit mode onRestart fetches "getGradGrpDetial" and refills
 * the leader and member labels. initData applies the same leader-versus-member split to students
 * passed as serialized extras.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.entity.TSchGradTaskRept;
import cn.com.fenlatro.sjjx2.bis.tea.json_key.WT0080JsonKey;
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT008XConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0080.Wst0010StuDto;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AT008A0Add extends SchBaseActivity implements WT0080JsonKey, AT008XConst {

    private TextView             tvSubmit;
    private TextView             mtvTitle;
    private ImageButton          mibBackOrMenu;
    private ImageButton          mibAddOrEdit;
    private TextView             mtvGroupNm;
    private TextView             mtvGroupMas;
    private TextView             mtvGroupMen;
    private LinearLayout         mllMas;
    private LinearLayout         mllMen;
    private EditText             mtvOpinionContent;
    /**
     * One request body reused by the create, edit and detail calls.
     */
    private JSONObject           param = new JSONObject();
    private AlertDialog.Builder  mBuilder;
    // 选中组员名称
    private List<Wst0010StuDto>  mdataList;
    // 选中组长名称
    private Wst0010StuDto        groupMasterDto;
    // 小组id
    private String               stuGrpId;
    private TSchGradTaskRept     tSchGradTaskRept;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_at008a0_add);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // 取小组名称
        String grpNm = intent.getStringExtra("grpNm");

        // 取小组id判断创建小组
        stuGrpId = intent.getStringExtra("stuGrpId");

        // Create mode: there is no group yet whose leader or members could be chosen.
        if (StringUtil.isEmpty(stuGrpId)) {
            // 隐藏组员和组长显示
            mllMas.setVisibility(View.GONE);
            mllMen.setVisibility(View.GONE);
        }
        // 修改小组
        if (!StringUtil.isEmpty(grpNm)) {
            mtvOpinionContent.setText(grpNm);
        }
        // 选择组员
        mdataList = (List<Wst0010StuDto>) getIntent().getSerializableExtra("GroupMenAndMas");
        // 选中组长
        groupMasterDto = (Wst0010StuDto) intent.getSerializableExtra("GroupMaster");
        if (groupMasterDto != null) {
            mtvGroupMas.setText(groupMasterDto.name);
        }
        // 显示已选择的组员没有组长
        if (mdataList != null && mdataList.size() != 0) {
            List<String> ls = new ArrayList<>();
            for (Wst0010StuDto stuDto : mdataList) {
                if (StringUtil.isEquals(stuDto.grpMasterFlg, "1")) {
                    groupMasterDto = stuDto;
                } else {
                    ls.add(stuDto.name);
                }
            }
            String[] strings = ls.toArray(new String[ls.size()]);
            String memberNames = "";
            // Every name is followed by a comma, the last one too: members B and C give "B,C,".
            for (int i = 0; i <= strings.length - 1; i++) {
                memberNames += strings[i] + ",";
            }
            mtvGroupMen.setText(memberNames);
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only an existing group is reloaded, for example after returning from student selection;
        // in create mode there is no id to query.
        if (!StringUtil.isEmpty(stuGrpId)) {
            getDetailInfo();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("创建毕业设计小组");
        mtvTitle.setTextColor(ColorUtil.getColor(getActivity(), R.color.black));
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mtvGroupNm = (TextView) findViewById(R.id.tvGroupNm);
        mtvGroupMas = (TextView) findViewById(R.id.tvGroupMas);
        mtvGroupMen = (TextView) findViewById(R.id.tvGroupMen);
        mtvOpinionContent = (EditText) findViewById(R.id.tvOpinionContent);
        mllMas      = (LinearLayout)findViewById(R.id.llMas);
        mllMen      = (LinearLayout)findViewById(R.id.llMen);
        tvSubmit    = (TextView) findViewById(R.id.tvSubmit);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mtvGroupMas.setOnClickListener(this);
        mtvGroupMen.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    /* (非 Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ibBackOrMenu: // 返回键
            onBackPressed();
            break;
        case R.id.tvGroupMas: // 选择组长
            // The leader picker gets "grpLeaderFlg" set to "1"; the member picker below sends only
            // the group id.
            Intent intent = new Intent(this, AT008A0SelectStu.class);
            intent.putExtra("stuGrpId", stuGrpId);
            intent.putExtra("grpLeaderFlg", "1");
            startActivity(intent);
            break;
        case R.id.tvGroupMen: // 选择组员
            Intent intentGroupMen = new Intent(this, AT008A0SelectStu.class);
            intentGroupMen.putExtra("stuGrpId", stuGrpId);
            startActivity(intentGroupMen);
            break;
        case R.id.tvSubmit: // 创建/编辑 毕业小组
            // The confirmation text and the request both depend on the mode: create when there is
            // no group id, rename otherwise.
            if (StringUtil.isEmpty(stuGrpId)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("确认创建小组[" + mtvOpinionContent.getText() + "]？");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        creatGroup();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("确认修改小组名称为[" + mtvOpinionContent.getText() + "]？");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        editGradStuGrp();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
            break;
        default:
            break;
        }
    }

    /************************************************************
     * 
     * <pre>
     * Description: 创建毕业小组
     * </pre>
     *************************************************************/
    private void creatGroup() {
        // The name is read from the field when the user confirms, not when the dialog opened.
        super.setJSONObjectItem(param, "grpNm", mtvOpinionContent.getText());

        WebServiceTool webServiceAsyncTask = new WebServiceTool(this, param, "wst0010", "createGradStuGrp");
        webServiceAsyncTask.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceAsyncTask);
    }

    /************************************************************
     * 
     * <pre>
     * Description: 修改小组名称
     * </pre>
     *************************************************************/
    private void editGradStuGrp() {
        // The existing group id travels under the key "gradGrpId" together with the new name.
        super.setJSONObjectItem(param, "gradGrpId", stuGrpId);
        super.setJSONObjectItem(param, "grpNm", mtvOpinionContent.getText());

        WebServiceTool webServiceAsyncTask = new WebServiceTool(this, param, "wst0010", "editGradStuGrp");
        webServiceAsyncTask.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceAsyncTask);
    }

    /************************************************************
     * 
     * <pre>
     * Description: 获取详细信息
     * </pre>
     *************************************************************/
    private void getDetailInfo() {
        Intent intent = getIntent();
        // The detail request names the group and the teacher; its reply is the student list
        // handled in onResultReceived.
        super.setJSONObjectItem(param, "gradGrpId", stuGrpId);
        super.setJSONObjectItem(param, "teaId", super.getInSchId());
        WebServiceTool webServiceAsyncTask = new WebServiceTool(this, param, "wst0010", "getGradGrpDetial");
        webServiceAsyncTask.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceAsyncTask);
    }

    @Override
    public void onResultReceived(String result, String serviceAc) {
        // A "SYSTEM_ERR" reply is ignored, so the screen stays open with its current contents.
        if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
            switch (serviceAc) {
            case "createGradStuGrp":
            case "editGradStuGrp":
                // Both create and rename close this screen; the group list reloads in its own
                // onRestart.
                finish();
                break;
            case "getGradGrpDetial":
                Type type = new TypeToken<List<Wst0010StuDto>>() {
                }.getType();
                List<Wst0010StuDto> ls =
                        WSHelper.getResData(result, type);
                // If the reply has no students, the labels keep their earlier text even though
                // mdataList is replaced.
                mdataList = ls;
                if (ls != null && ls.size() > 0) {
                    List<String> stringList = new ArrayList<>();
                    for (Wst0010StuDto stuDto : ls) {
                        if (StringUtil.isEquals(stuDto.grpMasterFlg, "1")) {
                            groupMasterDto = stuDto;
                        } else {
                            stringList.add(stuDto.name);
                        }
                    }
                    // The leader label changes only when a leader is known, either flagged in this
                    // reply or kept from before.
                    if (groupMasterDto != null) {
                        mtvGroupMas.setText(groupMasterDto.name);
                    }
                    String[] strings = stringList.toArray(new String[stringList.size()]);
                    String memberNames = "";
                    for (int i = 0; i <= strings.length - 1; i++) {
                        memberNames += strings[i] + ",";
                    }
                    mtvGroupMen.setText(memberNames);
                }
                break;
            default:
                break;
            }
        }

    }
}
