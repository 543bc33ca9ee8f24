/*
 * Tests the phone-unbinding and work-location screens opened from home tiles. Each action goes
 * through a confirmation dialog or an action sheet, sends one request, and makes the list load
 * again. calls counts requests by web-service method across the whole scenario, which is how the
 * reloads are checked. The remaining scenarios reuse shared helpers to check that a tab left
 * before its reply adds no rows, and that a failed page load is asked for again.
 */
package cn.com.fenlatro.sjjx2.bis.tea;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0020;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0150;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0151;

import static cn.com.fenlatro.sjjx2.bis.tea.AttendanceTest.list;
import static cn.com.fenlatro.sjjx2.bis.tea.AttendanceTest.row;
import static cn.com.fenlatro.sjjx2.bis.tea.AttendanceTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Phone unbinding and password reset, work locations. */
public class StudentCheckTest extends AppTest {

    /**
     * Counts every recorded request with this wsMethod since the scenario began, so one load plus
     * one reload gives 2.
     */
    long calls(String method) {
        return server.requests().stream().filter(r -> method.equals(r.wsMethod)).count();
    }

    @Test
    public void unbindingAStudentsPhoneAndResettingThePassword() throws Exception {
        // The teacher login carries mobilePhoneBindFlg "1" before the home screen opens, and the
        // tile lookup below then finds the unbinding tile.
        AT0020 home = home(HomeTest.with(teacher("0"), "\"mobilePhoneBindFlg\":\"1\""));
        // commit, not apply, stores the school id at once, before the tile opens; the password
        // button checked later depends on this setting.
        settings().edit().putString("XQ_SCH_ID", "sxpi").commit();   // a school whose teachers reset passwords
        answer("wt0040", "getStuPhoneInfo", "{\"totalPageNo\":1,\"wt0040StuPhoneDtoList\":[{\"stuId\":\"S01\","
                + "\"name\":\"李四\",\"majorNm\":\"机电\",\"udId\":\"UD-9\"}]}");
        AT0150 phones = AttendanceTest.tile(this, home, R.id.gvWork, "手机解绑");
        // The first load asks for confirmStatus "1".
        assertTrue(server.lastBody("wt0040", "getStuPhoneInfo").contains("\"confirmStatus\":\"1\""));
        View row = row(list(phones, R.id.lvMyReport), 0);
        // The row shows udId with a "UDID:" prefix.
        assertEquals("UDID:UD-9", text(row, R.id.osCode));

        answer("wt0040", "setStuPhone", "\"OK\"");
        // The removal only happens after the dialog's positive button, which sends setStuPhone
        // with the row's stuId.
        row.findViewById(R.id.removalBtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(server.lastBody("wt0040", "setStuPhone").contains("\"stuId\":\"S01\""));
        // A successful unbind loads the list again, so getStuPhoneInfo has been called twice.
        assertEquals("the list is loaded again", 2, calls("getStuPhoneInfo"));

        answer("wc0010", "resetPwd", "\"OK\"");
        // The row is looked up again because the list was reloaded after the unbind.
        row = row(list(phones, R.id.lvMyReport), 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.pwdBtn).getVisibility());
        row.findViewById(R.id.pwdBtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // The reset sends the student's id under inSchId.
        assertTrue(server.lastBody("wc0010", "resetPwd").contains("\"inSchId\":\"S01\""));
    }

    @Test
    public void confirmingOneWorkLocationAndResettingAnother() throws Exception {
        AT0020 home = home(teacher("0"));
        // Row 0 has checkinPosFlg 1 and a check-in position, and row 1 has flag 2. The button text
        // shows which action each row offers.
        answer("wt0040", "getStuPlaceInfo", "{\"totalPageNo\":1,\"tSchExtPrcAsignList\":["
                + "{\"stuId\":\"S01\",\"stuNm\":\"李四\",\"seqNo\":\"7\",\"prcPeriodId\":\"P1\",\"checkinPosFlg\":\"1\","
                + "\"checkinPos\":\"31.2,121.4\",\"checkinPosNm\":\"实习单位\",\"cmpAddr\":\"上海市\"},"
                + "{\"stuId\":\"S02\",\"stuNm\":\"王五\",\"seqNo\":\"8\",\"prcPeriodId\":\"P1\",\"checkinPosFlg\":\"2\"}]}");
        AT0151 places = AttendanceTest.tile(this, home, R.id.gvWork, "位置确认");
        ListView rows = list(places, R.id.lvMyReport);
        // checkPos shows checkinPosNm.
        assertEquals("实习单位", text(row(rows, 0), R.id.checkPos));
        assertEquals("确认位置", text(row(rows, 0), R.id.examineBtn));
        assertEquals("重置地址", text(row(rows, 1), R.id.examineBtn));

        answer("wt0040", "setStuPlace", "\"OK\"");
        // The button opens an action sheet. Its first item confirms the position, sending the
        // row's seqNo with checkinPosFlg "2".
        row(rows, 0).findViewById(R.id.examineBtn).performClick();
        sheetItem(0).performClick();
        settle();
        String sent = server.lastBody("wt0040", "setStuPlace");
        assertTrue(sent, sent.contains("\"seqNo\":\"7\"") && sent.contains("\"checkinPosFlg\":\"2\""));
        assertEquals("the list is loaded again", 2, calls("getStuPlaceInfo"));

        answer("wt0040", "resetStuChkPos", "\"OK\"");
        // The flag-2 row's first sheet item resets the position through resetStuChkPos with stuId
        // and prcPeriodId.
        row(list(places, R.id.lvMyReport), 1).findViewById(R.id.examineBtn).performClick();
        sheetItem(0).performClick();
        settle();
        sent = server.lastBody("wt0040", "resetStuChkPos");
        assertTrue(sent, sent.contains("\"stuId\":\"S02\"") && sent.contains("\"prcPeriodId\":\"P1\""));
    }

    /** Opens the tile on a one-row page, taps two tabs before either reply comes and counts the rows then shown. */
    int rowsAfterTwoQuickTabs(AT0020 home, String tile, int a, int b) {
        // Row 0 of lvMyReport is the row counted by the shared helper after switching to tab a and
        // then tab b.
        return rowsAfterTwoQuickSwitches(AttendanceTest.tile(this, home, R.id.gvWork, tile), R.id.lvMyReport, 0, a, b);
    }

    @Test
    public void aTabLeftBeforeItsReplyCameAddsNoRowsToTheNextTab() throws Exception {
        AT0020 home = home(HomeTest.with(teacher("0"), "\"mobilePhoneBindFlg\":\"1\""));
        answer("wt0040", "getStuPhoneInfo", "{\"totalPageNo\":1,\"wt0040StuPhoneDtoList\":[{\"stuId\":\"S01\",\"name\":\"李四\"}]}");
        // Each reply holds one row, so 1 means the reply of the tab that was left added nothing to
        // the next tab.
        assertEquals(1, rowsAfterTwoQuickTabs(home, "手机解绑", R.id.btnOther, R.id.btnAlreadyBind));
        answer("wt0040", "getStuPlaceInfo", "{\"totalPageNo\":1,\"tSchExtPrcAsignList\":[{\"stuId\":\"S01\",\"stuNm\":\"李四\"}]}");
        assertEquals(1, rowsAfterTwoQuickTabs(home, "位置确认", R.id.btnOther, R.id.btnPlan));
    }

    @Test
    public void aPageOfPhonesThatFailedToLoadIsAskedForAgainByTheNextPull() throws Exception {
        AT0020 home = home(HomeTest.with(teacher("0"), "\"mobilePhoneBindFlg\":\"1\""));
        // With totalPageNo 3, a pull-up asks for page 2; after it fails, the next pull is expected
        // to ask for "2" again.
        answer("wt0040", "getStuPhoneInfo", "{\"totalPageNo\":3,\"wt0040StuPhoneDtoList\":[{\"stuId\":\"S01\",\"name\":\"李四\"}]}");
        AT0150 phones = AttendanceTest.tile(this, home, R.id.gvWork, "手机解绑");
        assertEquals("2", pageAskedForAgainAfterAFailedPullUp(phones, R.id.lvMyReport, "wt0040", "getStuPhoneInfo"));
    }

    /**
     * Returns the option at index in the latest dialog's llActionSheetItems, with 0 for the first
     * option.
     */
    static View sheetItem(int index) {
        return ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.llActionSheetItems)).getChildAt(index);
    }
}
