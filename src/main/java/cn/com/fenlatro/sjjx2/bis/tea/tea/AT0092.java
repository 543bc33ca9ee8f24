/*
 * Activity screen that creates a new training log or edits an existing one, then submits it to the
 * wt0090 web service. Setup runs initView, then initData, then setOnClickListener. When a
 * non-empty "rptId" extra is present, the screen switches to edit mode and fetches the saved log
 * to fill the form. Each label opens a chooser activity, and onActivityResult stores the returned
 * ids and clears selections that depend on them. Choosing classes fetches the attending students
 * to count them. commit validates every field, using red label text as the error marker, and sends
 * writeRpt or modifyRpt; onResultReceived dispatches every web-service reply by method name.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.constants.ZjyRole;
import cn.com.fenlatro.sjjx2.bis.tea.dto.UserBelongDto;
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT009xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0090.Wt0090AttendanceDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0090.Wt0090MCodeDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0090.Wt0090RptDetailDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0090.Wt0090TrainingRptDto;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * 实训日志创建
 */
public class AT0092 extends SchBaseActivity implements AT009xConst {

    private ImageButton mibBackOrMenu;
    private TextView mtvTitle;
    private ImageButton mibAddOrEdit;
    private TextView mtvAT0092Date;
    private TextView mtvAT0092Academy;
    private TextView mtvAT0092Major;
    private TextView mtvAT0092Class;
    private TextView mtvAT0092Tea;
    private TextView mtvAT0092Room;
    private TextView mtvAT0092In;
    private TextView mtvAT0092Out;
    private EditText metAT0092Content;
    /**
     * Classes chosen in the class chooser or loaded from the saved log. They are sent as
     * KEY_CLASS_ID to getInStuInfo and become the report's classList; an academy change sets this
     * to null.
     */
    private List<Wt0090MCodeDto> mClassList;
    /**
     * In-class students grouped per class, taken from the getInStuInfo reply or from the saved
     * log's inStuList. Both attendance choosers receive it as "inStu".
     */
    private List<Wt0090AttendanceDto> mStuList;
    /**
     * Absent students grouped like mStuList, set from the KBN_OUT result or the saved log. An
     * academy, major or class change sets it to null.
     */
    private List<Wt0090AttendanceDto> mOutStuList;
    private EditText metAT0092BriefAccount;
    private Button mbtnAddOrEdit;
    /**
     * Saved log returned by getModifyDetailInfo; it is only read to fill the form.
     */
    private Wt0090RptDetailDto mWt0090RptDetailDto;
    /**
     * A non-empty value means edit mode: it changes the title and the confirm message, adds rptId
     * to the report and calls modifyRpt instead of writeRpt.
     */
    private String mRptId;
    /**
     * The academy, major and room ids pair with their labels and stay null until a chooser returns
     * or the saved log loads.
     */
    private String mAcademyId = null;
    private String mMajorId = null;
    private String mRoomId = null;
    /**
     * Compared with the SXSGLJS role id when the lab chooser opens.
     */
    private String mRoleId;
    /**
     * Student totals sent as inNum and outNum; each is rebuilt by summing the sizes of the
     * per-class student lists.
     */
    private int mInNum = 0;
    private int mOutNum = 0;
    /**
     * Reset to true on each button press; any failing check in commit clears it, and the report is
     * sent only while it stays true.
     */
    private boolean mCanCommit = true;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // initView must run first, because initData writes the title and setOnClickListener
        // attaches to the views it looks up.
        setContentView(R.layout.activity_at0092);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        mRptId = intent.getStringExtra("rptId");
        mRoleId = intent.getStringExtra("roleId");
        // Edit mode starts only when the rptId extra is non-empty. The request runs on the pool,
        // and its reply later overwrites the form in the getModifyDetailInfo case.
        if (!StringUtil.isEmpty(mRptId)) {
            mtvTitle.setText("日志修改");
            JSONObject preParams = new JSONObject();
            setJSONObjectItem(preParams, "KEY_RPT_ID", mRptId);
            WebServiceTool webServiceTool = new WebServiceTool(this, preParams, "wt0090", "getModifyDetailInfo");
            webServiceTool.setOnResultReceivedListener(this);
            asyncThreadPool.execute(webServiceTool);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        // Default title for a new log; initData runs afterwards and replaces it in edit mode.
        mtvTitle.setText("日志录入");
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // INVISIBLE hides the header's right button but keeps its space in the layout.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mtvAT0092Date = (TextView) findViewById(R.id.tvAT0092Date);
        // The date starts at today. selectDate later parses this label with pattern yyyy-MM-dd and
        // falls back to the current date if parsing fails.
        mtvAT0092Date.setText(DateUtil.changeDisplayDate(DateUtil.getNowYYYYMMDD(), "-"));
        mtvAT0092Academy = (TextView) findViewById(R.id.tvAT0092Academy);
        mtvAT0092Major = (TextView) findViewById(R.id.tvAT0092Major);
        mtvAT0092Class = (TextView) findViewById(R.id.tvAT0092Class);
        metAT0092Content = (EditText) findViewById(R.id.etAT0092Content);
        mtvAT0092Tea = (TextView) findViewById(R.id.tvAT0092Tea);
        // The teacher name comes from the base activity's teacher record and is read back as teaNm
        // at commit.
        mtvAT0092Tea.setText(super.getTeaDto().name);
        mtvAT0092Room = (TextView) findViewById(R.id.tvAT0092Room);
        mtvAT0092In = (TextView) findViewById(R.id.tvAT0092In);
        mtvAT0092Out = (TextView) findViewById(R.id.tvAT0092Out);
        metAT0092BriefAccount = (EditText) findViewById(R.id.etAT0092BriefAccount);
        mbtnAddOrEdit = (Button) findViewById(R.id.btnAddOrEdit);
    }

