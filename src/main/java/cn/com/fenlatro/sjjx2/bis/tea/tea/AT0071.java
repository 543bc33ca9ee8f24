package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.constants.ZjyRole;
import cn.com.fenlatro.sjjx2.bis.tea.constants.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.dto.UserTeaDto;
import cn.com.fenlatro.sjjx2.bis.tea.entity.TSchExtPrcCmpChgReq;
import cn.com.fenlatro.sjjx2.bis.tea.entity.TSchExtPrcStuReq;
import cn.com.fenlatro.sjjx2.bis.tea.entity.TSchExtPrcStuReqFile;
import cn.com.fenlatro.sjjx2.bis.tea.photoaibum.BrowserActivity;
import cn.com.fenlatro.sjjx2.bis.tea.service.DownloadService;
import cn.com.fenlatro.sjjx2.bis.tea.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ListViewUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.view.CustomDialog;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040StuReqDto;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 申请详细画面
 */
public class AT0071 extends SchBaseActivity implements AT004xConst, RadioGroup.OnCheckedChangeListener {
    /**
     * Detail screen for one student practice application (intent extra "1" is "1") or one company
     * change request (extra "1" is "0"). The extras stuId, cmpId and applyDt identify the record
     * and are sent again with every approve or reject call.
     */
    private ImageButton mIbAddOrEdit, mIbBackOrMenu;
    private TextView mTvTitle, tvSubmit;
    private Button mBtnAgree, mBtnDisagree;
    private TextView mTvResult, mTvName, mDisAdoptReason, mChangeType, mBigClassNm, mMiddleClassNm, mWayNm,
            mTvCompanyName;
    private TextView mTvContactsName, mTvPhoneNumber, mTvPostName, enterpriseCode;
    private TextView mTvSchoolOutName, mTvOutPhoneNumber, mTvApplyContent, mTvDate, mTvOldAdressName, mTvComDepart,
            mTvComPos, mTvMoblie, mTvEmail, mTvComPos1, tvOutEmails, tvOutPositions, tvIsPostCmp, tvPostCmpNm;
    private TextView tvExtStartDt, tvExtendDt, tvAdressName, tvInsurance, tvRealEndDate;
    private TextView mLocationInfo, mLocationPos, tvSalaryNum, tvOutICd;
    private RelativeLayout mrlOldAdress, mrlCompany, mrlNew, mrlComDepart, mrlApply, rlLocationInfo, rlEnterpriseCode,
            rlPostCmpNm, rlIsPostCmp;
    private RelativeLayout mRlDisAdoptReason, mRlChangeType, mRlBigClass, mRlMiddleClass, mRlWay;
    private View line1, lineIsPostCmp, linePostCmpNm, line2, line3, line4, line5, line6, line7, line8, line9, line10;
    private View locationLine;
    private ScrollView mscrollView;
    private RadioGroup radioGroup;
    private LinearLayout fileLL, mLlBottomBtns, llOutEmail, llOutIC, llEmpDept, llSZXX, llRealEndDate;
    private ListView mlvAttachment;
    private GridView mgridView1;
    private RelativeLayout rlIsKeepLocation;

    /**
     * Keep-location choice, sent as keepAddrFlg: "1" keeps the location, "0" does not. It stays
     * null until a detail response arrives or the radio group changes, and approve and reject
     * refuse to send while it is empty.
     */
    private String conCtg;

    /**
     * Attachments of the loaded record, null until the first detail response. The attachment list
     * and image grid get adapters and click handlers only after this is filled, and their handlers
     * index into it.
     */
    private List<TSchExtPrcStuReqFile> mtSchExtPrcStuReqFileList;
    private Wt0040StuReqDto mwt0040StuReqDto;

    /**
     * Relative file paths of every attachment, in response order, handed to the image browser with
     * the tapped index. mAdapterList feeds the image grid and mListData the attachment list. All
     * three are only ever appended to, so a second detail response in the same screen would
     * duplicate entries.
     */
    private ArrayList<String> imgs = new ArrayList<>();
    private List<Map<String, Object>> mAdapterList = new ArrayList<>();
    private List<Map<String, Object>> mListData = new ArrayList<>();

    private ListViewAdapter mAdapter;
    /**
     * Index of the last tapped attachment row; download() reads this field instead of taking a
     * parameter.
     */
    private int pos;
    private boolean isDowanloadUnabled;
    /**
     * Set when a download is started. While it is true, taps on the same file while it is not yet
     * on disk only show a wait message.
     */
    private boolean mIsDownloadOnClick;
    /** 最近一次开始下载的附件文件名 **/
    private String mDownloadFileName;
    private String wsMethod; // ws方法
    private String wsMethod2; // ws方法
    private String applyDt;
    /**
     * approvalFlg "0" from the caller hides the approve and reject buttons whatever the record
     * state. flg keeps extra "1" for the send-back confirmation handler.
     */
    private String approvalFlg, flg;
    /**
     * Request code for the CALL_PHONE prompt; onRequestPermissionsResult matches on it and passes
     * any other code to the superclass.
     */
    private final int CODE_ASK_PERMISSIONS = 124;
    private AlertDialog dialog = null;

