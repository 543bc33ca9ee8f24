/*
 * Robolectric tests for the graduation-design screens. Two logins are built from the teacher's
 * data by string replacement: LWZDJS, a supervisor, and EJXYGL, a department admin reached through
 * hub. Screens open from home tiles or hub rows. back hands a finished screen's result to the
 * screen that started it, and calls counts wst0010 requests per method to prove a list reloaded.
 * Three helpers are each run over several list screens: rowsAfterTwoQuickTabs for a stale reply
 * after a quick tab switch, rowStaysAfterAnEmptyPage for an empty later page, and
 * pageAskedForAfterAFailedPage for a retried page.
 */
package cn.com.fenlatro.sjjx2.bis.tea;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0020;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0080;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT00810;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT00811;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT00812;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT00813;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT00820;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT00821;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT00830;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT00831;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT00840;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT00841;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT00850;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT00851;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT00860;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT00861;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT00870;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT00880;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT00890;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT008A0;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT008A0Add;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT008A0SelectStu;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT008A1;

import static cn.com.fenlatro.sjjx2.bis.tea.ReportsTest.list;
import static cn.com.fenlatro.sjjx2.bis.tea.ReportsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Graduation design: the hub, topics, students' choices, task books, opening reports, drafts,
 * defence applications, guided students, the defence panel, scores and student groups.
 */
public class GraduationTest extends AppTest {

    /**
     * Adds the school year, the department D1 (which the majors request sends) and stuDisAdoptFlg
     * to the teacher's data.
     */
    static final String YEAR = "\"schYear\":\"2026\",\"deptId\":\"D1\",\"stuDisAdoptFlg\":\"2\"";
    /** A thesis supervisor (LWZDJS) and a department admin (EJXYGL). */
    static final String LWZDJS = HomeTest.with(teacher("0").replace("{\"actorId\":\"01_3\",\"actorNm\":\"校内指导教师\"},", ""), YEAR);
    /**
     * Swaps the 01_4 role for role 05. If that exact text were absent from LWZDJS, replace would
     * leave it unchanged and EJXYGL would stay a supervisor.
     */
    static final String EJXYGL = LWZDJS.replace("\"01_4\",\"actorNm\":\"论文指导教师\"", "\"05\",\"actorNm\":\"二级学院管理\"");

    /** Taps the graduation tile with the given text and opens the screen it starts. */
    <T extends Activity> T tile(AT0020 home, String text) {
        // The tile's grid position is the index of its text. An unknown text gives -1, so no tile
        // is clicked.
        shadowOf((GridView) home.findViewById(R.id.gvWork)).performItemClick(HomeTest.tiles(home, R.id.gvWork).indexOf(text));
        return next(home);
    }

    /** Logs in as a department admin and opens the hub, its counts answered. */
    AT0080 hub() throws Exception {
        // The counts drive the hub. reportUnreadTeaCnt 3 shows on tvSelection, and notAssignStuCnt
        // 4 shows on tvConfirm.
        answer("wst0010", "getTotlaUnreadCount", "{\"reportUnreadTeaCnt\":3,\"topicUnreadStuCnt\":2,\"applyUnreadCnt\":1,"
                + "\"notAssignStuCnt\":4,\"taskNeedSendFlg\":\"0\",\"reportNeedComposeFlg\":\"1\"}");
        return tile(home(EJXYGL), "毕业设计");
    }

