/*
 * Shows one full-screen list picker whose contents and behaviour depend on the "indexFlg" intent
 * extra, then hands the choice back to the caller through setResult and finishes. onIcCreate binds
 * the views first. initData then either fills mlistData right away from intent extras (days,
 * notice kinds, notice scope by role, attendance periods, the teacher's classes) or sends a wt0110
 * web-service request, and onResultReceived fills the list when the reply arrives. Modes "1" to
 * "6" and "attendanceTime" return on a single tap. Modes "8", "9" and "10" toggle a per-row
 * selectedFlg and return every checked item only when the submit text is pressed. The static
 * helpers at the end save and load department, major and class maps as Gson JSON in private shared
 * preferences.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.constants.ZjyRole;
import cn.com.fenlatro.sjjx2.bis.tea.dto.UserClsDto;
import cn.com.fenlatro.sjjx2.bis.tea.entity.MCode;
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT0110Const;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.MSchExtPrcWorkTime;
import cn.com.fenlatro.sjjx2.bis.tea.wt0110.ExtprcClassDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0110.ExtprcDeptDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0110.ExtprcMajorDto;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every behaviour branches on indexFlg. A new mode needs matching branches in initData, the item
 * click listener, onResultReceived when it loads remotely, and CommonFilterAdapter.getView, which
 * otherwise leaves the row text unset.
 */
public class ATChooseDMG extends SchBaseActivity implements AT0110Const {

    private ImageButton mibAddOrEdit, mibBackOrMenu;
    private TextView mtvTitle;
    private ListView mlvCommonFilter;
    private TextView tvSubmit;
    /**
     * Row models for the list. The adapter keeps this same list object, so rows added or replaced
     * here appear after notifyDataSetChanged or a new setAdapter. Keys differ per mode, e.g.
     * deptNm and dept_id for departments, days for dates, and key "6" for notice scope.
     */
    private List<Map<String, Object>> mlistData = new ArrayList<Map<String, Object>>();
    private CommonFilterAdapter mAdapter;
    /**
     * Also used as the preference key by the static save and load helpers below.
     */
    private static String TAG = "ATChooseDMG";

    private List<MSchExtPrcWorkTime> mWorklistInfo;//考勤时间段
    /**
     * Mode selector read from the intent in initData and compared as a string in every branch. A
     * value that matches no branch leaves the title unchanged and the list empty.
     */
    private String indexFlg;
    /**
     * Department whose majors or classes are requested. When the caller passes no dept_id extra,
     * initData falls back to the base class's getDeptId().
     */
    private String deptId;
    private String majorId;
    private ArrayList<String> dayList;

    private String mdateString;
    /**
     * Items the caller had selected before, passed under extras "8", "9" and "10". In the
     * multi-select modes, a freshly loaded item starts checked when its name equals the name of
     * any entry here.
     */
    private List<ExtprcDeptDto> deptList;
    private List<ExtprcMajorDto> majorList;
    private List<UserClsDto> classList;

    private Map<String, ExtprcDeptDto> deptMap = new HashMap<String, ExtprcDeptDto>();
    private Map<String, ExtprcMajorDto> majorMap = new HashMap<String, ExtprcMajorDto>();
    private Map<String, UserClsDto> classMap = new HashMap<String, UserClsDto>();

    /**
     * Lists whose selectedFlg fields the multi-select modes toggle. In modes 8, 9 and 10 every
     * item is added to mlistData in the same order, so one list position indexes both this list
     * and mlistData.
     */
    private List<ExtprcDeptDto> mExtprcDeptList;
    private List<ExtprcMajorDto> mExtprcMajorList;
    private List<UserClsDto> mExtprcClsList;