    /**
     * Views must be bound before initData, which writes to them and queues the first detail
     * request. Listeners are attached last.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_at0071);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    /**
     * Extra "1" selects the mode: "1" shows the application rows and loads an application, "0"
     * shows the change rows and loads a change request. Any other value loads nothing.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        if (StringUtil.isEquals(getIntent().getStringExtra("1"), "1")) {
            mTvTitle.setText("申请详细");
            mRlChangeType.setVisibility(View.GONE);
            mRlBigClass.setVisibility(View.VISIBLE);
            mRlMiddleClass.setVisibility(View.VISIBLE);
            mRlWay.setVisibility(View.VISIBLE);
            line5.setVisibility(View.GONE);
            line7.setVisibility(View.VISIBLE);
            line8.setVisibility(View.VISIBLE);
            line9.setVisibility(View.VISIBLE);
            line10.setVisibility(View.GONE);
            getReqInfo();
        } else if (StringUtil.isEquals(getIntent().getStringExtra("1"), "0")) {
            mTvTitle.setText("变更详细");
            mRlChangeType.setVisibility(View.VISIBLE);
            mRlBigClass.setVisibility(View.GONE);
            mRlMiddleClass.setVisibility(View.GONE);
            mRlWay.setVisibility(View.GONE);
            line7.setVisibility(View.GONE);
            line8.setVisibility(View.GONE);
            line9.setVisibility(View.GONE);
            getChgReqInfo();
        }
        // onResultReceived reads approvalFlg when it decides the bottom buttons, so this must be
        // set before a detail response is handled.
        approvalFlg = getIntent().getStringExtra("approvalFlg");
    }

    public void disableRadioGroup(RadioGroup radioGroup) {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            radioGroup.getChildAt(i).setEnabled(false);
        }
    }

    public void enableRadioGroup(RadioGroup radioGroup) {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            radioGroup.getChildAt(i).setEnabled(true);
        }
    }

    /**
     * Binds views and applies school- and role-specific visibility. The detail response later
     * overrides several of these choices.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mTvTitle.setTextColor(Color.parseColor("#000000"));
        mIbBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mIbBackOrMenu.setVisibility(View.VISIBLE);

        mIbAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mIbAddOrEdit.setVisibility(View.GONE);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        // The title-bar text action is reused as a send-back button. It stays hidden unless a
        // loaded change request allows it.
        tvSubmit.setText("驳回");
        tvSubmit.setVisibility(View.GONE);

        mBtnAgree = (Button) findViewById(R.id.btnAgree);
        mBtnDisagree = (Button) findViewById(R.id.btnDisagree);
        mTvResult = (TextView) findViewById(R.id.tvResult);
        mTvResult.setVisibility(View.GONE);

        mTvName = (TextView) findViewById(R.id.tvName);

        mRlDisAdoptReason = (RelativeLayout) findViewById(R.id.rlDisAdoptReason);
        mDisAdoptReason = (TextView) findViewById(R.id.tvDisAdoptReasonContent);

        mRlChangeType = (RelativeLayout) findViewById(R.id.rlChangeType);
        mChangeType = (TextView) findViewById(R.id.tvChangeTypeNm);
        mRlBigClass = (RelativeLayout) findViewById(R.id.rlBigClass);
        mRlMiddleClass = (RelativeLayout) findViewById(R.id.rlMiddleWay);
        mRlWay = (RelativeLayout) findViewById(R.id.rlWay);
        enterpriseCode = (TextView) findViewById(R.id.enterpriseCode);
        rlEnterpriseCode = (RelativeLayout) findViewById(R.id.rlEnterpriseCode);
        mBigClassNm = (TextView) findViewById(R.id.tvBigClassNm);
        mMiddleClassNm = (TextView) findViewById(R.id.tvMiddleWayNm);
        mWayNm = (TextView) findViewById(R.id.tvWayNm);

        mTvCompanyName = (TextView) findViewById(R.id.tvCompanyName);
        mTvContactsName = (TextView) findViewById(R.id.tvContactsName);
        mTvPhoneNumber = (TextView) findViewById(R.id.tvPhoneNumber);
        mTvPostName = (TextView) findViewById(R.id.tvPostName);
        mTvSchoolOutName = (TextView) findViewById(R.id.tvSchoolOutName);
        mTvOutPhoneNumber = (TextView) findViewById(R.id.tvOutPhoneNumber);
        mTvApplyContent = (TextView) findViewById(R.id.tvApplyContent);
        mTvDate = (TextView) findViewById(R.id.tvDate);
        mTvOldAdressName = (TextView) findViewById(R.id.tvOldAdressName);
        mTvComDepart = (TextView) findViewById(R.id.tvComDepart);
        mTvComPos = (TextView) findViewById(R.id.tvComPos);
        mTvComPos1 = (TextView) findViewById(R.id.tvComPos1);
        mTvMoblie = (TextView) findViewById(R.id.tvMoblie);
        mTvEmail = (TextView) findViewById(R.id.tvEmail);

        mLlBottomBtns = (LinearLayout) findViewById(R.id.llBottomBtns);
        // Only these reviewer roles, and only with stuPrcReqFlg "1", keep the approve and reject
        // bar at this stage. For these roles the detail response recomputes its visibility from
        // adoptFlg and approvalFlg.
        if (StringUtil.isEquals(super.getRoleId(), ZjyRole.EJXYGL.getRoleId())
                || StringUtil.isEquals(super.getRoleId(), ZjyRole.JWC.getRoleId())
                || StringUtil.isEquals(super.getRoleId(), ZjyRole.FDY.getRoleId())
                || StringUtil.isEquals(super.getRoleId(), ZjyRole.XNZDJS.getRoleId())
                || StringUtil.isEquals(super.getRoleId(), ZjyRole.JYB.getRoleId())) {
            if (StringUtil.isEquals(super.getTeaDto().stuPrcReqFlg, "1")) {
            } else {
                mLlBottomBtns.setVisibility(View.GONE);
            }
        } else if (StringUtil.isEquals(super.getRoleId(), ZjyRole.XNZDJS.getRoleId())) {

        } else {
            mLlBottomBtns.setVisibility(View.GONE);
        }

        mgridView1 = (GridView) findViewById(R.id.gridView1);

        mscrollView = (ScrollView) findViewById(R.id.scrollView);
        mscrollView.smoothScrollTo(0, 0);

        mlvAttachment = (ListView) findViewById(R.id.lvAttachment);

        mrlOldAdress = (RelativeLayout) findViewById(R.id.rlOldAdress);
        mrlCompany = (RelativeLayout) findViewById(R.id.rlCompany);
        mrlNew = (RelativeLayout) findViewById(R.id.rlNew);
        mrlComDepart = (RelativeLayout) findViewById(R.id.rlComDepart);
        mrlApply = (RelativeLayout) findViewById(R.id.rlApply);

        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);
        line4 = findViewById(R.id.line4);
        line5 = findViewById(R.id.line5);
        line6 = findViewById(R.id.line6);
        line7 = findViewById(R.id.line7);
        line8 = findViewById(R.id.line8);
        line9 = findViewById(R.id.line9);
        line10 = findViewById(R.id.line10);

        tvSalaryNum = (TextView) findViewById(R.id.tvSalaryNum);

        fileLL = (LinearLayout) findViewById(R.id.filell);
        mLocationInfo = (TextView) findViewById(R.id.tvLocationInfo);
        mLocationPos = (TextView) findViewById(R.id.tvLocationPos);
        rlLocationInfo = (RelativeLayout) findViewById(R.id.rlLocationInfo);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        rlIsKeepLocation = (RelativeLayout) findViewById(R.id.rlIsKeepLocation);

        locationLine = findViewById(R.id.locationLine);

        tvOutEmails = (TextView) findViewById(R.id.tvOutEmails);
        tvOutPositions = (TextView) findViewById(R.id.tvOutPositions);

        llEmpDept = (LinearLayout) findViewById(R.id.llEmpDept);

        lineIsPostCmp = findViewById(R.id.lineIsPostCmp);
        linePostCmpNm = findViewById(R.id.linePostCmpNm);
        rlIsPostCmp = (RelativeLayout) findViewById(R.id.rlIsPostCmp);
        tvIsPostCmp = (TextView) findViewById(R.id.tvIsPostCmp);
        rlPostCmpNm = (RelativeLayout) findViewById(R.id.rlPostCmpNm);
        tvPostCmpNm = (TextView) findViewById(R.id.tvPostCmpNm);
        // School id "sjzpc" never shows the employer department block.
        if (StringUtil.isEquals(super.getSchId(), "sjzpc")) {
            llEmpDept.setVisibility(View.GONE);
        } else {
            llEmpDept.setVisibility(View.VISIBLE);
        }

        llSZXX = (LinearLayout) findViewById(R.id.llSZXX);
        tvExtStartDt = (TextView) findViewById(R.id.tvExtStartDt);
        tvExtendDt = (TextView) findViewById(R.id.tvExtendDt);
        tvAdressName = (TextView) findViewById(R.id.tvAdressName);
        tvInsurance = (TextView) findViewById(R.id.tvInsurance);
        llRealEndDate = (LinearLayout) findViewById(R.id.llRealEndDate);
        tvRealEndDate = (TextView) findViewById(R.id.tvRealEndDate);

        llOutIC = (LinearLayout) findViewById(R.id.llOutIC);
        tvOutICd = (TextView) findViewById(R.id.tvOutICd);
        llOutEmail = (LinearLayout) findViewById(R.id.llOutEmail);

        // On "sziit" the ID-card row and the extra practice block are shown and the contact email
        // row is hidden. Every other school gets the reverse.
        if (StringUtil.isEquals(super.getSchId(), "sziit")) {
            llOutIC.setVisibility(View.VISIBLE);
            llOutEmail.setVisibility(View.GONE);
            llSZXX.setVisibility(View.VISIBLE);
        } else {
            llOutIC.setVisibility(View.GONE);
            llOutEmail.setVisibility(View.VISIBLE);
            llSZXX.setVisibility(View.GONE);
        }
    }

    @Override
    public void setOnClickListener() {
        mIbBackOrMenu.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        mBtnAgree.setOnClickListener(this);
        mBtnDisagree.setOnClickListener(this);
        mTvOutPhoneNumber.setOnClickListener(this);
        mLocationPos.setOnClickListener(this);


        ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
        // The first option is checked above before this listener is attached, so the default check
        // does not touch conCtg. Until the user changes the choice, conCtg comes from the detail
        // response.
        radioGroup.setOnCheckedChangeListener(this);
        //附件点击
        mlvAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before download() runs, because download() reads the field.
                pos = position;
                // On "sziit" every attachment is downloaded or opened on tap. Elsewhere only names
                // containing "doc" anywhere (".docx" included) are downloaded, and only while
                // isDowanloadUnabled is false and Wi-Fi is connected. Otherwise the tap does
                // nothing and shows no message.
                if (StringUtil.isEquals(AT0071.super.getSchId(), "sziit")) {
                    download();
                } else {
                    if (mtSchExtPrcStuReqFileList.get(pos).fileNm.indexOf("doc") != -1) {
                        if (isDowanloadUnabled)
                            return;
                        if (isWifiConnected(AT0071.this)) {
                            download();
                        }
                    }
                }
            }
        });

    }


    @Override
    public void onClick(View clickedView) {
        switch (clickedView.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;

            case R.id.btnAgree:
                // Every branch of the detail response sets conCtg to "1" or "0", so this check
                // only stops a tap made before the response arrives.
                if (StringUtil.isEmpty(conCtg)) {
                    Toast.makeText(this, "请选择是否保留位置", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Approval body: adoptFlg "1" with an empty reason. Approve and reject use the
                // same method name and differ only in adoptFlg and disadoptReason.
                JSONObject jsonObject = new JSONObject();
                super.setJSONObjectItem(jsonObject, "prcPeriodId", getIntent().getStringExtra("prcPeriodId"));
                super.setJSONObjectItem(jsonObject, "roleId", super.getRoleId());
                super.setJSONObjectItem(jsonObject, "stuId", getIntent().getStringExtra("stuId"));
                super.setJSONObjectItem(jsonObject, "cmpId", getIntent().getStringExtra("cmpId"));
                super.setJSONObjectItem(jsonObject, "applyDt", getIntent().getStringExtra("applyDt"));
                super.setJSONObjectItem(jsonObject, "teaNm", super.getTeaDto().name);
                super.setJSONObjectItem(jsonObject, "adoptFlg", "1");
                super.setJSONObjectItem(jsonObject, "disadoptReason", "");
                super.setJSONObjectItem(jsonObject, "keepAddrFlg", conCtg);
                // Extra "1" picks the write method. If the extra is neither "1" nor "0", wsMethod
                // keeps its previous value, which is null unless it was set earlier.
                if (StringUtil.isEquals(getIntent().getStringExtra("1"), "1")) {
                    wsMethod = "setReqInfo";
                } else if (StringUtil.isEquals(getIntent().getStringExtra("1"), "0")) {
                    wsMethod = "setChgReqInfo";
                }
                WebServiceTool tool = new WebServiceTool(this, jsonObject, "wt0040", wsMethod);
                tool.setOnResultReceivedListener(this);
                asyncThreadPool.execute(tool);
                break;

            case R.id.btnDisagree:
                if (StringUtil.isEmpty(conCtg)) {
                    Toast.makeText(this, "请选择是否保留位置", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Rejecting also requires the keep-location choice, and then asks for a reason in
                // a dialog.
                View view = View.inflate(this, R.layout.dialog_unagree_layout, null);
                CustomDialog.Builder builder1 = new CustomDialog.Builder(this);
                super.getPrcPeriodId();
                UserTeaDto mTea = super.getTeaDto();
                final EditText tvRemarks = (EditText) view.findViewById(R.id.tvRemarks);
                builder1.setTitle("拒绝理由").setContentView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty reason turns the hint red and returns before dismiss() is
                        // reached, so nothing is sent.
                        if (StringUtil.isEmpty(tvRemarks.getText().toString().trim())) {
                            tvRemarks.setHint("拒绝理由不能为空");
                            tvRemarks.setHintTextColor(ColorUtil.getColor(getActivity(), R.color.red));
                            return;
                        } else {
                            // Same fields as the approval body, with adoptFlg "0" and the typed
                            // reason.
                            JSONObject jsonObject1 = new JSONObject();
                            setJSONObjectItem(jsonObject1, "prcPeriodId", getIntent().getStringExtra("prcPeriodId"));
                            setJSONObjectItem(jsonObject1, "stuId", getIntent().getStringExtra("stuId"));
                            setJSONObjectItem(jsonObject1, "cmpId", getIntent().getStringExtra("cmpId"));
                            setJSONObjectItem(jsonObject1, "applyDt", getIntent().getStringExtra("applyDt"));
                            setJSONObjectItem(jsonObject1, "teaNm", mTea.name);
                            setJSONObjectItem(jsonObject1, "adoptFlg", "0");
                            setJSONObjectItem(jsonObject1, "disadoptReason", tvRemarks.getText().toString());
                            setJSONObjectItem(jsonObject1, "roleId", getRoleId());
                            setJSONObjectItem(jsonObject1, "keepAddrFlg", conCtg);

                            if (StringUtil.isEquals(getIntent().getStringExtra("1"), "1")) {
                                wsMethod2 = "setReqInfo";
                            } else if (StringUtil.isEquals(getIntent().getStringExtra("1"), "0")) {
                                wsMethod2 = "setChgReqInfo";
                            }

                            WebServiceTool wst = new WebServiceTool(AT0071.this, jsonObject1, "wt0040", wsMethod2);
                            wst.setOnResultReceivedListener(AT0071.this);
                            asyncThreadPool.execute(wst);
                        }
                        dialog.dismiss();
                    }
                });
                builder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder1.create().show();
                break;

            case R.id.tvLocationPos:
                // Opens the check-in position viewer with the raw position text and its display
                // name, as last filled from the detail response.
                Intent intent = new Intent(this, CheckInfoActivity.class);
                intent.putExtra("checkinPos", mLocationPos.getText().toString());
                intent.putExtra("checkinPosNm", mLocationInfo.getText().toString());
                startActivity(intent);
                break;

            case R.id.tvOutPhoneNumber: //联系方式
                String number = mTvOutPhoneNumber.getText().toString();
                // From Android 6.0, CALL_PHONE is a runtime permission. Without it, the prompt is
                // shown and the call is made later from onRequestPermissionsResult. On this path
                // an empty number is never dialled; below 6.0, callPhone gets the text as it is,
                // even when empty.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        int hasCallPhonePermission = checkSelfPermission(Manifest.permission.CALL_PHONE);//权限
                        if (hasCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                                    CODE_ASK_PERMISSIONS);
                            return;
                        }
                        if (!StringUtil.isEmpty(number)) {
                            callPhone(number);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "操作失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    callPhone(number);
                }
                break;

            case R.id.tvSubmit:
                // Send-back works only after a loaded change request has set applyDt ("sziit",
                // XNZDJS role, adoptFlg "1"); otherwise the tap does nothing. flg lets the confirm
                // handler choose between the application and change send-back calls.
                if (!StringUtil.isEmpty(applyDt)) {
                    flg = getIntent().getStringExtra("1");
                    new AlertDialog.Builder(this).setMessage("确定要驳回该申请吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (StringUtil.isEquals(flg, "1")) {
                                        rejectReq();
                                    } else if (StringUtil.isEquals(flg, "0")) {
                                        rejectChgReq();
                                    }
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create().show();
                }
                break;

            default:
                break;
        }
    }

    /**
     * On grant, the call uses whatever number the text view shows at that moment. On denial, a
     * toast explains and the app's system settings page opens in a new task, so the permission can
     * be switched on by hand.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case CODE_ASK_PERMISSIONS:
                if (grantResults.length == 0) {
                    return;
                }
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone(mTvOutPhoneNumber.getText().toString());
                } else {
                    Toast.makeText(this, "必须权限被您拒绝,请前往设置", Toast.LENGTH_SHORT).show();
                    Intent localIntent = new Intent();   //设置里面   系统设置获取权限页面
                    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    localIntent.setData(Uri.fromParts("package", this.getPackageName(), null));
                    startActivity(localIntent);
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 调用getReqInfo
     */
    private void getReqInfo() {
        // Detail query for an application. The keys are the record extras plus the current role.
        JSONObject jsonObject = new JSONObject();
        super.setJSONObjectItem(jsonObject, "stuId", getIntent().getStringExtra("stuId"));
        super.setJSONObjectItem(jsonObject, "cmpId", getIntent().getStringExtra("cmpId"));
        super.setJSONObjectItem(jsonObject, "applyDt", getIntent().getStringExtra("applyDt"));
        super.setJSONObjectItem(jsonObject, "roleId", super.getRoleId());
        WebServiceTool tool = new WebServiceTool(this, jsonObject, "wt0040", "getReqInfo");
        tool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(tool);
    }