    @Override
    public void setOnClickListener() {
        // The activity itself is the only listener; onClick tells the views apart by id.
        mibBackOrMenu.setOnClickListener(this);
        mtvAT0092Date.setOnClickListener(this);
        mtvAT0092In.setOnClickListener(this);
        mtvAT0092Out.setOnClickListener(this);
        mtvAT0092Academy.setOnClickListener(this);
        mtvAT0092Major.setOnClickListener(this);
        mtvAT0092Class.setOnClickListener(this);
        mtvAT0092Room.setOnClickListener(this);
        mbtnAddOrEdit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One Intent is built up by whichever branch matches.
        Intent intent = new Intent();
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        } else if (v.getId() == R.id.tvAT0092In) {
            // The attendance list opens only once the In label shows a count, set by getInStuInfo
            // or by the saved log. It uses plain startActivity, so nothing is read back.
            if (!StringUtil.isEmpty(mtvAT0092In.getText().toString())) {
                intent.setClass(AT0092.this, AT009xChooseAttendance.class);
                intent.putExtra("inStu", (Serializable) mStuList);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.tvAT0092Out) {
            // This branch is also gated on the In label, so absentees can be picked only after an
            // in-class count exists. The current absent list goes along with the full student
            // list.
            if (!StringUtil.isEmpty(mtvAT0092In.getText().toString())) {
                intent.setClass(AT0092.this, AT0092ChooseNotAbsence.class);
                intent.putExtra("inStu", (Serializable) mStuList);
                intent.putExtra("outStu", (Serializable) mOutStuList);
                startActivityForResult(intent, StartActivityForResult.KBN_OUT);
            }
        } else if (v.getId() == R.id.tvAT0092Academy) {
            // The academy chooser receives the current id, which is null before the first choice.
            intent.setClass(AT0092.this, AT0090_100ChooseDept.class);
            intent.putExtra("academy", mAcademyId);
            startActivityForResult(intent, StartActivityForResult.KBN_ACADEMY);
        } else if (v.getId() == R.id.tvAT0092Major) {
            // The major chooser needs an academy. Otherwise the hint turns red, which shows only
            // while the label has no text.
            if (!StringUtil.isEmpty(mAcademyId)) {
                intent.setClass(AT0092.this, AT009xChooseMajor.class);
                intent.putExtra("academy", mAcademyId);
                intent.putExtra("major", mMajorId);
                startActivityForResult(intent, StartActivityForResult.KBN_MAJOR);
            } else {
                mtvAT0092Major.setHint("请选择院系");
                mtvAT0092Major.setHintTextColor(ColorUtil.getColor(getActivity(), R.color.red));
            }
        } else if (v.getId() == R.id.tvAT0092Class) {
            // The class chooser needs a major id and receives the current class list as well.
            if (!StringUtil.isEmpty(mMajorId)) {
                intent.setClass(AT0092.this, AT009xChooseClass.class);
                intent.putExtra("major", mMajorId);
                intent.putExtra("academy", mAcademyId);
                intent.putExtra("classId", (Serializable) mClassList);
                startActivityForResult(intent, StartActivityForResult.KBN_CLASS);
            } else {
                mtvAT0092Class.setHint("请选择院系和专业");
                mtvAT0092Class.setHintTextColor(ColorUtil.getColor(getActivity(), R.color.red));
            }
        } else if (v.getId() == R.id.tvAT0092Room) {
            intent.setClass(AT0092.this, AT0090_100FChooseLab.class);
            // Only for the SXSGLJS role, the lab chooser gets the dept id of the first teacher
            // entry whose mainFlg is "1". Other roles send no academy extra.
            if (StringUtil.isEquals(mRoleId, ZjyRole.SXSGLJS.getRoleId())) {
                for (UserBelongDto userBelongDto: super.getTeaDto().teaBelongDtoList) {
                    if (StringUtil.isEquals(userBelongDto.mainFlg, "1")) {
                        intent.putExtra("academy", userBelongDto.deptId);
                        break;
                    }
                }
            }
            intent.putExtra("room", mRoomId);
            startActivityForResult(intent, StartActivityForResult.KBN_ROOM);
        } else if (v.getId() == R.id.btnAddOrEdit) {
            // The flag is reset here so that a failure from an earlier attempt cannot block this
            // one.
            mCanCommit = true;
            commit();
        } else if (v.getId() == R.id.tvAT0092Date) {
            selectDate(mtvAT0092Date);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches dispatch on the result code each chooser returns, not on the request code.
        if (resultCode == StartActivityForResult.KBN_ACADEMY) {
            // A new academy invalidates the dependent fields. Major and class are cleared only
            // when they hold a real selection; a red label holds a commit error message and is
            // left as it is.
            mAcademyId = data.getExtras().getString("academy");
            mtvAT0092Academy.setText(data.getExtras().getString("academyText"));
            mtvAT0092Academy.setTextColor(ColorUtil.getColor(getActivity(), R.color.gray));
            if (!StringUtil.isEmpty(mtvAT0092Major.getText().toString())) {
                if (mtvAT0092Major.getTextColors().getDefaultColor() != ColorUtil.getColor(getActivity(), R.color.red)) {
                    mtvAT0092Major.setText("");
                    mMajorId = null;
                }
            }
            if (!StringUtil.isEmpty(mtvAT0092Class.getText().toString())) {
                if (mtvAT0092Class.getTextColors().getDefaultColor() != ColorUtil.getColor(getActivity(), R.color.red)) {
                    mtvAT0092Class.setText("");
                    mClassList = null;
                }
            }
            // Blanking the In label also blocks both attendance choosers, since they check it,
            // until classes are chosen again.
            if (!StringUtil.isEmpty(mtvAT0092In.getText().toString())) {
                mtvAT0092In.setText("");
            }
            if (!StringUtil.isEmpty(mtvAT0092Out.getText().toString())) {
                mtvAT0092Out.setText("");
                mOutStuList = null;
            }
        } else if (resultCode == StartActivityForResult.KBN_MAJOR) {
            // A new major blanks the class label unless it is red, and it drops the In and Out
            // selections.
            mtvAT0092Major.setText(data.getExtras().getString("majorText"));
            mtvAT0092Major.setTextColor(ColorUtil.getColor(getActivity(), R.color.gray));
            mMajorId = data.getExtras().getString("major");
            if (!StringUtil.isEmpty(mtvAT0092Class.getText().toString())) {
                if (mtvAT0092Class.getTextColors().getDefaultColor() != ColorUtil.getColor(getActivity(), R.color.red)) {
                    mtvAT0092Class.setText("");
                }
            }
            if (!StringUtil.isEmpty(mtvAT0092In.getText().toString())) {
                mtvAT0092In.setText("");
            }
            if (!StringUtil.isEmpty(mtvAT0092Out.getText().toString())) {
                mtvAT0092Out.setText("");
                mOutStuList = null;
            }
        } else if (resultCode == StartActivityForResult.KBN_CLASS) {
            // The class label shows the count, e.g. three classes give "共3个". The totals restart
            // at zero, and students are fetched only when at least one class is chosen. With an
            // empty list the In label stays blank, and commit rejects the empty class list.
            mClassList = (List<Wt0090MCodeDto>) data.getSerializableExtra("classId");
            mtvAT0092Class.setText(StringUtil.getJoinString("共", String.valueOf(mClassList.size()), "个"));
            mtvAT0092Class.setTextColor(ColorUtil.getColor(getActivity(), R.color.gray));
            if (!StringUtil.isEmpty(mtvAT0092In.getText().toString())) {
                mtvAT0092In.setText("");
            }
            if (!StringUtil.isEmpty(mtvAT0092Out.getText().toString())) {
                mtvAT0092Out.setText("");
                mOutStuList = null;
            }
            mInNum = 0;
            mOutNum = 0;
            if (mClassList.size() > 0) {
                JSONObject preParams = new JSONObject();
                setJSONObjectItem(preParams, "KEY_CLASS_ID", changeToJsonStr(mClassList));
                WebServiceTool webServiceTool = new WebServiceTool(this, preParams, "wt0090", "getInStuInfo");
                webServiceTool.setOnResultReceivedListener(this);
                asyncThreadPool.execute(webServiceTool);
            }
        } else if (resultCode == StartActivityForResult.KBN_ROOM) {
            // The room id and its display text come back together; traRoomNm is later read from
            // this label.
            mRoomId = data.getExtras().getString("room");
            mtvAT0092Room.setText(data.getExtras().getString("roomText"));
            mtvAT0092Room.setTextColor(ColorUtil.getColor(getActivity(), R.color.gray));
        } else if (resultCode == StartActivityForResult.KBN_OUT) {
            mOutStuList = (List<Wt0090AttendanceDto>) data.getSerializableExtra("outStu");
            // The absence total restarts here because each class's absent students are added
            // onto mOutNum below.
            mOutNum = 0;
            // A null or empty result blanks the label. mOutNum stays at zero.
            if (mOutStuList == null || mOutStuList.size() == 0) {
                mtvAT0092Out.setText("");
            } else {
                // The label is rewritten on each pass, so it ends at the full sum; for example,
                // groups with 2 and 1 absentees give "共3人".
                for (Wt0090AttendanceDto wt0090AttendanceDto: mOutStuList) {
                    mOutNum += wt0090AttendanceDto.classStuList.size();
                    mtvAT0092Out.setText(StringUtil.getJoinString("共", String.valueOf(mOutNum), "人"));
                }
            }
        }
    }

    /**
     * Opens a date picker seeded from the label's current text and writes the chosen date back as
     * zero-padded yyyy-MM-dd.
     */
    private void selectDate(final TextView view) {
        // The anonymous listener below captures this calendar, so it must stay effectively final.
        Calendar localCalendar = Calendar.getInstance();
        localCalendar.setTime(strToDate("yyyy-MM-dd", view.getText().toString()));
        final DayPickerDialog dpd = new DayPickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker paramDatePicker, int year, int month, int day) {
                // The picker's month is zero-based, like Calendar's.
                localCalendar.set(Calendar.YEAR, year);
                localCalendar.set(Calendar.MONTH, month);
                localCalendar.set(Calendar.DAY_OF_MONTH, day);
                int tempMonth = month + 1;
                // The month is padded when below 10. For example, picker month 2 gives tempMonth
                // 3, and 3 / 10 == 0 yields "03", while 11 stays "11"; days are padded the same
                // way.
                String tempMonthStr = String.valueOf(tempMonth / 10 == 0 ? "0" + tempMonth : tempMonth);
                String tempDayStr = String.valueOf(day / 10 == 0 ? "0" + day : day);
                view.setText(year + "-" + tempMonthStr + "-" + tempDayStr);
            }
        }, localCalendar.get(Calendar.YEAR), localCalendar.get(Calendar.MONTH), localCalendar.get(Calendar.DAY_OF_MONTH));
        // The maximum date is now, so future days cannot be picked.
        Calendar now = Calendar.getInstance();
        dpd.getDatePicker().setMaxDate(now.getTime().getTime());
        dpd.show();
    }

    /**
     * Parsing failures are printed and replaced by the current time, so the picker always gets a
     * date to start from.
     */
    private static java.util.Date strToDate(String pattern, String time) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        java.util.Date time2 = null;
        try {
            time2 = formatter.parse(time);
        } catch (Exception e) {
            e.printStackTrace();
            time2 = new java.util.Date();
        }
        return time2;
    }

    /**
     * A date picker whose title tracks the selected date in 年月日 form, adding 1 to the zero-based
     * month, so month 0 shows as 1月.
     */
    private class DayPickerDialog extends DatePickerDialog {

        public DayPickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);
            setTitle(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");
        }

        @Override
        public void onDateChanged(DatePicker view, int year, int month, int day) {
            super.onDateChanged(view, year, month, day);
            // The title is refreshed on every change, not only at creation.
            setTitle(year + "年" + (month + 1) + "月" + day + "日");
        }
    }

    /**
     * Validation and submission run only after the 确认 button in the confirmation dialog is
     * pressed; 取消 just closes it.
     */
    private void commit() {
        String commitMess;
        if (!StringUtil.isEmpty(mRptId)) {
            commitMess = "确定提交修改内容吗？";
        } else {
            commitMess = "确定提交实训日志内容吗？";
        }
        new AlertDialog.Builder(AT0092.this).setMessage(commitMess).setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // check
                // 院系
                if (StringUtil.isEmpty(mtvAT0092Academy.getText().toString())) {
                    // An empty label fails and receives the red error text "…不能为空".
                    mCanCommit = false;
                    mtvAT0092Academy.setText(getResources().getString(R.string.v10101) + "不能为空");
                    mtvAT0092Academy.setTextColor(ColorUtil.getColor(getActivity(), R.color.red));
                } else {
                    // A red label already holds the error text from an earlier attempt, so it
                    // still counts as empty and is rewritten the same way.
                    if (mtvAT0092Academy.getTextColors().getDefaultColor() == ColorUtil.getColor(getActivity(), R.color.red)) {
                        mCanCommit = false;
                        mtvAT0092Academy.setText(getResources().getString(R.string.v10101) + "不能为空");
                        mtvAT0092Academy.setTextColor(ColorUtil.getColor(getActivity(), R.color.red));
                    }
                }
                // 专业
                if (StringUtil.isEmpty(mtvAT0092Major.getText().toString())) {
                    mCanCommit = false;
                    mtvAT0092Major.setText(getResources().getString(R.string.v10102) + "不能为空");
                    mtvAT0092Major.setTextColor(ColorUtil.getColor(getActivity(), R.color.red));
                } else {
                    if (mtvAT0092Major.getTextColors().getDefaultColor() == ColorUtil.getColor(getActivity(), R.color.red)) {
                        mCanCommit = false;
                        mtvAT0092Major.setText(getResources().getString(R.string.v10102) + "不能为空");
                        mtvAT0092Major.setTextColor(ColorUtil.getColor(getActivity(), R.color.red));
                    }
                }
                // 班级
                if (StringUtil.isEmpty(mtvAT0092Class.getText().toString()) || mClassList == null || mClassList.size() == 0) {
                    // The class check also fails on a null or empty mClassList, even when the
                    // label has text.
                    mCanCommit = false;
                    mtvAT0092Class.setText(getResources().getString(R.string.v10103) + "不能为空");
                    mtvAT0092Class.setTextColor(ColorUtil.getColor(getActivity(), R.color.red));
                } else {
                    if (mtvAT0092Class.getTextColors().getDefaultColor() == ColorUtil.getColor(getActivity(), R.color.red)) {
                        mCanCommit = false;
                        mtvAT0092Class.setText(getResources().getString(R.string.v10103) + "不能为空");
                        mtvAT0092Class.setTextColor(ColorUtil.getColor(getActivity(), R.color.red));
                    }
                }
                // 实验室
                if (StringUtil.isEmpty(mtvAT0092Room.getText().toString())) {
                    mCanCommit = false;
                    mtvAT0092Room.setText(getResources().getString(R.string.v10106) + "不能为空");
                    mtvAT0092Room.setTextColor(ColorUtil.getColor(getActivity(), R.color.red));
                } else {
                    if (mtvAT0092Room.getTextColors().getDefaultColor() == ColorUtil.getColor(getActivity(), R.color.red)) {
                        mCanCommit = false;
                        mtvAT0092Room.setText(getResources().getString(R.string.v10106) + "不能为空");
                        mtvAT0092Room.setTextColor(ColorUtil.getColor(getActivity(), R.color.red));
                    }
                }
                // 上课内容
                if (StringUtil.isEmpty(metAT0092Content.getText().toString())) {
                    mCanCommit = false;
                    // Content and brief account are EditTexts, so the error goes into the hint,
                    // which shows only while the field is empty.
                    metAT0092Content.setHint(getResources().getString(R.string.v10104) + "不能为空");
                    metAT0092Content.setHintTextColor(ColorUtil.getColor(getActivity(), R.color.red));
                }
                // 简要记述
                if (StringUtil.isEmpty(metAT0092BriefAccount.getText().toString())) {
                    mCanCommit = false;
                    metAT0092BriefAccount.setHint(getResources().getString(R.string.v10105) + "不能为空");
                    metAT0092BriefAccount.setHintTextColor(ColorUtil.getColor(getActivity(), R.color.red));
                }
                // submit
                if (mCanCommit) {
                    // Every check above runs before this test, so a single press marks every
                    // missing field at once.
                    String traDay = mtvAT0092Date.getText().toString();
                    String traRoomNm = mtvAT0092Room.getText().toString();
                    String traContent = metAT0092Content.getText().toString();
                    String teaNm = mtvAT0092Tea.getText().toString();
                    String memo = metAT0092BriefAccount.getText().toString();

                    // Ids come from the fields, and display values come from the labels and edit
                    // texts; the counts are the last computed totals.
                    Wt0090TrainingRptDto dto = new Wt0090TrainingRptDto();
                    dto.traDay = traDay;
                    dto.deptId = mAcademyId;
                    dto.majorId = mMajorId;
                    dto.classList = mClassList;
                    dto.traRoomId = mRoomId;
                    dto.traRoomNm = traRoomNm;
                    dto.traContent = traContent;
                    dto.teaNm = teaNm;
                    dto.outStuList = mOutStuList;
                    dto.memo = memo;
                    dto.inNum = mInNum;
                    dto.outNum = mOutNum;
                    // rptId is filled only in edit mode, so a new log goes out without one.
                    if (!StringUtil.isEmpty(mRptId)) {
                        dto.rptId = mRptId;
                    }

                    // The whole report is serialized to a JSON string and sent under KEY_RPT_DTO.
                    JSONObject preParams = new JSONObject();
                    String json = changeToJsonStr(dto);
                    setJSONObjectItem(preParams, "KEY_RPT_DTO", json);
                    WebServiceTool webServiceTool;
                    // The endpoint follows the same edit-mode test: modifyRpt for an existing log,
                    // writeRpt for a new one.
                    if (!StringUtil.isEmpty(mRptId)) {
                        webServiceTool = new WebServiceTool(AT0092.this, preParams, "wt0090", "modifyRpt");
                    } else {
                        webServiceTool = new WebServiceTool(AT0092.this, preParams, "wt0090", "writeRpt");
                    }
                    webServiceTool.setOnResultReceivedListener(AT0092.this);
                    asyncThreadPool.execute(webServiceTool);
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only dismisses the dialog; fields already marked red stay red.
                dialog.dismiss();
            }
        }).create().show();
    }

    @Override
    public void onResultReceived(String resData, String method) {
        // Replies arrive by method name; a null name is dropped, and a "SYSTEM_ERR" reply in any
        // case leaves the screen unchanged.
        if (method == null) {
            return;
        }
        switch (method) {
            case "writeRpt": {
                if (!StringUtil.isEquals(resData, "SYSTEM_ERR")) {
                    // On success the caller receives KBN_NEW_RPT and this screen closes; modifyRpt
                    // returns the same code.
                    setResult(StartActivityForResult.KBN_NEW_RPT, new Intent());
                    finish();
                }
            }
            break;
            case "getInStuInfo": {
                if (!StringUtil.isEquals(resData, "SYSTEM_ERR")) {
                    // The reply is parsed into per-class attendance groups, and each group's
                    // classStuList adds to the total.
                    mStuList = WSHelper.getResData(resData, new TypeToken<List<Wt0090AttendanceDto>>() {
                    }.getType());
                    mInNum = 0;
                    for (Wt0090AttendanceDto tempDto: mStuList) {
                        // Adds to mInNum, which is zeroed for each reply.
                        // Example: two classes of 30 and 28 students give "共58人".
                        mInNum += tempDto.classStuList.size();
                    }
                    mtvAT0092In.setText(StringUtil.getJoinString("共", String.valueOf(mInNum), "人"));
                }

            }
            break;
            case "modifyRpt": {
                if (!StringUtil.isEquals(resData, "SYSTEM_ERR")) {
                    setResult(StartActivityForResult.KBN_NEW_RPT, new Intent());
                    finish();
                }
            }
            break;
            case "getModifyDetailInfo": {
                if (!StringUtil.isEquals(resData, "SYSTEM_ERR")) {
                    // The saved log overwrites every form field. The label colours are not changed
                    // here.
                    mWt0090RptDetailDto = WSHelper.getResData(resData, new TypeToken<Wt0090RptDetailDto>() {
                    }.getType());
                    mtvAT0092Date.setText(mWt0090RptDetailDto.traDay);
                    mtvAT0092Academy.setText(mWt0090RptDetailDto.deptNm);
                    mAcademyId = mWt0090RptDetailDto.deptId;
                    mtvAT0092Major.setText(mWt0090RptDetailDto.majorNm);
                    mMajorId = mWt0090RptDetailDto.majorId;
                    // The class label shows the class count, e.g. two classes give "共2个", matching
                    // the KBN_CLASS result.
                    mtvAT0092Class.setText(StringUtil.getJoinString("共", String.valueOf(mWt0090RptDetailDto.clsList.size()), "个"));
                    mClassList = mWt0090RptDetailDto.clsList;
                    metAT0092Content.setText(mWt0090RptDetailDto.traContent);
                    mtvAT0092Room.setText(mWt0090RptDetailDto.traRoomNm);
                    mRoomId = mWt0090RptDetailDto.traRoomId;
                    metAT0092BriefAccount.setText(mWt0090RptDetailDto.memo);
                    // attendance is parsed directly, while an empty absence string becomes zero.
                    mInNum = Integer.parseInt(mWt0090RptDetailDto.attendance);
                    mtvAT0092In.setText(StringUtil.getJoinString("共", String.valueOf(mInNum), "人"));
                    mStuList = mWt0090RptDetailDto.inStuList;
                    if (StringUtil.isEmpty(mWt0090RptDetailDto.absence)) {
                        mOutNum = 0;
                    } else {
                        mOutNum = Integer.parseInt(mWt0090RptDetailDto.absence);
                    }
                    // A zero absence total leaves the Out label blank, as the KBN_OUT branch does
                    // for an empty result.
                    if (mOutNum == 0) {
                        mtvAT0092Out.setText("");
                    } else {
                        mtvAT0092Out.setText(StringUtil.getJoinString("共", String.valueOf(mOutNum), "人"));
                    }
                    mOutStuList = mWt0090RptDetailDto.outStuList;
                }
            }
            break;
        }
    }
}