    /**
     * Reads all intent extras, sets the title, and prepares rows for the current mode. It needs
     * initView to have run first, because it writes to mtvTitle, tvSubmit and mlvCommonFilter.
     * Remote modes only send the request here and leave the list without an adapter until
     * onResultReceived builds one.
     */
    public void initData(Bundle bundle) {
        this.indexFlg = getIntent().getStringExtra("indexFlg");
        this.deptId = getIntent().getStringExtra("dept_id");
        this.majorId = getIntent().getStringExtra("major_id");
        this.mdateString = getIntent().getStringExtra("target_date");
        deptList = (List<ExtprcDeptDto>) getIntent().getSerializableExtra("8");
        majorList = (List<ExtprcMajorDto>) getIntent().getSerializableExtra("9");
        classList = (List<UserClsDto>) getIntent().getSerializableExtra("10");
        // The class modes use the teacher's own class list from the base activity, and mode 10
        // sets selectedFlg directly on these objects.
        mExtprcClsList = super.getTeaDto().clsDtoList;
        if (deptId == null) {
            deptId = getDeptId();
        }

        JSONObject jo = new JSONObject();

        // Modes 1, 2 and 3 are single-pick lists loaded from wt0110. Each request carries the role
        // id; modes 2 and 3 also narrow it by department, and mode 3 adds major and target date.
        if (StringUtil.isEquals(this.indexFlg, "1")) {
            mtvTitle.setText("院系选择");
            super.setJSONObjectItem(jo, "roleId", super.getRoleId());
            // The listener is this activity, so the reply comes back through onResultReceived
            // together with the method name, and that name chooses how the reply is parsed.
            WebServiceTool wst = new WebServiceTool(this, jo, "wt0110", "getDeptList");
            wst.setOnResultReceivedListener(this);
            asyncThreadPool.execute(wst);
        } else if (StringUtil.isEquals(this.indexFlg, "2")) {
            mtvTitle.setText("专业选择");
            super.setJSONObjectItem(jo, "roleId", super.getRoleId());
            super.setJSONObjectItem(jo, "dept_id", deptId);
            WebServiceTool wst = new WebServiceTool(this, jo, "wt0110", "getMajorList");
            wst.setOnResultReceivedListener(this);
            asyncThreadPool.execute(wst);

        } else if (StringUtil.isEquals(this.indexFlg, "3")) {
            mtvTitle.setText("班级选择");
            super.setJSONObjectItem(jo, "roleId", super.getRoleId());
            super.setJSONObjectItem(jo, "major_id", majorId);
            super.setJSONObjectItem(jo, "dept_id", deptId);
            super.setJSONObjectItem(jo, "target_date", mdateString);
            WebServiceTool wst = new WebServiceTool(this, jo, "wt0110", "getClassList");
            wst.setOnResultReceivedListener(this);
            asyncThreadPool.execute(wst);

        } else if (StringUtil.isEquals(this.indexFlg, "4")) {
            // Worked example: a days extra of two strings yields three rows, the fixed 今天 (today)
            // row at position 0 followed by the two strings in order. A missing or empty extra
            // leaves just the today row.
            mtvTitle.setText("日期范围选择");
            this.dayList = getIntent().getStringArrayListExtra("days");
            Map<String, Object> mapToday = new HashMap<String, Object>();
            mapToday.put("days", "今天");
            this.mlistData.add(mapToday);
            if (this.dayList != null && this.dayList.size() > 0) {
                for (int i = 0; i < this.dayList.size(); i++) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("days", this.dayList.get(i));

                    this.mlistData.add(map);
                }
            }
            this.mAdapter = new CommonFilterAdapter(ATChooseDMG.this, this.mlistData);
            mlvCommonFilter.setAdapter(mAdapter);
        } else if (StringUtil.isEquals(this.indexFlg, "5")) {
            mtvTitle.setText("通知类型选择");
            Map<String, String> noticeMCodeMap = new HashMap<String, String>();
            // Each notice code becomes a row that shows subNm and returns subCd as noticeKindId.
            // This mode expects the caller to pass the code list under extra "5".
            List<MCode> noticeMCodeList = (List<MCode>) getIntent().getSerializableExtra("5");
            for (int i = 0; i < noticeMCodeList.size(); i++) {
                MCode mCodeNotice = noticeMCodeList.get(i);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("noticeKindCtg", mCodeNotice.subNm);
                map.put("noticeKindId", mCodeNotice.subCd);

                this.mlistData.add(map);
            }
            this.mAdapter = new CommonFilterAdapter(ATChooseDMG.this, this.mlistData);
            mlvCommonFilter.setAdapter(mAdapter);
        } else if (StringUtil.isEquals(this.indexFlg, "6")) {
            mtvTitle.setText("通知范围选择");
            // Scope choices depend on the role. JWC offers 全校 and 院系, EJXYGL offers 院系 and 专业, FDY
            // and BZR offer only 班级, and any other role gets an empty list. Each row stores its
            // label under key "6", and the click handler returns it under the same key.
            if (StringUtil.isEquals(super.getRoleId(), ZjyRole.JWC.getRoleId())) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("6", "全校");
                Map<String, Object> map1 = new HashMap<String, Object>();
                map1.put("6", "院系");
                this.mlistData.add(map);
                this.mlistData.add(map1);
            } else if (StringUtil.isEquals(super.getRoleId(), ZjyRole.EJXYGL.getRoleId())) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("6", "院系");
                Map<String, Object> map1 = new HashMap<String, Object>();
                map1.put("6", "专业");
                this.mlistData.add(map);
                this.mlistData.add(map1);
            } else if (StringUtil.isEquals(super.getRoleId(), ZjyRole.FDY.getRoleId())) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("6", "班级");
                this.mlistData.add(map);
            } else if (StringUtil.isEquals(super.getRoleId(), ZjyRole.BZR.getRoleId())) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("6", "班级");
                this.mlistData.add(map);
            }
            this.mAdapter = new CommonFilterAdapter(ATChooseDMG.this, this.mlistData);
            mlvCommonFilter.setAdapter(mAdapter);

        } else if (StringUtil.isEquals(this.indexFlg, "10")) {
            // Multi-select of the teacher's own classes. The submit text is shown as 完成, and the
            // result is returned from onClick rather than on tap.
            mtvTitle.setText("班级选择");
            tvSubmit.setVisibility(View.VISIBLE);
            tvSubmit.setText("完成");
            // Every class starts unchecked and becomes checked when its classNm equals the classNm
            // of any entry the caller passed in classList. Example: own classes A, B, C with
            // classList holding B give flags 0, 1, 0. Matching is by name, not by id, and the
            // caller must pass a list, possibly empty.
            for (UserClsDto u : mExtprcClsList) {
                if (classList.size() == 0) {
                    u.selectedFlg = "0";
                } else {
                    u.selectedFlg = "0";
                    for (UserClsDto ua : classList) {
                        if (StringUtil.isEquals(ua.classNm, u.classNm)) {
                            u.selectedFlg = "1";
                        }
                    }
                }
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("class_id", u.classId);
                map.put("class_name", u.classNm);
                map.put("clsInfo", u);
                map.put("selectedFlg", u.selectedFlg);
                this.mlistData.add(map);

            }
            this.mAdapter = new CommonFilterAdapter(ATChooseDMG.this, this.mlistData);
            mlvCommonFilter.setAdapter(mAdapter);
        } else if (StringUtil.isEquals(this.indexFlg, "8")) {
            // Multi-select departments. It sends the same request as mode 1, but onResultReceived
            // adds a selectedFlg to each row, and the result waits for the submit text.
            mtvTitle.setText("院系选择");
            tvSubmit.setVisibility(View.VISIBLE);
            tvSubmit.setText("完成");
            super.setJSONObjectItem(jo, "roleId", super.getRoleId());
            WebServiceTool wst = new WebServiceTool(this, jo, "wt0110", "getDeptList");
            wst.setOnResultReceivedListener(this);
            asyncThreadPool.execute(wst);
        } else if (StringUtil.isEquals(this.indexFlg, "9")) {
            // Multi-select majors of deptId. It sends the same request as mode 2, with flags added
            // in onResultReceived.
            mtvTitle.setText("专业选择");
            tvSubmit.setVisibility(View.VISIBLE);
            tvSubmit.setText("完成");
            super.setJSONObjectItem(jo, "roleId", super.getRoleId());
            super.setJSONObjectItem(jo, "dept_id", deptId);
            WebServiceTool wst = new WebServiceTool(this, jo, "wt0110", "getMajorList");
            wst.setOnResultReceivedListener(this);
            asyncThreadPool.execute(wst);
        } else if (StringUtil.isEquals(this.indexFlg, "attendanceTime")) {
            mtvTitle.setText("考勤时间段选择");
            // Each attendance period row shows checkoutStartTime~checkoutEndTime and returns
            // dailyChkSeqNo as workTimeId. The caller is expected to pass the worklistInfo list.
            mWorklistInfo = (List<MSchExtPrcWorkTime>) getIntent().getSerializableExtra("worklistInfo");
            Map<String, String> worklistMap = new HashMap<String, String>();
            for (MSchExtPrcWorkTime mStudent : mWorklistInfo) {
                Map<String, Object> mMapdata = new HashMap<String, Object>();
                mMapdata.put("workTimeCtg", mStudent.checkoutStartTime + "~" + mStudent.checkoutEndTime);
                mMapdata.put("workTimeId", mStudent.dailyChkSeqNo);
                this.mlistData.add(mMapdata);
            }
            this.mAdapter = new CommonFilterAdapter(ATChooseDMG.this, this.mlistData);
            mlvCommonFilter.setAdapter(mAdapter);
        }

    }

    /**
     * Binds the shared header and list views. The submit text starts hidden, and only modes 8, 9
     * and 10 make it visible in initData. The add/edit button stays invisible in all modes.
     */
    public void initView(Bundle bundle) {
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mlvCommonFilter = (ListView) findViewById(R.id.lvCommonFilter);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        tvSubmit.setVisibility(View.GONE);
    }

    /**
     * Back and submit clicks go to onClick. List taps are handled per mode in the anonymous
     * listener below.
     */
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        mlvCommonFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();

                // Single-pick modes copy the tapped row's values into the result intent, set a
                // mode-specific result code and finish at once. The codes are 9 department, 10
                // major, 11 class, 12 days, 15 notice kind, and 16 for both scope and attendance
                // period.
                if (StringUtil.isEquals(indexFlg, "1")) {

                    intent.putExtra("deptNm", mlistData.get(position).get("deptNm").toString());
                    intent.putExtra("dept_id", mlistData.get(position).get("dept_id").toString());
                    ATChooseDMG.this.setResult(9, intent);
                    ATChooseDMG.this.finish();

                } else if (StringUtil.isEquals(indexFlg, "2")) {

                    intent.putExtra("major_id", mlistData.get(position).get("major_id").toString());
                    intent.putExtra("major_name", mlistData.get(position).get("major_name").toString());
                    ATChooseDMG.this.setResult(10, intent);
                    ATChooseDMG.this.finish();

                } else if (StringUtil.isEquals(indexFlg, "3")) {

                    intent.putExtra("class_id", mlistData.get(position).get("class_id").toString());
                    intent.putExtra("class_name", mlistData.get(position).get("class_name").toString());
                    ATChooseDMG.this.setResult(11, intent);
                    ATChooseDMG.this.finish();
                } else if (StringUtil.isEquals(indexFlg, "4")) {

                    intent.putExtra("days", mlistData.get(position).get("days").toString());
                    ATChooseDMG.this.setResult(12, intent);
                    ATChooseDMG.this.finish();
                } else if (StringUtil.isEquals(indexFlg, "5")) {

                    intent.putExtra("noticeKindCtg", mlistData.get(position).get("noticeKindCtg").toString());
                    intent.putExtra("noticeKindId", mlistData.get(position).get("noticeKindId").toString());
                    ATChooseDMG.this.setResult(15, intent);
                    ATChooseDMG.this.finish();
                } else if (StringUtil.isEquals(indexFlg, "6")) {

                    intent.putExtra("6", mlistData.get(position).get("6").toString());
                    ATChooseDMG.this.setResult(16, intent);
                    ATChooseDMG.this.finish();
                } else if (StringUtil.isEquals(indexFlg, "8")) {
                    // Tapping flips the department's selectedFlg between "1" and "0" and swaps in
                    // a fresh row map with the new flag. The swap is needed because getView reads
                    // the flag string from the map, not from the DTO. notifyDataSetChanged then
                    // redraws the tick, and the activity stays open.
                    ImageView ivTrue = (ImageView) view.findViewById(R.id.ivTrue);
                    // Indexing mExtprcDeptList by the list position works because mode 8 adds
                    // every loaded department to mlistData in order.
                    ExtprcDeptDto mExtprcDeptDto = mExtprcDeptList.get(position);
                    // selectedFlg must hold a numeric string here. onResultReceived sets it to "0"
                    // or "1" for every department in this mode.
                    if (Integer.parseInt(mExtprcDeptDto.selectedFlg) == 1) {
                        mExtprcDeptDto.selectedFlg = "0";
                    } else {
                        mExtprcDeptDto.selectedFlg = "1";
                    }
                    Map<String, Object> mapA = new HashMap<String, Object>();

                    mapA.put("dept_id", mExtprcDeptDto.deptId);
                    mapA.put("deptNm", mExtprcDeptDto.deptNm);
                    mapA.put("extPrcDeptInfo", mExtprcDeptDto);
                    mapA.put("selectedFlg", mExtprcDeptDto.selectedFlg);

                    // Removing and then adding at the same index keeps every other row in place.
                    mlistData.remove(position);
                    mlistData.add(position, mapA);

                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }


                } else if (StringUtil.isEquals(indexFlg, "9")) {
                    // Same toggle as the department mode, applied to the major at this position.
                    // mExtprcMajorList and mlistData line up because mode 9 adds every major in
                    // order.
                    ImageView ivTrue = (ImageView) view.findViewById(R.id.ivTrue);
                    ExtprcMajorDto mExtprcMajorDto = mExtprcMajorList.get(position);
                    if (Integer.parseInt(mExtprcMajorDto.selectedFlg) == 1) {
                        mExtprcMajorDto.selectedFlg = "0";
                    } else {
                        mExtprcMajorDto.selectedFlg = "1";
                    }
                    Map<String, Object> mapA = new HashMap<String, Object>();


                    mapA.put("major_id", mExtprcMajorDto.majorId);
                    mapA.put("major_name", mExtprcMajorDto.majorNm);
                    mapA.put("majorInfo", mExtprcMajorDto);
                    mapA.put("selectedFlg", mExtprcMajorDto.selectedFlg);

                    mlistData.remove(position);
                    mlistData.add(position, mapA);

                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                } else if (StringUtil.isEquals(indexFlg, "10")) {
                    // Same toggle for classes. initData gave every entry of mExtprcClsList a flag
                    // and a row in the same order, so the positions match.
                    ImageView ivTrue = (ImageView) view.findViewById(R.id.ivTrue);
                    UserClsDto mExtprcClasDto = mExtprcClsList.get(position);
                    if (Integer.parseInt(mExtprcClasDto.selectedFlg) == 1) {
                        mExtprcClasDto.selectedFlg = "0";
                    } else {
                        mExtprcClasDto.selectedFlg = "1";
                    }
                    Map<String, Object> mapA = new HashMap<String, Object>();


                    mapA.put("class_id", mExtprcClasDto.classId);
                    mapA.put("class_name", mExtprcClasDto.classNm);
                    mapA.put("clsInfo", mExtprcClasDto);
                    mapA.put("selectedFlg", mExtprcClasDto.selectedFlg);

                    mlistData.remove(position);
                    mlistData.add(position, mapA);

                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                } else if (StringUtil.isEquals(indexFlg, "attendanceTime")) {

                    // Uses result code 16, the same code as notice scope. The extras workTimeId
                    // and workTimeCtg set this result apart from the scope result, which uses key
                    // "6".
                    intent.putExtra("workTimeId", mlistData.get(position).get("workTimeId").toString());
                    intent.putExtra("workTimeCtg", mlistData.get(position).get("workTimeCtg").toString());
                    ATChooseDMG.this.setResult(16, intent);
                    ATChooseDMG.this.finish();

                }
            }

        });
    }

    /**
     * Back delegates to onBackPressed. Submit collects every item whose selectedFlg is 1 in the
     * multi-select modes and returns them as one list under deptOrmajorOrclass. When nothing is
     * checked it does nothing, so the screen stays open. Example: three departments flagged 1, 0,
     * 1 return a two-item list with result code 9.
     */
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            // 返回
            case R.id.ibBackOrMenu:
                this.onBackPressed();
                break;
            case R.id.tvSubmit:
                intent = new Intent();
                if (StringUtil.isEquals(indexFlg, "8")) {
                    List<ExtprcDeptDto> mExtprcDeptList02 = new ArrayList<ExtprcDeptDto>();
                    for (ExtprcDeptDto u : mExtprcDeptList) {
                        if (Integer.parseInt(u.selectedFlg) == 1) {
                            mExtprcDeptList02.add(u);
                        }
                    }
                    if (mExtprcDeptList02.size() > 0) {
                        // The ArrayList is cast to Serializable so putExtra stores it as a single
                        // extra. Each element must also be serializable for the intent to carry
                        // it.
                        intent.putExtra("deptOrmajorOrclass", (Serializable) mExtprcDeptList02);
                        setDeptData(ATChooseDMG.this, getDeptData(ATChooseDMG.this));
                        ATChooseDMG.this.setResult(9, intent);
                        ATChooseDMG.this.finish();
                    }
                } else if (StringUtil.isEquals(indexFlg, "9")) {
                    List<ExtprcMajorDto> mExtprcMajorList02 = new ArrayList<ExtprcMajorDto>();
                    for (ExtprcMajorDto u : mExtprcMajorList) {
                        if (Integer.parseInt(u.selectedFlg) == 1) {
                            mExtprcMajorList02.add(u);
                        }
                    }
                    if (mExtprcMajorList02.size() != 0) {
                        intent.putExtra("deptOrmajorOrclass", (Serializable) mExtprcMajorList02);
                        ATChooseDMG.this.setResult(10, intent);
                        ATChooseDMG.this.finish();
                    }
                } else if (StringUtil.isEquals(indexFlg, "10")) {
                    List<UserClsDto> mExtprcClasList02 = new ArrayList<UserClsDto>();
                    for (UserClsDto u : mExtprcClsList) {
                        if (Integer.parseInt(u.selectedFlg) == 1) {
                            mExtprcClasList02.add(u);
                        }
                    }
                    if (mExtprcClasList02.size() != 0) {
                        intent.putExtra("deptOrmajorOrclass", (Serializable) mExtprcClasList02);
                        ATChooseDMG.this.setResult(11, intent);
                        ATChooseDMG.this.finish();
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Handles wt0110 replies. A SYSTEM_ERR result returns without touching the list. Otherwise
     * WSHelper parses the reply into the type for the named method. A null or empty parse also
     * leaves mlistData and the adapter as they were.
     */
    @Override
    public void onResultReceived(String result, String method) {
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            return;
        }
        switch (method) {
            case "getDeptList"://系别
                this.mExtprcDeptList = WSHelper.getResData(result, new TypeToken<List<ExtprcDeptDto>>() {
                }.getType());

                // One reply serves both department modes. Mode 8 adds a selectedFlg, set when the
                // name equals that of any caller-passed department. Mode 1 rows carry no flag
                // because a tap returns at once.
                if (this.mExtprcDeptList != null && this.mExtprcDeptList.size() > 0) {
                    for (ExtprcDeptDto mExtprcDept : this.mExtprcDeptList) {
                        if (StringUtil.isEquals(indexFlg, "8")) {
                            // Mode 8 expects the caller to pass a list under extra "8", empty when
                            // nothing was chosen before.
                            if (deptList.size() == 0) {
                                mExtprcDept.selectedFlg = "0";
                            } else {
                                mExtprcDept.selectedFlg = "0";
                                for (ExtprcDeptDto u : deptList) {
                                    if (StringUtil.isEquals(u.deptNm, mExtprcDept.deptNm)) {
                                        mExtprcDept.selectedFlg = "1";

                                    }
                                }
                            }
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("dept_id", mExtprcDept.deptId);
                            map.put("deptNm", mExtprcDept.deptNm);
                            map.put("extPrcDeptInfo", mExtprcDept);
                            map.put("selectedFlg", mExtprcDept.selectedFlg);
                            this.mlistData.add(map);

                        } else if (StringUtil.isEquals(indexFlg, "1")) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("dept_id", mExtprcDept.deptId);
                            map.put("deptNm", mExtprcDept.deptNm);
                            map.put("extPrcDeptInfo", mExtprcDept);
                            this.mlistData.add(map);
                        }
                    }
                    // A new adapter is built over mlistData once all rows are added, and it
                    // replaces any adapter set earlier.
                    mAdapter = new CommonFilterAdapter(ATChooseDMG.this, mlistData);
                    mlvCommonFilter.setAdapter(mAdapter);
                }
                break;
            case "getMajorList":
                this.mExtprcMajorList = WSHelper.getResData(result, new TypeToken<List<ExtprcMajorDto>>() {
                }.getType());
                if (this.mExtprcMajorList != null && this.mExtprcMajorList.size() > 0) {
                    for (ExtprcMajorDto mExtprcMajor : this.mExtprcMajorList) {

                        // Mirrors the department handling for majors. Mode 9 marks a major checked
                        // when its majorNm equals that of any entry in majorList (extra "9"), and
                        // mode 2 rows have no flag.
                        if (StringUtil.isEquals(indexFlg, "9")) {
                            if (majorList.size() == 0) {
                                mExtprcMajor.selectedFlg = "0";
                            } else {
                                mExtprcMajor.selectedFlg = "0";
                                for (ExtprcMajorDto u : majorList) {
                                    if (StringUtil.isEquals(u.majorNm, mExtprcMajor.majorNm)) {
                                        mExtprcMajor.selectedFlg = "1";
                                    }
                                }
                            }

                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("major_id", mExtprcMajor.majorId);
                            map.put("major_name", mExtprcMajor.majorNm);
                            map.put("majorInfo", mExtprcMajor);
                            map.put("selectedFlg", mExtprcMajor.selectedFlg);

                            this.mlistData.add(map);
                        } else if (StringUtil.isEquals(indexFlg, "2")) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("major_id", mExtprcMajor.majorId);
                            map.put("major_name", mExtprcMajor.majorNm);
                            map.put("majorInfo", mExtprcMajor);
                            this.mlistData.add(map);

                        }
                    }
                    mAdapter = new CommonFilterAdapter(ATChooseDMG.this, mlistData);
                    mlvCommonFilter.setAdapter(mAdapter);
                }
                break;
            case "getClassList":
                // Class replies parse to ExtprcClassDto rather than UserClsDto and feed only the
                // single-pick mode 3, so rows hold just class_id and class_name.
                List<ExtprcClassDto> mExtprcClassyList = WSHelper.getResData(result, new TypeToken<List<ExtprcClassDto>>() {
                }.getType());
                if (mExtprcClassyList != null && mExtprcClassyList.size() > 0) {
                    for (ExtprcClassDto mExtprcClass : mExtprcClassyList) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("class_id", mExtprcClass.classId);
                        map.put("class_name", mExtprcClass.classNm);
                        this.mlistData.add(map);
                    }
                    this.mAdapter = new CommonFilterAdapter(ATChooseDMG.this, this.mlistData);
                    mlvCommonFilter.setAdapter(mAdapter);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Order matters here. Views must be bound before initData writes the title and may set an
     * adapter, and listeners are attached last to views that now exist.
     */
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_atcommon_filter);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    /**
     * Adapter over the activity's row maps. It reads indexFlg from the enclosing activity to pick
     * which map key to display and whether to show the tick.
     */
    private class CommonFilterAdapter extends BaseAdapter {

        private List<Map<String, Object>> listData;
        private Context context;

        /**
         * Keeps the given list by reference, so later changes to mlistData show up on the next
         * notifyDataSetChanged.
         */
        private CommonFilterAdapter(Context context, List<Map<String, Object>> list) {
            this.context = context;
            this.listData = list;
        }

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, since the row maps share no common id key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Uses the view-holder pattern. A row is inflated only when the ListView supplies no
            // recycled view, and the holder stored in the tag avoids repeated findViewById calls.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.item_atcommon_filter, null);
                holder = new ViewHolder();
                holder.tvFilterNm = (TextView) convertView.findViewById(R.id.tvFilterNm);
                holder.ivTrue = (ImageView) convertView.findViewById(R.id.ivTrue);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (StringUtil.isEquals(indexFlg, "1")) {
                holder.tvFilterNm.setText(listData.get(position).get("deptNm").toString());
            } else if (StringUtil.isEquals(indexFlg, "2")) {
                holder.tvFilterNm.setText(listData.get(position).get("major_name").toString());
            } else if (StringUtil.isEquals(indexFlg, "3")) {
                holder.tvFilterNm.setText(listData.get(position).get("class_name").toString());
            } else if (StringUtil.isEquals(indexFlg, "4")) {
                holder.tvFilterNm.setText(listData.get(position).get("days").toString());
            } else if (StringUtil.isEquals(indexFlg, "5")) {
                holder.tvFilterNm.setText(listData.get(position).get("noticeKindCtg").toString());
            } else if (StringUtil.isEquals(indexFlg, "6")) {
                holder.tvFilterNm.setText(listData.get(position).get("6").toString());
            } else if (StringUtil.isEquals(indexFlg, "8")) {
                // In the multi-select modes the tick shows only when the row's selectedFlg string
                // parses to 1. Both branches set visibility because a recycled row may still carry
                // the previous row's tick.
                if (Integer.parseInt((String) listData.get(position).get("selectedFlg")) == 1) {
                    holder.ivTrue.setVisibility(View.VISIBLE);
                } else {
                    holder.ivTrue.setVisibility(View.GONE);
                }
                holder.tvFilterNm.setText(listData.get(position).get("deptNm").toString());
            } else if (StringUtil.isEquals(indexFlg, "9")) {
                if (Integer.parseInt((String) listData.get(position).get("selectedFlg")) == 1) {
                    holder.ivTrue.setVisibility(View.VISIBLE);
                } else {
                    holder.ivTrue.setVisibility(View.GONE);
                }
                holder.tvFilterNm.setText(listData.get(position).get("major_name").toString());
            } else if (StringUtil.isEquals(indexFlg, "10")) {
                if (Integer.parseInt((String) listData.get(position).get("selectedFlg")) == 1) {
                    holder.ivTrue.setVisibility(View.VISIBLE);
                } else {
                    holder.ivTrue.setVisibility(View.GONE);
                }

                holder.tvFilterNm.setText(listData.get(position).get("class_name").toString());
            } else if (StringUtil.isEquals(indexFlg, "attendanceTime")) {

                holder.tvFilterNm.setText(listData.get(position).get("workTimeCtg").toString());
            }
            return convertView;
        }

        /**
         * Caches the two child views of one inflated row.
         */
        private class ViewHolder {
            private TextView tvFilterNm;
            private ImageView ivTrue;
        }
    }

    /**
     * Serializes the map to JSON with Gson and stores it under key TAG in the private preferences
     * file named fileName, written synchronously with commit. A null map stores a null string,
     * which SharedPreferences treats as removing the key, so getDeptData then returns an empty
     * map.
     */
    public static void setDeptData(final Context context, final Map<String, ExtprcDeptDto> deptData) {
        SharedPreferences sp = context.getSharedPreferences("fileName", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        String json = null;
        if (deptData != null) {
            Gson gson = new Gson();
            json = gson.toJson(deptData);
        }
        edit.putString(TAG, json);
        edit.commit();
    }

    /**
     * Returns a new empty map when nothing is stored under TAG. Otherwise it returns the map Gson
     * parses from the stored JSON.
     */
    public static Map<String, ExtprcDeptDto> getDeptData(final Context context) {
        final SharedPreferences sp = context.getSharedPreferences("fileName", Context.MODE_PRIVATE);
        Map<String, ExtprcDeptDto> deptData = new HashMap<String, ExtprcDeptDto>();// 初始化
        String json = sp.getString(TAG, null);
        if (json == null) {
            return deptData;
        } else {
            Gson gson = new Gson();
            deptData = gson.fromJson(json, new TypeToken<Map<String, ExtprcDeptDto>>() {
            }.getType());
            return deptData;
        }
    }


    /**
     * Same storage scheme as setDeptData, applied to majors, using the same file and the same key
     * TAG.
     */
    public static void setMajorData(final Context context, final Map<String, ExtprcMajorDto> majorData) {
        SharedPreferences sp = context.getSharedPreferences("fileName", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        String json = null;
        if (majorData != null) {
            Gson gson = new Gson();
            json = gson.toJson(majorData);
        }
        edit.putString(TAG, json);
        edit.commit();
    }

    /**
     * Reads the same key as getDeptData and getGradesData and parses the JSON as a map of majors.
     * It returns an empty map when nothing is stored.
     */
    public static Map<String, ExtprcMajorDto> getMajorData(final Context context) {
        final SharedPreferences sp = context.getSharedPreferences("fileName", Context.MODE_PRIVATE);
        Map<String, ExtprcMajorDto> majorData = new HashMap<String, ExtprcMajorDto>();// 初始化
        String json = sp.getString(TAG, null);
        if (json == null) {
            return majorData;
        } else {
            Gson gson = new Gson();
            majorData = gson.fromJson(json, new TypeToken<Map<String, ExtprcMajorDto>>() {
            }.getType());
            return majorData;
        }
    }

    /**
     * Class counterpart of setDeptData, with the same file and key.
     */
    public static void setGradesData(final Context context, final Map<String, UserClsDto> gradesData) {
        SharedPreferences sp = context.getSharedPreferences("fileName", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        String json = null;
        if (gradesData != null) {
            Gson gson = new Gson();
            json = gson.toJson(gradesData);
        }
        edit.putString(TAG, json);
        edit.commit();
    }

    /**
     * Class counterpart of getDeptData. It returns an empty map when the key is absent.
     */
    public static Map<String, UserClsDto> getGradesData(final Context context) {
        final SharedPreferences sp = context.getSharedPreferences("fileName", Context.MODE_PRIVATE);
        Map<String, UserClsDto> gradesData = new HashMap<String, UserClsDto>();// 初始化
        String json = sp.getString(TAG, null);
        if (json == null) {
            return gradesData;
        } else {
            Gson gson = new Gson();
            gradesData = gson.fromJson(json, new TypeToken<Map<String, UserClsDto>>() {
            }.getType());
            return gradesData;
        }
    }

}
