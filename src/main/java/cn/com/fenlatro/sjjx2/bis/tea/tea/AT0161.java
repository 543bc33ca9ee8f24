/*
 * Shows one resignation (or internship-termination) request for review and lets the reviewer
 * approve it, or reject it with a written reason. The quitReqId from the starting Intent drives a
 * getStuQuit web-service call, and its JSON result fills wT0040QuitApplyDto and the detail views.
 * The adoptFlg value and the user's role decide whether the bottom approve/reject bar is shown.
 * Approve, and reject from the dialog, both post a quitReqCheck request with the cached DTO fields
 * plus the Intent's prcPeriodId; that reply sets result code 4 and finishes the activity. The
 * phone-number views start a call after a runtime CALL_PHONE check.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.constants.ZjyRole;
import cn.com.fenlatro.sjjx2.bis.tea.constants.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.WT0040QuitApplyDto;

import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

/**
 * 辞职申请详细Activity(AT0161)
 *
 * @see AT004xConst
 */
public class AT0161 extends SchBaseActivity implements AT004xConst {

    private TextView mTvTitle;
    private ImageButton mIbBackOrMenu;
    private ImageButton mIbAddOrEdit;
    /**
     * Bottom approve/reject bar; initView hides it by role, and the getStuQuit handler later shows
     * or hides it again from adoptFlg.
     */
    private LinearLayout mLlBottomBtns;
    private Button mBtnAgree;
    private Button mBtnDisagree;

    /**
     * Taken from the "prcPeriodId" Intent extra in initData; it is sent only with the quitReqCheck
     * requests, not with the getStuQuit fetch.
     */
    private String mPrcPeriodId;

    /**
     * Null until a getStuQuit reply is parsed; the approve and reject handlers do nothing while it
     * is null, so taps before the fetch returns are ignored.
     */
    private WT0040QuitApplyDto wT0040QuitApplyDto;
    /**
     * Request code passed with every CALL_PHONE permission request made from the two phone-number
     * views.
     */
    private final int CODE_ASK_PERMISSIONS = 124;

    /**
     * 控件ID
     */
    private TextView tvStuId;
    private TextView tvName;// 姓名
    private TextView tvMoblie;// 手机号码
    private TextView tvMajorNm;// 专业
    private TextView tvClassNm;// 班级
    private TextView tvCmpNm;// 企业
    private TextView tvRecruitWay;// 就业方式
    private TextView tvEmpNm;// 就业负责人
    private TextView tvEmpMobile;// 就业负责人电话
    private TextView tvQuitDate;// 辞职日期
    private TextView tvApplyDate;//申请日期
    private TextView tvQuitReson;//辞职原因
    private TextView tvQuitResonDescription;//辞职原因描述
    private TextView tvDisadoptReason;
    /**
     * 控件ID
     */
    private String wsMethod;
    private String wsMethod2;

