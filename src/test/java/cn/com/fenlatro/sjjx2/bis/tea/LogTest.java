/*
 * Drives the teacher app's two log modules, wt0100 and wt0090, under Robolectric: from the home
 * tile through the list, detail, filter, paging, ordering, writing and editing. Each test opens a
 * list with tile, which logs in as PTJS and sets the list's first reply, built from init and
 * paging. It then acts on the screen's views and checks the request bodies that server recorded.
 * The shared JSON constants give a class of two students with one of them absent, so counts of two
 * present and one absent recur across tests. fill and submit serve both modules, since both forms
 * use the tvAT0092 and etAT0092 view ids.
 */
package cn.com.fenlatro.sjjx2.bis.tea;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0020;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Training logs, wt0100, and lab logs, wt0090: list, filter, view, write, edit. */
public class LogTest extends AppTest {

    /** A teacher whose first role is 教学 (PTJS), who sees both log tiles and may write logs. */
    static final String PTJS = teacher("0").replace("\"01_3\",\"actorNm\":\"校内指导教师\"", "\"01\",\"actorNm\":\"教学\"");
    /**
     * One list row with id L1. The edit tests tap the rlEdit control of the view made for this
     * row, and the paging test derives a second row by replacing L1 with L2.
     */
    static final String LOG = "{\"rptId\":\"L1\",\"traDay\":\"2026-12-01\",\"traContent\":\"数控车床编程\","
            + "\"teaNm\":\"张老师\",\"classNm\":\"数控1班\",\"editFlg\":\"1\"}";
    /**
     * Class C1 with students S1 and S2 as the two children of group 0. fill's class choice and the
     * detail both draw on it, which gives the count of two people.
     */
    static final String STUDENTS = "[{\"classId\":\"C1\",\"classNm\":\"数控1班\",\"majorNm\":\"数控技术\",\"classStuList\":"
            + "[{\"stuId\":\"S1\",\"name\":\"李雷\"},{\"stuId\":\"S2\",\"name\":\"韩梅梅\"}]}]";
    /**
     * The same class with only S2. fill marks child 1, which is S2, absent, so the sent log is
     * expected to carry S2 and outNum 1.
     */
    static final String ABSENT = "[{\"classId\":\"C1\",\"classNm\":\"数控1班\",\"majorNm\":\"数控技术\",\"classStuList\":"
            + "[{\"stuId\":\"S2\",\"name\":\"韩梅梅\"}]}]";
    /**
     * Detail and edit reply for L1. It embeds STUDENTS as inStuList and ABSENT as outStuList, so
     * the screens show one absent student, and its attendance and absence fields agree with those
     * lists.
     */
    static final String DETAIL = "{\"rptId\":\"L1\",\"traDay\":\"2026-12-01\",\"deptId\":\"D1\",\"deptNm\":\"机电学院\","
            + "\"majorId\":\"M1\",\"majorNm\":\"数控技术\",\"clsList\":[{\"subCd\":\"C1\",\"subNm\":\"数控1班\"}],"
            + "\"classNm\":\"数控1班\",\"traRoomId\":\"R1\",\"traRoomNm\":\"数控实训室\",\"traContent\":\"数控车床编程\","
            + "\"teaNm\":\"张老师\",\"memo\":\"按时完成\",\"attendance\":\"2\",\"absence\":\"1\",\"inStuList\":" + STUDENTS
            + ",\"outStuList\":" + ABSENT + ",\"isEditedFlg\":\"0\"}";

    /**
     * Builds one page reply. totalPageNo bounds pull-up paging, and noData is the text expected
     * when the list is empty. rows is spliced in raw, so it must be comma-joined JSON objects or
     * empty; paging(0, "") gives an empty page.
     */
    static String paging(int pages, String rows) {
        return "{\"totalPageNo\":" + pages + ",\"noData\":\"暂无日志\",\"detailDtoList\":[" + rows + "]}";
    }