    /**
     * 调用getChgReqInfo
     */
    private void getChgReqInfo() {
        // Change-request query with the same keys as getReqInfo. On "sziit" it also sends
        // adoptFlg: the extra, or "" when it is missing.
        JSONObject jsonObject = new JSONObject();

        super.setJSONObjectItem(jsonObject, "stuId", getIntent().getStringExtra("stuId"));
        super.setJSONObjectItem(jsonObject, "cmpId", getIntent().getStringExtra("cmpId"));
        super.setJSONObjectItem(jsonObject, "applyDt", getIntent().getStringExtra("applyDt"));
        super.setJSONObjectItem(jsonObject, "roleId", super.getRoleId());
        if (StringUtil.isEquals(super.getSchId(), "sziit")) {
            // 班主任传此参数
            super.setJSONObjectItem(jsonObject, "adoptFlg", !StringUtil.isEmpty(getIntent().getStringExtra("adoptFlg")) ?
                    getIntent().getStringExtra("adoptFlg") : "");
        }

        WebServiceTool tool2 = new WebServiceTool(this, jsonObject, "wt0040", "getChgReqInfo");
        tool2.setOnResultReceivedListener(this);
        asyncThreadPool.execute(tool2);
    }

    /**
     * 驳回申请
     */
    private void rejectReq() {
        // Both send-back calls identify the record only by applyDt, which is copied from the
        // change-request response.
        JSONObject jsonObject = new JSONObject();
        super.setJSONObjectItem(jsonObject, "applyDt", applyDt);
        WebServiceTool wst = new WebServiceTool(this, jsonObject, "wt0040", "returnBackReq");
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }

    /**
     * 驳回变更
     */
    private void rejectChgReq() {
        JSONObject jsonObject = new JSONObject();
        super.setJSONObjectItem(jsonObject, "applyDt", applyDt);
        WebServiceTool wst = new WebServiceTool(this, jsonObject, "wt0040", "returnBackChg");
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }

    /**
     * Dispatches by method name. A "SYSTEM_ERR" result is dropped with no change to the screen,
     * and an unknown method name falls to mode -1 and does nothing. The two reads fill the screen;
     * the four writes each close it.
     */
    @Override
    public void onResultReceived(String result, String method) {
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            return;
        }
        int mode = -1;
        switch (method) {
            case "getReqInfo":
                mode = 0;
                break;
            case "getChgReqInfo":
                mode = 1;
                break;
            case "setReqInfo":
                mode = 2;
                break;
            case "setChgReqInfo":
                mode = 3;
                break;
            case "returnBackReq":
                mode = 4;
                break;
            case "returnBackChg":
                mode = 5;
                break;
        }
        switch (mode) {
            case 0: // getReqInfo
                // tSchExtPrcStuReq must be present in the response, since its fields are read
                // below without null checks.
                Type wt0040Type = new TypeToken<Wt0040StuReqDto>() {
                }.getType();
                mwt0040StuReqDto = WSHelper.getResData(result, wt0040Type);
                final TSchExtPrcStuReq tStuReq = mwt0040StuReqDto.tSchExtPrcStuReq;

                // Keep-location rows appear only when a check-in position exists and the current
                // role's decision is pending. XNZDJS: while adoptFlg is neither "1" nor "0".
                // EJXYGL: after adoptFlg "1", while ejxyAdoptFlg is empty or "9". JWC: after
                // ejxyAdoptFlg "1", while jwcAdoptFlg is empty or "9". Shown rows start conCtg at
                // "1". Hidden rows force "0" so the bottom buttons still pass their empty check.
                if (!StringUtil.isEmpty(mwt0040StuReqDto.checkinPos)) {
                    if (StringUtil.isEquals(super.getRoleId(), ZjyRole.XNZDJS.getRoleId())) {// 初始班主任
                        if (StringUtil.isEquals(tStuReq.adoptFlg, "1")
                                || StringUtil.isEquals(tStuReq.adoptFlg, "0")) {
                            rlIsKeepLocation.setVisibility(View.GONE);
                            rlLocationInfo.setVisibility(View.GONE);
                            locationLine.setVisibility(View.GONE);
                            conCtg = "0";
                        } else {
                            rlIsKeepLocation.setVisibility(View.VISIBLE);
                            rlLocationInfo.setVisibility(View.VISIBLE);
                            mLocationInfo.setText(mwt0040StuReqDto.checkinPosNm);
                            mLocationPos.setText(mwt0040StuReqDto.checkinPos);
                            locationLine.setVisibility(View.VISIBLE);
                            conCtg = "1";
                        }
                    } else if (StringUtil.isEquals(super.getRoleId(), ZjyRole.EJXYGL.getRoleId())) {// 二级学院管理
                        if (!StringUtil.isEquals(tStuReq.adoptFlg, "1")) {
                            rlIsKeepLocation.setVisibility(View.GONE);
                            rlLocationInfo.setVisibility(View.GONE);
                            locationLine.setVisibility(View.GONE);
                            conCtg = "0";
                        } else {
                            if (!StringUtil.isEquals(tStuReq.ejxyAdoptFlg, "9")
                                    && !StringUtil.isEmpty(tStuReq.ejxyAdoptFlg)) {
                                rlIsKeepLocation.setVisibility(View.GONE);
                                rlLocationInfo.setVisibility(View.GONE);
                                locationLine.setVisibility(View.GONE);
                                conCtg = "0";
                            } else {
                                rlIsKeepLocation.setVisibility(View.VISIBLE);
                                rlLocationInfo.setVisibility(View.VISIBLE);
                                mLocationInfo.setText(mwt0040StuReqDto.checkinPosNm);
                                mLocationPos.setText(mwt0040StuReqDto.checkinPos);
                                locationLine.setVisibility(View.VISIBLE);
                                conCtg = "1";
                            }
                        }
                    } else if (StringUtil.isEquals(super.getRoleId(), ZjyRole.JWC.getRoleId())) {// 教务处
                        if (!StringUtil.isEquals(tStuReq.ejxyAdoptFlg, "1")) {
                            rlLocationInfo.setVisibility(View.GONE);
                            rlIsKeepLocation.setVisibility(View.GONE);
                            locationLine.setVisibility(View.GONE);
                            conCtg = "0";
                        } else {
                            if (!StringUtil.isEquals(tStuReq.jwcAdoptFlg, "9")
                                    && !StringUtil.isEmpty(tStuReq.jwcAdoptFlg)) {
                                rlLocationInfo.setVisibility(View.GONE);
                                rlIsKeepLocation.setVisibility(View.GONE);
                                locationLine.setVisibility(View.GONE);
                                conCtg = "0";
                            } else {
                                rlIsKeepLocation.setVisibility(View.VISIBLE);
                                rlLocationInfo.setVisibility(View.VISIBLE);
                                mLocationInfo.setText(mwt0040StuReqDto.checkinPosNm);
                                mLocationPos.setText(mwt0040StuReqDto.checkinPos);
                                locationLine.setVisibility(View.VISIBLE);
                                conCtg = "1";
                            }
                        }
                    } else {
                        rlLocationInfo.setVisibility(View.GONE);
                        rlIsKeepLocation.setVisibility(View.GONE);
                        locationLine.setVisibility(View.GONE);
                        conCtg = "0";
                    }
                } else {
                    rlLocationInfo.setVisibility(View.GONE);
                    rlIsKeepLocation.setVisibility(View.GONE);
                    locationLine.setVisibility(View.GONE);
                    conCtg = "0";
                }

                // A null or empty list leaves both the image grid and the attachment block as laid
                // out. Grid and list are built from this same list in the same order, so their
                // indices match it.
                mtSchExtPrcStuReqFileList = mwt0040StuReqDto.tSchExtPrcStuReqFileList;

                // 登记图片信息
                if (mtSchExtPrcStuReqFileList != null && mtSchExtPrcStuReqFileList.size() != 0)
                    setImage();

                //文件
                if (mtSchExtPrcStuReqFileList != null && mtSchExtPrcStuReqFileList.size() != 0) {
                    for (TSchExtPrcStuReqFile filel : mtSchExtPrcStuReqFileList) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("fileNm", filel.fileNm);
                        map.put("path", filel.filePath);
                        map.put("fileType", filel.fileType);
                        mListData.add(map);
                        // imgs holds relative paths; the browser gets an absolute URL only for the
                        // tapped image.
                        imgs.add(filel.filePath);
                    }
                    //加载列表
                    String[] varStr = new String[]{"fileNm"};
                    int[] varInt = new int[]{R.id.tvFileNm};
                    fileLL.setVisibility(View.VISIBLE);
                    mAdapter = new ListViewAdapter(getApplicationContext(), mListData, R.layout.item_at0071_file_list, varStr, varInt);
                    mlvAttachment.setAdapter(mAdapter);
                    // Runs after setAdapter because the height is measured from the adapter's
                    // rows.
                    ListViewUtil.setListViewHeightBasedOnChildren(mlvAttachment);
                }

                // A rejection ("0") shows its reason row and divider; any other state hides them.
                if (StringUtil.isEquals(tStuReq.adoptFlg, "0")) {
                    mRlDisAdoptReason.setVisibility(View.VISIBLE);
                    mDisAdoptReason.setText(tStuReq.disadoptReason);
                    line6.setVisibility(View.VISIBLE);
                } else {
                    mRlDisAdoptReason.setVisibility(View.GONE);
                    line6.setVisibility(View.GONE);
                }


