/*
 * Shows one student's internship details to a teacher. From there the teacher can open the time,
 * daily, weekly and monthly report screens, or dial one of three phone numbers. onIcCreate sets
 * the layout and binds the views. It then sends the student id to the "wt0040"/"getStuInfo" web
 * service on a background pool and attaches the click handlers. The reply comes back through
 * onResultReceived, which parses a list of info DTOs and writes them into the views. On API 23 and
 * above, calling needs CALL_PHONE at runtime. The tapped phone view is marked selected so that
 * onRequestPermissionsResult knows which number to dial once the permission dialog returns.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.dto.UserTeaDto;
import cn.com.fenlatro.sjjx2.bis.tea.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040StuInternShipInfoDto;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class AT0091 extends SchBaseActivity implements AT004xConst{
    private ImageButton mibBackOrMenu;
    private TextView mtvTitle;
    private ImageButton mibAddOrEdit;

    private TextView mbtWt41WorkTime;
    private TextView mbtWt41Daily;
    private TextView mbtWt41Weekly;
    private TextView mbtWt41Monthly;
    private LinearLayout mlyStatusDivider;
    /**
     * Holds the last parsed web-service result. It stays null until the reply arrives.
     */
    private List<Wt0040StuInternShipInfoDto> mListInfo;
    /**
     * The id, together with mRoleId and mprcPeriodId, is copied from the launching intent and
     * forwarded to the report screens opened in onClick.
     */
    private String mStuId;
    private TextView mtvWt0041phone;
    private TextView mtvWt0041phone1;
    private TextView mtvWt0041phone2;
    private TextView tvWt0041StuName;
    private TextView tvWt0041DeptName;
    private TextView tvWt0041MajorName;
    private TextView tvWt0041ClassName;
    private TextView mtvPrcStation;
    private TextView mtvCmpNm;
    private TextView mtvCmpDepartment;
    private TextView mtv_Wt0041_Sch_Tea;
    private TextView mtv_Wt0041_Time_Real;
    private TextView tvWt0041Persons;
    private TextView tvWt0041Time;
    private TextView mtvPrcStatus;
    private String mRoleId;
    private String mprcPeriodId;
    private LinearLayout mllStopReason;
    private TextView mtvStopReason;
    /**
     * One request code is shared by all three phone views. onRequestPermissionsResult matches on
     * it and uses the selected state of each view to tell them apart.
     */
    private final int CODE_ASK_PERMISSIONS = 124;//定义一个权限请求码

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent recIntent = getIntent();
        //存放参数到json
        JSONObject param = new JSONObject();
        // getStringExtra yields null for a missing extra, and that null is passed on unchanged to
        // the request and to later intents.
        mStuId = recIntent.getStringExtra("stuId");
        mRoleId = recIntent.getStringExtra("roleId");
        mprcPeriodId = recIntent.getStringExtra("prcPeriodId");
        //ノーマルパラメータ格納
        setJSONObjectItem(param,"XQ_IN_SCH_ID",mStuId);
        // ネットワークアクセスでDBから情報を取得する。
        WebServiceTool xqWst = new WebServiceTool(this, param, "wt0040", "getStuInfo");
        // Registering this activity as the listener routes the reply to onResultReceived. Running
        // it on asyncThreadPool keeps the network call off the calling thread.
        xqWst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(xqWst);
    }

    /**
     * Binds every view field. It must run before initData, because the asynchronous reply writes
     * into these fields.
     */
    @Override
    public void initView(Bundle savedInstanceState) {

        tvWt0041StuName = (TextView) findViewById(R.id.tv_Wt041_StuName);
        tvWt0041DeptName = (TextView) findViewById(R.id.tv_Wt0041_DeptName);
        tvWt0041MajorName = (TextView) findViewById(R.id.tv_Wt0041_MajorName);
        tvWt0041ClassName = (TextView) findViewById(R.id.tv_Wt0041_ClassName);
        mtvWt0041phone = (TextView) findViewById(R.id.tv_Wt0041_phone);
        tvWt0041Persons = (TextView) findViewById(R.id.tv_Wt0041_Persons);
        mtvWt0041phone2 = (TextView) findViewById(R.id.tv_Wt0041_phone2);
        //○年○月○日~　○年○月○日
        tvWt0041Time = (TextView) findViewById(R.id.tv_Wt0041_Time_Reserved);
        //技術・事務
        mtvPrcStation = (TextView) findViewById(R.id.tvPrcStation);
        //○○企業
        mtvCmpNm = (TextView) findViewById(R.id.tvCmpNm);
        //开发部（部署名）
        mtvCmpDepartment = (TextView) findViewById(R.id.tvCmpDepartment);
        //○○先生
        mtv_Wt0041_Sch_Tea = (TextView) findViewById(R.id.tv_Wt0041_Sch_Tea);
        mtvWt0041phone1 = (TextView) findViewById(R.id.tv_Wt0041_phone1);
        //○年○月○日~　○年○月○日(実)
        mtv_Wt0041_Time_Real = (TextView) findViewById(R.id.tv_Wt0041_Time_Real);
        mlyStatusDivider = (LinearLayout) findViewById(R.id.lyStatusDivider);

        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText(getResources().getString(R.string.title_activity_at0041));
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // INVISIBLE hides the add/edit button but keeps its space in the header, so the title does
        // not shift.
        mibAddOrEdit.setVisibility(View.INVISIBLE);

        mbtWt41WorkTime = (TextView) findViewById(R.id.btWt41_WorkTime);
        mbtWt41Daily = (TextView) findViewById(R.id.btWt41_Daily);
        mbtWt41Weekly = (TextView) findViewById(R.id.btWt41_Weekly);
        mbtWt41Monthly = (TextView) findViewById(R.id.btWt41_Monthly);
        // A report button is hidden only when the teacher's matching submit flag equals "0". GONE
        // removes both the button and its separator line from the layout. Any other value,
        // including null, leaves them shown.
        UserTeaDto tea = getTeaDto();
        if(StringUtil.isEquals(tea.dailyRptSubmitFlg, "0")){
            mbtWt41Daily.setVisibility(View.GONE);
            findViewById(R.id.dailyLine).setVisibility(View.GONE);
        }
        if(StringUtil.isEquals(tea.weeklyRptSubmitFlg, "0")){
            mbtWt41Weekly.setVisibility(View.GONE);
            findViewById(R.id.weeklyLine).setVisibility(View.GONE);
        }
        if(StringUtil.isEquals(tea.monthlyRptSubmitFlg, "0")){
            mbtWt41Monthly.setVisibility(View.GONE);
            findViewById(R.id.monthlyLine).setVisibility(View.GONE);
        }
        mtvPrcStatus = (TextView) findViewById(R.id.tvPrcStatus);
        mllStopReason = (LinearLayout) findViewById(R.id.llStopReason);
        mtvStopReason = (TextView) findViewById(R.id.tvStopReason);
    }

    /**
     * Every listener is this activity, so all taps end up in onClick. Call this only after
     * initView, or the fields are still null.
     */
    @Override
    public void setOnClickListener() {
        mbtWt41WorkTime.setOnClickListener(this);
        mbtWt41Daily.setOnClickListener(this);
        mbtWt41Weekly.setOnClickListener(this);
        mbtWt41Monthly.setOnClickListener(this);
        mibBackOrMenu.setOnClickListener(this);
        mtvWt0041phone.setOnClickListener(this);
        mtvWt0041phone2.setOnClickListener(this);
        mtvWt0041phone1.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The time screen gets KEY_KBN "STUDENT" and no roleId. The three report screens below
        // each get KEY_KBN "WORK" plus stuId, roleId and prcPeriodId.
        if(v.getId() == R.id.btWt41_WorkTime){
            Intent intentClick = new Intent(this, AT0042.class);
            intentClick.putExtra("stuId", mStuId);
            intentClick.putExtra("prcPeriodId", mprcPeriodId);
            intentClick.putExtra("KEY_KBN","STUDENT");
            startActivity(intentClick);

        } else if(v.getId() == R.id.btWt41_Daily ) {
            // 日报页面
            Intent atwt0030Click = new Intent(this, AT0030.class);
            atwt0030Click.putExtra("stuId",mStuId);
            atwt0030Click.putExtra("KEY_KBN","WORK");
            atwt0030Click.putExtra("roleId",mRoleId);
            atwt0030Click.putExtra("prcPeriodId",mprcPeriodId);
            startActivity(atwt0030Click);
        } else if(v.getId() == R.id.btWt41_Weekly) {
            //周报页面
            Intent atwt0040Click = new Intent(this, AT0040.class);
            atwt0040Click.putExtra("stuId",mStuId);
            atwt0040Click.putExtra("KEY_KBN","WORK");
            atwt0040Click.putExtra("roleId",mRoleId);
            atwt0040Click.putExtra("prcPeriodId",mprcPeriodId);
            startActivity(atwt0040Click);
        } else if(v.getId() == R.id.btWt41_Monthly) {
            // 月报页面
            Intent atwt0050Click = new Intent(this, AT0050.class);
            atwt0050Click.putExtra("stuId",mStuId);
            atwt0050Click.putExtra("KEY_KBN","WORK");
            atwt0050Click.putExtra("roleId",mRoleId);
            atwt0050Click.putExtra("prcPeriodId",mprcPeriodId);
            startActivity(atwt0050Click);
        } else if (v.getId() == R.id.ibBackOrMenu) {
            //点击返回箭头 返回
            onBackPressed();
        } else if (v.getId() == R.id.tv_Wt0041_phone) {
            // The number is read from the view, so it is empty until the web-service reply has
            // filled it in. Marking the view selected records which number to dial if a permission
            // prompt interrupts the call.
            String phoneTemp =mtvWt0041phone.getText().toString();//要拨打的电话号号码
            mtvWt0041phone.setSelected(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 6.0才用动态权限
                try {
                    // 检测是否有拨打电话的权限
                    if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        // The request is asynchronous. Dialling then continues in
                        // onRequestPermissionsResult, not here.
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE},CODE_ASK_PERMISSIONS);
                    } else {
                        if(!StringUtil.isEmpty(phoneTemp)){
                            callPhone(phoneTemp);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception from the permission check or the call is printed and reported
                    // with a short "operation failed" toast.
                    Toast.makeText(getApplicationContext(), "操作失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                 // Below API 23 the permission is granted at install time, and this branch dials
                 // without the empty-number check used above.
                 callPhone(phoneTemp);
            }
        } else if (v.getId() == R.id.tv_Wt0041_phone1) {
            // Same flow as the first phone view, for the number shown in mtvWt0041phone1.
            String phone1Temp =mtvWt0041phone1.getText().toString();//要拨打的电话号号码
            mtvWt0041phone1.setSelected(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE},CODE_ASK_PERMISSIONS);
                        // CALL_PHONE为权限名称，124为权限申请码
                    } else {
                        if(!StringUtil.isEmpty(phone1Temp)){
                            callPhone(phone1Temp);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "操作失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                callPhone(phone1Temp);
            }
        } else if (v.getId() == R.id.tv_Wt0041_phone2) {
            // Same flow again, for the number shown in mtvWt0041phone2.
            String phone2Temp =mtvWt0041phone2.getText().toString();//要拨打的电话号号码
            mtvWt0041phone2.setSelected(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    // 检测是否有拨打电话的权限
                    if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE},CODE_ASK_PERMISSIONS);
                        //CALL_PHONE为权限名称，124为权限申请码
                    } else {
                        // 已经获取过权限的步骤
                        if (!StringUtil.isEmpty(phone2Temp)) {
                            callPhone(phone2Temp);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "操作失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                callPhone(phone2Temp);
            }
        }
    }


    /**
     * The order matters: the views are bound before initData starts the request whose reply fills
     * them, and before the listeners are attached to them.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_at0041_old);

        initView(savedInstanceState);

        initData(savedInstanceState);

        setOnClickListener();
    }

    @Override
    public void onResultReceived(String result, String action) {

        // A reply counts as successful when action is non-null and the result is not the
        // "SYSTEM_ERR" marker. Only one request is sent, so the action value is not inspected
        // further.
        boolean isSuccess = action != null && !StringUtil.isEquals(result, "SYSTEM_ERR");

        if (isSuccess) {
            Type type = new TypeToken<List<Wt0040StuInternShipInfoDto>>() {
            }.getType();
            mListInfo = WSHelper.getResData(result, type);

            setStuInfo(mListInfo);

        }

    }

    /**
     * Every DTO in the list writes to the same views, so with two entries the second one's values
     * stay visible. An empty list leaves all fields as they were in the layout.
     */
    private void setStuInfo(List<Wt0040StuInternShipInfoDto> mList){
        for(Wt0040StuInternShipInfoDto dto : mList) {

            tvWt0041StuName.setText(dto.name);
            tvWt0041DeptName.setText(dto.deptNm);
            tvWt0041MajorName.setText(dto.majorNm);
            tvWt0041ClassName.setText(dto.classNm);
            mtvWt0041phone.setText(dto.mobileNo);
            mtvCmpNm.setText(dto.cmpNm);
            mtvPrcStation.setText(dto.prcStation);
            tvWt0041Persons.setText(dto.empNm);
            mtvWt0041phone2.setText(dto.empMobile);

            // The actual-period text is cleared only when both dates are empty. If one or both are
            // present, both are passed to getJoinString with " ", "~", " " between them.
            if(StringUtil.isEmpty(dto.actualPrcStartDate) && StringUtil.isEmpty(dto.actualPrcEndDate)){
                mtv_Wt0041_Time_Real.setText("");
            } else {
                mtv_Wt0041_Time_Real.setText(StringUtil.getJoinString(dto.actualPrcStartDate, " ", "~", " ", dto.actualPrcEndDate));
            }
            mtvCmpDepartment.setText(dto.cmpDept);
            mtv_Wt0041_Sch_Tea.setText(dto.teaNm);
            mtvWt0041phone1.setText(dto.teaMobileNo);
            // The planned period is always joined, with no empty check, unlike the actual period
            // above.
            tvWt0041Time.setText(StringUtil.getJoinString(dto.schePrcStartDate, " ", "~", " ", dto.schePrcEndDate));
            mtvPrcStatus.setText(dto.processStatus);
            // "02": 实习中止
            if (StringUtil.isEquals(dto.prcStatusCtg, "02")) {
                // The stop-reason row and its divider are shown or hidden together, depending on
                // the status category.
                mllStopReason.setVisibility(View.VISIBLE);
                mtvStopReason.setText(dto.prcStopReason);
                mlyStatusDivider.setVisibility(View.VISIBLE);
            } else {
                mllStopReason.setVisibility(View.GONE);
                mlyStatusDivider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With an empty grantResults neither branch runs, but the three selections are still cleared
     * below.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case CODE_ASK_PERMISSIONS://124

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 开启权限
                    String phoneTemp = null;
                    // Views are checked in the order phone, phone1, phone2, so the first selected
                    // one supplies the number to dial.
                    if(mtvWt0041phone.isSelected()){
                        phoneTemp = mtvWt0041phone.getText().toString();//要拨打的电话号号码
                    }else if(mtvWt0041phone1.isSelected()){
                        phoneTemp = mtvWt0041phone1.getText().toString();//要拨打的电话号号码
                    }else if(mtvWt0041phone2.isSelected()) {
                        phoneTemp = mtvWt0041phone2.getText().toString();//要拨打的电话号号码
                    }
                    callPhone(phoneTemp);

                } else if (grantResults.length > 0) {// 拒绝权限
                    Toast.makeText(this, "必须权限被您拒绝,请前往设置", Toast.LENGTH_SHORT).show();
                    // After a denial the user is sent to this app's system details page.
                    // FLAG_ACTIVITY_NEW_TASK lets that page open as its own task.
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", this.getPackageName(), null));
                    startActivity(intent);
                }
                // Clearing every selection stops a later permission result from dialling a number
                // that was tapped earlier.
                mtvWt0041phone.setSelected(false);
                mtvWt0041phone1.setSelected(false);
                mtvWt0041phone2.setSelected(false);
                break;
            default:
                // Request codes other than CODE_ASK_PERMISSIONS are left to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


}
