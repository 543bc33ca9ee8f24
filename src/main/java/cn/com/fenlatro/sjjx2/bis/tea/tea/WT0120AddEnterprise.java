/*
 * Collects the fields for a new company record and submits them to the ws0040 "setPrcCmpInfo"
 * method. Province, city, company type, scale, industry and credit code are picked on other
 * screens started for result. onActivityResult stores the returned ids in fields and the labels in
 * the text views, keyed by each picker's result code. getSubmit checks required fields and
 * formats, then sends ids and texts as JSON. A successful reply is decoded into MSchExtPrcCmp and
 * posted on EventBus, and the screen then closes. The radio group switches conCtg and the
 * visibility of the credit-code row.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.Validator;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0120.MSchExtPrcCmp;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 类描述：添加企业
 */
public class WT0120AddEnterprise extends SchBaseActivity implements RadioGroup.OnCheckedChangeListener{
    //标题
    private TextView mtvTitle;
    // 返回ImageView
    private ImageButton mibBackOrMenu;
    // 添加/编辑按钮
    private ImageButton mibAddOrEdit;
    //提交
    private TextView mTvSubmit;
    //企业名称
    private EditText mEtEmpName;
    //省份
    private TextView mTvChangeType;
    //城市
    private TextView mTvCity;
    //详细地址
    private EditText mEtAdd;
    //联系人
    private EditText mEtContact;
    //手机号码
    private EditText mEtPhone;
    //电话号码
    private EditText mEtTel;
    //传真
    private EditText mEtFax;
    //邮箱
    private EditText mEtEmails;
    //备注
    private EditText mEtNote;
    //企业类型
    private TextView mtvCmpKind;
    //企业规模
    private TextView mtvCmpScale;
    //行业
    private TextView mtvCmpIndustry;
    //企业代码
    private TextView enterpriseCode;
    /**
     * Row holding the credit-code field; onCheckedChanged shows it for the enterprise choice and
     * hides it for the non-enterprise choice.
     */
    private RelativeLayout mrlEnterpriseCode;
    //省份ID
    private String mProIdString;
    //城市ID
    private String mCityIdString;
    //公司类型
    private String mCmpKind;
    //公司规模
    private String mCmpScale;
    //公司行业
    private String mCmpIndustry;

    //定义的KEY 用来判断是 省 还是 城市
    String JOB_ADD_KEY = "jobAddressKey" ;

    //单选按钮
    private RadioGroup radioGroup;