                // Shown as name(id): stuNm "A" with stuId "123" gives "A(123)".
                mTvName.setText(tStuReq.stuNm + "(" + tStuReq.stuId + ")");
                mTvCompanyName.setText(tStuReq.cmpNm);
                mTvContactsName.setText(tStuReq.empNm);
                mTvPhoneNumber.setText(tStuReq.empMobile);
                mTvPostName.setText(tStuReq.cmpNm);

                mTvSchoolOutName.setText(tStuReq.empNm);
                mTvOutPhoneNumber.setText(tStuReq.empMobile);

                // On "sziit" the organisation code comes from the DTO, elsewhere from the record.
                // An empty code hides the row; a non-empty one leaves it as laid out.
                if (StringUtil.isEquals(super.getSchId(), "sziit")) {
                    if (StringUtil.isEmpty(mwt0040StuReqDto.orgCd)) {
                        rlEnterpriseCode.setVisibility(View.GONE);
                    } else {
                        enterpriseCode.setText(mwt0040StuReqDto.orgCd);
                    }
                } else {
                    if (StringUtil.isEmpty(tStuReq.orgCd)) {
                        rlEnterpriseCode.setVisibility(View.GONE);
                    } else {
                        enterpriseCode.setText(tStuReq.orgCd);
                    }
                }

                // Post-company rows exist only for "sjzpc". The company-name row is added only
                // when isPostCmpPeriod is "1", and "是"/"否" mirrors that flag.
                if (StringUtil.isEquals(super.getSchId(), "sjzpc")) {
                    lineIsPostCmp.setVisibility(View.VISIBLE);
                    rlIsPostCmp.setVisibility(View.VISIBLE);
                    if (StringUtil.isEquals(tStuReq.isPostCmpPeriod, "1")) {
                        linePostCmpNm.setVisibility(View.VISIBLE);
                        rlPostCmpNm.setVisibility(View.VISIBLE);
                        tvIsPostCmp.setText("是");
                        tvPostCmpNm.setText(tStuReq.postCmpNm);
                    } else {
                        tvIsPostCmp.setText("否");
                    }
                }

                if (!StringUtil.isEmpty(tStuReq.empEmail)) {
                    tvOutEmails.setText(tStuReq.empEmail);
                } else {
                    tvOutEmails.setText("暂无设置");
                }
                if (!StringUtil.isEmpty(tStuReq.empPosition)) {
                    tvOutPositions.setText(tStuReq.empPosition);
                } else {
                    tvOutPositions.setText("暂无设置");
                }
                // The server-supplied recruitment name is shown first and is overwritten below for
                // codes "01", "02" and "03"; any other code keeps it.
                if (!StringUtil.isEmpty(mwt0040StuReqDto.recruitWayCtgNm)) {
                    mWayNm.setText(mwt0040StuReqDto.recruitWayCtgNm);
                }

                mBigClassNm.setText(tStuReq.tradeCls1Nm);
                mMiddleClassNm.setText(tStuReq.tradeCls2Nm);


                mTvDate.setText(tStuReq.applyDt);
                mTvOldAdressName.setText(tStuReq.cmpNm);

                mTvComDepart.setText(tStuReq.prcDept);
                // Only null gets the placeholder; an empty station string is shown as empty.
                if (tStuReq.prcStation != null) {
                    mTvComPos.setText(tStuReq.prcStation);
                } else {
                    mTvComPos.setText("暂无设置");
                }
                mTvEmail.setText(tStuReq.empEmail);
                mTvMoblie.setText(tStuReq.empMobile);
                // String.valueOf turns a missing salary into "null", which gets the placeholder. A
                // salary of 3000 shows as "3000元/月".
                if (!StringUtil.isEquals("null", String.valueOf(tStuReq.prcSalary))) {
                    tvSalaryNum.setText(tStuReq.prcSalary + "元/月");
                } else {
                    tvSalaryNum.setText("暂无设置");
                }
                tvOutICd.setText(tStuReq.empIdCard);

                // Dates, address and insurance are filled only on "sziit", the only school where
                // initView shows that block.
                if (StringUtil.isEquals(super.getSchId(), "sziit")) {
                    tvExtStartDt.setText(tStuReq.schePrcStartDate);
                    tvExtendDt.setText(tStuReq.schePrcEndDate);
                    tvAdressName.setText(tStuReq.cmpAddr);
                    if (!StringUtil.isEmpty(mwt0040StuReqDto.insuranceNm)) {
                        tvInsurance.setText(mwt0040StuReqDto.insuranceNm);
                    } else {
                        tvInsurance.setText("无");
                    }
                }

                // 申请来源
                if (StringUtil.isEquals("01", tStuReq.recruitWayCtg)) {//学院分配
                    mWayNm.setText("学院分配");
                } else if (StringUtil.isEquals("03", tStuReq.recruitWayCtg)) {//自主联系
                    mWayNm.setText("自主联系");
                } else if (StringUtil.isEquals("02", tStuReq.recruitWayCtg)) {//两者都有
                    mWayNm.setText("两者都有");
                }