    /**
     * Reply to the list's first call. It has one department, D1, and two rooms: R1 in D1 and R2 in
     * D2. After D1 is chosen, the room picker should therefore offer R1 beside its no-limit entry.
     * The first page is nested as trainingInfoPagingDto.
     */
    static String init(int pages, String rows) {
        return "{\"deptDtoList\":[{\"subCd\":\"D1\",\"subNm\":\"机电学院\"}],\"traRoomDtoList\":["
                + "{\"traRoomId\":\"R1\",\"traRoomNm\":\"数控实训室\",\"deptId\":\"D1\"},"
                + "{\"traRoomId\":\"R2\",\"traRoomNm\":\"化工实训室\",\"deptId\":\"D2\"}],"
                + "\"trainingInfoPagingDto\":" + paging(pages, rows) + "}";
    }

    /**
     * Casts whatever view the id finds to TextView, so the id must name a TextView within the
     * given view.
     */
    static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    /**
     * Searches from the window's decor view, so any id in the activity's window is found.
     */
    static String text(Activity in, int id) {
        return text(in.getWindow().getDecorView(), id);
    }

    /**
     * lvTrainingList holds the pull-to-refresh wrapper. Rows, adapters and item clicks belong to
     * the inner ListView it returns.
     */
    static ListView rows(Activity list) {
        return ((PullToRefreshListView) list.findViewById(R.id.lvTrainingList)).getRefreshableView();
    }

    /** Logs in as a PTJS teacher, answers the list's first call and taps the home tile. */
    <T extends Activity> T tile(String tile, String module, String initAnswer) throws Exception {
        // Logging in as PTJS puts both log tiles on the home grid.
        AT0020 home = home(PTJS);
        // The list screen sends initTrainingLogInfo as it opens, so its reply has to be set before
        // the tap.
        answer(module, "initTrainingLogInfo", initAnswer);
        GridView reports = home.findViewById(R.id.gvReport);
        // The tile is found by its label's position among the grid's tiles.
        shadowOf(reports).performItemClick(HomeTest.tiles(home, R.id.gvReport).indexOf(tile));
        return next(home);
    }

    /** The student name shown in a grouped student list, group 0. */
    static String student(Activity screen, int list, int child) {
        ExpandableListView students = screen.findViewById(list);
        // The child view is built straight from the adapter, so the group does not need to be
        // expanded first; the name is read from tvNm.
        return text(students.getExpandableListAdapter().getChildView(0, child, false, null, students), R.id.tvNm);
    }

    /** Fills the log form (AT0092, AT0102) through its pickers as a user would, one student marked absent. */
    void fill(Activity form, String module) throws Exception {
        // Department, major and room lists are always answered from wt0090, while the class and
        // student lists come from the module under test.
        answer("wt0090", "getChooseAcademyInfo", "[{\"subCd\":\"D1\",\"subNm\":\"机电学院\"}]");
        answer("wt0090", "getMajorInfo", "[{\"subCd\":\"M1\",\"subNm\":\"数控技术\"}]");
        answer(module, "getClassInfo", "[{\"subCd\":\"C1\",\"subNm\":\"数控1班\"}]");
        answer(module, "getInStuInfo", STUDENTS);
        answer("wt0090", "getChooseRoomInfo", "[{\"subCd\":\"R1\",\"subNm\":\"数控实训室\",\"place\":\"A楼\"}]");
        // Department is picked before major, because the major picker without a department only
        // shows a prompt, as the missing-fields test shows.
        pick(form, R.id.tvAT0092Academy, R.id.lvAcademy, 0);
        pick(form, R.id.tvAT0092Major, R.id.lvMajor, 0);
        // Classes are chosen on a screen of their own, and the choice returns to the form through
        // returnTo.
        form.findViewById(R.id.tvAT0092Class).performClick();
        Activity classes = next(form);
        shadowOf((ListView) classes.findViewById(R.id.lvClass)).performItemClick(0);
        classes.findViewById(R.id.tvSubmit).performClick();
        ChatTest.returnTo(form, classes);
        // Lets the work started by the class choice finish before the room picker opens.
        settle();
        pick(form, R.id.tvAT0092Room, R.id.lvRoom, 0);
        form.findViewById(R.id.tvAT0092Out).performClick();
        Activity absent = next(form);
        ExpandableListView students = absent.findViewById(R.id.lvOutStu);
        students.expandGroup(0);
        // The flat position counts the group header as 0, S1 as 1 and S2 as 2. Position 2 with id
        // 1 therefore taps child 1, S2, marking that student absent.
        students.performItemClick(students.getExpandableListAdapter().getChildView(0, 1, false, null, students), 2, 1);
        absent.findViewById(R.id.tvSubmit).performClick();
        // The two text fields are typed last, since they need no server reply.
        ChatTest.returnTo(form, absent);
        ((EditText) form.findViewById(R.id.etAT0092Content)).setText("数控车床编程");
        ((EditText) form.findViewById(R.id.etAT0092BriefAccount)).setText("按时完成");
    }

