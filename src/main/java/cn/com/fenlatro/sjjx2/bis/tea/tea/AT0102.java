/*
 * Enters or edits a training log. The user picks academy, major, classes and room on separate
 * chooser screens whose results arrive in onActivityResult, and choosing classes triggers a web
 * request for the attending students. request sends one JSON parameter through WebServiceTool on
 * asyncThreadPool, and each reply comes back to onResultReceived keyed by method name. commit
 * validates the fields after confirmation and sends writeRpt, or modifyRpt when mRptId is set; in
 * edit mode initData first loads the saved log with getModifyDetailInfo.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.constants.ZjyRole;
import cn.com.fenlatro.sjjx2.bis.tea.dto.UserBelongDto;
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT010xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0100.Wt0100AttendanceDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0100.Wt0100MCodeDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0100.Wt0100RptDetailDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0100.Wt0100TrainingRptDto;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * 实习日志录入、修改（wt0100）。画面和 AT0092（实训日志）相同，选择画面用 AT010x 的。
 * 有 rptId 时为修改。
 */
public class AT0102 extends SchBaseActivity implements AT010xConst {

    private TextView mtvTitle, mtvDate, mtvAcademy, mtvMajor, mtvClass, mtvRoom, mtvIn, mtvOut;
    private EditText metContent, metBriefAccount;
    /**
     * A non-empty mRptId means edit mode; mRoleId decides whether the room chooser is limited to
     * one academy.
     */
    private String mRptId, mRoleId, mAcademyId, mMajorId, mRoomId;
    /**
     * Selected classes; null or empty means none chosen, and the class field is validated on this
     * list rather than on its text.
     */
    private List<Wt0100MCodeDto> mClassList;
    /**
     * Students of the chosen classes grouped per class, and the absent subset picked from them;
     * both stay null until loaded.
     */
    private List<Wt0100AttendanceDto> mStuList, mOutStuList;
    /**
     * Totals sent with the log, recomputed by count or taken from the saved log; clearBelow resets
     * both to zero.
     */
    private int mInNum = 0;
    private int mOutNum = 0;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_at0092);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mtvTitle = findViewById(R.id.tvTitle);
        mtvTitle.setText("日志录入");
        findViewById(R.id.ibAddOrEdit).setVisibility(View.INVISIBLE);
        mtvDate = findViewById(R.id.tvAT0092Date);
        // Defaults to today in dash-separated form; selectDate or a loaded log replaces it.
        mtvDate.setText(DateUtil.changeDisplayDate(DateUtil.getNowYYYYMMDD(), "-"));
        mtvAcademy = findViewById(R.id.tvAT0092Academy);
        mtvMajor = findViewById(R.id.tvAT0092Major);
        mtvClass = findViewById(R.id.tvAT0092Class);
        mtvRoom = findViewById(R.id.tvAT0092Room);
        mtvIn = findViewById(R.id.tvAT0092In);
        mtvOut = findViewById(R.id.tvAT0092Out);
        metContent = findViewById(R.id.etAT0092Content);
        metBriefAccount = findViewById(R.id.etAT0092BriefAccount);
        ((TextView) findViewById(R.id.tvAT0092Tea)).setText(super.getTeaDto().name);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mRptId = getIntent().getStringExtra("rptId");
        mRoleId = getIntent().getStringExtra("roleId");
        // 修改时取得日志内容
        if (!StringUtil.isEmpty(mRptId)) {
            mtvTitle.setText("日志修改");
            // The form is filled only when this reply reaches onResultReceived, so the fields may
            // stay empty for a moment.
            request("getModifyDetailInfo", "KEY_RPT_ID", mRptId);
        }
    }

    @Override
    public void setOnClickListener() {
        for (int id : new int[]{R.id.ibBackOrMenu, R.id.tvAT0092Date, R.id.tvAT0092Academy, R.id.tvAT0092Major,
                R.id.tvAT0092Class, R.id.tvAT0092Room, R.id.tvAT0092In, R.id.tvAT0092Out, R.id.btnAddOrEdit}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * Sends one key/value pair as JSON to the given method under PRG_ID; the call runs off the
     * main thread, and the reply is delivered to onResultReceived with the same method name.
     */
    private void request(String method, String key, String value) {
        JSONObject params = new JSONObject();
        setJSONObjectItem(params, key, value);
        WebServiceTool webServiceTool = new WebServiceTool(this, params, PRG_ID, method);
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        } else if (v.getId() == R.id.tvAT0092Date) {
            selectDate();
        } else if (v.getId() == R.id.tvAT0092Academy) {
            intent.setClass(this, AT0090_100ChooseDept.class);
            intent.putExtra("academy", mAcademyId);
            startActivityForResult(intent, StartActivityForResult.KBN_ACADEMY);
        } else if (v.getId() == R.id.tvAT0092Major) {
            // A major can only be chosen after an academy; the warning goes into the hint, so it
            // shows only while the field is empty.
            if (StringUtil.isEmpty(mAcademyId)) {
                mtvMajor.setHint("请选择院系");
                mtvMajor.setHintTextColor(ColorUtil.getColor(this, R.color.red));
                return;
            }
            intent.setClass(this, AT009xChooseMajor.class);
            intent.putExtra("academy", mAcademyId);
            intent.putExtra("major", mMajorId);
            startActivityForResult(intent, StartActivityForResult.KBN_MAJOR);
        } else if (v.getId() == R.id.tvAT0092Class) {
            // The same rule applies to classes, which need a major first.
            if (StringUtil.isEmpty(mMajorId)) {
                mtvClass.setHint("请选择院系和专业");
                mtvClass.setHintTextColor(ColorUtil.getColor(this, R.color.red));
                return;
            }
            intent.setClass(this, AT010xChooseClass.class);
            intent.putExtra("academy", mAcademyId);
            intent.putExtra("major", mMajorId);
            intent.putExtra("classId", (Serializable) mClassList);
            startActivityForResult(intent, StartActivityForResult.KBN_CLASS);
        } else if (v.getId() == R.id.tvAT0092Room) {
            intent.setClass(this, AT0090_100FChooseLab.class);
            // 实训室管理员只选其主学院的实训室
            if (StringUtil.isEquals(mRoleId, ZjyRole.SXSGLJS.getRoleId())) {
                for (UserBelongDto belong : super.getTeaDto().teaBelongDtoList) {
                    if (StringUtil.isEquals(belong.mainFlg, "1")) {
                        intent.putExtra("academy", belong.deptId);
                        break;
                    }
                }
            }
            intent.putExtra("room", mRoomId);
            startActivityForResult(intent, StartActivityForResult.KBN_ROOM);
        } else if (v.getId() == R.id.tvAT0092In) {
            // Nothing opens until the students for the chosen classes have loaded.
            if (mStuList != null) {
                intent.setClass(this, AT010xChooseAttendance.class);
                intent.putExtra("inStu", (Serializable) mStuList);
                // Started without a result, so the attending list is only viewed here, not
                // changed.
                startActivity(intent);
            }
        } else if (v.getId() == R.id.tvAT0092Out) {
            if (mStuList != null) {
                intent.setClass(this, AT0102ChooseNotAbsence.class);
                intent.putExtra("inStu", (Serializable) mStuList);
                intent.putExtra("outStu", (Serializable) mOutStuList);
                startActivityForResult(intent, StartActivityForResult.KBN_OUT);
            }
        } else if (v.getId() == R.id.btnAddOrEdit) {
            commit();
        }
    }

    /** 院系（0）、专业（1）、班级（2）变了时，其下的选择清空 */
    private void clearBelow(int level) {
        if (level == 0) {
            mMajorId = null;
            mtvMajor.setText("");
        }
        if (level <= 1) {
            mClassList = null;
            mtvClass.setText("");
        }
        mStuList = null;
        mOutStuList = null;
        mInNum = 0;
        mOutNum = 0;
        mtvIn.setText("");
        mtvOut.setText("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on resultCode, which each chooser sets, not on requestCode; these branches
        // assume data is non-null.
        if (resultCode == StartActivityForResult.KBN_ACADEMY) {
            mAcademyId = data.getStringExtra("academy");
            chosen(mtvAcademy, data.getStringExtra("academyText"));
            clearBelow(0);
        } else if (resultCode == StartActivityForResult.KBN_MAJOR) {
            mMajorId = data.getStringExtra("major");
            chosen(mtvMajor, data.getStringExtra("majorText"));
            clearBelow(1);
        } else if (resultCode == StartActivityForResult.KBN_CLASS) {
            // Resets students and counts left over from the previous classes; at level 2
            // mClassList itself is untouched and replaced on the next line.
            clearBelow(2);
            mClassList = (List<Wt0100MCodeDto>) data.getSerializableExtra("classId");
            chosen(mtvClass, StringUtil.getJoinString(ALL, String.valueOf(mClassList.size()), GE));
            // With no classes chosen no request is sent, so mStuList stays null and the in and out
            // fields stay inactive.
            if (mClassList.size() > 0) {
                request("getInStuInfo", "KEY_CLASS_ID", changeToJsonStr(mClassList));
            }
        } else if (resultCode == StartActivityForResult.KBN_ROOM) {
            mRoomId = data.getStringExtra("room");
            chosen(mtvRoom, data.getStringExtra("roomText"));
        } else if (resultCode == StartActivityForResult.KBN_OUT) {
            mOutStuList = (List<Wt0100AttendanceDto>) data.getSerializableExtra("outStu");
            // The absent count is the total number of students across the returned groups; zero
            // leaves the field blank.
            mOutNum = count(mOutStuList);
            mtvOut.setText(mOutNum == 0 ? "" : StringUtil.getJoinString(ALL, String.valueOf(mOutNum), PERSON));
        }
    }

    private void chosen(TextView view, String text) {
        view.setText(text);
        // Gray marks a chosen value; filled treats red text as an earlier error message, so this
        // color change is what clears that state.
        view.setTextColor(ColorUtil.getColor(this, R.color.gray));
    }

    /**
     * Sums each group's classStuList size, e.g. groups of 5 and 7 students give 12; a null list
     * gives 0.
     */
    private static int count(List<Wt0100AttendanceDto> classes) {
        int num = 0;
        if (classes != null) {
            for (Wt0100AttendanceDto dto : classes) {
                num += dto.classStuList.size();
            }
        }
        return num;
    }

    private void selectDate() {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker months start at 0, hence month + 1; zero padding keeps the yyyy-MM-dd
                // form of the default date, e.g. month 0 and day 5 end in "-01-05".
                mtvDate.setText(String.format("%d-%02d-%02d", year, month + 1, day));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // 不能选今天以后的日期
        dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        dialog.show();
    }

    /** 必填项为空时显示“××不能为空”，返回是否已填 */
    private boolean filled(TextView view, boolean empty, int nameId) {
        int red = ColorUtil.getColor(this, R.color.red);
        // For an EditText an empty value only gets a red hint, and the result is simply !empty.
        // For a chooser field the message is written as text in red, so red text is treated as
        // unfilled on the next call, since the message would otherwise count as a value.
        if (view instanceof EditText) {
            if (empty) {
                view.setHint(getString(nameId) + "不能为空");
                view.setHintTextColor(red);
            }
        } else if (empty || view.getCurrentTextColor() == red) {
            // 红字是上次的提示，不是选中的值
            view.setText(getString(nameId) + "不能为空");
            view.setTextColor(red);
            return false;
        }
        return !empty;
    }

    private void commit() {
        // The wording depends only on whether mRptId is set.
        String message = StringUtil.isEmpty(mRptId) ? "确定提交实习日志内容吗？" : "确定提交修改内容吗？";
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(SURE, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Checks run only after the user confirms; &= instead of && evaluates every field,
                // so all missing ones are marked at once.
                boolean ok = filled(mtvAcademy, StringUtil.isEmpty(mtvAcademy.getText().toString()), R.string.v10101);
                ok &= filled(mtvMajor, StringUtil.isEmpty(mtvMajor.getText().toString()), R.string.v10102);
                // Classes are checked by their list, because the field text can show a count of
                // zero and still look filled.
                ok &= filled(mtvClass, mClassList == null || mClassList.isEmpty(), R.string.v10103);
                ok &= filled(mtvRoom, StringUtil.isEmpty(mtvRoom.getText().toString()), R.string.v10106);
                ok &= filled(metContent, StringUtil.isEmpty(metContent.getText().toString()), R.string.v10104);
                ok &= filled(metBriefAccount, StringUtil.isEmpty(metBriefAccount.getText().toString()), R.string.v10105);
                if (!ok) {
                    return;
                }
                // The date is sent as displayed, and the absent list may be null with an absent
                // count of zero.
                Wt0100TrainingRptDto dto = new Wt0100TrainingRptDto();
                dto.rptId = mRptId;
                dto.traDay = mtvDate.getText().toString();
                dto.deptId = mAcademyId;
                dto.majorId = mMajorId;
                dto.classList = mClassList;
                dto.traRoomId = mRoomId;
                dto.traRoomNm = mtvRoom.getText().toString();
                dto.traContent = metContent.getText().toString();
                dto.teaNm = ((TextView) findViewById(R.id.tvAT0092Tea)).getText().toString();
                dto.outStuList = mOutStuList;
                dto.memo = metBriefAccount.getText().toString();
                dto.inNum = mInNum;
                dto.outNum = mOutNum;
                // Both methods use the same key; an empty rptId selects writeRpt.
                request(StringUtil.isEmpty(mRptId) ? "writeRpt" : "modifyRpt", "KEY_RPT_DTO", changeToJsonStr(dto));
            }
        }).setNegativeButton(CANCLE, null).create().show();
    }

    @Override
    public void onResultReceived(String result, String method) {
        // A null method or a "SYSTEM_ERR" reply is ignored, leaving the form as it was.
        if (method == null || StringUtil.isEquals(result, "SYSTEM_ERR")) {
            return;
        }
        switch (method) {
            case "writeRpt":
            case "modifyRpt":
                // 返回 AT0110 后重新查询一览
                setResult(StartActivityForResult.KBN_NEW_RPT, new Intent());
                finish();
                break;
            case "getInStuInfo":
                // Replaces the student list for the chosen classes and recomputes the attending
                // total from it.
                mStuList = WSHelper.getResData(result, new TypeToken<List<Wt0100AttendanceDto>>() {
                }.getType());
                mInNum = count(mStuList);
                mtvIn.setText(StringUtil.getJoinString(ALL, String.valueOf(mInNum), PERSON));
                break;
            case "getModifyDetailInfo":
                Wt0100RptDetailDto detail = WSHelper.getResData(result, Wt0100RptDetailDto.class);
                mtvDate.setText(detail.traDay);
                mAcademyId = detail.deptId;
                mtvAcademy.setText(detail.deptNm);
                mMajorId = detail.majorId;
                mtvMajor.setText(detail.majorNm);
                // The class text shows how many classes were saved; detail.clsList must be
                // non-null for size().
                mClassList = detail.clsList;
                mtvClass.setText(StringUtil.getJoinString(ALL, String.valueOf(mClassList.size()), GE));
                mRoomId = detail.traRoomId;
                mtvRoom.setText(detail.traRoomNm);
                metContent.setText(detail.traContent);
                metBriefAccount.setText(detail.memo);
                mStuList = detail.inStuList;
                // The saved attendance must be numeric; absence may be empty, which counts as 0
                // and blanks the field, as in onActivityResult.
                mInNum = Integer.parseInt(detail.attendance);
                mtvIn.setText(StringUtil.getJoinString(ALL, String.valueOf(mInNum), PERSON));
                mOutStuList = detail.outStuList;
                mOutNum = StringUtil.isEmpty(detail.absence) ? 0 : Integer.parseInt(detail.absence);
                mtvOut.setText(mOutNum == 0 ? "" : StringUtil.getJoinString(ALL, String.valueOf(mOutNum), PERSON));
                break;
            default:
                break;
        }
    }
}