                // For the five reviewer roles, the buttons hide once adoptFlg is decided ("1" or
                // "0") or the caller passed approvalFlg "0", and show otherwise. This overrides
                // the stuPrcReqFlg check in initView. Other roles get a result text and hidden
                // buttons once the request is decided.
                if (StringUtil.isEquals(super.getRoleId(), ZjyRole.FDY.getRoleId())) {
                    if (StringUtil.isEquals(tStuReq.adoptFlg, "1")
                            || StringUtil.isEquals(tStuReq.adoptFlg, "0")
                            || StringUtil.isEquals(approvalFlg, "0")) {
                        mLlBottomBtns.setVisibility(View.GONE);
                    } else {
                        mLlBottomBtns.setVisibility(View.VISIBLE);
                    }
                } else if (StringUtil.isEquals(super.getRoleId(), ZjyRole.XNZDJS.getRoleId())) {
                    if (StringUtil.isEquals(tStuReq.adoptFlg, "1")
                            || StringUtil.isEquals(tStuReq.adoptFlg, "0")
                            || StringUtil.isEquals(approvalFlg, "0")) {
                        mLlBottomBtns.setVisibility(View.GONE);
                    } else {
                        mLlBottomBtns.setVisibility(View.VISIBLE);
                    }
                } else if (StringUtil.isEquals(super.getRoleId(), ZjyRole.EJXYGL.getRoleId())) {
                    if (StringUtil.isEquals(tStuReq.adoptFlg, "1")
                            || StringUtil.isEquals(tStuReq.adoptFlg, "0")
                            || StringUtil.isEquals(approvalFlg, "0")) {
                        mLlBottomBtns.setVisibility(View.GONE);
                    } else {
                        mLlBottomBtns.setVisibility(View.VISIBLE);
                    }
                } else if (StringUtil.isEquals(super.getRoleId(), ZjyRole.JYB.getRoleId())) {
                    if (StringUtil.isEquals(tStuReq.adoptFlg, "1")
                            || StringUtil.isEquals(tStuReq.adoptFlg, "0")
                            || StringUtil.isEquals(approvalFlg, "0")) {
                        mLlBottomBtns.setVisibility(View.GONE);
                    } else {
                        mLlBottomBtns.setVisibility(View.VISIBLE);
                    }
                } else if (StringUtil.isEquals(super.getRoleId(), ZjyRole.JWC.getRoleId())) {
                    if (StringUtil.isEquals(tStuReq.adoptFlg, "1")
                            || StringUtil.isEquals(tStuReq.adoptFlg, "0")
                            || StringUtil.isEquals(approvalFlg, "0")) {
                        mLlBottomBtns.setVisibility(View.GONE);
                    } else {
                        mLlBottomBtns.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (StringUtil.isEquals(tStuReq.adoptFlg, "1")) {
                        mTvResult.setText("已批准");
                        mLlBottomBtns.setVisibility(View.GONE);
                    } else if (StringUtil.isEquals(tStuReq.adoptFlg, "0")) {
                        mTvResult.setText("未批准");
                        mLlBottomBtns.setVisibility(View.GONE);
                    }
                }

                break;

            case 1: // getChgReqInfo
                Type wt0040Type2 = new TypeToken<Wt0040StuReqDto>() {
                }.getType();
                mwt0040StuReqDto = WSHelper.getResData(result, wt0040Type2);
                // tSchExtPrcCmpChgReq must be present in the response, since its fields are read
                // below without null checks.
                final TSchExtPrcCmpChgReq tCmpChgReq = mwt0040StuReqDto.tSchExtPrcCmpChgReq;
                mtSchExtPrcStuReqFileList = mwt0040StuReqDto.tSchExtPrcStuReqFileList;

                // Same keep-location rule as for applications, applied to the change record's
                // flags.
                if (!StringUtil.isEmpty(mwt0040StuReqDto.checkinPos)) {
                    if (StringUtil.isEquals(super.getRoleId(), ZjyRole.XNZDJS.getRoleId())) {// 初始班主任
                        if (StringUtil.isEquals(tCmpChgReq.adoptFlg, "1")
                                || StringUtil.isEquals(tCmpChgReq.adoptFlg, "0")) {
                            rlIsKeepLocation.setVisibility(View.GONE);
                            rlLocationInfo.setVisibility(View.GONE);
                            locationLine.setVisibility(View.GONE);
                            conCtg = "0";
                        } else {
                            rlIsKeepLocation.setVisibility(View.VISIBLE);
                            rlLocationInfo.setVisibility(View.VISIBLE);
                            mLocationInfo.setText(mwt0040StuReqDto.checkinPosNm);
                            mLocationPos.setText(mwt0040StuReqDto.checkinPos);
                            locationLine.setVisibility(View.VISIBLE);
                            conCtg = "1";
                        }
                    } else if (StringUtil.isEquals(super.getRoleId(), ZjyRole.EJXYGL.getRoleId())) {// 二级学院管理
                        if (!StringUtil.isEquals(tCmpChgReq.adoptFlg, "1")) {
                            rlIsKeepLocation.setVisibility(View.GONE);
                            rlLocationInfo.setVisibility(View.GONE);
                            locationLine.setVisibility(View.GONE);
                            conCtg = "0";
                        } else {
                            if (!StringUtil.isEquals(tCmpChgReq.ejxyAdoptFlg, "9")
                                    && !StringUtil.isEmpty(tCmpChgReq.ejxyAdoptFlg)) {
                                rlIsKeepLocation.setVisibility(View.GONE);
                                rlLocationInfo.setVisibility(View.GONE);
                                locationLine.setVisibility(View.GONE);
                                conCtg = "0";
                            } else {
                                rlIsKeepLocation.setVisibility(View.VISIBLE);
                                rlLocationInfo.setVisibility(View.VISIBLE);
                                mLocationInfo.setText(mwt0040StuReqDto.checkinPosNm);
                                mLocationPos.setText(mwt0040StuReqDto.checkinPos);
                                locationLine.setVisibility(View.VISIBLE);
                                conCtg = "1";
                            }
                        }
                    } else if (StringUtil.isEquals(super.getRoleId(), ZjyRole.JWC.getRoleId())) {// 教务处
                        if (!StringUtil.isEquals(tCmpChgReq.ejxyAdoptFlg, "1")) {
                            rlLocationInfo.setVisibility(View.GONE);
                            rlIsKeepLocation.setVisibility(View.GONE);
                            locationLine.setVisibility(View.GONE);
                            conCtg = "0";
                        } else {
                            if (!StringUtil.isEquals(tCmpChgReq.jwcAdoptFlg, "9")
                                    && !StringUtil.isEmpty(tCmpChgReq.jwcAdoptFlg)) {
                                rlLocationInfo.setVisibility(View.GONE);
                                rlIsKeepLocation.setVisibility(View.GONE);
                                locationLine.setVisibility(View.GONE);
                                conCtg = "0";
                            } else {
                                rlIsKeepLocation.setVisibility(View.VISIBLE);
                                rlLocationInfo.setVisibility(View.VISIBLE);
                                mLocationInfo.setText(mwt0040StuReqDto.checkinPosNm);
                                mLocationPos.setText(mwt0040StuReqDto.checkinPos);
                                locationLine.setVisibility(View.VISIBLE);
                                conCtg = "1";
                            }
                        }
                    } else {
                        rlIsKeepLocation.setVisibility(View.GONE);
                        rlLocationInfo.setVisibility(View.GONE);
                        locationLine.setVisibility(View.GONE);
                        conCtg = "0";
                    }
                } else {
                    rlIsKeepLocation.setVisibility(View.GONE);
                    rlLocationInfo.setVisibility(View.GONE);
                    locationLine.setVisibility(View.GONE);
                    conCtg = "0";
                }

                // 登记图片信息
                if (mtSchExtPrcStuReqFileList != null && mtSchExtPrcStuReqFileList.size() != 0)
                    setImage();

                //文件
                if (mtSchExtPrcStuReqFileList != null && mtSchExtPrcStuReqFileList.size() != 0)
                    for (TSchExtPrcStuReqFile filel : mtSchExtPrcStuReqFileList) {
                        // Unlike the application branch, these rows carry no fileType key; the
                        // list adapter reads fileType from mtSchExtPrcStuReqFileList instead.
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("fileNm", filel.fileNm);
                        map.put("path", filel.filePath);
                        imgs.add(filel.filePath);
                        mListData.add(map);
                    }
                //加载列表
                if (mtSchExtPrcStuReqFileList != null && mtSchExtPrcStuReqFileList.size() != 0) {
                    String[] varStr = new String[]{"fileNm"};
                    int[] varInt = new int[]{R.id.tvFileNm};
                    mAdapter = new ListViewAdapter(getApplicationContext(), mListData, R.layout.item_at0071_file_list, varStr, varInt);
                    mlvAttachment.setAdapter(mAdapter);
                    ListViewUtil.setListViewHeightBasedOnChildren(mlvAttachment);
                    fileLL.setVisibility(View.VISIBLE);
                }
                // chgCtg must be a numeric string, because Integer.parseInt throws on null or
                // non-digits. Codes 1 and 2 have school-specific labels and 99 is "其他"; any other
                // number leaves the label as laid out.
                switch (Integer.parseInt(tCmpChgReq.chgCtg)) {
                    case 1:
                        if (StringUtil.isEquals(super.getSchId(), "sziit")) {
                            mChangeType.setText("企业内换岗");
                        } else {
                            mChangeType.setText("变更");
                        }
                        break;
                    case 2:
                        if (StringUtil.isEquals(super.getSchId(), "sziit")) {
                            mChangeType.setText("更换实习企业");
                        } else {
                            mChangeType.setText("辞职");
                        }
                        break;
                    case 99:
                        mChangeType.setText("其他");
                        break;
                }
                if (StringUtil.isEquals(tCmpChgReq.adoptFlg, "0")) {
                    mRlDisAdoptReason.setVisibility(View.VISIBLE);
                    mDisAdoptReason.setText(tCmpChgReq.disadoptReason);
                    line6.setVisibility(View.VISIBLE);
                } else {
                    mRlDisAdoptReason.setVisibility(View.GONE);
                    line6.setVisibility(View.GONE);
                }

                // Only the XNZDJS role on "sziit" gets the send-back action, and only for an
                // approved change. applyDt is taken from the DTO, not from the change record, and
                // is the only key the send-back sends.
                if (StringUtil.isEquals(super.getSchId(), "sziit")) {
                    if (StringUtil.isEquals(super.getRoleId(), ZjyRole.XNZDJS.getRoleId())) {// 班主任
                        if (StringUtil.isEquals(tCmpChgReq.adoptFlg, "1")) {
                            tvSubmit.setVisibility(View.VISIBLE);
                            applyDt = mwt0040StuReqDto.applyDt;
                        }
                    }
                }


                // Change records show the name without the id.
                mTvName.setText(tCmpChgReq.stuNm);
                mTvCompanyName.setText(tCmpChgReq.cmpNm);
                mTvContactsName.setText(tCmpChgReq.empNm);
                mTvPhoneNumber.setText(tCmpChgReq.empMobile);
                mTvPostName.setText(tCmpChgReq.cmpNm);
                mrlNew.setVisibility(View.VISIBLE);
                line2.setVisibility(View.VISIBLE);

                if (StringUtil.isEquals(super.getSchId(), "sziit")) {
                    if (StringUtil.isEmpty(mwt0040StuReqDto.orgCd)) {
                        rlEnterpriseCode.setVisibility(View.GONE);
                    } else {
                        enterpriseCode.setText(mwt0040StuReqDto.orgCd);
                    }
                } else {
                    if (StringUtil.isEmpty(tCmpChgReq.orgCd)) {
                        rlEnterpriseCode.setVisibility(View.GONE);
                    } else {
                        enterpriseCode.setText(tCmpChgReq.orgCd);
                    }
                }

                if (StringUtil.isEquals(super.getSchId(), "sjzpc")) {
                    lineIsPostCmp.setVisibility(View.VISIBLE);
                    rlIsPostCmp.setVisibility(View.VISIBLE);
                    if (StringUtil.isEquals(tCmpChgReq.isPostCmpPeriod, "1")) {
                        linePostCmpNm.setVisibility(View.VISIBLE);
                        rlPostCmpNm.setVisibility(View.VISIBLE);
                        tvIsPostCmp.setText("是");
                        tvPostCmpNm.setText(tCmpChgReq.postCmpNm);
                    } else {
                        tvIsPostCmp.setText("否");
                    }
                }

                mTvSchoolOutName.setText(tCmpChgReq.empNm);
                mTvOutPhoneNumber.setText(tCmpChgReq.empMobile);
                mTvApplyContent.setText(tCmpChgReq.chgReason);
                mTvDate.setText(tCmpChgReq.applyDt);


                // The previous company goes in the old-address row, which only the change view
                // makes visible.
                mTvOldAdressName.setText(tCmpChgReq.beforeCmpNm);
                mrlOldAdress.setVisibility(View.VISIBLE);
                line1.setVisibility(View.VISIBLE);

                if (StringUtil.isEquals(super.getSchId(), "sziit")) {
                    tvExtStartDt.setText(tCmpChgReq.schePrcStartDate);
                    tvExtendDt.setText(tCmpChgReq.schePrcEndDate);
                    // The real end-date row appears only when the DTO carries a date.
                    if (!StringUtil.isEmpty(mwt0040StuReqDto.schePrcRealEndDate)) {
                        llRealEndDate.setVisibility(View.VISIBLE);
                        tvRealEndDate.setText(mwt0040StuReqDto.schePrcRealEndDate);
                    }
                    tvAdressName.setText(tCmpChgReq.cmpAddr);
                    if (!StringUtil.isEmpty(mwt0040StuReqDto.insuranceNm)) {
                        tvInsurance.setText(mwt0040StuReqDto.insuranceNm);
                    } else {
                        tvInsurance.setText("无");
                    }
                }

                if (!StringUtil.isEmpty(tCmpChgReq.empEmail)) {
                    tvOutEmails.setText(tCmpChgReq.empEmail);
                } else {
                    tvOutEmails.setText("暂无设置");
                }
                if (!StringUtil.isEmpty(tCmpChgReq.empPosition)) {
                    tvOutPositions.setText(tCmpChgReq.empPosition);
                } else {
                    tvOutPositions.setText("暂无设置");
                }

                // The change view hides the company and department rows and shows the
                // application-content row with its divider.
                mrlCompany.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
                mrlComDepart.setVisibility(View.GONE);
                line4.setVisibility(View.GONE);
                mrlApply.setVisibility(View.VISIBLE);
                line5.setVisibility(View.VISIBLE);

                mTvComDepart.setText(tCmpChgReq.prcDept);
                if (tCmpChgReq.prcStation != null) {
                    mTvComPos.setText(tCmpChgReq.prcStation);
                } else {
                    mTvComPos.setText("暂无设置");
                }
                // The position label is renamed to mark the position as the new one.
                mTvComPos1.setText("新实习岗位");
                if (!StringUtil.isEquals("null", String.valueOf(tCmpChgReq.prcSalary))) {
                    tvSalaryNum.setText(tCmpChgReq.prcSalary + "元/月");
                } else {
                    tvSalaryNum.setText("暂无设置");
                }
                mTvEmail.setText(tCmpChgReq.empEmail);
                mTvMoblie.setText(tCmpChgReq.empMobile);
                tvOutICd.setText(tCmpChgReq.empIdCard);

                // Same button rule as for applications, using the change record's adoptFlg.
                if (StringUtil.isEquals(super.getRoleId(), ZjyRole.FDY.getRoleId())) {
                    if (StringUtil.isEquals(tCmpChgReq.adoptFlg, "1")
                            || StringUtil.isEquals(tCmpChgReq.adoptFlg, "0")
                            || StringUtil.isEquals(approvalFlg, "0")) {
                        mLlBottomBtns.setVisibility(View.GONE);
                    } else {
                        mLlBottomBtns.setVisibility(View.VISIBLE);
                    }
                } else if (StringUtil.isEquals(super.getRoleId(), ZjyRole.XNZDJS.getRoleId())) {
                    if (StringUtil.isEquals(tCmpChgReq.adoptFlg, "1")
                            || StringUtil.isEquals(tCmpChgReq.adoptFlg, "0")
                            || StringUtil.isEquals(approvalFlg, "0")) {
                        mLlBottomBtns.setVisibility(View.GONE);
                    } else {
                        mLlBottomBtns.setVisibility(View.VISIBLE);
                    }
                } else if (StringUtil.isEquals(super.getRoleId(), ZjyRole.EJXYGL.getRoleId())) {
                    if (StringUtil.isEquals(tCmpChgReq.adoptFlg, "1")
                            || StringUtil.isEquals(tCmpChgReq.adoptFlg, "0")
                            || StringUtil.isEquals(approvalFlg, "0")) {
                        mLlBottomBtns.setVisibility(View.GONE);
                    } else {
                        mLlBottomBtns.setVisibility(View.VISIBLE);
                    }
                } else if (StringUtil.isEquals(super.getRoleId(), ZjyRole.JYB.getRoleId())) {
                    if (StringUtil.isEquals(tCmpChgReq.adoptFlg, "1")
                            || StringUtil.isEquals(tCmpChgReq.adoptFlg, "0")
                            || StringUtil.isEquals(approvalFlg, "0")) {
                        mLlBottomBtns.setVisibility(View.GONE);
                    } else {
                        mLlBottomBtns.setVisibility(View.VISIBLE);
                    }
                } else if (StringUtil.isEquals(super.getRoleId(), ZjyRole.JWC.getRoleId())) {
                    if (StringUtil.isEquals(tCmpChgReq.adoptFlg, "1")
                            || StringUtil.isEquals(tCmpChgReq.adoptFlg, "0")
                            || StringUtil.isEquals(approvalFlg, "0")) {
                        mLlBottomBtns.setVisibility(View.GONE);
                    } else {
                        mLlBottomBtns.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (StringUtil.isEquals(tCmpChgReq.adoptFlg, "1")) {
                        mTvResult.setText("已批准");
                        mLlBottomBtns.setVisibility(View.GONE);
                    } else if (StringUtil.isEquals(tCmpChgReq.adoptFlg, "0")) {
                        mTvResult.setText("未批准");
                        mLlBottomBtns.setVisibility(View.GONE);
                    }
                }

                break;

            case 2: // setReqInfo
                // All four writes set result code 1 with an empty intent and close, so the result
                // alone does not say which action was taken.
                setResult(1, new Intent());
                this.finish();
                break;
            case 3: // setChgReqInfo
                setResult(1, new Intent());
                this.finish();
                break;
            case 4: // returnBackReq
                setResult(1, new Intent());
                this.finish();
                break;
            case 5: // returnBackChg
                setResult(1, new Intent());
                this.finish();
                break;
        }
    }

