/*
 * Robolectric tests drive the teacher's attendance list, the day-confirmation screen, the sign-in
 * calendar and the attendance map. Each test logs in with home, registers server replies with
 * answer, taps views, and then checks two things: the request bodies read back through
 * server.lastBody and the rows built from the screens' adapters. Every request a test stubs is
 * answered before the tap that sends it. Each tap that sends a request is followed by settle
 * before its effects are asserted. The static helpers tile, list, row and text are shared by the
 * tests here, and popupView searches every window root for a shown view.
 */
package cn.com.fenlatro.sjjx2.bis.tea;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.TimeUnit;

import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0020;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0042;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0049;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0049CommonFilter;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0049Week;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT004A;
import cn.com.fenlatro.sjjx2.bis.tea.tea.ATChooseDMG;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AttendanceListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Attendance, the sign-in calendar and the attendance map. */
public class AttendanceTest extends AppTest {

    static final String CHECK_INS = "{\"totalPageNo\":1,\"detailDtoList\":[{\"stuId\":\"S01\",\"name\":\"李四\","
            + "\"deptNm\":\"机电系\",\"workDate\":\"2026-12-01 08:00:00\"}]}";
    static final String DAY = "[{\"dailyChkSeqNo\":\"1\",\"checkoutStartTime\":\"08:00\",\"checkoutEndTime\":\"09:00\","
            + "\"checkoutTime\":\"08:05\",\"checkinPos\":\"31.2,121.4\",\"checkinPosNm\":\"实习单位\","
            + "\"abnormalPosFlg\":\"%s\",\"abnormalTimeFlg\":\"0\"}]";

    /** Taps the home tile with the given text and opens the screen it starts. */
    static <T extends Activity> T tile(AppTest test, AT0020 home, int gridId, String text) {
        // The tile's position in the grid is the index of its text in HomeTest.tiles. A text not
        // in the grid gives -1, so no tile is clicked.
        shadowOf((GridView) home.findViewById(gridId)).performItemClick(HomeTest.tiles(home, gridId).indexOf(text));
        // The method is static, so it reaches next through the test instance passed in.
        return test.next(home);
    }