    /**
     * Kept as a field so the anonymous submit and cancel listeners can dismiss it; a new dialog is
     * built on each reject tap.
     */
    private AlertDialog dialog = null;
    private TextView tvCheck;
    private RelativeLayout checkInfo;
    private RelativeLayout disadoptReasonInfo;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_at0161);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // The school id picks the title: for "sjzpc" the internship-termination title is shown,
        // for any other id the resignation title.
        if (StringUtil.isEquals(getSchId(), "sjzpc")) {
            mTvTitle.setText("实习终止详情");
        } else {
            mTvTitle.setText("辞职申请详情");
        }

        // Read before the fetch starts, so it is set by the time a reply can enable the
        // approve/reject buttons.
        mPrcPeriodId = getIntent().getStringExtra("prcPeriodId");
        getQuitReqInfo();// 获取单条辞职申请数据
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mTvTitle.setTextColor(Color.parseColor("#000000"));
        mIbBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mIbAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mIbAddOrEdit.setVisibility(View.GONE);
        mBtnAgree = (Button) findViewById(R.id.btnAgree);
        mBtnDisagree = (Button) findViewById(R.id.btnDisagree);
        // The agree and disagree buttons themselves are hidden for the ZjyRole.BZR role,
        // separately from the bar that holds them.
        if (StringUtil.isEquals(getRoleId(), ZjyRole.BZR.getRoleId())) {
            mBtnAgree.setVisibility(View.GONE);
            mBtnDisagree.setVisibility(View.GONE);
        }

        tvStuId = (TextView) findViewById(R.id.tvStuId);
        tvName = (TextView) findViewById(R.id.tvName);
        tvMoblie = (TextView) findViewById(R.id.tvMoblie);
        tvMajorNm = (TextView) findViewById(R.id.tvMajorNm);
        tvClassNm = (TextView) findViewById(R.id.tvClassNm);
        tvCmpNm = (TextView) findViewById(R.id.tvCmpNm);
        tvRecruitWay = (TextView) findViewById(R.id.tvRecruitWay);
        tvEmpNm = (TextView) findViewById(R.id.tvEmpNm);
        tvEmpMobile = (TextView) findViewById(R.id.tvEmpMobile);
        tvQuitDate = (TextView) findViewById(R.id.tvQuitDate);
        tvApplyDate = (TextView) findViewById(R.id.tvApplyDate);
        tvQuitReson = (TextView) findViewById(R.id.tvQuitReson);
        tvQuitResonDescription = (TextView) findViewById(R.id.tvQuitResonDescription);
        mLlBottomBtns = (LinearLayout) findViewById(R.id.llBottomBtns);
        // The whole bar is hidden for every role except ZjyRole.XNZDJS; the getStuQuit handler
        // sets it VISIBLE when adoptFlg is "9" and GONE when it is "1" or "0".
        if (!StringUtil.isEquals(getRoleId(), ZjyRole.XNZDJS.getRoleId())) {
            mLlBottomBtns.setVisibility(View.GONE);
        }
        checkInfo = (RelativeLayout) findViewById(R.id.checkInfo);
        tvCheck = (TextView) findViewById(R.id.tvCheck);
        // This reason row is made visible only when the fetched request has adoptFlg "0".
        disadoptReasonInfo = (RelativeLayout) findViewById(R.id.disadoptReasonInfo);
        tvDisadoptReason=(TextView)findViewById(R.id.tvDisadoptReason);
    }

    @Override
    public void setOnClickListener() {

        // Every listener is this activity, so all taps go through the view-id switch in onClick.
        mIbBackOrMenu.setOnClickListener(this);
        mBtnAgree.setOnClickListener(this);
        mBtnDisagree.setOnClickListener(this);
        tvMoblie.setOnClickListener(this);
        tvEmpMobile.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ibBackOrMenu: {
                onBackPressed();
                break;
            }
            case R.id.btnAgree: {
                if (wT0040QuitApplyDto == null) {
                    break;
                }
                // The approval body sends adoptFlg "1", the fetched student, company, apply date
                // and request ids, and the teacher's inSchId.
                JSONObject jo = new JSONObject();
                setJSONObjectItem(jo, "prcPeriodId", mPrcPeriodId);
                setJSONObjectItem(jo, "stuId", wT0040QuitApplyDto.stuId);
                setJSONObjectItem(jo, "cmpId", wT0040QuitApplyDto.cmpId);
                setJSONObjectItem(jo, "applyDt", wT0040QuitApplyDto.applyDt);
                setJSONObjectItem(jo, "inSchId", getTeaDto().inSchId);
                setJSONObjectItem(jo, "adoptFlg", "1");
                setJSONObjectItem(jo, "quitReqId", wT0040QuitApplyDto.quitReqId);
                // Runs on asyncThreadPool; the reply comes back through onResultReceived, whose
                // quitReqCheck branch closes the screen.
                WebServiceTool wst = new WebServiceTool(this, jo, "wt0040", "quitReqCheck");
                wst.setOnResultReceivedListener(this);
                asyncThreadPool.execute(wst);
                break;
            }
            case R.id.btnDisagree: {
                if (wT0040QuitApplyDto == null) {
                    break;
                }
                // The custom layout is installed on the window only after show(), so the
                // tvRemarks, btnSubmit and btnCancel lookups below search that replaced layout.
                dialog = new AlertDialog.Builder(getActivity())
                        .create();
                dialog.setView(new EditText(getActivity()));
                dialog.show();
                Window window = dialog.getWindow();
                // 设置参数
                window.setContentView(R.layout.dialog_disadopt_layout);
                final EditText tvRemarks = (EditText) dialog.getWindow()
                        .findViewById(R.id.tvRemarks);
                View btnSubmit = dialog.getWindow().findViewById(R.id.btnSubmit);
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The reason is trimmed only for this check; for example "   " trims to
                        // empty, so the hint turns red, nothing is sent and the dialog stays open.
                        if (StringUtil.isEmpty(tvRemarks.getText()
                                .toString().trim())) {
                            tvRemarks.setHint("驳回理由不能为空");
                            tvRemarks.setHintTextColor(ColorUtil.getColor(getActivity(), R.color.red));
                            return;
                        }
                        // Same body as approval except adoptFlg "0" and the extra disadoptReason
                        // field.
                        JSONObject jo = new JSONObject();
                        setJSONObjectItem(jo, "prcPeriodId", mPrcPeriodId);
                        setJSONObjectItem(jo, "stuId", wT0040QuitApplyDto.stuId);
                        setJSONObjectItem(jo, "cmpId", wT0040QuitApplyDto.cmpId);
                        setJSONObjectItem(jo, "applyDt", wT0040QuitApplyDto.applyDt);
                        setJSONObjectItem(jo, "inSchId", getTeaDto().inSchId);
                        setJSONObjectItem(jo, "adoptFlg", "0");
                        setJSONObjectItem(jo, "quitReqId", wT0040QuitApplyDto.quitReqId);
                        // The reason is sent as typed, with its surrounding spaces kept.
                        setJSONObjectItem(jo, "disadoptReason", tvRemarks.getText()
                                .toString());
                        WebServiceTool wst1 = new WebServiceTool(AT0161.this, jo,
                                "wt0040", "quitReqCheck");
                        wst1.setOnResultReceivedListener(AT0161.this);
                        asyncThreadPool.execute(wst1);
                        // The dialog closes as soon as the request is queued, before any reply
                        // arrives.
                        dialog.dismiss();
                    }
                });

                window.findViewById(R.id.btnCancel)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                break;
            }
            case R.id.tvMoblie: {
                // The number comes from the view's displayed text, so it is whatever the
                // getStuQuit handler last wrote there.
                String number = tvMoblie.getText().toString();
                // On API 23 and above a missing CALL_PHONE permission only triggers the request,
                // so no call is placed on that tap and the user must tap again once it is granted.
                // With the permission granted, an empty number is skipped, and any exception
                // during the check shows an "操作失败" toast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        int checkCallPhonePermission = checkSelfPermission(Manifest.permission.CALL_PHONE);

                        if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, CODE_ASK_PERMISSIONS);
                        } else {
                            if (!StringUtil.isEmpty(number)) {
                                callPhone(number);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "操作失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Below API 23 the permission was granted at install time, so the call is
                    // placed with no runtime check.
                    callPhone(number);
                }
                break;
            }
            case R.id.tvEmpMobile: {
                // Same flow for the employment contact's number; when the contact number is the
                // literal "null", the view is made unclickable and this case is not reached.
                String number = tvEmpMobile.getText().toString();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        int checkCallPhonePermission = checkSelfPermission(Manifest.permission.CALL_PHONE);

                        if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, CODE_ASK_PERMISSIONS);
                        } else {
                            if (!StringUtil.isEmpty(number)) {
                                callPhone(number);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "操作失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    callPhone(number);
                }

                break;
            }
        }
    }

    /**
     * The request body holds only quitReqId, read straight from the Intent extra.
     */
    private void getQuitReqInfo() {
        JSONObject jo = new JSONObject();
        setJSONObjectItem(jo, "quitReqId", getIntent().getStringExtra("quitReqId"));
        WebServiceTool wst = new WebServiceTool(this, jo, "wt0040", "getStuQuit");
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }

    @Override
    public void onResultReceived(String result, String tag) {
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
        } else {
            switch (tag) {
                case "getStuQuit": {
                    // The parsed DTO is stored before the validity check below, so the field holds
                    // whatever parsed, even when nothing is displayed.
                    this.wT0040QuitApplyDto = WSHelper.getResData(result,
                            new TypeToken<WT0040QuitApplyDto>() {
                            }.getType());
                    // If the DTO is null or has no quitReqId, every view keeps its layout text.
                    if (wT0040QuitApplyDto == null || (wT0040QuitApplyDto.quitReqId == null)) {
                    } else {
                        tvName.setText(wT0040QuitApplyDto.stuNm);
                        tvCmpNm.setText(wT0040QuitApplyDto.cmpNm);
                        tvEmpNm.setText(wT0040QuitApplyDto.empNm);
                        tvMoblie.setText(wT0040QuitApplyDto.stuMobile);
                        // The literal string "null" marks a missing contact name and is replaced
                        // with the "暂未设置" placeholder; for example, empNm "null" first appears as
                        // text and is then overwritten here.
                        if (!StringUtil.isEquals(wT0040QuitApplyDto.empNm, "null")) {
                            tvEmpNm.setText(wT0040QuitApplyDto.empNm);
                        } else {
                            tvEmpNm.setText("暂未设置");
                        }
                        if (!StringUtil.isEquals(wT0040QuitApplyDto.empMobile, "null")) {
                            tvEmpMobile.setText(wT0040QuitApplyDto.empMobile);
                        } else {
                            tvEmpMobile.setText("暂未设置");
                            // The phone placeholder is drawn in black. It is made unclickable, so
                            // the placeholder text is never passed to callPhone.
                            tvEmpMobile.setTextColor(getResources().getColor(R.color.black));
                            tvEmpMobile.setClickable(false);
                        }

                        tvStuId.setText(wT0040QuitApplyDto.stuId);
                        tvMajorNm.setText(wT0040QuitApplyDto.majorNm);
                        tvClassNm.setText(wT0040QuitApplyDto.classNm);
                        tvRecruitWay.setText(wT0040QuitApplyDto.recruitWayCtg);
                        tvQuitDate.setText(wT0040QuitApplyDto.quitDt);
                        // Only the displayed apply date is reformatted, with "-" as the separator;
                        // the raw applyDt is still what approve and reject send.
                        tvApplyDate.setText(DateUtil.changeDisplayDateAndFullTime(wT0040QuitApplyDto.applyDt, "-"));
                        tvQuitReson.setText(wT0040QuitApplyDto.quitReason);
                        tvQuitResonDescription.setText(wT0040QuitApplyDto.quitResonDescription.trim());
                        // adoptFlg "1" shows the approved label and hides the bar; "0" shows the
                        // rejected label, hides the bar and reveals the rejection reason; "9"
                        // shows the pending label and shows the bar. Any other value leaves the
                        // label and the bar as they were.
                        if (StringUtil.isEquals(wT0040QuitApplyDto.adoptFlg, "1")) {
                            tvCheck.setText("已批准");
                            tvCheck.setTextColor(Color.parseColor("#009100"));
                            mLlBottomBtns.setVisibility(View.GONE);
                        } else if (StringUtil.isEquals(wT0040QuitApplyDto.adoptFlg, "0")) {
                            tvCheck.setText("驳回");
                            mLlBottomBtns.setVisibility(View.GONE);
                            tvCheck.setTextColor(Color.parseColor("#AE0000"));
                            disadoptReasonInfo.setVisibility(View.VISIBLE);
                            tvDisadoptReason.setText(wT0040QuitApplyDto.disadoptReason.toString());
                        } else if (StringUtil.isEquals(wT0040QuitApplyDto.adoptFlg, "9")) {
                            tvCheck.setText("未审批");
                            mLlBottomBtns.setVisibility(View.VISIBLE);
                            tvCheck.setTextColor(Color.parseColor("#FF9224"));
                        }
                    }
                    break;
                }
                case "quitReqCheck": {
                    // Both approve and reject end here: result code 4 with an empty Intent goes
                    // back to the caller, then the activity closes.
                    setResult(4, new Intent());
                    finish();
                    break;
                }
            }
        }
    }

    /**
     * Reports isAvailable() of the Wi-Fi NetworkInfo rather than its connected state, and returns
     * false when the context is null or the device reports no Wi-Fi network info.
     */
    public boolean isWifiConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWiFiNetworkInfo = mConnectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mWiFiNetworkInfo != null) {
                return mWiFiNetworkInfo.isAvailable();
            }
        }
        return false;
    }


}