    /** Submits the form and confirms; returns the log it sent (KEY_RPT_DTO), or null. */
    String submit(Activity form, String module, String method) throws Exception {
        // The reply is set first because confirming the dialog sends the request.
        answer(module, method, "\"OK\"");
        form.findViewById(R.id.btnAddOrEdit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // A null body means the form sent nothing, as when validation stops it. Otherwise the log
        // is read as the KEY_RPT_DTO field's string, which the tests search with contains.
        String sent = server.lastBody(module, method);
        return sent == null ? null : new JSONObject(sent).getString("KEY_RPT_DTO");
    }

    @Test
    public void trainingLogsListAndOneShowsWhoShouldAttendAndWhoWasAbsent() throws Exception {
        Activity list = tile("实习日志", "wt0100", init(1, LOG));
        // roleId 01 comes from the role that PTJS swaps into the teacher reply.
        assertTrue(server.lastBody("wt0100", "initTrainingLogInfo").contains("\"roleId\":\"01\""));
        assertEquals("实习日志", text(list, R.id.tvTitle));
        View row = rows(list).getAdapter().getView(0, null, rows(list));
        assertEquals("数控车床编程", text(row, R.id.tvAT0100TrainingContent));
        answer("wt0100", "getLogDetailInfo", DETAIL);
        shadowOf(rows(list)).performItemClick(0);
        Activity log = next(list);
        assertTrue(server.lastBody("wt0100", "getLogDetailInfo").contains("\"KEY_RPT_ID\":\"L1\""));
        assertEquals("数控实训室", text(log, R.id.tvAT0101Room));
        // One absent student, matching ABSENT and DETAIL's absence field.
        assertEquals("共1人", text(log, R.id.tvAT0101Out));
        answer("wt0100", "getInStuInfo", STUDENTS);
        log.findViewById(R.id.tvAT0101In).performClick();
        assertEquals("李雷", student(next(log), R.id.lvInStu, 0));
        // The request for the should-attend list names class C1 from DETAIL.
        assertTrue(server.lastBody("wt0100", "getInStuInfo").contains("C1"));
        answer("wt0100", "getOutStuInfo", ABSENT);
        log.findViewById(R.id.tvAT0101Out).performClick();
        // The absent list is shown in a view that also uses the lvInStu id.
        assertEquals("韩梅梅", student(next(log), R.id.lvInStu, 0));
    }

    @Test
    public void aTrainingLogWhoseDetailFailsOpensNoListFromItsCounts() throws Exception {
        Activity list = tile("实习日志", "wt0100", init(1, LOG));
        // The detail request gets an error reply, and its message is then expected in a toast.
        answer("wt0100", "getLogDetailInfo", 0, "系统错误");
        shadowOf(rows(list)).performItemClick(0);
        Activity log = next(list);
        assertEquals("系统错误", ShadowToast.getTextOfLatestToast());
        shadowOf(log).clearNextStartedActivities();   // the permission request it makes on opening
        log.findViewById(R.id.tvAT0101In).performClick();
        log.findViewById(R.id.tvAT0101Out).performClick();
        // With no detail loaded, neither count tap starts a screen.
        assertNull(shadowOf(log).getNextStartedActivity());
    }

    @Test
    public void trainingLogFiltersSendDepartmentRoomAndDateAndRoomsFollowTheDepartment() throws Exception {
        Activity list = tile("实习日志", "wt0100", init(1, LOG));
        list.findViewById(R.id.tvFilter).performClick();
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Tapping the room filter before a department only shows a prompt toast, because the rooms
        // depend on the department.
        filter.findViewById(R.id.llAt0090_100FilterTrainingRoom).performClick();
        assertEquals("请选择院系", ShadowToast.getTextOfLatestToast());
        filter.findViewById(R.id.llAt0090_100FilterAcademy).performClick();
        Activity depts = next(list);
        shadowOf((ListView) depts.findViewById(R.id.lvAcademy)).performItemClick(0);
        ChatTest.returnTo(list, depts);
        filter.findViewById(R.id.llAt0090_100FilterTrainingRoom).performClick();
        Activity rooms = next(list);
        ListView roomList = rooms.findViewById(R.id.lvRoom);
        assertEquals("不限 and the department's one room", 2, roomList.getAdapter().getCount());
        // Index 1 is R1, since index 0 is the no-limit entry.
        shadowOf(roomList).performItemClick(1);
        ChatTest.returnTo(list, rooms);
        filter.findViewById(R.id.llAt0090_100FilterTrainingDate).performClick();
        Activity dates = next(list);
        dates.findViewById(R.id.tvReportDailyF).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so 10 is the eleventh month. The filter shows the chosen
        // day with a trailing tilde and sends it as yyyyMMdd in KEY_FILTER_BEGIN.
        date.updateDate(2026, 10, 2);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        settle();
        dates.findViewById(R.id.tvReportDailyOk).performClick();
        ChatTest.returnTo(list, dates);
        assertEquals("数控实训室", text(filter, R.id.tvAt0090_100FilterTrainingRoom));
        assertEquals("2026-11-02~", text(filter, R.id.tvAt0090_100FilterTrainingDate));
        // An empty page, so the list should show paging's noData text.
        answer("wt0100", "getTrainingInfo", paging(0, ""));
        filter.findViewById(R.id.tvAt0090_100Ok).performClick();
        settle();
        String sent = server.lastBody("wt0100", "getTrainingInfo");
        assertTrue(sent, sent.contains("\"KEY_FILTER_ACADEMY\":\"D1\"") && sent.contains("\"KEY_FILTER_ROOM\":\"R1\"")
                && sent.contains("\"KEY_FILTER_BEGIN\":\"20261102\""));
        assertEquals("暂无日志", text(list, R.id.tvNoData));
    }

    @Test
    public void pullingUpLoadsTheNextPageOfTrainingLogsUntilTheLast() throws Exception {
        Activity list = tile("实习日志", "wt0100", init(2, LOG));
        PullToRefreshListView pull = list.findViewById(R.id.lvTrainingList);
        // A second page of two, holding one row L2, so the adapter ends with two rows.
        answer("wt0100", "getTrainingInfo", paging(2, LOG.replace("L1", "L2")));
        pullUp(pull);
        // The page number is sent as a string.
        assertTrue(server.lastBody("wt0100", "getTrainingInfo").contains("\"current_page_no\":\"2\""));
        assertEquals(2, rows(list).getAdapter().getCount());
        assertFalse("the pull is over, so the next one can start", pull.isRefreshing());
        pullUp(pull);
        // The second pull asks past the last page. Idling the main looper for a second lets the
        // toast that ends the pull appear.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOrderLeftBeforeItsReplyCameAddsNoRowsToTheNextOne() throws Exception {
        Activity list = tile("实习日志", "wt0100", init(1, LOG));
        answer("wt0100", "getTrainingInfo", paging(1, LOG));
        // Two order options are tapped in quick succession, and only the last one's rows should
        // show. A count of one means the first reply added nothing.
        assertEquals(1, rowsAfterTwoQuickSwitches(list, R.id.lvTrainingList, R.id.tvOrder,
                R.id.tvAt0090_100OrderNew, R.id.tvAt0090_100OrderDate));
    }

    @Test
    public void aTrainingLogIsWrittenThroughItsPickersAndARowEditsIt() throws Exception {
        Activity list = tile("实习日志", "wt0100", init(1, LOG));
        list.findViewById(R.id.ibAddOrEdit).performClick();
        Activity form = next(list);
        fill(form, "wt0100");
        // Both STUDENTS entries count as should-attend.
        assertEquals("共2人", text(form, R.id.tvAT0092In));
        String rpt = submit(form, "wt0100", "writeRpt");
        // inNum 2 and outNum 1 follow from STUDENTS and the one absent tap in fill, and S2 is that
        // absent student.
        assertTrue(rpt, rpt.contains("\"deptId\":\"D1\"") && rpt.contains("\"majorId\":\"M1\"") && rpt.contains("\"traRoomId\":\"R1\"")
                && rpt.contains("\"inNum\":2") && rpt.contains("\"outNum\":1") && rpt.contains("\"stuId\":\"S2\""));
        // The list reloads when the form returns, so its reply is set before returnTo.
        answer("wt0100", "getTrainingInfo", paging(1, LOG));
        ChatTest.returnTo(list, form);
        settle();
        assertTrue(server.lastBody("wt0100", "getTrainingInfo") != null);
        answer("wt0100", "getModifyDetailInfo", DETAIL);
        // The edit control is tapped on a row view made fresh from the adapter. The edit screen
        // loads its data through getModifyDetailInfo.
        rows(list).getAdapter().getView(0, null, rows(list)).findViewById(R.id.rlEdit).performClick();
        Activity edit = next(list);
        assertEquals("日志修改", text(edit, R.id.tvTitle));
        assertEquals("共1人", text(edit, R.id.tvAT0092Out));
        rpt = submit(edit, "wt0100", "modifyRpt");
        // An edit is sent through modifyRpt and keeps DETAIL's id L1.
        assertTrue(rpt, rpt.contains("\"rptId\":\"L1\"") && rpt.contains("\"traContent\":\"数控车床编程\""));
    }

    @Test
    public void aLabLogIsWrittenThroughItsSixPickersAndTheListReloads() throws Exception {
        // An empty first page, so the list shows no rows and only the noData text.
        Activity list = tile("实训日志", "wt0090", init(0, ""));
        assertEquals("暂无日志", text(list, R.id.tvNoData));
        list.findViewById(R.id.ibAddOrEdit).performClick();
        Activity form = next(list);
        fill(form, "wt0090");
        form.findViewById(R.id.tvAT0092In).performClick();
        // Child 1 of the should-attend list is S2, the second student in STUDENTS.
        assertEquals("韩梅梅", student(next(form), R.id.lvInStu, 1));
        assertEquals("共1人", text(form, R.id.tvAT0092Out));
        String rpt = submit(form, "wt0090", "writeRpt");
        // This module sends its classes as classList, along with the room's name and the memo
        // typed in fill.
        assertTrue(rpt, rpt.contains("\"classList\":[{\"subCd\":\"C1\"") && rpt.contains("\"traRoomNm\":\"数控实训室\"")
                && rpt.contains("\"inNum\":2") && rpt.contains("\"outNum\":1") && rpt.contains("\"memo\":\"按时完成\""));
        answer("wt0090", "getTrainingInfo", paging(1, LOG));
        ChatTest.returnTo(list, form);
        settle();
        assertEquals(1, rows(list).getAdapter().getCount());
    }

    @Test
    public void aLabLogWithoutItsRequiredFieldsIsNotSentAndSaysWhatIsMissing() throws Exception {
        Activity list = tile("实训日志", "wt0090", init(0, ""));
        list.findViewById(R.id.ibAddOrEdit).performClick();
        Activity form = next(list);
        // Tapping major with no department turns its hint into a prompt instead of opening a
        // picker.
        form.findViewById(R.id.tvAT0092Major).performClick();
        assertEquals("请选择院系", ((TextView) form.findViewById(R.id.tvAT0092Major)).getHint().toString());
        // Nothing is sent, so submit returns null.
        assertNull(submit(form, "wt0090", "writeRpt"));
        // Empty pickers show their error as text, while the empty content field shows it as its
        // hint.
        assertEquals("院系不能为空", text(form, R.id.tvAT0092Academy));
        assertEquals("实训室不能为空", text(form, R.id.tvAT0092Room));
        assertEquals("上课内容不能为空", ((EditText) form.findViewById(R.id.etAT0092Content)).getHint().toString());
    }

    @Test
    public void aLabLogShowsItsAbsenteesAndItsEditIsSentAsAModification() throws Exception {
        Activity list = tile("实训日志", "wt0090", init(1, LOG));
        answer("wt0090", "getLogDetailInfo", DETAIL);
        shadowOf(rows(list)).performItemClick(0);
        Activity log = next(list);
        assertEquals("机电学院", text(log, R.id.tvAT0091Academy));
        answer("wt0090", "getOutStuInfo", ABSENT);
        log.findViewById(R.id.tvAT0091Out).performClick();
        // The absent list again uses the lvInStu id.
        assertEquals("韩梅梅", student(next(log), R.id.lvInStu, 0));
        answer("wt0090", "getModifyDetailInfo", DETAIL);
        rows(list).getAdapter().getView(0, null, rows(list)).findViewById(R.id.rlEdit).performClick();
        Activity edit = next(list);
        assertEquals("数控实训室", text(edit, R.id.tvAT0092Room));
        String rpt = submit(edit, "wt0090", "modifyRpt");
        assertTrue(rpt, rpt.contains("\"rptId\":\"L1\"") && rpt.contains("\"inNum\":2") && rpt.contains("\"outNum\":1"));
    }

    @Test
    public void aLabLogOrderLeftBeforeItsReplyCameAddsNoRowsToTheNextOne() throws Exception {
        Activity list = tile("实训日志", "wt0090", init(1, LOG));
        answer("wt0090", "getTrainingInfo", paging(1, LOG));
        // Same check as the training-log order test, run against the lab-log module.
        assertEquals(1, rowsAfterTwoQuickSwitches(list, R.id.lvTrainingList, R.id.tvOrder,
                R.id.tvAt0090_100OrderNew, R.id.tvAt0090_100OrderDate));
    }

    @Test
    public void searchingLabLogsByRoomNameSendsTheKeyword() throws Exception {
        Activity list = tile("实训日志", "wt0090", init(1, LOG));
        // The list's search box opens a separate search screen. The keyword comes back with it,
        // and the list requests again.
        list.findViewById(R.id.etSearch).performClick();
        Activity search = next(list);
        ((EditText) search.findViewById(R.id.etSearch)).setText("数控");
        search.findViewById(R.id.tvSubmit).performClick();
        // The reply is set before returning, because the list requests on return.
        answer("wt0090", "getTrainingInfo", paging(1, LOG));
        ChatTest.returnTo(list, search);
        settle();
        assertTrue(server.lastBody("wt0090", "getTrainingInfo").contains("\"KEY_FILTER_ROOM_SEARCH\":\"数控\""));
    }
}