    static ListView list(Activity screen, int id) {
        // The pull-to-refresh widget wraps the real ListView. Unwrapping it lets shadowOf click
        // rows and lets the adapter be read.
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    static View row(ListView list, int position) {
        // Asks the adapter for a fresh view with no view to recycle, so a row can be read even
        // when the list has laid out no children.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void attendanceListsUnconfirmedCheckInsAndConfirmsAStudentsDay() throws Exception {
        AT0020 home = home(teacher("0"));
        // The list request goes out as the screen opens, so the reply must be registered before
        // the tile is tapped.
        answer("wt0040", "getPrcWorkTimeInfo", CHECK_INS);
        AT0049 attendance = tile(this, home, R.id.gvWork, "考勤");
        String sent = server.lastBody("wt0040", "getPrcWorkTimeInfo");
        // The opening tab asks for confirmStatus 0, using the period P1 carried by the logged-in
        // teacher's data.
        assertTrue(sent, sent.contains("\"confirmStatus\":\"0\"") && sent.contains("\"prcPeriodId\":\"P1\""));
        ListView rows = list(attendance, R.id.lvWorkTimeList);
        assertEquals("李四", text(row(rows, 0), R.id.tvName));

        answer("wt0040", "getStuSignInfo", String.format(DAY, "0"));
        // Tapping the row sends getStuSignInfo for that student and day, so its reply is
        // registered first.
        shadowOf(rows).performItemClick(0);
        AT004A day = next(attendance);
        assertTrue(server.lastBody("wt0040", "getStuSignInfo").contains("\"workDate\":\"20261201\""));
        View row = row(day.findViewById(R.id.lvWorkTimeList), 0);
        assertEquals("正常签到", text(row, R.id.tvSign));
        answer("wt0040", "confirmStuCheckIn", "\"OK\"");
        row.findViewById(R.id.btn_subminting).performClick();
        settle();
        sent = server.lastBody("wt0040", "confirmStuCheckIn");
        assertTrue(sent, sent.contains("\"stuId\":\"S01\"") && sent.contains("\"teaConfirmFlg\":\"1\"")
                && sent.contains("\"dailyChkSeqNo\":\"1\""));
        assertTrue(day.isFinishing());
    }

    @Test
    public void theConfirmedTabAndAnotherPeriodReloadTheList() throws Exception {
        AT0020 home = home(teacher("0"));
        answer("wt0040", "getPrcWorkTimeInfo", CHECK_INS);
        AT0049 attendance = tile(this, home, R.id.gvWork, "考勤");
        attendance.findViewById(R.id.btnUnDeal).performClick();
        settle();
        assertTrue(server.lastBody("wt0040", "getPrcWorkTimeInfo").contains("\"confirmStatus\":\"1\""));
        assertEquals("李四", text(row(list(attendance, R.id.lvWorkTimeList), 0), R.id.tvName));

        // The period picker's single choice, P2, whose prcPeriodCtg later becomes the text of
        // tvSubmit.
        answer("wt0040", "getPrcInfo", "[{\"prcPeriodId\":\"P2\",\"prcPeriodCtg\":\"跟岗实习\",\"signInRate\":\"0\","
                + "\"prcWeeks\":\"8\",\"termBeginDate\":\"20260901\",\"termEndDate\":\"20270115\"}]");
        attendance.findViewById(R.id.tvSubmit).performClick();
        AT0049CommonFilter periods = next(attendance);
        shadowOf((ListView) periods.findViewById(R.id.lvCommonFilter)).performItemClick(0);
        // Robolectric does not deliver activity results by itself. The picker's result intent is
        // handed back with result code 3 against the request that started it.
        shadowOf(attendance).receiveResult(shadowOf(attendance).getNextStartedActivityForResult().intent,
                3, shadowOf(periods).getResultIntent());
        settle();
        String sent = server.lastBody("wt0040", "getPrcWorkTimeInfo");
        // The reload keeps confirmStatus 1 from the tab chosen earlier while switching to P2.
        assertTrue(sent, sent.contains("\"prcPeriodId\":\"P2\"") && sent.contains("\"confirmStatus\":\"1\""));
        assertEquals("跟岗实习", ((TextView) attendance.findViewById(R.id.tvSubmit)).getText().toString());
    }

    @Test
    public void theAttendanceListComesBackWhenTheScreenIsRecreated() throws Exception {
        home(teacher("0"));
        answer("wt0040", "getPrcWorkTimeInfo", CHECK_INS);
        // Built directly rather than from the home tile, so that the controller can recreate the
        // activity.
        ActivityController<AT0049> attendance = Robolectric.buildActivity(AT0049.class).setup();
        settle();
        // The screen is recreated once on the opening tab and once after switching tabs. The row
        // must come back both times.
        attendance.recreate();
        settle();
        attendance.get().findViewById(R.id.btnUnDeal).performClick();
        settle();
        attendance.recreate();
        settle();
        assertEquals("李四", text(row(list(attendance.get(), R.id.lvWorkTimeList), 0), R.id.tvName));
    }

    @Test
    public void aTabTappedRightAfterTheLastPullStillSaysThereIsNoMore() throws Exception {
        home(teacher("0"));
        answer("wt0040", "getPrcWorkTimeInfo", CHECK_INS);
        AT0049 attendance = Robolectric.buildActivity(AT0049.class).setup().get();
        settle();
        // Runs for each tab: a drag on the list, then the tab tap. The toast asserted is the one
        // saying there is no more data. The reply has only one page, so a pull needs no further
        // page.
        for (int tab : new int[] {R.id.btnUnDeal, R.id.btnDeal}) {
            drag(attendance.findViewById(R.id.lvWorkTimeList));
            attendance.findViewById(tab).performClick();
            settle();
            // Moves the main looper one second ahead so that delayed posts run before the toast is
            // read.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aPageThatFailedToLoadIsAskedForAgainByTheNextPull() throws Exception {
        home(teacher("0"));
        // Three pages are claimed, so the pull after the first page has a page to ask for. The
        // helper returns the page number asked for by the pull after a failed one, and "2" means
        // the failed page is not skipped.
        answer("wt0040", "getPrcWorkTimeInfo", CHECK_INS.replace("\"totalPageNo\":1", "\"totalPageNo\":3"));
        AT0049 attendance = Robolectric.buildActivity(AT0049.class).setup().get();
        settle();
        assertEquals("2", pageAskedForAgainAfterAFailedPullUp(attendance, R.id.lvWorkTimeList, "wt0040", "getPrcWorkTimeInfo"));
    }

    @Test
    public void weeklySignInOpensTheWeekScreenAndAnAbnormalDayNeedsARemark() throws Exception {
        // With signInRate set to 1, the attendance tile opens the weekly subclass AT0049Week,
        // which is checked on the next line.
        AT0020 home = home(teacher("0").replace("\"signInRate\":\"0\"", "\"signInRate\":\"1\""));
        answer("wt0040", "getPrcWorkTimeInfo", CHECK_INS);
        AT0049 attendance = tile(this, home, R.id.gvWork, "考勤");
        assertTrue(attendance instanceof AT0049Week);
        answer("wt0040", "getStuSignInfo", String.format(DAY, "1"));
        shadowOf(list(attendance, R.id.lvWorkTimeList)).performItemClick(0);
        AT004A day = next(attendance);
        // In weekly mode the day screen hides its work-time row.
        assertEquals(View.GONE, day.findViewById(R.id.lltvAT0062_work_time).getVisibility());
        View row = row(day.findViewById(R.id.lvWorkTimeList), 0);
        assertEquals("地点异常", text(row, R.id.tvSign));
        row.findViewById(R.id.btn_subminting).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((RadioGroup) dialog.findViewById(R.id.radioGroup)).getChildAt(1).performClick();
        View ok = dialog.findViewById(R.id.tvCustomDialogPositive);
        ok.performClick();
        settle();
        assertNull("an abnormal day is not confirmed without a remark", server.lastBody("wt0040", "confirmStuCheckIn"));
        // The confirm reply is registered only now, after the remark-less attempt has been shown
        // to send nothing.
        answer("wt0040", "confirmStuCheckIn", "\"OK\"");
        ((EditText) dialog.findViewById(R.id.tvRemarks)).setText("单位外签到");
        // The same dialog is still shown, so its OK view is reused after the remark is typed.
        ok.performClick();
        settle();
        String sent = server.lastBody("wt0040", "confirmStuCheckIn");
        assertTrue(sent, sent.contains("\"teaConfirmFlg\":\"0\"") && sent.contains("\"chkNote\":\"单位外签到\""));
    }

    @Test
    public void theSignInCalendarMarksTheMonthAndOpensADay() throws Exception {
        home(teacher("0"));
        // Uses the first day of the current month so that both stubbed dates fall in the month the
        // calendar opens on.
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        answer("wt0040", "getStuSignHistory", "[{\"date\":\"" + first + "\",\"chkinStatusFlg\":\"1\"},"
                + "{\"date\":\"" + first.plusDays(1) + "\",\"chkinStatusFlg\":\"0\"}]");
        Intent fromStudent = new Intent().putExtra("stuId", "S01").putExtra("prcPeriodId", "P1");
        AT0042 calendar = Robolectric.buildActivity(AT0042.class, fromStudent).setup().get();
        settle();
        // workDateMonth is getMonthValue as text, with no zero padding, so March is sent as "3".
        assertTrue(server.lastBody("wt0040", "getStuSignHistory").contains("\"workDateMonth\":\"" + first.getMonthValue() + "\""));
        View calendarView = calendar.findViewById(R.id.calendarview);
        // Calendar cells are tagged with the day of month as an Integer. Each cell reads as the
        // day number, a newline and the sign status.
        TextView day1 = calendarView.findViewWithTag(1);
        assertEquals("1\n已签", day1.getText().toString());
        assertEquals("2\n未签", ((TextView) calendarView.findViewWithTag(2)).getText().toString());

        day1.performClick();
        Intent open = shadowOf(calendar).getNextStartedActivity();
        assertEquals(AT004A.class.getName(), open.getComponent().getClassName());
        // The day screen receives the date as eight digits, in yyyyMMdd form.
        assertEquals(first.format(DateTimeFormatter.BASIC_ISO_DATE), open.getStringExtra("workDate"));
        calendar.findViewById(R.id.tvCalendarPrev).performClick();
        settle();
        // minusMonths also crosses the year boundary, so opening in January expects 12.
        assertTrue(server.lastBody("wt0040", "getStuSignHistory").contains(
                "\"workDateMonth\":\"" + first.minusMonths(1).getMonthValue() + "\""));
    }

    @Test
    public void theAttendanceMapPlacesTheStudentsCheckInEvenWithoutTheGeocoder() throws Exception {
        home(teacher("0"));
        // Two slots are defined. The map loads the first slot (dailyChkSeqNo 1) as it opens, and
        // the second slot is picked later from the popup.
        answer("wt0040", "getChkNum", "[{\"dailyChkSeqNo\":1,\"checkoutStartTime\":\"08:00\",\"checkoutEndTime\":\"09:00\"},"
                + "{\"dailyChkSeqNo\":2,\"checkoutStartTime\":\"17:00\",\"checkoutEndTime\":\"18:00\"}]");
        answer("wt0040", "getStuSignInfo", String.format(DAY, "0"));
        // the reverse geocoder (AMap's search SDK, by https) gets no answer here
        Intent intent = new Intent().putExtra("stuId", "S01").putExtra("stuNm", "李四").putExtra("prcPeriodId", "P1");
        AttendanceListActivity map = Robolectric.buildActivity(AttendanceListActivity.class, intent).setup().get();
        MapView mapView = map.findViewById(R.id.map);
        for (int i = 0; i < 50 && mapView.getMap().getMapScreenMarkers().isEmpty(); i++) {
            settle();
        }
        String sent = server.lastBody("wt0040", "getStuSignInfo");
        assertTrue(sent, sent.contains("\"dailyChkSeqNo\":\"1\"") && sent.contains("\"stuId\":\"S01\""));
        assertEquals(1, mapView.getMap().getMapScreenMarkers().size());
        // The check-in position "31.2,121.4" is read as latitude first, so 121.4 is the marker's
        // longitude and the camera centres on latitude 31.2.
        assertEquals(121.4, mapView.getMap().getMapScreenMarkers().get(0).getPosition().longitude, 1e-4);
        assertEquals(31.2, mapView.getMap().getCameraPosition().target.latitude, 1e-4);

        map.findViewById(R.id.tvSubmit).performClick();
        // The popup opened by tvSubmit shows the first slot as its start and end times joined by a
        // tilde.
        assertEquals("08:00~09:00", ((TextView) popupView(R.id.tvTime)).getText().toString());
        popupView(R.id.llTime).performClick();
        ATChooseDMG slots = next(map);
        // Row 1 is the second slot. Its result comes back with result code 16.
        shadowOf((ListView) slots.findViewById(R.id.lvCommonFilter)).performItemClick(1);
        shadowOf(map).receiveResult(shadowOf(map).getNextStartedActivityForResult().intent, 16,
                shadowOf(slots).getResultIntent());
        // The reply is DAY with its leading bracket replaced by an empty object, so the list
        // starts with an empty record before the real one.
        answer("wt0040", "getStuSignInfo", "[{}," + String.format(DAY, "0").substring(1));
        popupView(R.id.tvSure).performClick();
        settle();
        assertTrue(server.lastBody("wt0040", "getStuSignInfo").contains("\"dailyChkSeqNo\":\"2\""));
    }

    @Test
    public void aStudentWithoutACheckInForTheSlotGetsAMapWithoutAMarker() throws Exception {
        home(teacher("0"));
        answer("wt0040", "getChkNum", "[{\"dailyChkSeqNo\":1,\"checkoutStartTime\":\"08:00\",\"checkoutEndTime\":\"09:00\"}]");
        answer("wt0040", "getStuSignInfo", "[]");
        Intent intent = new Intent().putExtra("stuId", "S01").putExtra("stuNm", "李四").putExtra("prcPeriodId", "P1");
        AttendanceListActivity map = Robolectric.buildActivity(AttendanceListActivity.class, intent).setup().get();
        settle();
        assertTrue(server.lastBody("wt0040", "getStuSignInfo").contains("\"stuId\":\"S01\""));
        assertTrue(((MapView) map.findViewById(R.id.map)).getMap().getMapScreenMarkers().isEmpty());
    }

    /** A view of the popup window that the screen shows. */
    static View popupView(int id) {
        // The window roots include popup windows as well as the activity's own window. isShown
        // skips a view with the same id that is present but hidden.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.findViewById(id) != null && root.findViewById(id).isShown()) {
                return root.findViewById(id);
            }
        }
        // The message carries the numeric resource id, not its name.
        throw new AssertionError("no popup shows " + id);
    }
}
