/*
 * Shows one student's oral exam application in detail and lets the signed-in teacher approve or
 * reject it. onIcCreate binds the views, then initData fills mparam from intent extras and the
 * teacher's data and starts getGradOralExamListInfo on asyncThreadPool. onResultReceived copies
 * the returned Wst0010OralExamDto into the text views. The agree and disagree buttons each confirm
 * through a dialog, write the decision into the same mparam and send setGradOralExamInfo, whose
 * reply closes the activity with result code 4. Whether the opinion box and the buttons show
 * depends on the "unCheck" extra and on whether a teacher remark comes back.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.app.AlertDialog;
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
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT008XConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0080.Wst0010OralExamDto;

import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

/**
 * 答辩申请详细
 */
public class AT00851 extends SchBaseActivity implements AT008XConst {

    /**
     * Request body shared by every web call on this screen: initData fills it for the fetch, and
     * both dialog handlers write their decision fields into this same object before submitting.
     */
    private JSONObject mparam = new JSONObject();
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private Button mbtnAgree;
    private EditText mtvOpinionContent;
    private Button mbtnDisagree;
    private LinearLayout mllMyOpinion;
    private LinearLayout mllCheck;
    private TextView mtvTitle;
    private TextView mtvName;
    private TextView mtvTitleContent;
    private TextView mtvDate;
    private TextView mtvContent;
    /**
     * Record parsed from the getGradOralExamListInfo reply; it stays null until that reply arrives
     * and parses to a non-null value.
     */
    private Wst0010OralExamDto mOralExamDto;
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_at00851);

        // initView has to run before initData, because initData sets the visibility of
        // mllMyOpinion and mllCheck, which stay null until they are found there; listeners are
        // attached last, once the buttons exist.
        initView(savedInstanceState);

        initData(savedInstanceState);

        setOnClickListener();
    }

    /**
     * 画面初期处理
     *
     * @param savedInstanceState 初期参数
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // Any non-empty "unCheck" extra shows the opinion box and the agree/disagree row, and a
        // missing or empty one hides both; onResultReceived may later show the opinion box again
        // when a teacher remark exists.
        if(!StringUtil.isEmpty(getIntent().getStringExtra("unCheck"))){
            mllMyOpinion.setVisibility(LinearLayout.VISIBLE);
            mllCheck.setVisibility(LinearLayout.VISIBLE);
        }else {
            mllMyOpinion.setVisibility(LinearLayout.GONE);
            mllCheck.setVisibility(LinearLayout.GONE);
        }
        super.setJSONObjectItem(mparam, "schYearId", super.getTeaDto().schYear);
        // adoptFlg and stuId are read from the launching intent's extras, so the caller must start
        // this screen with an extras bundle carrying them.
        super.setJSONObjectItem(mparam, "adoptFlg", getIntent().getExtras().getString("adoptFlg"));
        super.setJSONObjectItem(mparam,"roleId",super.getRoleId());
        super.setJSONObjectItem(mparam, "stuId", getIntent().getExtras().getString("stuId"));
        // deptId is added only when the current role id equals ZjyRole.EJXYGL's role id; for every
        // other role the request goes out without it.
        if(StringUtil.isEquals(super.getRoleId(),ZjyRole.EJXYGL.getRoleId())){
            super.setJSONObjectItem(mparam,"deptId",super.getTeaDto().deptId);
        }

        // The fetch runs off the UI thread; its reply comes back through onResultReceived with
        // methodName "getGradOralExamListInfo".
        WebServiceTool wbt = new WebServiceTool(this, mparam, "wst0010", "getGradOralExamListInfo");
        wbt.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wbt);

    }

    /**
     * 面板初期化
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        mtvTitle = (TextView)findViewById(R.id.tvTitle);
        mtvTitle.setText("\u7b54\u8fa9\u7533\u8bf7\u8be6\u7ec6");
        mtvTitle.setTextColor(Color.parseColor("#000000"));
        //return button
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(ImageButton.VISIBLE);

        //add button
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // Only the back button is used here, so the add/edit button in the shared title bar is
        // hidden.
        mibAddOrEdit.setVisibility(ImageButton.GONE);

        mtvName = (TextView)findViewById(R.id.tvName);

        mtvDate = (TextView)findViewById(R.id.tvDate);
        mtvTitleContent = (TextView)findViewById(R.id.tvTitleContent);
        mtvContent = (TextView)findViewById(R.id.tvContent);
        mtvOpinionContent = (EditText)findViewById(R.id.tvOpinionContent);

        mbtnAgree = (Button) findViewById(R.id.btnAgree);
        mbtnDisagree = (Button) findViewById(R.id.btnDisagree);
        mllMyOpinion = (LinearLayout) findViewById(R.id.llMyOpinion);
        mllCheck = (LinearLayout) findViewById(R.id.llCheck);
    }

    /**
     * 面板onclick事件
     */
    @Override
    public void setOnClickListener() {
        this.mibBackOrMenu.setOnClickListener(this);
        this.mbtnAgree.setOnClickListener(this);
        this.mbtnDisagree.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back leaves the screen; agree and disagree each open a confirm dialog and send a request
        // only when its positive button is pressed, while its negative button just dismisses it.
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            case R.id.btnAgree:
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setMessage("\u786e\u5b9a\u63d0\u4ea4\u6279\u9605\u5185\u5bb9\u5417\uff1f");
                dialogBuilder.setPositiveButton("\u786e\u8ba4",
                        new DialogInterface.OnClickListener() {
                            // 確認してボタン押下時処理
                            public void onClick(DialogInterface dialog, int which) {

                                // Agree writes adoptFlg "1" with an empty disadoptReason into the
                                // mparam used for the fetch, taking stuId and applyDt from the
                                // intent extras and the name from the teacher's data.
                                setJSONObjectItem(mparam, "stuId",getIntent().getExtras().getString("stuId"));
                                setJSONObjectItem(mparam, "applyDt",getIntent().getExtras().getString("applyDt"));
                                setJSONObjectItem(mparam, "roleId",getRoleId());
                                setJSONObjectItem(mparam, "teaNm",getTeaDto().name);
                                setJSONObjectItem(mparam, "disadoptReason","");
                                setJSONObjectItem(mparam, "adoptFlg", "1");

                                // The reply to this call arrives in onResultReceived under
                                // "setGradOralExamInfo", which ends the screen.
                                WebServiceTool wbt = new WebServiceTool(AT00851.this, mparam, "wst0010", "setGradOralExamInfo");
                                wbt.setOnResultReceivedListener(AT00851.this);
                                asyncThreadPool.execute(wbt);
                            }
                        });

                dialogBuilder.setNegativeButton("\u53d6\u6d88",
                        new DialogInterface.OnClickListener() {
                            // キャンセルボタン押下時処理
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                AlertDialog dialog = dialogBuilder.create();
                dialog.show();
                break;

            case R.id.btnDisagree:
                AlertDialog.Builder dialogBuilder1 = new AlertDialog.Builder(this);
                dialogBuilder1.setMessage("\u786e\u5b9a" + getResources().getString(R.string.v10153) + "\u5417?");
                dialogBuilder1.setPositiveButton("\u786e\u8ba4",
                        new DialogInterface.OnClickListener() {
                            // 確認してボタン押下時処理
                            public void onClick(DialogInterface dialog, int which) {

                                // A rejection needs a reason: with an empty box nothing is sent
                                // and the hint turns red instead; the dialog still closes, so the
                                // teacher must type a reason and press disagree again.
                                if(StringUtil.isEmpty(mtvOpinionContent.getText().toString())){
                                    mtvOpinionContent.setHint("\u6211\u7684\u8bc4\u8bed\u4e0d\u80fd\u4e3a\u7a7a");
                                    mtvOpinionContent.setHintTextColor(ColorUtil.getColor(getActivity(), R.color.red));
                                }else {
                                    setJSONObjectItem(mparam, "stuId",getIntent().getExtras().getString("stuId"));
                                    setJSONObjectItem(mparam, "applyDt",getIntent().getExtras().getString("applyDt"));
                                    setJSONObjectItem(mparam, "roleId",getRoleId());
                                    setJSONObjectItem(mparam, "teaNm",getTeaDto().name);
                                    // Disagree sends the typed text as disadoptReason with
                                    // adoptFlg "0"; both buttons call the same setGradOralExamInfo
                                    // method and differ only in these two fields.
                                    setJSONObjectItem(mparam, "disadoptReason",mtvOpinionContent.getText().toString());
                                    setJSONObjectItem(mparam, "adoptFlg", "0");

                                    WebServiceTool wbt = new WebServiceTool(AT00851.this, mparam, "wst0010", "setGradOralExamInfo");
                                    wbt.setOnResultReceivedListener(AT00851.this);
                                    asyncThreadPool.execute(wbt);
                                }
                            }
                        });

                dialogBuilder1.setNegativeButton("\u53d6\u6d88",
                        new DialogInterface.OnClickListener() {
                            // キャンセルボタン押下時処理
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                AlertDialog dialog1 = dialogBuilder1.create();
                dialog1.show();
                break;
        }
    }


    /**
     * WEBAPI 返回值处理
     *
     * @param strResult API 返回值
     */
    @Override
    public void onResultReceived(String strResult, String methodName) {
        // A "SYSTEM_ERR" reply is dropped for both calls, so the views stay as they are and a
        // failed submit leaves the activity open.
        if (StringUtil.isEquals(strResult, "SYSTEM_ERR")) {
            return;
        }
        switch (methodName) {
            case "getGradOralExamListInfo":
                // If parsing yields null, the views keep whatever the layout gave them and the
                // panel visibility set in initData stays unchanged.
                mOralExamDto = WSHelper.getResData(strResult, new TypeToken<Wst0010OralExamDto>() {
                }.getType());
                if(mOralExamDto!=null) {
                    mtvName.setText(mOralExamDto.stuNm);
                    mtvDate.setText(mOralExamDto.applyDt);
                    mtvTitleContent.setText(mOralExamDto.thesisNm);
                    mtvContent.setText(mOralExamDto.reqRemark);
                    // A saved teaRemark is put into the opinion box and forces it visible even
                    // without "unCheck"; otherwise visibility falls back to the same unCheck rule
                    // as initData. mllCheck is not changed here, so the buttons follow the extra
                    // alone.
                    if (!StringUtil.isEmpty(mOralExamDto.teaRemark)) {
                        mtvOpinionContent.setText(mOralExamDto.teaRemark);
                        mllMyOpinion.setVisibility(LinearLayout.VISIBLE);
                    }else if(!StringUtil.isEmpty(getIntent().getStringExtra("unCheck"))){
                        mllMyOpinion.setVisibility(LinearLayout.VISIBLE);
                    }else {
                        mllMyOpinion.setVisibility(LinearLayout.GONE);
                    }
                }
                break;

            case "setGradOralExamInfo":
                // Result code 4 with an empty Intent is returned for either agree or disagree, so
                // the launching screen cannot tell the two apart from this result.
                setResult(4, new Intent());
                finish();
                break;

            default:
                break;
        }
    }

}