    //判断是否是企业或者非企业，0非企业，1企业
    private String conCtg;



    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // initView must precede setOnClickListener, which attaches listeners to the views initView
        // found.
        setContentView(R.layout.activity_wt0120_addenterprise);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    /**
     * Registers with the default EventBus; the matching unregister is in onDestroy.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        //注册EventBus
        EventBus.getDefault().register(this);

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        //标题
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("添加企业");
        mtvTitle.setTextColor(Color.parseColor("#000000"));
        //返回按钮
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        // 编辑按钮
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // Add/edit is hidden and the text submit button shown instead, so tvSubmit is the only way
        // to send the form.
        mibAddOrEdit.setVisibility(View.GONE);
        //提交按钮
        mTvSubmit = (TextView) findViewById(R.id.tvSubmit);
        mTvSubmit.setVisibility(View.VISIBLE);
        mTvSubmit.setText("提交");
        //企业名称
        mEtEmpName = (EditText) findViewById(R.id.etEmpName);
        //省份
        mTvChangeType = (TextView)findViewById(R.id.tvChangeType);
        //城市
        mTvCity = (TextView) findViewById(R.id.tvCity);
        //详细地址
        mEtAdd = (EditText)findViewById(R.id.etAdd);
        //联系人
        mEtContact = (EditText)findViewById(R.id.etContact);
        //手机号码
        mEtPhone = (EditText)findViewById(R.id.etPhones);
        //电话号码
        mEtTel = (EditText)findViewById(R.id.etTel);
        //传真
        mEtFax = (EditText)findViewById(R.id.etFax);
        //邮箱
        mEtEmails = (EditText)findViewById(R.id.etEmails);
        //备注
        mEtNote = (EditText)findViewById(R.id.etNote);
        //企业类型
        mtvCmpKind = (TextView)findViewById(R.id.tvCmpKind);
        //为企业规模
        mtvCmpScale = (TextView)findViewById(R.id.tvCmpScale);
        //所属行业
        mtvCmpIndustry = (TextView)findViewById(R.id.tvCmpIndustry);
        //企业代码
        enterpriseCode = (TextView)findViewById(R.id.enterpriseCode);
        mrlEnterpriseCode = (RelativeLayout)findViewById(R.id.rlEnterpriseCode);
        //单选布局
        radioGroup = (RadioGroup)findViewById(R.id.radioGroup);



    }

    @Override
    public void setOnClickListener() {
        // Every tappable view routes to onClick, which switches on the view id.
        mibBackOrMenu.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
        mTvChangeType.setOnClickListener(this);
        mTvCity.setOnClickListener(this);
        mtvCmpKind.setOnClickListener(this);
        mtvCmpScale.setOnClickListener(this);
        mtvCmpIndustry.setOnClickListener(this);
        enterpriseCode.setOnClickListener(this);

        // The first child must be a RadioButton. It is checked before the listener is registered,
        // so onCheckedChanged does not run for this default and conCtg stays null until the user
        // changes the choice.
        RadioButton rb = (RadioButton) radioGroup.getChildAt(0);

        rb.setChecked(true);

        radioGroup.setOnCheckedChangeListener(this);
    }

    /**
     * Disables each direct child of the group one by one; the group view itself keeps its enabled
     * state.
     */
    public void disableRadioGroup(RadioGroup radioGroup) {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            radioGroup.getChildAt(i).setEnabled(false);
        }
    }

    /**
     * Mirror of disableRadioGroup, re-enabling each direct child.
     */
    public void enableRadioGroup(RadioGroup radioGroup) {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            radioGroup.getChildAt(i).setEnabled(true);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked button is found by id and identified by its visible label. A label other
        // than "企业" or "非企业" leaves conCtg and the row visibility unchanged.
        RadioButton rbChecked = (RadioButton) findViewById(group.getCheckedRadioButtonId());
        if (StringUtil.isEquals(rbChecked.getText().toString(),"企业")) {
            mrlEnterpriseCode.setVisibility(View.VISIBLE);
            conCtg = "1";
        } else if (StringUtil.isEquals(rbChecked.getText().toString(),"非企业")) {
            mrlEnterpriseCode.setVisibility(View.GONE);
            conCtg = "0";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Every picker is started with request code 1; onActivityResult tells the replies
            // apart by result code instead.
            case R.id.enterpriseCode:
                Intent in = new Intent(this,AddCmpCode.class);
                startActivityForResult(in,1);
                break;
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            case R.id.tvChangeType:
                // Key "1" opens the province/city picker in province mode; its reply arrives as
                // result code 12.
                Intent intent = new Intent(this, WT0120AddProvinceCity.class);

                // 区分点击事件
                // 选择类别只有省
                intent.putExtra(JOB_ADD_KEY, "1");
                // 传递回传键
                startActivityForResult(intent, 1);

                break;
            case R.id.tvCity:
                // A city can only be picked once a province is shown; an empty or "不限" province
                // text shows a toast instead of opening the picker.
                if (StringUtil.isEmpty(mTvChangeType.getText().toString()) || StringUtil.isEquals(mTvChangeType.getText().toString(), "不限")) {
                    Toast.makeText(this, "请先获取省", Toast.LENGTH_SHORT).show();

                } else {
                    Intent intentS = new Intent(this, WT0120AddProvinceCity.class);

                    // 区分点击事件
                    intentS.putExtra(JOB_ADD_KEY, "2");

                    // Key "2" is sent together with the stored province id under
                    // "jobProIntentKey"; the reply arrives as result code 13.
                    intentS.putExtra("jobProIntentKey", mProIdString);
                    // 传递回传键
                    startActivityForResult(intentS, 1);
                }
                break;
            case R.id.tvCmpKind:
                // Keys 3, 4 and 5 open WT0120AddCmpProperty for type, scale and industry, which
                // answers with result codes 14, 15 and 16.
                Intent intent1 = new Intent(this, WT0120AddCmpProperty.class);
                intent1.putExtra(JOB_ADD_KEY, "3");
                // 传递回传键
                startActivityForResult(intent1, 1);
                break;
            case R.id.tvCmpScale:
                Intent intent2 = new Intent(this, WT0120AddCmpProperty.class);
                intent2.putExtra(JOB_ADD_KEY, "4");
                // 传递回传键
                startActivityForResult(intent2, 1);
                break;
            case R.id.tvCmpIndustry:
                Intent intent3 = new Intent(this, WT0120AddCmpProperty.class);
                intent3.putExtra(JOB_ADD_KEY, "5");
                // 传递回传键
                startActivityForResult(intent3, 1);
                break;
            case R.id.tvSubmit:
                getSubmit();
                break;
        }
    }

    /**
     * 提交
     */
    private void getSubmit(){

        if (StringUtil.isEmpty(conCtg,"1") && enterpriseCode.getText().toString() == null) {
            showErrorMsg("请输入正确的企业统一信用代码或组织结构代码");
        } else {
            // The enterprise code is required unless the non-enterprise option is chosen. Telephone,
            // fax, email and note are optional.
            if (StringUtil.isEmpty(mEtEmpName.getText().toString()) || StringUtil.isEmpty(mTvChangeType.getText().toString()) ||
                    StringUtil.isEmpty(mTvCity.getText().toString()) || StringUtil.isEmpty(mEtAdd.getText().toString()) ||
                    StringUtil.isEmpty(mEtContact.getText().toString()) || StringUtil.isEmpty(mEtPhone.getText().toString()) ||
                    StringUtil.isEmpty(mtvCmpKind.getText().toString()) || StringUtil.isEmpty(mtvCmpScale.getText().toString()) ||
                    StringUtil.isEmpty(mtvCmpIndustry.getText().toString()) ||
                    (!StringUtil.isEquals(conCtg, "0") && StringUtil.isEmpty(enterpriseCode.getText().toString()))){
                // One toast covers every missing field without naming which one is empty.
                Toast.makeText(this,"请完善信息",Toast.LENGTH_SHORT).show();
            } else {
                // The checks run in order: mobile, then email (only if filled in), then credit
                // code (unless non-enterprise). Only the first failure is shown.
                if (!Validator.isMobile(mEtPhone.getText().toString())) {
                    showErrorMsg("请输入正确的手机号码");
                } else if(!StringUtil.isEmpty(mEtEmails.getText().toString()) && !Validator.isEmail(mEtEmails.getText().toString())){
                    showErrorMsg("请输入正确的邮箱");
                } else if (!StringUtil.isEquals(conCtg, "0") && enterpriseCode.getText().toString() != null &&
                        !Validator.isRegex_CreditCode(enterpriseCode.getText().toString())) {
                    showErrorMsg("请输入正确的企业统一信用代码或组织结构代码");
                } else {
                    // Ids come from the picker results (mProIdString, mCityIdString, mCmpKind,
                    // mCmpScale, mCmpIndustry), while province and city are also sent as their
                    // displayed names.
                    JSONObject jso = new JSONObject();

                    // 企业名称
                    setJSONObjectItem(jso, "cmpNm", mEtEmpName.getText().toString());
                    // 企业统一信息用代码
                    setJSONObjectItem(jso, "orgCd", enterpriseCode.getText().toString());
                    // 省份编号
                    setJSONObjectItem(jso, "provinceId", mProIdString);
                    // 省份名称
                    setJSONObjectItem(jso, "province", mTvChangeType.getText().toString());
                    // 城市编号
                    setJSONObjectItem(jso, "cityId", mCityIdString);
                    // 城市名称
                    setJSONObjectItem(jso, "city", mTvCity.getText().toString());
                    // 详细地址
                    setJSONObjectItem(jso, "cmpAddr", mEtAdd.getText().toString());
                    // 联系人
                    setJSONObjectItem(jso, "contactNm", mEtContact.getText().toString());
                    // 手机号码
                    setJSONObjectItem(jso, "contactMobile", mEtPhone.getText().toString());
                    // 电话号码
                    setJSONObjectItem(jso, "telephone", mEtTel.getText().toString());
                    // 传真
                    setJSONObjectItem(jso, "faxNumber", mEtFax.getText().toString());
                    // 邮箱
                    setJSONObjectItem(jso, "emails", mEtEmails.getText().toString());
                    // 备注
                    setJSONObjectItem(jso, "note", mEtNote.getText().toString());
                    // 企业类型
                    setJSONObjectItem(jso, "cmpKindCtg", mCmpKind);
                    // 企业规模
                    setJSONObjectItem(jso, "cmpScaleCtg", mCmpScale);
                    // 行业类别
                    setJSONObjectItem(jso, "industryCtg", mCmpIndustry);
                    // The reply is routed to onResultReceived under the method name
                    // "setPrcCmpInfo".
                    WebServiceTool wst = new WebServiceTool(getActivity(), jso, "ws0040", "setPrcCmpInfo");
                    // 实现监听
                    wst.setOnResultReceivedListener(getActivity());
                    // 执行异步线程
                    asyncThreadPool.execute(wst);

                }
            }
        }

    }

    @Override
    public void onResultReceived(String result, String methodName) {
        // The base class sees the reply first; this screen then acts only on "setPrcCmpInfo".
        super.onResultReceived(result, methodName);
        switch (methodName) {
            case "setPrcCmpInfo":
                // On "SYSTEM_ERR" nothing happens here and the screen stays open, so the user can
                // submit again.
                if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    MSchExtPrcCmp mSchExtPrcCmp = WSHelper.getResData(result, MSchExtPrcCmp.class);
                    // Subscribers on the default EventBus receive the new company record before
                    // this screen finishes.
                    EventBus.getDefault().post(mSchExtPrcCmp);
                    finish();
                }
                break;
        }
    }

    /**
     * 接收返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // The switch is on resultCode, not requestCode, because every picker was started with
        // request code 1. A picker closed with back returns RESULT_CANCELED (0), which matches no
        // case, so no intent extras are read.
        switch (resultCode) {
            // 省市选择
            case 12:
                // Code 12 comes from the province pick; the id is read from "jobCityIntentKey" and
                // the label from "jobCls2IntentKey".
                mProIdString = intent.getStringExtra("jobCityIntentKey");

                // If the text returned under "jobProTextIntentKey" equals the province currently
                // shown, the city is kept. Otherwise the city text is cleared, and the user must
                // pick a city again before getSubmit accepts the form.
                if (StringUtil.isEquals(intent.getStringExtra("jobProTextIntentKey"),
                        mTvChangeType.getText().toString())) {
                    mTvChangeType.setText(intent.getStringExtra("jobCls2IntentKey"));
                } else {
                    mTvChangeType.setText(intent.getStringExtra("jobCls2IntentKey"));

                    mTvCity.setText("");
                }


                break;
            case 13:
                // Code 13 carries the city label and its id, which getSubmit sends as "city" and
                // "cityId".
                mTvCity.setText(intent.getStringExtra("jobCityTextIntentKey"));

                mCityIdString = intent.getStringExtra("jobCityIntentKey");

                break;

            // Codes 14 to 16 come from WT0120AddCmpProperty. Each stores the id for the JSON
            // payload and shows the label, which is what the required-field check in getSubmit
            // tests.
            case 14:
                // 接收企业类型ID
                mCmpKind = intent.getStringExtra("jobProIntentKey");

                // 接收企业类型
                mtvCmpKind.setText(intent.getStringExtra("jobProTextIntentKey"));

                break;
            case 15:
                // 接收规模ID
                mCmpScale = intent.getStringExtra("jobProIntentKey");

                // 接收规模
                mtvCmpScale.setText(intent.getStringExtra("jobProTextIntentKey"));

                break;
            case 16:
                // 接收行业ID
                mCmpIndustry = intent.getStringExtra("jobProIntentKey");

                // 接收行业类型
                mtvCmpIndustry.setText(intent.getStringExtra("jobProTextIntentKey"));

                break;
            case 17:
                // Code 17 fills the credit-code text, which getSubmit checks with
                // Validator.isRegex_CreditCode unless conCtg is "0".
                enterpriseCode.setText(intent.getStringExtra("cmpCode"));

                break;

        }


    }

    //注销EventBus
    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy releases the EventBus registration taken in
        // initData, so events are no longer delivered to the finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
