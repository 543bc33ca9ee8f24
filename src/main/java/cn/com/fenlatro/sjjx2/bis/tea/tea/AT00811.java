/*
 * Shows the details of a thesis topic, either a student's topic choice or a teacher-proposed
 * topic, and lets the viewer approve or reject it. onIcCreate binds the views, then initData
 * decides which panels show from the role id and intent extras and starts one detail web-service
 * call on asyncThreadPool, whose reply onResultReceived writes into the views. The agree button
 * and the reject dialog send adoptFlg "1" or "0" through the same mparam object, and a successful
 * submit reply sets result code 1 and finishes the activity. The teastuflg extra picks the student
 * or the teacher pair of service methods at every step.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.constants.ZjyRole;
import cn.com.fenlatro.sjjx2.bis.tea.entity.MSchGradTeaThesis;
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT008XConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.view.CustomDialog;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0080.Wst0010ThesisStuDto;

import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

/**
 * 论文管理-教师侧（命题/选题详细及审核）
 *
 */
public class AT00811 extends SchBaseActivity implements AT008XConst {

    private LinearLayout mlinearLayout;
    private Button mbtnAgree;
    private Button mbtnDisagree;
    private EditText mtvOpinionContent;
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private TextView mtvTitle;
    private TextView mtvTitleContent;
    private TextView mtvRemarksContent;
    private TextView mtvName;
    private TextView mtvContents;
    /**
     * Request object created once and never reassigned, so the detail query in initData and any
     * later agree or reject call all fill the same JSONObject.
     */
    private JSONObject mparam = new JSONObject();
    /**
     * Holds the parsed getTeaThesisInfo reply; it stays null on the student path.
     */
    private MSchGradTeaThesis minteDto;
    /**
     * Holds the parsed getEjThesisStuListInfo reply; it stays null on the teacher path.
     */
    private Wst0010ThesisStuDto mStuDto;
    private LinearLayout mllWay;
    private LinearLayout mOpinion;
    /**
     * Empty intent handed to setResult once a submit call succeeds.
     */
    private Intent mintent;
    /**
     * Set to true each time the disagree button is pressed. An empty reason leaves it set, since
     * the dialog stays open for the reason to be entered and sent.
     */
    private boolean mCanCommit = true;

