/*
 * Robolectric tests for two warning screens: the students who have not signed in, and the teachers
 * who have not confirmed. Each step sets a canned server answer with answer(...) before the tap
 * that asks for it. It then checks the request body through server.lastBody and the text the
 * screen shows. A filter picked through choose() must show up in both the refreshed counts request
 * and the list screen opened afterwards.
 */
package cn.com.fenlatro.sjjx2.bis.tea;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0020;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0130;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0131;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0132;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0133;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0140;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0141;
import cn.com.fenlatro.sjjx2.bis.tea.tea.ATChooseDMG;
import cn.com.fenlatro.sjjx2.bis.tea.util.DateUtil;

import static cn.com.fenlatro.sjjx2.bis.tea.AttendanceTest.list;
import static cn.com.fenlatro.sjjx2.bis.tea.AttendanceTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in warnings and teacher-confirmation warnings. */
public class WarningTest extends AppTest {

    /**
     * Casts the view to TextView, so an id naming any other kind of view throws ClassCastException
     * rather than failing an assertion.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps a filter row, picks the first entry of the chooser it opens and hands the choice back. */
    void choose(Activity screen, int rowId) {
        screen.findViewById(rowId).performClick();
        ATChooseDMG chooser = next(screen);
        shadowOf((ListView) chooser.findViewById(R.id.lvCommonFilter)).performItemClick(0);
        // Robolectric does not pass a finished activity's result back to its opener, so the
        // chooser's result code and intent are handed to the screen by hand, matched to the intent
        // it started.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
                shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        settle();
    }

    @Test
    public void signInWarningsCountByClassAndListWhoHasNotSignedIn() throws Exception {
        AT0020 home = home(teacher("0"));
        answer("wt0110", "getExtprcStuStats", "{\"abnormalcnt\":3,\"dayList\":[\"3\",\"7\"],"
                + "\"statsDto\":{\"shouldBeCheckInCnt\":50,\"checkedInCnt\":42,\"abnormalPosCnt\":5}}");
        AT0140 warnings = AttendanceTest.tile(this, home, R.id.gvCheck, "签到预警");
        String sent = server.lastBody("wt0110", "getExtprcStuStats");
        // The role id comes from teacher("0"), and the date is today in DateUtil's YYYYMMDD form,
        // so the check holds on any day.
        assertTrue(sent, sent.contains("\"roleId\":\"01_3\"") && sent.contains("\"target_date\":\"" + DateUtil.getNowYYYYMMDD()));
        // The shown total follows abnormalcnt (3), not shouldBeCheckInCnt minus checkedInCnt (50 −
        // 42 = 8).
        assertEquals("共3人", text(warnings, R.id.tvUnSignStu));
        // The department filter is hidden for this role, so only the class filter is exercised.
        assertEquals(View.GONE, warnings.findViewById(R.id.llDepartment).getVisibility());

        answer("wt0110", "getClassList", "[{\"classId\":\"C1\",\"classNm\":\"机电1班\"}]");
        choose(warnings, R.id.llGrades);
        assertEquals("机电1班", text(warnings, R.id.tvGrades));
        // Picking class C1 must trigger a fresh stats request that carries class_id.
        assertTrue(server.lastBody("wt0110", "getExtprcStuStats").contains("\"class_id\":\"C1\""));

        answer("wt0110", "getStuNotCheckinList", "{\"totalPageNo\":1,\"extprcStuDtoList\":[{\"stuId\":\"S01\","
                + "\"stuNm\":\"李四\",\"deptNm\":\"机电系\",\"majorNm\":\"机电\",\"classNm\":\"机电1班\",\"gender\":\"1\"}]}");
        warnings.findViewById(R.id.llUnSignStu).performClick();
        AT0141 students = next(warnings);
        // The class filter carries over into the request made by the student list screen.
        assertTrue(server.lastBody("wt0110", "getStuNotCheckinList").contains("\"class_id\":\"C1\""));
        assertEquals("李四", AttendanceTest.text(row(list(students, R.id.lvMyReport), 0), R.id.stuName));
    }

    @Test
    public void confirmationWarningsCountByDepartmentAndListTeachers() throws Exception {
        home(teacher("0").replace("\"01_3\"", "\"06\""));   // academic office
        // AT0130 is built directly instead of through a home tile.
        AT0130 stats = Robolectric.buildActivity(AT0130.class).setup().get();
        answer("wt0110", "getExtprcTeaStats", "{\"abnormalcnt\":2,\"dayList\":[],"
                + "\"statsDto\":{\"shouldBeCheckInCnt\":40,\"teaConfirmedCnt\":25,\"teaConfirmedNormalCnt\":20}}");
        stats.findViewById(R.id.tvAllocation).performClick();
        AT0131 warnings = next(stats);
        assertEquals("共2人", text(warnings, R.id.tvUnConfirmTea));

        answer("wt0110", "getDeptList", "[{\"deptId\":\"D1\",\"deptNm\":\"机电系\"}]");
        choose(warnings, R.id.llDepartment);
        assertEquals("机电系", text(warnings, R.id.tvDepartment));
        assertTrue(server.lastBody("wt0110", "getExtprcTeaStats").contains("\"dept_id\":\"D1\""));

        answer("wt0110", "getTeaNotConfirmList", "{\"totalPageNo\":1,\"extprcTeaDtoList\":[{\"teaId\":\"T02\","
                + "\"teaNm\":\"王老师\",\"deptNm\":\"机电系\",\"shouldBeCheckInCnt\":10,\"teaConfirmedCnt\":4}]}");
        warnings.findViewById(R.id.llUnSignTea).performClick();
        AT0132 teachers = next(warnings);
        // The department picked on the warning screen reaches the teacher list request too.
        assertTrue(server.lastBody("wt0110", "getTeaNotConfirmList").contains("\"dept_id\":\"D1\""));
        View row = row(list(teachers, R.id.lvMyReport), 0);
        // The unconfirmed figure is derived per row: shouldBeCheckInCnt 10 minus teaConfirmedCnt 4
        // gives 6.
        assertEquals("未确认人数:6人", AttendanceTest.text(row, R.id.unCheckInCnt));

        // AT0133 is started on its own, and only its title is checked.
        assertEquals("未确认的教师列表", text(Robolectric.buildActivity(AT0133.class).setup().get(), R.id.tvTitle));
    }
}