    /**
     * 登记图片信息
     */
    private void setImage() {
        // Every attachment becomes a grid cell, files included. thumbRelativeUrl is the file path
        // itself, so non-image files also go through Glide and show the error drawable if they
        // cannot be decoded.
        for (TSchExtPrcStuReqFile tSchExtPrcStuReqFile : mtSchExtPrcStuReqFileList) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("fileNm", tSchExtPrcStuReqFile.fileNm);
            item.put("path", tSchExtPrcStuReqFile.filePath);
            item.put("thumbRelativeUrl", tSchExtPrcStuReqFile.filePath);
            mAdapterList.add(item);
        }
        String[] key = {"itemImage"};
        int[] id = {R.id.imageView1};
        GridViewAdapter mGridViewAdapter = new GridViewAdapter(this, mAdapterList, R.layout.item_at0071_grid_item, key,
                id);
        mgridView1.setAdapter(mGridViewAdapter);
        // Runs after setAdapter so the grid height is measured from its cells.
        ListViewUtil.setGridViewHeightBasedOnChildren(mgridView1, 3);
        mgridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                Intent intent = new Intent(AT0071.this, BrowserActivity.class);
                // The browser gets the absolute URL of the tapped image, the relative paths of all
                // attachments and the index. The index lines up with imgs because both follow the
                // order of the file list.
                intent.putExtra("path", new StringBuilder(serverUrl).append(mtSchExtPrcStuReqFileList.get(i).filePath).toString());
                intent.putStringArrayListExtra("images", imgs);
                intent.putExtra("position", i);
                startActivity(intent);
            }
        });
    }

    /**
     * GridView的Adapter
     */
    private final class GridViewAdapter extends SimpleAdapter {

        /**
         * Grid of attachment thumbnails; it reads thumbRelativeUrl from each row map that setImage
         * fills.
         */
        private LayoutInflater inflater;

        private List<? extends Map<String, ?>> listData = null;

        public final class ViewCache {
            public ImageView imageView1;
        }

        private Map<String, View> positionMap = new HashMap<String, View>();

        public GridViewAdapter(Context context, List<? extends Map<String, ?>> listData, int resource, String[] from,
                               int[] to) {
            super(context, listData, resource, from, to);
            this.listData = listData;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String key = String.valueOf(position);
            final ViewCache viewCache;
            // Recycled cells keep their ViewCache in the tag, so only newly inflated cells look up
            // imageView1.
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.item_at0071_grid_item, null);
                viewCache = new ViewCache();
                viewCache.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
                convertView.setTag(viewCache);
            } else {
                viewCache = (ViewCache) convertView.getTag();
            }
            String url = (String) listData.get(position).get(
                    "thumbRelativeUrl");
            // A blank path shows the no-picture drawable instead of starting a load.
            if (StringUtil.isBlank(url)) {
                viewCache.imageView1.setImageResource(R.drawable.common_no_pic_1);
            } else {
                getImg(url, viewCache.imageView1);
            }
            positionMap.put(key, convertView);
            return convertView;
        }

    }

    /**
     * ListView的Adapter
     */
    private class ListViewAdapter extends SimpleAdapter {

        /**
         * Binds fileNm into tvFileNm through SimpleAdapter, then adjusts visibility and the icon
         * for each row.
         */
        public ListViewAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
                               int[] to) {
            super(context, data, resource, from, to);

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            ImageView iv = (ImageView) view.findViewById(R.id.ivDoc);
            LinearLayout lLayout = (LinearLayout) view.findViewById(R.id.lLayout);
            // fileType "1" shows the list and hides the grid; any other type does the reverse.
            // Every bound row sets both, so the last row bound decides which one is shown.
            if (StringUtil.isEquals(mtSchExtPrcStuReqFileList.get(position).fileType, "1")) {//文件
                mgridView1.setVisibility(View.GONE);
                mlvAttachment.setVisibility(View.VISIBLE);
            } else {//图片
                mgridView1.setVisibility(View.VISIBLE);
                mlvAttachment.setVisibility(View.GONE);
            }
            //根据 文件类型，设置图标
            if (mtSchExtPrcStuReqFileList.get(position).fileNm.indexOf("doc") != -1) {
                iv.setImageResource(R.drawable.icon_doc);
            } else if (mtSchExtPrcStuReqFileList.get(position).fileNm.indexOf("pdf") != -1) {
                iv.setImageResource(R.drawable.icon_pdf);
            }
            if (position > 0 || mtSchExtPrcStuReqFileList.get(position).fileNm.indexOf("png") != -1
                    || mtSchExtPrcStuReqFileList.get(position).fileNm.indexOf("jpg") != -1
                    || mtSchExtPrcStuReqFileList.get(position).fileNm.indexOf("bmp") != -1
                    || mtSchExtPrcStuReqFileList.get(position).fileNm.indexOf("jpeg") != -1
                    || mtSchExtPrcStuReqFileList.get(position).fileNm.indexOf("gif") != -1) {
                lLayout.setVisibility(View.GONE);
            }
            return view;
        }
    }


    /**
     * 设置Glide加载图片
     */
    private void getImg(String relativeUrl, ImageView iv) {
        // Blank paths load nothing. Images are centre-cropped, loaded at high priority and cached
        // on disk in both source and transformed form.
        if (!StringUtil.isBlank(relativeUrl)) {
            RequestOptions options = new RequestOptions().centerCrop().priority(Priority.HIGH)
                    .error(R.drawable.common_no_pic_1).placeholder(R.drawable.wb_loading_frame)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // On "ezy" the request carries an HTTP Basic Authorization header built from
            // ezyHeader. GlideUrl is used because a plain string URL cannot carry headers.
            if (StringUtil.isEquals(super.getSchId(), "ezy")) {
                GlideUrl glideUrl = new GlideUrl(StringUtil.getJoinString(
                        serverUrl, relativeUrl), new LazyHeaders.Builder()
                        .addHeader(
                                "Authorization",
                                new StringBuilder("Basic ").append(
                                        ezyHeader).toString()).build());
                Glide.with(this).load(glideUrl).apply(options).into(iv);
            } else {
                Glide.with(this).load(StringUtil.getJoinString(serverUrl, relativeUrl)).apply(options).into(
                        iv);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The choice is matched by button label, so renaming "保留" or "不保留" in the layout stops
        // conCtg from changing. Any other label leaves it as it is.
        RadioButton radioButton = (RadioButton) findViewById(group.getCheckedRadioButtonId());
        if (StringUtil.isEquals(radioButton.getText().toString(), "保留")) {
            conCtg = "1";
        } else if (StringUtil.isEquals(radioButton.getText().toString(), "不保留")) {
            conCtg = "0";
        }
    }


    // 文件下载
    private void download() {
        // Files live under the per-school download root as root + "/" + fileNm. A file that is
        // missing or zero bytes long is fetched again; an existing one is opened on "sziit" and
        // only reported as already downloaded elsewhere.
        String path = FileUtil.getDlDocRootPath(getSchId(), getInSchId());
        String fileName;
        String url;
        // An empty file name is reported as a missing file, and nothing is fetched.
        if (!StringUtil.isEmpty(mtSchExtPrcStuReqFileList.get(pos).fileNm)) {
            fileName = new StringBuilder(mtSchExtPrcStuReqFileList.get(pos).fileNm).toString();
            File file = new File(new StringBuilder(path).append("/").append(fileName).toString());
            if (!file.exists() || file.length() == 0) {
                if (mIsDownloadOnClick && StringUtil.isEquals(fileName, mDownloadFileName)) {
                    showErrorMsg("正在下载,请稍等");
                } else {
                    mIsDownloadOnClick = true;
                    mDownloadFileName = fileName;
                    showErrorMsg("开始下载");

                    // On "sziit" filePath is used as the URL path unchanged. Elsewhere a path
                    // without "/docs/" is joined after "/docs/" and any doubled slash is
                    // collapsed.
                    if (StringUtil.isEquals(super.getSchId(), "sziit")) {
                        url = mtSchExtPrcStuReqFileList.get(pos).filePath;
                    } else {
                        if (mtSchExtPrcStuReqFileList.get(pos).filePath.indexOf("/docs/") != -1) {
                            url = mtSchExtPrcStuReqFileList.get(pos).filePath;
                        } else {
                            url = StringUtil.getJoinString("/docs/",
                                    mtSchExtPrcStuReqFileList.get(pos).filePath).replace("//", "/");
                        }
                    }

                    // serverUrl is joined only after the collapse, so the "//" after its scheme is
                    // left intact.
                    url = StringUtil.getJoinString(serverUrl, url);

                    // DownloadService does the transfer into the given directory and file name;
                    // this screen does not track when it finishes.
                    Intent i = new Intent(this, DownloadService.class);
                    i.putExtra("fileName", fileName);
                    i.putExtra("localfileDir", path);
                    i.putExtra("url", url);
                    startService(i);
                }
            } else {
                if (StringUtil.isEquals(super.getSchId(), "sziit")) {
                    String localPath = String.valueOf(file);
                    File localFile = new File(localPath);
                    if (localFile.exists()) {
                        openFileByThird(localPath);
                    }
                } else {
                    showErrorMsg("文件已经下载过了");
                }
            }
        } else {
            showErrorMsg("文件已不存在");
        }

    }

    /**
     * 是否连接了wifi
     */
    public boolean isWifiConnected(Context context) {
        // Returns true only when a Wi-Fi NetworkInfo exists and reports connected. A null context
        // or a device with no Wi-Fi info gives false.
        if (context != null) {
            // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // 获取NetworkInfo对象
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null) {
                return networkInfo.isConnected();
            }
        }
        return false;
    }

}