    /** Confirms the alert dialog on top. */
    void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Settles so that any request sent on confirmation is answered before the caller asserts.
        settle();
    }

    /** Hands the result of a finished screen back to the screen that started it. */
    void back(Activity from, Activity to) {
        // Pairs the result with the earliest unconsumed start-for-result of the first screen, then
        // settles so any reload completes.
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent, shadowOf(to).getResultCode(),
                shadowOf(to).getResultIntent());
        settle();
    }

    int calls(String method) {
        // Counts every request to /wst0010/ plus the method name. For example, 2 means the first
        // load plus one reload.
        return (int) server.requests().stream().filter(r -> r.path.equals("/wst0010/" + method)).count();
    }

    static View row(ListView rows, int i) {
        // A fresh view from the adapter, so it reflects the current data even after a reload.
        return rows.getAdapter().getView(i, null, rows);
    }

    static String cell(ListView rows, int i, int id) {
        return ((TextView) row(rows, i).findViewById(id)).getText().toString();
    }

    @Test
    public void theHubShowsTheCountsOpensEachStepAndTeacherTopicsAreReturned() throws Exception {
        AT0080 hub = hub();
        // The hub's counts request carries the admin role 05.
        assertTrue(server.lastBody("wst0010", "getTotlaUnreadCount").contains("\"actorId\":\"05\""));
        assertEquals("3", text(hub, R.id.tvSelection));
        assertEquals("4", text(hub, R.id.tvConfirm));
        assertEquals(View.GONE, hub.findViewById(R.id.llCommitments).getVisibility());
        // The two arrays are paired by index. Each getNextStartedActivity call consumes one start,
        // so the taps are checked in order.
        int[] steps = {R.id.tvExamine, R.id.tvSelectionGroup, R.id.tvInfo, R.id.tvAchievement, R.id.tvStu};
        Class<?>[] screens = {AT00850.class, AT008A0.class, AT00870.class, AT00880.class, AT00810.class};
        for (int i = 0; i < steps.length; i++) {
            hub.findViewById(steps[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }

        answer("wst0010", "getEjTeaThesisListInfo", "{\"totalPageNo\":1,\"wst0010TeaThesisDtoList\":[{\"thesisId\":\"T1\","
                + "\"thesisNm\":\"校园导航系统\",\"teaNm\":\"张老师\",\"majorNm\":\"软件技术\",\"createDt\":\"2026-11-02\"}]}");
        hub.findViewById(R.id.tvSelection).performClick();
        AT00810 topics = next(hub);
        assertEquals("教师论文命题", text(topics, R.id.tvTitle));
        ListView rows = list(topics, R.id.paperList);
        // The state cell of an untreated topic shows the unprocessed text.
        assertEquals("未处理", cell(rows, 0, R.id.tvState));
        answer("wst0010", "getTeaThesisInfo", "{\"thesisId\":\"T1\",\"thesisNm\":\"校园导航系统\",\"reseArea\":\"移动开发\"}");
        shadowOf(rows).performItemClick(0);
        AT00811 topic = next(topics);
        assertEquals("移动开发", text(topic, R.id.tvContents));
        answer("wst0010", "setTeaThesisAdoptInfo", "\"OK\"");
        // Rejecting asks for a reason in a custom dialog. The request sends adoptFlg 0 with that
        // reason as disadoptReason.
        topic.findViewById(R.id.btnDisagree).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.tvRemarks)).setText("题目过大");
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCustomDialogPositive).performClick();
        settle();
        String sent = server.lastBody("wst0010", "setTeaThesisAdoptInfo");
        assertTrue(sent, sent.contains("\"adoptFlg\":\"0\"") && sent.contains("\"disadoptReason\":\"题目过大\"")
                && sent.contains("\"thesisId\":\"T1\""));
        back(topics, topic);
        // The list was loaded once on opening and once more when the topic screen's result came
        // back.
        assertEquals(2, calls("getEjTeaThesisListInfo"));
    }

    @Test
    public void aSupervisorWritesATopicWithItsMajorAndAnUntitledOneIsNotSent() throws Exception {
        AT0020 home = home(LWZDJS);
        // An empty page (totalPageNo 0) shows the no-data text.
        answer("wst0010", "getEjTeaThesisListInfo", "{\"totalPageNo\":0,\"wst0010TeaThesisDtoList\":[]}");
        AT00810 topics = tile(home, "论文命题");
        assertEquals("暂无数据", text(topics, R.id.tvNoData));
        topics.findViewById(R.id.ibAddOrEdit).performClick();
        AT00812 add = next(topics);
        // Submitting without a title turns the title's hint into the error text and sends nothing.
        add.findViewById(R.id.btnSubmit).performClick();
        assertEquals("题目不能为空", ((EditText) add.findViewById(R.id.etTitle)).getHint().toString());
        assertNull(server.lastBody("wst0010", "setTeaThesisInfo"));

        answer("wst0010", "getDeptToMajorInfo", "[{\"majorId\":\"M1\",\"majorNm\":\"软件技术\"}]");
        add.findViewById(R.id.tvMajor).performClick();
        AT00813 majors = next(add);
        // The major list is asked for the department from YEAR.
        assertTrue(server.lastBody("wst0010", "getDeptToMajorInfo").contains("\"deptId\":\"D1\""));
        shadowOf((ListView) majors.findViewById(R.id.listView)).performItemClick(0);
        back(add, majors);
        assertEquals("软件技术", text(add, R.id.tvMajor));
        ((EditText) add.findViewById(R.id.etTitle)).setText("校园导航系统");
        ((EditText) add.findViewById(R.id.etDirection)).setText("移动开发");
        ((EditText) add.findViewById(R.id.etRemark)).setText("基于地图的导航");
        answer("wst0010", "setTeaThesisInfo", "\"OK\"");
        add.findViewById(R.id.btnSubmit).performClick();
        settle();
        String sent = server.lastBody("wst0010", "setTeaThesisInfo");
        // schYearId is the schYear from YEAR, and teaNm comes from the teacher's data.
        assertTrue(sent, sent.contains("\"thesisNm\":\"校园导航系统\"") && sent.contains("\"majorId\":\"M1\"")
                && sent.contains("\"schYearId\":\"2026\"") && sent.contains("\"teaNm\":\"张老师\""));
        back(topics, add);
        assertEquals(2, calls("getEjTeaThesisListInfo"));
    }

    @Test
    public void aStudentsTopicChoiceIsReadAndAccepted() throws Exception {
        AT0020 home = home(LWZDJS);
        answer("wst0010", "getEjThesisStuListInfo", "{\"totalPageNo\":1,\"wst0010ThesisStuDtoList\":[{\"stuId\":\"S1\","
                + "\"stuNm\":\"李明\",\"thesisNm\":\"校园导航系统\",\"classNm\":\"软件1班\",\"majorNm\":\"软件技术\","
                + "\"chooseDt\":\"2026-11-05\",\"adoptFlg\":\"9\"}]}");
        AT00810 choices = tile(home, "学生选题");
        assertEquals("学生论文选题", text(choices, R.id.tvTitle));
        ListView rows = list(choices, R.id.paperList);
        assertEquals("李明", cell(rows, 0, R.id.tvName));
        // The detail screen reuses the list method, so a detail-shaped reply replaces the page
        // reply before the row is tapped.
        answer("wst0010", "getEjThesisStuListInfo", "{\"stuId\":\"S1\",\"thesisNm\":\"校园导航系统\",\"thesisType\":\"教师命题\"}");
        shadowOf(rows).performItemClick(0);
        AT00811 choice = next(choices);
        assertEquals("教师命题", text(choice, R.id.tvTitleContent));
        answer("wst0010", "setThesisStuInfo", "\"OK\"");
        choice.findViewById(R.id.btnAgree).performClick();
        settle();
        String sent = server.lastBody("wst0010", "setThesisStuInfo");
        assertTrue(sent, sent.contains("\"stuId\":\"S1\"") && sent.contains("\"adoptFlg\":\"1\""));
        // Accepting sends adoptFlg 1 and closes the detail screen.
        assertTrue(choice.isFinishing());
    }

    @Test
    public void aPublishedTaskBookOpensAndDownloads() throws Exception {
        AT0020 home = home(LWZDJS);
        answer("wst0010", "getGradTaskListInfo", "{\"totalPageNo\":1,\"wst0010GradTaskTeaDtoList\":[{\"stuId\":\"S1\",\"stuNm\":\"李明\","
                + "\"classNm\":\"软件1班\",\"thesisNm\":\"校园导航系统\",\"thesisSelectedFlg\":\"1\"}]}");
        AT00820 books = tile(home, "任务书");
        shadowOf(list(books, R.id.paperList)).performItemClick(0);
        // On the opening tab a row only shows a toast pointing the teacher to the PC side; no
        // screen starts.
        assertEquals("请登录PC端下发任务书", ShadowToast.getTextOfLatestToast());
        // btnIssue reloads the list with adoptFlg 1. There, the row opens the task book detail
        // from a detail-shaped reply to the same method.
        books.findViewById(R.id.btnIssue).performClick();
        settle();
        assertTrue(server.lastBody("wst0010", "getGradTaskListInfo").contains("\"adoptFlg\":\"1\""));
        answer("wst0010", "getGradTaskListInfo", "{\"stuId\":\"S1\",\"taskFileNm\":\"任务书.docx\",\"taskFilePath\":\"/up/task.docx\"}");
        shadowOf(list(books, R.id.paperList)).performItemClick(0);
        AT00821 book = next(books);
        assertEquals("任务书.docx", text(book, R.id.tvName));
        book.findViewById(R.id.ivDownload).performClick();
        ok(); // Wi-Fi is on but not connected here, so the cost warning comes first
        // The download service receives the server's base address joined with taskFilePath.
        assertEquals("http://school-one.test/up/task.docx", shadowOf(book).getNextStartedService().getStringExtra("url"));
    }

    @Test
    public void anOpeningReportIsReturnedOnlyWithAReason() throws Exception {
        AT0020 home = home(LWZDJS);
        String page = "{\"totalPageNo\":1,\"wst0010GradTaskReptDtoList\":[{\"stuId\":\"S1\",\"stuNm\":\"李明\","
                + "\"classNm\":\"软件1班\",\"thesisNm\":\"校园导航系统\",\"seqNo\":2,\"rptDt\":\"2026-12-01\"}]}";
        answer("wst0010", "getGradTaskReptListInfo", page);
        AT00830 reports = tile(home, "开题报告");
        answer("wst0010", "getGradTaskReptListInfo", "{\"stuId\":\"S1\",\"seqNo\":2,\"rptFileNm\":\"开题报告.docx\","
                + "\"rptRemark\":\"研究计划\",\"createDt\":\"20261201093000\"}");
        shadowOf(list(reports, R.id.lvTaskList)).performItemClick(0);
        AT00831 report = next(reports);
        // The 14-digit createDt is shown with dashes, a space and colons.
        assertEquals("2026-12-01 09:30:00", text(report, R.id.tvDate));
        assertEquals("研究计划", text(report, R.id.tvDescribeContent));
        report.findViewById(R.id.btnDisagree).performClick();
        ok();
        // Rejecting without a comment shows the error as the comment field's hint and sends
        // nothing.
        assertEquals("我的评语不能为空", ((EditText) report.findViewById(R.id.tvOpinionContent)).getHint().toString());
        ((EditText) report.findViewById(R.id.tvOpinionContent)).setText("补充文献综述");
        answer("wst0010", "setTaskReptInfo", "\"OK\"");
        report.findViewById(R.id.btnDisagree).performClick();
        ok();
        String sent = server.lastBody("wst0010", "setTaskReptInfo");
        // seqNo is sent as a string even though the reply carried a number.
        assertTrue(sent, sent.contains("\"finalFlg\":\"0\"") && sent.contains("\"seqNo\":\"2\"")
                && sent.contains("\"disadoptReason\":\"补充文献综述\""));
        answer("wst0010", "getGradTaskReptListInfo", page);
        back(reports, report);
        // Three calls in total: the list on opening, the detail (same method), and the reload
        // after returning.
        assertEquals(3, calls("getGradTaskReptListInfo"));
    }

    @Test
    public void aDraftIsFinalizedAndTheListReloads() throws Exception {
        AT0020 home = home(LWZDJS);
        answer("wst0010", "getGradReviewListInfo", "{\"totalPageNo\":1,\"wst0010GradReviewDtoList\":[{\"stuId\":\"S1\",\"stuNm\":\"李明\","
                + "\"thesisNm\":\"校园导航系统\",\"majorNm\":\"软件技术\",\"classNm\":\"软件1班\",\"createDt\":\"2026-12-10\",\"seqNo\":\"3\"}]}");
        AT00840 drafts = tile(home, "论文指导");
        answer("wst0010", "getGradReviewListInfo", "{\"stuId\":\"S1\",\"stuNm\":\"李明\",\"rptFileNm\":\"初稿.zip\","
                + "\"rptFilePath\":\"/up/draft.zip\",\"finalFlg\":\"9\"}");
        shadowOf(list(drafts, R.id.paperList)).performItemClick(0);
        AT00841 draft = next(drafts);
        // The detail request carries the row's seqNo.
        assertTrue(server.lastBody("wst0010", "getGradReviewListInfo").contains("\"seqNo\":\"3\""));
        assertEquals("未处理", text(draft, R.id.tvState));
        ConnectivityManager network = (ConnectivityManager) draft.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the Wi-Fi network makes the download first warn about cost, with a continue
        // button.
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        draft.findViewById(R.id.download).performClick();
        assertEquals("继续下载", ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).getText());
        ok();
        assertTrue(shadowOf(draft).getNextStartedService().getStringExtra("url").endsWith("/up/draft.zip"));
        answer("wst0010", "reviewGrad", "\"OK\"");
        draft.findViewById(R.id.btnAgree).performClick();
        ok();
        assertTrue(server.lastBody("wst0010", "reviewGrad").contains("\"finalFlg\":\"1\""));
        // The list opened the draft for a result with request code 6, so its finishing triggers
        // the reload.
        assertEquals("opened for its result", 6, shadowOf(drafts).peekNextStartedActivityForResult().requestCode);
        back(drafts, draft);
        // Three calls: list, detail (same method) and reload.
        assertEquals(3, calls("getGradReviewListInfo"));
    }

    @Test
    public void theDraftListPullsUpItsSecondPage() throws Exception {
        AT0020 home = home(LWZDJS);
        // Two pages are claimed. The second reply changes the student so that the appended row can
        // be told apart.
        String page = "{\"totalPageNo\":2,\"wst0010GradReviewDtoList\":[{\"stuId\":\"S1\",\"stuNm\":\"李明\","
                + "\"thesisNm\":\"校园导航系统\",\"majorNm\":\"软件技术\",\"classNm\":\"软件1班\",\"createDt\":\"2026-12-10\"}]}";
        answer("wst0010", "getGradReviewListInfo", page);
        AT00840 drafts = tile(home, "论文指导");
        answer("wst0010", "getGradReviewListInfo", page.replace("S1", "S2").replace("李明", "王芳"));
        pullUp(drafts.findViewById(R.id.paperList));
        // The pull asks for page 2 as current_page_no, and its row is appended at index 1 after
        // the first page's row.
        assertTrue(server.lastBody("wst0010", "getGradReviewListInfo").contains("\"current_page_no\":\"2\""));
        assertEquals("王芳", cell(list(drafts, R.id.paperList), 1, R.id.tvName));
    }

    /**
     * One-row page templates with totalPageNo 1, which the helpers rewrite to 2 or 3.
     */
    static final String DRAFT = "{\"totalPageNo\":1,\"wst0010GradReviewDtoList\":[{\"stuId\":\"S1\",\"stuNm\":\"李明\","
            + "\"thesisNm\":\"导航\",\"majorNm\":\"软件\",\"classNm\":\"1班\",\"createDt\":\"2026\"}]}";
    static final String DEFENCE = "{\"totalPageNo\":1,\"wst0010OralExamDtoList\":[{\"stuId\":\"S1\",\"stuNm\":\"李明\",\"applyDt\":\"20261220100000\"}]}";
    static final String TOPIC = "{\"totalPageNo\":1,\"wst0010TeaThesisDtoList\":[{\"thesisId\":\"T1\",\"thesisNm\":\"导航\",\"teaNm\":\"张老师\","
            + "\"majorNm\":\"软件\",\"createDt\":\"2026\"}]}";

    /** Opens the tile on a one-row page, taps two tabs before either reply comes and counts the rows then shown. */
    int rowsAfterTwoQuickTabs(AT0020 home, String tile, String method, String page, int rows, int a, int b) throws Exception {
        // Registered before opening, since the tile's screen loads as it opens. The 0 passed below
        // stands where ChatTest passes its filter button.
        answer("wst0010", method, page);
        return rowsAfterTwoQuickSwitches(tile(home, tile), rows, 0, a, b);
    }

    @Test
    public void aTabLeftBeforeItsReplyCameAddsNoRowsToTheNextTab() throws Exception {
        AT0020 home = home(LWZDJS);
        // One row each means a reply arriving after its tab was left did not add to the next tab.
        // The task books switch with btnIssue and btnNoIssue instead.
        assertEquals(1, rowsAfterTwoQuickTabs(home, "论文指导", "getGradReviewListInfo", DRAFT, R.id.paperList, R.id.btUnRatified, R.id.btRatified));
        assertEquals(1, rowsAfterTwoQuickTabs(home, "开题报告", "getGradTaskReptListInfo", "{\"totalPageNo\":1,\"wst0010GradTaskReptDtoList\":"
                + "[{\"stuId\":\"S1\",\"stuNm\":\"李明\",\"classNm\":\"1班\",\"thesisNm\":\"导航\",\"rptDt\":\"2026\"}]}",
                R.id.lvTaskList, R.id.btUnRatified, R.id.btRatified));
        assertEquals(1, rowsAfterTwoQuickTabs(home, "任务书", "getGradTaskListInfo", "{\"totalPageNo\":1,\"wst0010GradTaskTeaDtoList\":"
                + "[{\"stuId\":\"S1\",\"stuNm\":\"李明\",\"classNm\":\"1班\"}]}", R.id.paperList, R.id.btnIssue, R.id.btnNoIssue));
        assertEquals(1, rowsAfterTwoQuickTabs(home, "答辩审批", "getGradOralExamListInfo", DEFENCE, R.id.paperList, R.id.btUnRatified, R.id.btRatified));
        assertEquals(1, rowsAfterTwoQuickTabs(home, "论文命题", "getEjTeaThesisListInfo", TOPIC, R.id.paperList, R.id.btUnRatified, R.id.btRatified));
    }

    /** Opens the tile on the first of two pages, pulls up an empty second one and tells whether the row stays shown. */
    boolean rowStaysAfterAnEmptyPage(AT0020 home, String tile, String method, String page, int rows) throws Exception {
        // The first page claims a second page exists.
        answer("wst0010", method, page.replace("\"totalPageNo\":1", "\"totalPageNo\":2"));
        Activity screen = tile(home, tile);
        // The greedy pattern runs from the first opening bracket to the last closing one. Each
        // page here has one array, so the pull gets an empty row list.
        answer("wst0010", method, page.replaceAll("\\[.*]", "[]"));
        return rowsStayAfterAnEmptyPullUp(screen, rows);
    }

    @Test
    public void anEmptyLaterPageLeavesTheRowsShown() throws Exception {
        AT0020 home = home(LWZDJS);
        assertTrue(rowStaysAfterAnEmptyPage(home, "论文指导", "getGradReviewListInfo", DRAFT, R.id.paperList));
        assertTrue(rowStaysAfterAnEmptyPage(home, "答辩审批", "getGradOralExamListInfo", DEFENCE, R.id.paperList));
        assertTrue(rowStaysAfterAnEmptyPage(home, "论文命题", "getEjTeaThesisListInfo", TOPIC, R.id.paperList));
    }

    /** Opens the tile on the first of three pages, fails a pull and tells the page the next pull asks for (see pageAskedForAgainAfterAFailedPullUp). */
    String pageAskedForAfterAFailedPage(AT0020 home, String tile, String method, String page) throws Exception {
        // Three pages, so the page after a failed pull is still within range.
        answer("wst0010", method, page.replace("\"totalPageNo\":1", "\"totalPageNo\":3"));
        return pageAskedForAgainAfterAFailedPullUp(tile(home, tile), R.id.paperList, "wst0010", method);
    }

    @Test
    public void aPageThatFailedToLoadIsAskedForAgainByTheNextPull() throws Exception {
        AT0020 home = home(LWZDJS);
        assertEquals("2", pageAskedForAfterAFailedPage(home, "论文命题", "getEjTeaThesisListInfo", TOPIC));
        assertEquals("2", pageAskedForAfterAFailedPage(home, "答辩审批", "getGradOralExamListInfo", DEFENCE));
        assertEquals("2", pageAskedForAfterAFailedPage(home, "指导学生确认", "getEjTeaAssignListInfo", "{\"totalPageNo\":1,"
                + "\"wst0010GradAssignTeaDtoList\":[{\"stuId\":\"S1\",\"stuNm\":\"李明\",\"classNm\":\"1班\",\"mobileNo\":\"\",\"confStatus\":\"0\"}]}"));
    }

    @Test
    public void aDefenceApplicationIsApprovedAfterAConfirmationThatSaysSo() throws Exception {
        AT0020 home = home(LWZDJS);
        answer("wst0010", "getGradOralExamListInfo", "{\"totalPageNo\":1,\"wst0010OralExamDtoList\":[{\"stuId\":\"S1\","
                + "\"stuNm\":\"李明\",\"applyDt\":\"20261220100000\"}]}");
        AT00850 applications = tile(home, "答辩审批");
        ListView rows = list(applications, R.id.paperList);
        // The 14-digit applyDt is shown with dashes, a space and colons.
        assertEquals("2026-12-20 10:00:00", cell(rows, 0, R.id.tvDate));
        answer("wst0010", "getGradOralExamListInfo", "{\"stuId\":\"S1\",\"stuNm\":\"李明\",\"thesisNm\":\"校园导航系统\","
                + "\"reqRemark\":\"申请参加答辩\"}");
        shadowOf(rows).performItemClick(0);
        AT00851 application = next(applications);
        assertEquals("申请参加答辩", text(application, R.id.tvContent));
        application.findViewById(R.id.btnAgree).performClick();
        // Approving first asks for confirmation. The request goes out only on ok.
        assertEquals("确定提交批阅内容吗？", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        answer("wst0010", "setGradOralExamInfo", "\"OK\"");
        ok();
        String sent = server.lastBody("wst0010", "setGradOralExamInfo");
        assertTrue(sent, sent.contains("\"adoptFlg\":\"1\"") && sent.contains("\"stuId\":\"S1\"") && sent.contains("\"teaNm\":\"张老师\""));
        back(applications, application);
        // Three calls: list, detail (same method) and reload after returning.
        assertEquals(3, calls("getGradOralExamListInfo"));
    }

    @Test
    public void aGuidedStudentIsConfirmed() throws Exception {
        AT0020 home = home(LWZDJS);
        String students = "{\"totalPageNo\":1,\"wst0010GradAssignTeaDtoList\":[{\"stuId\":\"S1\",\"stuNm\":\"李明\","
                + "\"classNm\":\"软件1班\",\"mobileNo\":\"\",\"confStatus\":\"0\"}]}";
        answer("wst0010", "getEjTeaAssignListInfo", students);
        AT00860 confirm = tile(home, "指导学生确认");
        ListView rows = list(confirm, R.id.paperList);
        answer("wst0010", "setTeaAssignInfo", "\"OK\"");
        // The reload reply is registered before the confirm tap, so the list reloaded after
        // confirming shows the row as confirmed.
        answer("wst0010", "getEjTeaAssignListInfo", students.replace("\"confStatus\":\"0\"", "\"confStatus\":\"1\""));
        row(rows, 0).findViewById(R.id.tvConfirm).performClick();
        settle();
        assertTrue(server.lastBody("wst0010", "setTeaAssignInfo").contains("\"stuId\":\"S1\""));
        // Rebuilt from the adapter, so it reflects the reloaded data.
        assertEquals("已确认", cell(rows, 0, R.id.tvConfirmed));

        // Built without extras, it still shows the confirmation title.
        AT00861 host = Robolectric.buildActivity(AT00861.class).setup().get();
        assertEquals("指导学生确认", text(host, R.id.tvTitle));
    }

    @Test
    public void theDefencePanelIsShown() throws Exception {
        AT0020 home = home(LWZDJS);
        answer("wst0010", "getTSchTeaExamTeam", "[{\"teamNm\":\"第一答辩组\",\"stuTeamNm\":\"A组\",\"examDt\":\"2027-05-20\","
                + "\"examBeginTm\":\"09:00\",\"examEndTm\":\"11:00\",\"examPlace\":\"实训楼301\"}]");
        AT00870 panel = tile(home, "答辩信息");
        ListView rows = list(panel, R.id.lvWorkTimeList);
        // The cell joins examDt with the begin and end times, separated by a tilde.
        assertEquals("2027-05-20 09:00~11:00", cell(rows, 0, R.id.examBeginDtAndTm));
        assertEquals("实训楼301", cell(rows, 0, R.id.examPlace));
    }

    @Test
    public void scoresOpenOnlyForAReviewedThesis() throws Exception {
        AT0020 home = home(LWZDJS);
        answer("wst0010", "getStuResultInfo", "[{\"stuId\":\"S1\",\"stuNm\":\"李明\",\"classNm\":\"软件1班\",\"adoptFlg\":\"1\",\"seqNo\":\"1\"},"
                + "{\"stuId\":\"S2\",\"stuNm\":\"王芳\",\"classNm\":\"软件1班\",\"adoptFlg\":\"9\"}]");
        AT00880 scores = tile(home, "论文成绩");
        ListView rows = list(scores, R.id.lvWorkTimeList);
        // Row 1 has adoptFlg 9 and shows the pending text. Tapping it only toasts that there is no
        // score yet.
        assertEquals("待审核", cell(rows, 1, R.id.teaFlg));
        shadowOf(rows).performItemClick(1);
        assertEquals("暂无成绩", ShadowToast.getTextOfLatestToast());
        answer("wst0010", "getStuResult", "{\"stuId\":\"S1\",\"stuNm\":\"李明\",\"teaNm\":\"张老师\",\"teaScore\":\"85\","
                + "\"teamScore\":\"88\",\"totalScore\":\"87\",\"adoptFlg\":\"1\",\"fileNm\":\"论文.docx\"}");
        // Row 0 has adoptFlg 1, so tapping it asks getStuResult and opens the score screen.
        shadowOf(rows).performItemClick(0);
        AT00890 score = next(scores);
        assertEquals("87", text(score, R.id.total_score));
        assertEquals("软件1班", text(score, R.id.clas));
        assertEquals("已通过", text(score, R.id.review_status));
    }

    @Test
    public void groupsAreCreatedRenamedFilledAndDeleted() throws Exception {
        AT0080 hub = hub();
        answer("wst0010", "viewGradTeamList", "[{\"stuGrpId\":\"G1\",\"grpNm\":\"第一组\",\"schYearNm\":\"2026学年\",\"gsgCnt\":\"2\"}]");
        hub.findViewById(R.id.tvSelectionGroup).performClick();
        AT008A0 groups = next(hub);
        ListView rows = list(groups, R.id.paperList);
        // gsgCnt is shown with a suffix after the number.
        assertEquals("2人", cell(rows, 0, R.id.tvConfirmed));

        groups.findViewById(R.id.ibAddOrEdit).performClick();
        AT008A0Add create = next(groups);
        // A new group has no leader yet, so the leader row is hidden.
        assertEquals(View.GONE, create.findViewById(R.id.llMas).getVisibility());
        ((EditText) create.findViewById(R.id.tvOpinionContent)).setText("第二组");
        answer("wst0010", "createGradStuGrp", "\"OK\"");
        create.findViewById(R.id.tvSubmit).performClick();
        ok();
        assertTrue(server.lastBody("wst0010", "createGradStuGrp").contains("\"grpNm\":\"第二组\""));
        assertTrue(create.isFinishing());

        // grpMasterFlg 1 marks the leader. The other members are listed each followed by a comma,
        // so one member still shows a trailing comma.
        answer("wst0010", "getGradGrpDetial", "[{\"stuId\":\"S1\",\"name\":\"李明\",\"grpMasterFlg\":\"1\"},"
                + "{\"stuId\":\"S2\",\"name\":\"王芳\",\"grpMasterFlg\":\"0\"}]");
        shadowOf(rows).performItemClick(0);
        AT008A1 group = next(groups);
        assertEquals("李明", text(group, R.id.tvGroupMas));
        assertEquals("王芳,", text(group, R.id.tvGroupMen));
        group.findViewById(R.id.tvSubmit).performClick();
        AT008A0Add edit = next(group);
        assertEquals("第一组", ((EditText) edit.findViewById(R.id.tvOpinionContent)).getText().toString());
        // S3 belongs to no group, while S2 is already in G1. Tapping S3 therefore joins it and
        // tapping S2 makes it leave.
        answer("wst0010", "getTobeJoinGrpStuList", "[{\"stuId\":\"S3\",\"stuNm\":\"赵强\",\"confStatus\":\"1\"},"
                + "{\"stuId\":\"S2\",\"stuNm\":\"王芳\",\"confStatus\":\"1\",\"stuGrpId\":\"G1\",\"grpNm\":\"第一组\"}]");
        edit.findViewById(R.id.tvGroupMen).performClick();
        AT008A0SelectStu members = next(edit);
        ListView students = list(members, R.id.paperList);
        String[] methods = {"joinGradStuGrp", "leaveGradStuGrp"};
        for (int i = 0; i < 2; i++) {
            answer("wst0010", methods[i], "\"OK\"");
            shadowOf(students).performItemClick(i);
            ok();
            settle();
            String sent = server.lastBody("wst0010", methods[i]);
            // stuId "S" plus (3 - i) gives S3 for the join and S2 for the leave, matching rows 0
            // and 1.
            assertTrue(sent, sent.contains("\"gradGrpId\":\"G1\"") && sent.contains("\"stuId\":\"S" + (3 - i) + "\""));
        }
        edit.findViewById(R.id.tvGroupMas).performClick();
        AT008A0SelectStu leader = next(edit);
        answer("wst0010", "beGradStuGrpLeader", "\"OK\"");
        // Row 1 of the leader picker is expected to be S2.
        shadowOf(list(leader, R.id.paperList)).performItemClick(1);
        ok();
        assertTrue(server.lastBody("wst0010", "beGradStuGrpLeader").contains("\"stuId\":\"S2\""));

        answer("wst0010", "delGradStuGrp", "\"OK\"");
        // The delete icon is tapped on a row rebuilt from the adapter, and the request names G1.
        row(rows, 0).findViewById(R.id.ivDel).performClick();
        ok();
        assertTrue(server.lastBody("wst0010", "delGradStuGrp").contains("\"gradGrpId\":\"G1\""));
    }

    @Test
    public void aFailingGroupListIsAskedForOnce() throws Exception {
        AT0080 hub = hub();
        // A failing reply with code 2 and a message.
        answer("wst0010", "viewGradTeamList", 2, "服务器忙");
        hub.findViewById(R.id.tvSelectionGroup).performClick();
        next(hub);
        settle();
        // The failed group list is requested once and not repeated on its own.
        assertEquals(1, calls("viewGradTeamList"));
    }
}