    /**
     * initView must run first, because initData and setOnClickListener both call methods on the
     * view fields it assigns.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_at00811);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    // 初始化界面数据
    @Override
    public void initData(Bundle savedInstanceState) {
        // Panel visibility depends on the role id and the extras. For LWZDJS with unCheck:
        // stuDisAdoptFlg "1" hides both panels, "2" shows the opinion panel and shows linearLayout
        // only if teastuflg is set. Other flag values change nothing. Without unCheck, the opinion
        // shows and linearLayout is hidden. For EJXYGL, linearLayout shows only with unCheck. Any
        // other role changes neither panel here.
        if (StringUtil.isEquals(super.getRoleId(), ZjyRole.LWZDJS.getRoleId())) {
            // 论文指导老师
            if (!StringUtil.isEmpty(getIntent().getStringExtra("unCheck"))) {
                if (StringUtil.isEquals(getTeaDto().stuDisAdoptFlg, "1")) {
                    mOpinion.setVisibility(View.GONE);
                    mlinearLayout.setVisibility(View.GONE);
                } else if (StringUtil.isEquals(getTeaDto().stuDisAdoptFlg, "2")) {
                    mOpinion.setVisibility(View.VISIBLE);
                    if (StringUtil.isEmpty(getIntent().getStringExtra("teastuflg"))) {
                        mlinearLayout.setVisibility(View.GONE);
                    } else {
                        mlinearLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                mOpinion.setVisibility(View.VISIBLE);
                mlinearLayout.setVisibility(View.GONE);
            }
        } else if (StringUtil.isEquals(super.getRoleId(), ZjyRole.EJXYGL.getRoleId())) {
            //二级学院管理者
            if (!StringUtil.isEmpty(getIntent().getStringExtra("unCheck"))) {
                mlinearLayout.setVisibility(View.VISIBLE);
            } else {
                mlinearLayout.setVisibility(View.GONE);
            }
        }

        // The second test also covers the first, so any non-empty teastuflg selects the student
        // path. For example, teastuflg "x" still calls getEjThesisStuListInfo, and only an empty
        // or absent value loads the teacher topic.
        if (StringUtil.isEquals("student", getIntent().getStringExtra("teastuflg")) || !StringUtil.isEmpty(getIntent().getStringExtra("teastuflg"))) {
            //WS 学生选题详细信息
            super.setJSONObjectItem(mparam, "stuId", getIntent().getStringExtra("stuId"));
            // deptId comes from the logged-in teacher's dto, not from the intent.
            super.setJSONObjectItem(mparam, "deptId", super.getTeaDto().deptId);
            super.setJSONObjectItem(mparam, "adoptFlg", getIntent().getStringExtra("adoptFlg"));
            // The reply comes back through onResultReceived with methodName
            // "getEjThesisStuListInfo".
            WebServiceTool webServiceTool = new WebServiceTool(this, mparam, "wst0010", "getEjThesisStuListInfo");
            webServiceTool.setOnResultReceivedListener(this);
            asyncThreadPool.execute(webServiceTool);
            mtvTitle.setText("学生选题详细");
        } else {
            //WS 教师命题详细数据
            super.setJSONObjectItem(mparam, "thesisId", getIntent().getStringExtra("thesisId"));
            // Only thesisId is added for this query, and the reply is handled under
            // "getTeaThesisInfo".
            WebServiceTool webServiceTool = new WebServiceTool(this, mparam, "wst0010", "getTeaThesisInfo");
            webServiceTool.setOnResultReceivedListener(this);
            asyncThreadPool.execute(webServiceTool);
            mtvTitle.setText("教师命题详细");
        }
    }

    // 初始化界面控件
    @Override
    public void initView(Bundle savedInstanceState) {
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setTextColor(Color.parseColor("#000000"));
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE); // 显示
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);
        mtvContents = (TextView) findViewById(R.id.tvContents);
        mtvName = (TextView) findViewById(R.id.tvName);
        mtvRemarksContent = (TextView) findViewById(R.id.tvRemarksContent);
        mtvTitleContent = (TextView) findViewById(R.id.tvTitleContent);
        mOpinion = (LinearLayout) findViewById(R.id.llMyOpinion);
        mtvOpinionContent = (EditText) findViewById(R.id.tvOpinionContent);
        mbtnAgree = (Button) findViewById(R.id.btnAgree);
        mbtnDisagree = (Button) findViewById(R.id.btnDisagree);
        mlinearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        mllWay = (LinearLayout) findViewById(R.id.llWay);
    }

    // 设置点击事件侦听器
    @Override
    public void setOnClickListener() {
        // Only these three views get listeners, so onClick receives just their ids.
        mibBackOrMenu.setOnClickListener(this);
        mbtnAgree.setOnClickListener(this);
        mbtnDisagree.setOnClickListener(this);
    }

    // 各点击事件处理
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                // 监听返回按钮 / 点击返回按钮
                super.onBackPressed();
                break;
            case R.id.btnDisagree:
                mCanCommit = true;
                // The dialog layout is inflated without a parent. tvRemarks is final so the
                // positive-button listener can read the typed reason when it runs.
                final View dialogView = View.inflate(this, R.layout.dialog_unagree_layout, null);
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                final EditText tvRemarks = (EditText) dialogView.findViewById(R.id.tvRemarks);
                builder.setTitle(getResources().getString(R.string.v100895))
                        .setContentView(dialogView)
                        .setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // An empty reason turns the hint red and sends nothing. The
                                // dialog stays open so the reason can be entered.
                                if (StringUtil.isEmpty(tvRemarks.getText().toString().trim())) {
                                    tvRemarks.setHint("我的意见不能为空");
                                    tvRemarks.setHintTextColor(ColorUtil.getColor(getActivity(), R.color.red));
                                    return;

                                }
                                // Reached only when the trimmed reason is non-empty. For example,
                                // "  " trims to empty and is stopped above, while " ok " passes
                                // and is sent untrimmed below.
                                dialog.dismiss();
                                if (mCanCommit) {
                                    // Uses the same student or teacher choice as initData, so a
                                    // reject goes to the same kind of record that was loaded.
                                    if (StringUtil.isEquals("student", getIntent().getStringExtra("teastuflg")) || !StringUtil.isEmpty(getIntent().getStringExtra("teastuflg"))) {
                                        // 审核不通过
                                        //WS 学生选题确认
                                        setJSONObjectItem(mparam, "stuId", getIntent().getStringExtra("stuId"));
                                        // adoptFlg "0" marks a rejection. The reply is handled in
                                        // onResultReceived under "setThesisStuInfo".
                                        setJSONObjectItem(mparam, "adoptFlg", "0");
                                        setJSONObjectItem(mparam, "teaNm", getTeaDto().name);
                                        setJSONObjectItem(mparam, "disadoptReason", tvRemarks.getText().toString());
                                        WebServiceTool webServiceTool = new WebServiceTool(AT00811.this, mparam, "wst0010",
                                                "setThesisStuInfo");
                                        webServiceTool.setOnResultReceivedListener(AT00811.this);
                                        asyncThreadPool.execute(webServiceTool);
                                    } else {
                                        //WS 教师命题确认
                                        setJSONObjectItem(mparam, "thesisId", getIntent().getStringExtra("thesisId"));
                                        // The reject reply for a teacher topic comes back as
                                        // "setTeaThesisAdoptInfo" and closes the activity with
                                        // result code 1.
                                        setJSONObjectItem(mparam, "adoptFlg", "0");
                                        setJSONObjectItem(mparam, "teaNm", getTeaDto().name);
                                        setJSONObjectItem(mparam, "disadoptReason", tvRemarks.getText().toString());
                                        WebServiceTool webServiceTool = new WebServiceTool(AT00811.this, mparam, "wst0010",
                                                "setTeaThesisAdoptInfo");
                                        webServiceTool.setOnResultReceivedListener(AT00811.this);
                                        asyncThreadPool.execute(webServiceTool);
                                    }
                                }
                            }
                        })
                        .setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                break;
            case R.id.btnAgree:
                // 审核通过
                if (StringUtil.isEquals("student", getIntent().getStringExtra("teastuflg")) || !StringUtil.isEmpty(getIntent().getStringExtra("teastuflg"))) {
                    //WS 学生选题确认
                    super.setJSONObjectItem(mparam, "stuId", getIntent().getStringExtra("stuId"));
                    // Approval sends adoptFlg "1" with an empty disadoptReason, and no dialog or
                    // input check comes first.
                    super.setJSONObjectItem(mparam, "adoptFlg", "1");
                    super.setJSONObjectItem(mparam, "teaNm", getTeaDto().name);
                    super.setJSONObjectItem(mparam, "disadoptReason", "");
                    WebServiceTool webServiceTool = new WebServiceTool(this, mparam, "wst0010",
                            "setThesisStuInfo");
                    webServiceTool.setOnResultReceivedListener(this);
                    asyncThreadPool.execute(webServiceTool);
                } else {
                    //WS 教师命题确认
                    super.setJSONObjectItem(mparam, "thesisId", getIntent().getStringExtra("thesisId"));
                    // Same approval items as the student branch, keyed by thesisId and sent to
                    // setTeaThesisAdoptInfo.
                    super.setJSONObjectItem(mparam, "adoptFlg", "1");
                    super.setJSONObjectItem(mparam, "teaNm", getTeaDto().name);
                    super.setJSONObjectItem(mparam, "disadoptReason", "");
                    WebServiceTool webServiceTool = new WebServiceTool(this, mparam, "wst0010", "setTeaThesisAdoptInfo");
                    webServiceTool.setOnResultReceivedListener(this);
                    asyncThreadPool.execute(webServiceTool);
                }
                break;
        }
    }

    // WebService回调 覆写方法区域
    @Override
    public void onResultReceived(String result, String methodName) {
        // WS服务异常（后台异常）
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            // On a service error the method returns with no view change and no result set, so the
            // activity stays open.
            return;
        }
        // WS调用成功
        switch (methodName) {
            //WS 教师命题详细数据
            case "getTeaThesisInfo":
                // The reply is parsed into MSchGradTeaThesis before any field is shown.
                minteDto = WSHelper.getResData(result, new TypeToken<MSchGradTeaThesis>() {
                }.getType());
                // llWay is hidden only for teacher topics. The student path leaves it as the
                // layout sets it.
                mllWay.setVisibility(View.GONE);
                mtvName.setText(minteDto.thesisNm);
                mtvContents.setText(minteDto.reseArea);
                mtvRemarksContent.setText(minteDto.remark);
                // This overrides the opinion-panel visibility set in initData. The panel shows
                // only when the reply has a non-empty disadoptReason.
                if (!StringUtil.isEmpty(minteDto.disadoptReason)) {
                    mOpinion.setVisibility(View.VISIBLE);
                    mtvOpinionContent.setText(minteDto.disadoptReason);
                } else {
                    mOpinion.setVisibility(View.GONE);
                }
                // LWZDJS always gets a read-only opinion. EJXYGL can edit it only with unCheck.
                // Other roles keep the layout's enabled state.
                if (StringUtil.isEquals(super.getRoleId(), ZjyRole.LWZDJS.getRoleId())) {
                    mtvOpinionContent.setEnabled(false);
                } else if (StringUtil.isEquals(super.getRoleId(), ZjyRole.EJXYGL.getRoleId())) {
                    if (!StringUtil.isEmpty(getIntent().getStringExtra("unCheck"))) {
                        mtvOpinionContent.setEnabled(true);
                    } else {
                        mtvOpinionContent.setEnabled(false);
                    }
                }
                break;
            //WS 教师命题确认
            case "setTeaThesisAdoptInfo":
                mintent = new Intent();
                // Result code 1 tells the launching activity that the topic review was saved.
                AT00811.this.setResult(1, mintent);
                AT00811.this.finish();
                break;
            //WS 学生选题详细信息
            case "getEjThesisStuListInfo":
                mStuDto = WSHelper.getResData(result, new TypeToken<Wst0010ThesisStuDto>() {
                }.getType());
                // mtvTitleContent is filled only on the student path, with thesisType.
                mtvTitleContent.setText(mStuDto.thesisType);
                mtvName.setText(mStuDto.thesisNm);
                mtvContents.setText(mStuDto.reseArea);
                mtvRemarksContent.setText(mStuDto.remarks);
                if (!StringUtil.isEmpty(mStuDto.disadoptReason)) {
                    mOpinion.setVisibility(View.VISIBLE);
                    mtvOpinionContent.setText(mStuDto.disadoptReason);
                } else {
                    mOpinion.setVisibility(View.GONE);
                }
                // Unlike the teacher path, editability here depends only on unCheck, whatever the
                // role.
                if (!StringUtil.isEmpty(getIntent().getStringExtra("unCheck"))) {
                    mtvOpinionContent.setEnabled(true);
                } else {
                    mtvOpinionContent.setEnabled(false);
                }
                break;
            //WS 学生选题确认
            case "setThesisStuInfo":
                mintent = new Intent();
                // The student submit finishes with the same result code 1 as the teacher submit,
                // so the caller cannot tell them apart by code.
                AT00811.this.setResult(1, mintent);
                AT00811.this.finish();
                break;
            default:
                break;
        }
    }
}
