/*
 * Filter screen for the weekly report that keeps a begin week and an end week as numeric strings.
 * Tapping the begin or end row starts At0044FilterWeeklySelect with request code 1 or 2, passing
 * the current week and mprcPeriodId. onActivityResult stores the returned week extra into the
 * matching field and label. OK checks that begin does not exceed end and returns both under result
 * code 2, and Reset clears both. Labels and fields are updated together, so what is shown matches
 * what OK sends.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.constants.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.web_method.WT0040Method;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040TermWeeksDto;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class AT0044FilterWeekly extends SchBaseActivity implements AT004xConst,WT0040Method {

    private ImageButton   mibAddOrEdit;

    private ImageButton   mibBackOrMenu;

    private TextView      mtvTitle;

    private TextView      mspReportWeeklyF;
    private TextView      mspReportWeeklyT;
    private TextView      mtvReportWeeklyOk;
    private TextView      mtvReportWeeklyReset;
    /**
     * Week numbers as strings; null or blank means no bound has been chosen.
     */
    private String        mStrBeginWeek;
    private String        mStrEndWeek;
    /**
     * Passed through unchanged to the week selection screen.
     */
    private String        mprcPeriodId;
    private List<Wt0040TermWeeksDto> mTermWeeksInfo;

    private LinearLayout  mllBeginWeek;
    private LinearLayout  mllEndWeek;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_at0044_filter_weekly);
        this.initView(savedInstanceState);
        this.initData(savedInstanceState);
        this.setOnClickListener();
    }

    @Override
    public void initView(Bundle state) {
        mibAddOrEdit = (ImageButton) this.findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mibBackOrMenu = (ImageButton) this.findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) this.findViewById(R.id.tvTitle);
        mspReportWeeklyF = (TextView) this.findViewById(R.id.spReportWeeklyF);
        mspReportWeeklyT = (TextView) this.findViewById(R.id.spReportWeeklyT);
        mtvReportWeeklyOk = (TextView) this.findViewById(R.id.tvReportWeeklyOk);
        mtvReportWeeklyReset = (TextView) this.findViewById(R.id.tvReportWeeklyReset);
        mllBeginWeek=(LinearLayout) this.findViewById(R.id.llBeginWeek);
        mllEndWeek=(LinearLayout) this.findViewById(R.id.llEndWeek);

    }

    @Override
    public void initData(Bundle state) {
        mtvTitle.setText(getResources().getString(R.string.title_activity_at0044_filter_weekly));
        // 传入的开始周。
        mStrBeginWeek = getIntent().getStringExtra("beginTime");
        // 传入的结束周。
        mStrEndWeek = getIntent().getStringExtra("endTime");
        mprcPeriodId = getIntent().getStringExtra("mprcPeriodId");

        if (!StringUtil.isBlank(mStrBeginWeek)) {
            // Incoming weeks are shown with Chinese ordinal wording around the number, the same
            // format used in onActivityResult.
            mspReportWeeklyF.setText("第" + mStrBeginWeek + "周");
        }

        if (!StringUtil.isBlank(mStrEndWeek)) {
            mspReportWeeklyT.setText("第" + mStrEndWeek + "周");
        }

    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);

        mtvReportWeeklyOk.setOnClickListener(this);
        mtvReportWeeklyReset.setOnClickListener(this);

        mllBeginWeek.setOnClickListener(this);
        mllEndWeek.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        if (v.getId() == R.id.ibBackOrMenu) {
            this.onBackPressed();
        } else if (v.getId() == R.id.tvReportWeeklyOk) {

            // The comparison runs only when both weeks are set, and Integer.parseInt throws if
            // either is not numeric. For example, 5 and 3 give an error, while 3 and 5 pass.
            if (!StringUtil.isBlank(mStrBeginWeek) && !StringUtil.isBlank(mStrEndWeek)) {
                if (Integer.parseInt(mStrBeginWeek) > Integer.parseInt(mStrEndWeek)) {
                    super.showErrorMsg("开始周不能大于结束周");
                    return;
                }
            }

            // A blank week is sent as an empty string rather than null, so the caller always gets
            // both extras.
            if (!StringUtil.isBlank(mStrBeginWeek)) {
                intent.putExtra("beginTime", mStrBeginWeek);
            } else {
                intent.putExtra("beginTime", "");
            }
            if (!StringUtil.isBlank(mStrEndWeek)) {
                intent.putExtra("endTime", mStrEndWeek);
            } else {
                intent.putExtra("endTime", "");
            }

            setResult(2, intent);
            this.finish();
        } else if (v.getId() == R.id.tvReportWeeklyReset) {

            mspReportWeeklyF.setText(null);
            mStrBeginWeek = null;
            mspReportWeeklyT.setText(null);
            mStrEndWeek = null;
        } else if (v.getId() == R.id.llBeginWeek) {

            // The begin row sends only beginTime and the end row sends only endTime, so the
            // selection screen sees just the week being edited; the request code tells
            // onActivityResult which field to fill.
            intent.setClass(getActivity(), At0044FilterWeeklySelect.class);
            intent.putExtra("beginTime", mStrBeginWeek);
            intent.putExtra("mprcPeriodId", mprcPeriodId);
            startActivityForResult(intent, 1);
        } else if (v.getId() == R.id.llEndWeek) {

            intent.setClass(getActivity(), At0044FilterWeeklySelect.class);
            intent.putExtra("endTime", mStrEndWeek);
            intent.putExtra("mprcPeriodId", mprcPeriodId);
            startActivityForResult(intent, 2);
        }
    }


    /**
     * Takes the first of January of the given year, in the current calendar's time of day, and
     * moves forward (weekNo - 1) * 7 days. Week 1 stays on the first day, and week 3 lands on the
     * fifteenth. It then formats the end of the Monday-started week that holds that date as
     * yyyy-MM-dd.
     */
    public static String getEndDayOfWeekNo(int year, int weekNo) {
        Calendar cal = new GregorianCalendar();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, Calendar.JANUARY);
        cal.set(Calendar.DATE, 1);

        Calendar cal2 = (Calendar) cal.clone();
        cal2.add(Calendar.DATE, (weekNo - 1) * 7);

        Calendar cal3 = new GregorianCalendar();
        // Monday
        cal3.setFirstDayOfWeek(Calendar.MONDAY);
        cal3.setTime(cal2.getTime());

        // getFirstDayOfWeek() + 6 is past the last DAY_OF_WEEK constant. The calendar's default
        // lenient mode resolves it to six days after the week's Monday.
        cal3.set(Calendar.DAY_OF_WEEK, cal3.getFirstDayOfWeek() + 6);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(cal3.getTime());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; any returned Intent is applied. A null or non-numeric week
        // extra makes Integer.parseInt throw.
        if (data != null) {
            // 得到周
            String sbWeek = data.getStringExtra("week");
            switch (requestCode) {
                // begin week
                case 1:
                    // Week 0 is shown with the common "all" string but is still stored as "0", so
                    // it takes part in the numeric comparison in onClick.
                    if (Integer.parseInt(sbWeek) == 0) {
                        mspReportWeeklyF.setText(AT0044FilterWeekly.this.getString(R.string.common_all));
                    } else {
                        mspReportWeeklyF.setText(new StringBuffer("第").append(sbWeek).append("周").toString());
                    }
                    mStrBeginWeek = sbWeek;

                    break;
                case 2:
                    // end week

                    if (Integer.parseInt(sbWeek) == 0) {
                        mspReportWeeklyT.setText(AT0044FilterWeekly.this.getString(R.string.common_all));
                    } else {
                        mspReportWeeklyT.setText(new StringBuffer("第").append(sbWeek).append("周").toString());
                    }
                    mStrEndWeek = sbWeek;

                    break;
                default:
                    break;
            }
        }
    }
}
